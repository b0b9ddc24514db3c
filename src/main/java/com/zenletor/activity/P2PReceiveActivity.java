/*
 * Runs the receiving side of a peer-to-peer transfer as three steps shown in one fragment
 * container: a scan step that lists peers, a connect step for the chosen peer, and a receive step.
 * Each build method reuses the fragment already in the container when its type matches, otherwise
 * creates one, and then wires its listeners back into this activity. The listeners set
 * confirmDisconnect and searching, and these two flags decide what back press does. Every path
 * that ends the flow goes through finishSession, which asks the presenter to reload devices and
 * then finishes.
 */
package com.zenletor.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenletor.core.contract.device.DeviceListContract;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.PeerDeviceCardData;
import com.zenletor.core.support.UiHelpers;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.p2p.P2pConnectFragment;
import com.zenletor.fragment.p2p.PeerScanFragment;
import com.zenletor.fragment.p2p.ReceiveFileFragment;
import com.zenletor.plus.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class P2PReceiveActivity extends BaseActivity<DeviceListContract.DeviceListView, DeviceListContract.DeviceListPresenter>
        implements DeviceListContract.DeviceListView {

    /**
     * Static holder instance; its class has nothing but constructors.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The peer picked on the scan step. It starts as the INVALID placeholder set in the
     * constructor, is saved under "peerDeviceCard", and is passed into the connect and receive
     * fragments only when they are newly created.
     */
    private PeerDeviceCardData peerDeviceCard;
    /**
     * Checked together by hasPermissions and requested in one batch under request code 550.
     */
    private static final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * True while the receive step is active, which makes back press ask before ending the session;
     * every listener that ends the flow clears it first.
     */
    private boolean confirmDisconnect;
    /**
     * Mirrors the receive fragment's menu toggle; while true, back press only forwards to
     * controller.
     */
    private boolean searching;

    /**
     * Taken from the receive fragment in buildReceiveStep, so it stays null until that step has
     * been built at least once.
     */
    private ReceiveFileFragment.CloseHelpListener controller;

    public P2PReceiveActivity() {
        peerDeviceCard = PeerDeviceCardData.Companion.getINVALID();
    }

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_p2p_receive);
        UiHelpers.companion.setStatusBarColor(getWindow(), R.color.p2pReceivePrimaryColorDark);
        component.injectP2pReceive(this);
        // On recreation the saved peer replaces the INVALID default, so a freshly built connect or
        // receive fragment still gets the earlier choice.
        if (savedInstanceState != null) {
            peerDeviceCard = savedInstanceState.getParcelable("peerDeviceCard");
        }

        // The restored fragment decides the step. With none, this is a fresh start and the scan
        // step is committed. Otherwise the matching build method is called only to reattach
        // listeners to the existing fragment, and its return value is dropped.
        Fragment restored = getSupportFragmentManager().findFragmentById(com.zenletor.cast.R.id.container);
        if (restored == null) {
            replaceFragment(buildScanStep());
        } else if (restored instanceof ReceiveFileFragment) {
            // Restoring into the receive step re-arms the back-press confirmation that onRetry
            // would have set.
            confirmDisconnect = true;
            buildReceiveStep();
        } else if (restored instanceof P2pConnectFragment) {
            buildConnectStep();
        } else if (restored instanceof PeerScanFragment) {
            buildScanStep();
        }

        // Runs on every creation, including after rotation, so the permission or storage dialog
        // can appear again.
        checkPermissions();
    }

    /**
     * Returns the scan fragment already in the container or a new one. Either way all three
     * listeners are set, so callbacks reach this activity instance.
     */
    private PeerScanFragment buildScanStep() {

        Fragment current = getSupportFragmentManager().findFragmentById(com.zenletor.cast.R.id.container);
        PeerScanFragment fragment = current instanceof PeerScanFragment
                ? (PeerScanFragment) current : new PeerScanFragment();

        fragment.setPeerSelectionListener(new PeerScanFragment.PeerSelectionListener() {
            @Override
            public void onPeerSelected(@NonNull PeerDeviceCardData peerDeviceCardData) {
                // The selection must be stored before building the connect step, because
                // P2pConnectFragment.create reads peerDeviceCard.
                peerDeviceCard = peerDeviceCardData;
                replaceFragment(buildConnectStep());
            }
        });

        fragment.setCancelListener(new PeerScanFragment.CancelListener() {
            @Override
            public void onCancel() {
                confirmDisconnect = false;
                finishSession();
            }
        });

        fragment.setScanListener(new PeerScanFragment.ScanListener() {
            // Both scan callbacks end the flow through a non-dismissible dialog whose OK calls
            // finishSession: requestScan shows the connection-failed dialog and stopScan shows the
            // disconnected one.
            @Override
            public void requestScan() {
                confirmDisconnect = false;
                showConnectionError();
            }

            @Override
            public void stopScan() {
                confirmDisconnect = false;
                showDisconnectedDialog();
            }
        });

        return fragment;
    }

    /**
     * Same reuse pattern as buildScanStep. A newly created fragment receives the current
     * peerDeviceCard, so it must already hold the chosen peer.
     */
    private P2pConnectFragment buildConnectStep() {
        Fragment current = getSupportFragmentManager().findFragmentById(com.zenletor.cast.R.id.container);
        P2pConnectFragment fragment = current instanceof P2pConnectFragment
                ? (P2pConnectFragment) current : P2pConnectFragment.Companion.create(peerDeviceCard);

        fragment.setListener(new P2pConnectFragment.Listener() {
            @Override
            public void onCancel(boolean disconnect) {
                confirmDisconnect = false;
                // When disconnect is true the user sees the disconnected dialog before the session
                // ends; when false the session ends at once.
                if (disconnect) {
                    showDisconnectedDialog();
                } else {
                    finishSession();
                }
            }

            @Override
            public void onRetry() {
                // Moves on to the receive step and arms the back-press confirmation.
                confirmDisconnect = true;
                replaceFragment(buildReceiveStep());
            }

            @Override
            public void onDismiss() {
                confirmDisconnect = false;
                showConnectionError();
            }
        });

        return fragment;
    }

    /**
     * Same reuse pattern. It also captures the fragment's close-help listener into controller,
     * which back press uses while searching is true.
     */
    private ReceiveFileFragment buildReceiveStep() {
        Fragment current = getSupportFragmentManager().findFragmentById(com.zenletor.cast.R.id.container);
        ReceiveFileFragment fragment  = current instanceof ReceiveFileFragment
                ? (ReceiveFileFragment) current : ReceiveFileFragment.Companion.newInstance(peerDeviceCard);

        fragment.setToggleListener(new ReceiveFileFragment.ToggleListener() {
            @Override
            public void onToggle(boolean disconnect) {
                confirmDisconnect = false;
                if (disconnect) {
                    showDisconnectedDialog();
                } else {
                    finishSession();
                }
            }
        });

        fragment.setMenuListener(new ReceiveFileFragment.MenuToggleListener() {
            @Override
            public void onMenuToggle(boolean searching) {
                // The qualified this is required because the parameter shadows the field.
                P2PReceiveActivity.this.searching = searching;
            }
        });

        // Overwritten on every build, so controller belongs to the receive fragment wired most
        // recently.
        controller = fragment.getCloseHelpListener();

        return fragment;
    }

    /**
     * commitAllowingStateLoss lets listener callbacks replace the step even after state has been
     * saved, at the cost that this change may be lost if the activity is later restored.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(com.zenletor.cast.R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    private void showConnectionError() {
        DialogData dialogData = DialogData.Companion.createAlertDialogInstance(R.string.p2p_unable_to_connect);
        dialogData.setTitleResId(R.string.p2p_connection_failed_title);
        // Non-dismissible, so OK is the only way out and it ends the session.
        dialogData.setDismissible(false);
        dialogData.setPositiveButtonResId(R.string.p2p_ok_title);
        dialogData.setPositiveCallback(new Runnable() {
            @Override
            public void run() {
                finishSession();
            }
        });

        showDialog(dialogData);
    }

    private void showDisconnectedDialog() {
        DialogData dialogData = DialogData.Companion.createAlertDialogInstance(R.string.p2p_was_disconnected_message);
        dialogData.setTitleResId(R.string.p2p_disconnected_title);
        dialogData.setDismissible(false);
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the peer is saved here; the fragments are restored by the FragmentManager and get
        // their listeners again in inject.
        outState.putParcelable("peerDeviceCard", peerDeviceCard);
    }

    @Override
    public void onBackPressed() {

        // Checked in priority order. Searching only closes the help. confirmDisconnect shows a
        // Disconnect/Cancel dialog, where Disconnect ends the session and Cancel changes nothing.
        // Otherwise devices are reloaded and default back handling runs.
        if (searching) {
            if (controller != null) {
                controller.onCloseHelp();
            }
        } else if (confirmDisconnect) {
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
            // The same cleanup as finishSession, but finishing is left to super.onBackPressed.
            dismissLoading();
            getHandlerOrThrow().loadDevices();

            super.onBackPressed();
        }
    }

    /**
     * Common exit: hides loading, asks the presenter to reload devices, then finishes.
     */
    private void finishSession() {
        dismissLoading();
        getHandlerOrThrow().loadDevices();
        finish();
    }

    /**
     * On API 23 and up, a missing permission brings up a non-dismissible dialog: the positive
     * button requests all three permissions and the negative button ends the session.
     * onRequestPermissionsResult calls this again, so the prompt repeats until every permission is
     * granted or the user declines.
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

        // Checked again rather than reusing the earlier result. Below API 23 hasPermissions is
        // always true, so checkStorage always runs there.
        if (hasPermissions()) {
            checkStorage();
        }
    }

    /**
     * Returns false at the first permission that is not granted. For example, with location
     * granted but write storage denied, it returns false on the second entry.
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

    private void checkStorage() {
        // When the presenter reports it is not scanning, shows the low-storage dialog, whose only
        // button ends the session.
        if (!getHandler().isScanning()) {
            DialogData dialogData = new DialogData(DialogData.Type.ALERT);
            dialogData.setDismissible(false);
            dialogData.setTitleResId(R.string.p2p_low_storage_dialog_title);
            dialogData.setMessageResId(R.string.p2p_low_storage_dialog_message);
            dialogData.setPositiveButtonResId(R.string.p2p_low_storage_dialog_okay_label);
            dialogData.setPositiveCallback(new Runnable() {
                @Override
                public void run() {
                    finishSession();
                }
            });

            showDialog(dialogData);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 550 matches the code used in checkPermissions. grantResults is not read; current state
        // is checked again instead, so a partial grant brings the dialog back.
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
