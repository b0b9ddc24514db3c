/*
 * Helps send the user to apps: checking whether a package is installed, showing a dialog that
 * opens a store link when confirmed, and building store intents that use the market scheme when
 * the store app is present and the web page otherwise.
 */
package com.zenletor.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.zenletor.plus.R;

public class PackageInstallUtils {
    /**
     * The argument is a package name; asking the package manager for its info either succeeds,
     * giving true, or throws NameNotFoundException, which is turned into false.
     */
    public static boolean isPackageInstalled(Context context, String uri) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Resolves the app name from a string resource id and hands it to showInstallDialog.
     */
    public static void showInstallPrompt(Context context, int nameString, String url)
    {
        String appName = context.getResources().getString(nameString);
        showInstallDialog(context, appName, url);
    }

    /**
     * The app name fills both the title and message resources; Cancel has no listener and only
     * closes the dialog, while OK opens the given URL with ACTION_VIEW.
     */
    public static void showInstallDialog(Context context, String appName, String url)
    {
        new AlertDialog.Builder(context)
            .setTitle(context.getResources().getString(R.string.install_app_title, appName))
            .setMessage(context.getResources().getString(R.string.install_app_message, appName))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        context.startActivity(
                            new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(url))
                        );
                    }
                })
            .create().show();
    }

    public static Intent marketIntent(Context context, String packageName) {
        if (isPackageInstalled(context, "com.android.vending")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        } else {
            // This fallback uses the packageName argument with the web store link.
            String url = playStoreUrl(packageName);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }

    /**
     * Appends the package name to the store's details page address, with no encoding.
     */
    public static String playStoreUrl(String packageName)
    {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

}
