package com.zenletor.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.zenletor.core.logging.AppLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper util functions for profile image upload screen
 */
public class ImageCaptureUtils {

    /**
     * Start a file picker mixed with camera.
     *
     * @param activity activity that will receive back the result.
     * @param imageUri uri of the result.
     * @param requestCode request code for caller identification.
     */
    public static void startPhotoPicker(Activity activity, Uri imageUri, int requestCode) {
        // The gallery picker is the chooser's main option; camera apps are added below as initial
        // intents.
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(getContentIntent, "Profile photo");
        List<Intent> cameraIntents = buildCameraIntents(activity, imageUri);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        activity.startActivityForResult(chooserIntent, requestCode);
    }

    public static List<Intent> buildCameraIntents(Context context, Uri imageUri) {
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = context.getPackageManager();
        // One intent is built per camera app so each can appear as its own choice.
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            // Each camera writes to imageUri and returns no data, which resolveImageUri relies on.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }
        return cameraIntents;
    }


    /**
     * Create an image uri with a unique file name.
     *
     * @param context context that will be used for getting file system access.
     * @return return a unique file uri.
     */
    public static Uri createImageUri(Context context) {
        // Names have one-second resolution, so two calls within the same second return the same
        // file.
        String imageFileName = "Profile_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        // Uses app-specific external storage, which needs no storage permission; this returns null
        // if that storage is unavailable.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = new File(storageDir, imageFileName);
        return Uri.fromFile(imageFile);
    }

    /**
     * Extract the image from the intent data.
     *
     * @param resultData return data from a file picker activity result.
     * @param imageUri   uri of the result. This uri is used to get the image if resultData is null.
     * @return return extracted file URI.
     */
    public static Uri resolveImageUri(Intent resultData, Uri imageUri) {
        // A null result, or one whose action is image capture, is treated as a camera result.
        boolean isCamera = resultData == null ? true : resultData.getAction() != null && resultData.getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE);
        AppLog.debug("Is Camera: " + isCamera);
        if (isCamera) {   // resultData will be null when camera is used.
            return imageUri;
        } else {
            AppLog.debug("uri: " + resultData.getData());
            Uri uri = resultData.getData();
            // If the picker gives no data Uri, falls back to imageUri.
            return uri == null ? imageUri : uri;
        }
    }
}
