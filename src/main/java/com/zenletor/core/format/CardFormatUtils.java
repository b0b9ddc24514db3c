package com.zenletor.core.format;

/**
 * Formats card input as it is typed: the number in groups of four digits, the expiry as MM/YY.
 * Anything but digits is dropped; the view id the formatter is handed plays no part.
 */
public final class CardFormatUtils {

    private static final int MAX_CARD_DIGITS = 19;
    private static final int EXPIRY_DIGITS = 4;

    private CardFormatUtils() {
    }

    /**
     * "4084084084084081" gives "4084 0840 8408 4081".
     */
    public static String formatCardNumber(String text, int focusId) {
        String digits = digitsOf(text, MAX_CARD_DIGITS);
        StringBuilder formatted = new StringBuilder(digits.length() + digits.length() / 4);
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }

    /**
     * "0725" gives "07/25"; the slash comes once the month's two digits are in.
     */
    public static String formatExpiry(String text, int focusId) {
        String digits = digitsOf(text, EXPIRY_DIGITS);
        if (digits.length() <= 2) {
            return digits;
        }
        return digits.substring(0, 2) + "/" + digits.substring(2);
    }

    private static String digitsOf(String text, int max) {
        StringBuilder digits = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length() && digits.length() < max; i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                }
            }
        }
        return digits.toString();
    }
}
