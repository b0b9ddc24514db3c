package com.zenletor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailsDialogsTest {

    private final List<String> heard = new ArrayList<>();
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = findCheckBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void stream(boolean neverAskAgain) {
        StreamWarningDialogFragment dialog = StreamWarningDialogFragment.newInstance(7, 1);
        dialog.setListener(new StreamWarningDialogFragment.StreamWarningListener() {
            @Override
            public void onStreamWarningAccepted(int requestCode) {
                heard.add("accepted " + requestCode);
            }

            @Override
            public void onStreamWarningResult(int requestCode, boolean never) {
                heard.add("result " + requestCode + " " + never);
            }
        });
        dialog.showNow(host.getSupportFragmentManager(), "stream_warning_dialog");
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        findCheckBox(shown.getWindow().getDecorView()).setChecked(neverAskAgain);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStreamWarningTellsWhetherToWarnAgain() {
        stream(false);
        stream(true);
        assertEquals(Arrays.asList("result 7 false", "accepted 7"), heard);
    }

    private AlertDialog showStorage(String path) {
        StorageDialogFragment dialog = new StorageDialogFragment();
        dialog.setArguments(StorageDialogFragment.Companion.newArguments(path, true));
        dialog.setListener(new StorageDialogFragment.StorageDialogListener() {
            @Override
            public void onStoragePathSelected(StorageDialogFragment fragment, String storagePath) {
                heard.add("picked " + storagePath);
            }

            @Override
            public void onStorageDialogDismissed(StorageDialogFragment fragment) {
                heard.add("dismissed");
            }
        });
        dialog.showNow(host.getSupportFragmentManager(), "StorageDialogFragment");
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void theStorageDialogHandsOnTheCheckedVolumeOrItsDismissal() {
        File dir = ContextCompat.getExternalFilesDirs(host, null)[0];
        ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
        String volume = dir.getAbsolutePath();
        // one volume: there is nothing to choose
        assertFalse(StorageDialogFragment.Companion.canShow(host));

        showStorage(volume + "/downloads").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        showStorage(volume).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("picked " + volume, "dismissed"), heard);
    }

    @Test
    public void closingTheStorageDialogWithBackIsADismissal() {
        showStorage("").cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("dismissed"), heard);
    }
}
