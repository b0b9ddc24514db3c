/*
 * Runs the sending side of a peer-to-peer transfer as two steps in one fragment container: a
 * connect step followed by a send step. As on the receive side, each build method reuses the
 * fragment in the container when its type matches and then wires its listeners. The connected flag
 * is set on entering the send step and makes back press ask for confirmation. Exits go through
 * finishSession, which asks the presenter to start a scan before finishing. Here checkPermissions
 * only prompts; nothing else runs once the permissions are present.
 */
package com.zenletor.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenletor.core.contract.device.ScanContract;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.support.UiHelpers;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.p2p.SendFileFragment;
import com.zenletor.fragment.p2p.SenderConnectFragment;
import com.zenletor.plus.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class P2PSendActivity extends BaseActivity<ScanContract.ScanView, ScanContract.ScanPresenter>
        implements ScanContract.ScanView {

    public static final Companion Companion = new Companion(null);

    /**
     * Requested together under request code 550, the same as on the receive side.
     */
    private static final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Not saved with instance state; inject derives it from the restored fragment instead.
     * Listeners that end the flow clear it.
     */
    private boolean connected;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_p2p_send);
        UiHelpers.companion.setStatusBarColor(getWindow(), R.color.p2pSendPrimaryColorDark);
        component.injectP2pSend(this);

        // A fresh start commits the connect step. A restored send step sets connected again, and
        // restored fragments only get their listeners reattached.
        Fragment restored = getSupportFragmentManager().findFragmentById(com.zenletor.cast.R.id.container);
        if (restored == null) {
            replaceFragment(buildConnectStep());
        } else if (restored instanceof SendFileFragment) {
            connected = true;
            buildSendStep();
        } else if (restored instanceof SenderConnectFragment) {
            buildConnectStep();
        }

        checkPermissions();
    }

    /**
     * Returns the connect fragment already in the container or a new one, with all three listener
     * callbacks routed into this activity.
     */
    private SenderConnectFragment buildConnectStep() {
        Fragment current = getSupportFragmentManager().findFragmentById(com.zenletor.cast.R.id.container);
        SenderConnectFragment fragment = current instanceof SenderConnectFragment
                ? (SenderConnectFragment) current : new SenderConnectFragment();

        fragment.setListener(new SenderConnectFragment.SenderConnectListener() {
            @Override
            public void onDisconnect() {
                // This callback advances to the send step and arms the back-press confirmation.
                connected = true;
                replaceFragment(buildSendStep());
            }

            @Override
            public void onResult(boolean disconnect) {
                connected = false;
                // When disconnect is true the disconnected dialog is shown before the session
                // ends; when false the session ends immediately.
                if (disconnect) {
                    showDisconnectedDialog();
                } else {
                    finishSession();
                }
            }

            @Override
            public void onRetry() {
                // Hides loading and shows a non-dismissible failure dialog whose OK ends the
                // session.
                dismissLoading();
                connected = false;
                DialogData dialogData = DialogData.Companion.createAlertDialogInstance(R.string.p2p_unable_to_connect);
                dialogData.setTitleResId(R.string.p2p_failed_title);
                dialogData.setPositiveButtonResId(R.string.p2p_ok_title);
                dialogData.setPositiveCallback(new Runnable() {
                    @Override
                    public void run() {
                        finishSession();
                    }
                });
                dialogData.setDismissible(false);

                showDialog(dialogData);
            }
        });

        return fragment;
    }

    /**
     * Same reuse pattern, with one status listener that clears connected and then ends the
     * session, with or without the disconnected dialog.
     */
    private SendFileFragment buildSendStep() {
        Fragment current = getSupportFragmentManager().findFragmentById(com.zenletor.cast.R.id.container);
        SendFileFragment fragment = current instanceof SendFileFragment
                ? (SendFileFragment) current : new SendFileFragment();

        fragment.setListener(new SendFileFragment.SendFileListener() {
            @Override
            public void onStatusChanged(boolean disconnected) {
                connected = false;
                if (disconnected) {
                    showDisconnectedDialog();
                } else {
                    finishSession();
                }
            }
        });

        return fragment;
    }

    /**
     * Commits even after state has been saved, so step changes coming from callbacks are not
     * rejected, although they may be lost on restore.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(com.zenletor.cast.R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    private void showDisconnectedDialog() {
        // Loading is hidden first so it does not stay over the alert.
        dismissLoading();
        DialogData dialogData = DialogData.Companion.createAlertDialogInstance(R.string.p2p_was_disconnected_message);
        dialogData.setDismissible(false);
        dialogData.setTitleResId(R.string.p2p_disconnected_title);
        dialogData.setPositiveButtonResId(R.string.p2p_ok_title);
        dialogData.setPositiveCallback(new Runnable() {
            @Override
            public void run() {
                finishSession();
            }
        });

        showDialog(dialogData);
    }

    @Override
    public void onBackPressed() {
        // While connected, back press shows a Disconnect/Cancel dialog. Otherwise it hides loading
        // and leaves through default back handling, without the presenter call that finishSession
        // makes.
        if (connected) {
            DialogData dialogData = DialogData.Companion.createAlertDialogInstance(R.string.p2p_disconnect_message);
            dialogData.setTitleResId(R.string.p2p_disconnect_title);
            dialogData.setPositiveButtonResId(R.string.p2p_disconnect_title);
            dialogData.setPositiveCallback(new Runnable() {
                @Override
                public void run() {
                    finishSession();
                }
            });
            dialogData.setNegativeButtonResId(R.string.p2p_cancel_title);

            showDialog(dialogData);
        } else {
            dismissLoading();

            super.onBackPressed();
        }
    }

    /**
     * On API 23 and up, any missing permission brings up a non-dismissible dialog. Its request
     * result comes back through onRequestPermissionsResult and re-enters here, so the prompt
     * repeats until all are granted or the user declines.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions()) {
                DialogData data = new DialogData(DialogData.Type.ALERT);
                data.setDismissible(false);
                data.setTitleResId(R.string.p2p_permissions_title);
                data.setMessageResId(R.string.p2p_permissions_message);
                data.setPositiveButtonResId(R.string.p2p_permissions_request_label);
                data.setPositiveCallback(new Runnable() {
                    @Override
                    public void run() {
                        requestPermissions(permissions, 550);
                    }
                });
                data.setNegativeButtonResId(R.string.p2p_permissions_deny_label);
                data.setNegativeCallback(new Runnable() {
                    @Override
                    public void run() {
                        finishSession();
                    }
                });

                showDialog(data);
            }
        }
    }

    /**
     * Returns false at the first permission not granted. Below API 23 it is always true.
     */
    private boolean hasPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (!(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)) {
                    return false;
                }
            }
            return true;
        }

        // Runtime permissions only exist from API 23 on.
        return true;
    }

    /**
     * Common exit: hides loading, asks the presenter to start a scan, then finishes.
     */
    private void finishSession() {
        dismissLoading();
        getHandlerOrThrow().startScan();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 550) {
            checkPermissions();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
