package com.zenletor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenletor.core.model.DialogData;
import com.zenletor.plus.R;

/**
 * Intents into WhatsApp: a chat with a number, and its store page when it is not installed.
 */
public final class IntentHelper {
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private IntentHelper() {
    }

    /**
     * A WhatsApp chat with phone (international form, any "+" or spaces are dropped) and message
     * typed in. Starting it throws ActivityNotFoundException when WhatsApp is not installed.
     */
    public static Intent createWhatsAppIntent(String phone, String message) {
        String number = phone.replaceAll("[^0-9]", "");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=" + number + "&text=" + Uri.encode(message)));
        intent.setPackage(WHATSAPP_PACKAGE);
        return intent;
    }

    /**
     * WhatsApp's page on the Play Store.
     */
    public static Intent whatsAppFallbackIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(PackageInstallUtils.playStoreUrl(WHATSAPP_PACKAGE)));
    }

    /**
     * Tells that WhatsApp is missing and offers its store page.
     */
    public static DialogData createWhatsAppErrorDialog(Context context) {
        DialogData data = DialogData.createAlertDialogInstance(R.string.whatsapp_not_installed);
        data.setPositiveButtonResId(R.string.whatsapp_install);
        data.setPositiveCallback(() -> context.startActivity(whatsAppFallbackIntent(context)));
        data.setNegativeButtonResId(R.string.cancel);
        return data;
    }
}
