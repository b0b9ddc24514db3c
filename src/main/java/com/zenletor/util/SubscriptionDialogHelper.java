/*
 * Shows a success dialog after subscribing, with the subscription length formatted from period and
 * unit shown in bold inside the title, and sends the user to the same next screen whether they
 * press the button or go back.
 */
package com.zenletor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.zenletor.activity.InfoDialogActivity;
import com.zenletor.plus.R;

public class SubscriptionDialogHelper {

    public static void showSubscribedDialog(Context context, int period, String unit, Intent nextIntent) {
        InfoDialogActivity.Builder builder = new InfoDialogActivity.Builder();
        String content = LabelFormatter.formatPeriod(context.getResources(), period, unit);
        String message = context.getResources().getString(R.string.subscribed_successfully, content);
        Spannable wordtoSpan = new SpannableString(message);
        // The bold span covers the first match of the formatted period in the message, so the
        // string resource must contain it. If the message were "Subscribed for 3 months" and
        // content "3 months", start is 15 and end is 23.
        int startPoint = message.indexOf(content);
        int endPoint = startPoint + content.length();
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder
            .setIcon(R.drawable.zenletor_illustration_thumbsup)
            .setTitle(wordtoSpan)
            .setPositiveButtonTextRes(R.string.subscribed_start_watching)
            .setPositiveIntent(nextIntent)
            .setBackIntent(nextIntent)
            .show(context);
    }
}
