/*
 * Stateless helpers that check, reformat and copy user-entered strings. The methods stand alone,
 * except copyToClipboard, which strips spaces through removeSpaces before handing the text to the
 * system clipboard.
 */
package com.zenletor.core.support

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.Patterns

object ClipboardUtils{

    fun isValidEmail(target: String?): Boolean {
        // Null or empty input fails before the matcher runs, so the pattern never sees null.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    fun isNotEmpty(target: String?): Boolean {
        return (!TextUtils.isEmpty(target));
    }

    /**
     * Copies the text, with spaces removed, to the operating systems ClipBoard
     */
    fun copyToClipboard(context: Context, textToClipboard: String) {
        val copyText = removeSpaces(textToClipboard)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", copyText)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Needs at least 14 characters or substring throws, and anything past the 14th is dropped:
     * "12345678901234" becomes "123 456 789 012 34".
     */
    fun formatIdInGroups(userId: String): String {
        val group1 = userId.substring(0, 3)
        val group2 = userId.substring(3,6)
        val group3 = userId.substring(6,9)
        val group4 = userId.substring(9,12)
        val group5 = userId.substring(12,14)

        return String.format("%s %s %s %s %s", group1, group2, group3, group4, group5)

    }



    fun removeSpaces(userId: String): String{
       // Only the space character is removed; tabs and newlines stay.
       return userId.replace(" ","")
    }

    /**
     * Strips all whitespace, then keeps only digits, adding a space before digits at indexes 4, 8
     * and 12 of the stripped text: "1234567890" gives "1234 5678 90".
     */
    fun formatDigitsWithSpaces(text: String, numDigits: Int): String {
        val userIdWithoutSpaces = text.replace("\\s".toRegex(), "")
        val formattedText = StringBuilder()
        var i = 0
        val len = userIdWithoutSpaces.length
        while (i < len) {
            if (Character.isDigit(userIdWithoutSpaces[i])) {
                if (i == 4 || i == 8 || i == 12) { // Add space before the characters at index 4, 8 and 12
                    formattedText.append(" ")
                }
                formattedText.append(userIdWithoutSpaces[i])
            }
            i++
        }
        return formattedText.toString()
    }

    /**
     * Old slashes are removed and one is added before the third character, so "1225" gives
     * "12/25"; two characters or fewer get no slash.
     */
    fun formatWithSlash(text: String, format: Int): String {
        val formattedText = text.replace("/", "")
        val formatted = StringBuilder()
        for (i in formattedText.indices) {
            if (i == 2) {
                formatted.append('/')
            }
            formatted.append(formattedText[i])
        }
        return formatted.toString()
    }




}
