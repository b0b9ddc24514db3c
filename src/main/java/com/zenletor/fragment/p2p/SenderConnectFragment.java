/*
 * Shows the sender's pairing screen, with tinted center icons inside a ripple animation, the local
 * device name, and a connecting state that names the peer. The pairing view callbacks from the
 * presenter do not change this screen; each is forwarded to an optional SenderConnectListener.
 * showPinEntry maps to onDisconnect, hidePinDialog to onRetry, dismiss to onResult(true), and the
 * cancel button to onResult(false). The ripple runs only from onResume to onPause, and only when
 * the handler reports the device as pairable.
 */
package com.zenletor.fragment.p2p;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenletor.core.contract.device.PairingContract;
import com.zenletor.core.support.UiHelpers;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.BaseFragment;
import com.zenletor.plus.R;
import com.skyfishjy.library.RippleBackground;

import org.jetbrains.annotations.NotNull;

// Presents screen showing the pairing status for a "sender" connection.
public final class SenderConnectFragment extends BaseFragment<PairingContract.PairingView, PairingContract.PairingPresenter> implements PairingContract.PairingView {

    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView deviceNameTextView;
    private RippleBackground rippleBackground;
    private Button cancelButton;
    private ImageView sendRippleImageView;
    private ImageView pairRippleImageView;
    private SenderConnectListener listener;

    @Override
    protected void injectComponent(final @NonNull ScreenInjector injector) {
        injector.inject(this);
    }

    public void setListener(SenderConnectListener listener) {
        this.listener = listener;
    }

    public SenderConnectListener getListener() {
        return listener;
    }

    public interface SenderConnectListener {
        void onRetry();
        void onDisconnect();

        void onResult(boolean success);
    }

    @Override
    protected void initView(View view) {
        deviceNameTextView = view.findViewById(R.id.device_name_text_view);

        titleTextView = view.findViewById(R.id.title_text_view);
        subtitleTextView = view.findViewById(R.id.subtitle_text_view);
        rippleBackground = view.findViewById(R.id.ripple_background_view);

        sendRippleImageView = view.findViewById(R.id.p2p_send_ripple_center_image_view);
        // Without an attached activity the drawable stays null, and setImageDrawable(null) leaves
        // the view with no image.
        Drawable sendRipple = null;

        final Context activity = getActivity();
        if (activity != null) {
            sendRipple = UiHelpers.companion.loadTintedDrawable(activity, R.drawable.ic_p2p_send_central, R.color.p2pSendPrimaryColor);
        }

        sendRippleImageView.setImageDrawable(sendRipple);

        pairRippleImageView = view.findViewById(R.id.p2p_pairing_ripple_center_image_view);
        Drawable pairRipple = null;
        if (activity != null) {
            pairRipple = UiHelpers.companion.loadTintedDrawable(activity, R.drawable.p2p_pairing, R.color.p2pSendPrimaryColor);
        }
        pairRippleImageView.setImageDrawable(pairRipple);

        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_p2p_sender_connect;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ripple starts only if the handler reports the device as pairable; onPause stops it
        // either way.
        if (getHandler().isPairable()) {
            rippleBackground.startRippleAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        rippleBackground.stopRippleAnimation();
    }

    @Override
    public void showPin(@NotNull String displayName) {
        if (displayName.length() == 0) { // empty names never get rendered
            // INVISIBLE hides the name but keeps its space, so the layout around it does not
            // shift.
            deviceNameTextView.setVisibility(View.INVISIBLE);
        } else {
            deviceNameTextView.setText(getString(R.string.p2p_your_device, displayName));
            deviceNameTextView.setVisibility(View.VISIBLE);
            // Raises the label above overlapping siblings such as the ripple view so it stays
            // readable.
            deviceNameTextView.bringToFront();
        }
    }

    @Override
    public void showPinEntry() {
        if (listener != null) {
            listener.onDisconnect();
        }
    }

    @Override
    public void hidePinDialog() {
        if (listener != null) {
            listener.onRetry();
        }
    }

    @Override
    public void showPairingError(@NotNull String peerName) {
        titleTextView.setText(getString(R.string.p2p_connecting_title));
        subtitleTextView.setText(getString(R.string.p2p_connecting_wait_message, peerName));
        // Switches from the send icon to the pairing icon and hides the device name, leaving only
        // the peer's connecting message.
        sendRippleImageView.setVisibility(View.GONE);
        pairRippleImageView.setVisibility(View.VISIBLE);
        deviceNameTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismiss() {
        // Reports a successful result; the cancel button reports the same callback with false.
        if (listener != null) {
            listener.onResult(true);
        }
    }
}
