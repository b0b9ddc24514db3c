/*
 * Drives a peer discovery screen that switches between a scanning layout with a ripple animation
 * and a selection layout listing found devices. onResume and the scan button both set the scanning
 * layout and then ask the handler to start a scan through onStart2; showDevices later fills the
 * list and returns to the selection layout. The handler's loading calls are passed to an optional
 * ScanListener, and a device given to addDevice goes to an optional PeerSelectionListener, so the
 * host decides what scanning and selection do. Every listener may be null, and its event is then
 * dropped.
 */
package com.zenletor.fragment.p2p;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.PeerDeviceCard;
import com.zenletor.core.model.PeerDeviceCardData;
import com.zenletor.core.contract.transfer.DeviceCardContract;
import com.zenletor.core.contract.device.DevicesContract;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.support.UiHelpers;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.BaseFragment;
import com.zenletor.plus.R;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PeerScanFragment extends BaseFragment<DevicesContract.DevicesView, DevicesContract.DevicesPresenter> implements DevicesContract.DevicesView {
    private RippleBackground rippleBackgroundView;
    private TextView deviceCountTextView;
    private RecyclerView peerDeviceRecyclerView;
    private PeerSelectionListener peerSelectionListener;
    private CardAdapter cardAdapter;
    private Button cancelButton;
    private CancelListener cancelListener;
    private Button scanButton;
    private TextView scanAgainTextView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private ImageView rippleCenterImageView;
    private ScanListener scanListener;

    public void setPeerSelectionListener(PeerSelectionListener peerSelectionListener) {
        this.peerSelectionListener = peerSelectionListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override protected void initView(View view) {
        scanButton = view.findViewById(R.id.scan_again_button);
        scanAgainTextView = view.findViewById(R.id.scan_again_text_view);
        deviceCountTextView = view.findViewById(R.id.device_count_text_view);
        peerDeviceRecyclerView = view.findViewById(R.id.device_list_recycler_view);
        rippleBackgroundView = view.findViewById(R.id.ripple_background_view);
        titleTextView = view.findViewById(R.id.title_text_view);
        subtitleTextView = view.findViewById(R.id.subtitle_text_view);
        rippleCenterImageView = view.findViewById(R.id.ripple_center_image_view);

        // getActivity returns null when the fragment is not attached; the center image is then
        // cleared instead of loading a tinted drawable without a context.
        Context context = getActivity();
        Drawable rippleCenterDrawable = context != null ?
                UiHelpers.companion.loadTintedDrawable(context, R.drawable.ic_p2p_receive_central,
                        R.color.p2pReceivePrimaryColor) : null;
        rippleCenterImageView.setImageDrawable(rippleCenterDrawable);

        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The listener is read at click time through the getter, so a listener set after
                // initView still receives the click.
                CancelListener cancelListener = PeerScanFragment.this.getCancelListener();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        peerDeviceRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        cardAdapter = new CardAdapter(context);
        peerDeviceRecyclerView.setAdapter(cardAdapter);

        // The scanning layout is set before the handler starts, so the list stays hidden until
        // showDevices switches back.
        scanButton.setOnClickListener(view1 -> {
            updateScanState(true);
            requireHandler().onStart2();
        });
    }

    @Override protected void injectComponent(ScreenInjector injector) {
        injector.injectPeerScanFragment(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Every resume restarts the scan, so returning to the screen shows the scanning layout
        // first whenever the handler reports location permission.
        updateScanState(true);
        getHandler().onStart2();
    }

    /**
     * Rebuilds the whole list from peers instead of merging. The adapter is emptied, the count
     * string is formatted with peers.size() (3 peers gives it the number 3), and one
     * PeerDeviceCard per peer is added in list order, all sharing the handler's device card
     * adapter. Ending with updateScanState(false) stops the ripple even when peers is empty, so an
     * empty result shows a zero count and the scan again controls.
     */
    @Override public void showDevices(List<PeerDeviceCardData> peers) {
        cardAdapter.clear();
        deviceCountTextView.setText(getString(R.string.p2p_peers_discovered, peers.size()));
        CardHandlerProvider<DeviceCardContract.DeviceCardView> deviceAdapter = requireHandler().getDeviceAdapter();
        List<PeerDeviceCard> cards = new ArrayList<>(peers.size());
        for (PeerDeviceCardData peer : peers) {
            cards.add(new PeerDeviceCard(peer, deviceAdapter));
        }
        cardAdapter.addAll(cards);
        updateScanState(false);
    }

    private void updateScanState(boolean isScanning) {
        // The scanning layout is shown only when a scan is requested and the handler reports
        // the location permission. Every other case shows the selection layout.
        if (isScanning && getHandler().hasLocationPermission()) {
            titleTextView.setText(getString(R.string.p2p_scanning_for_device_title));
            subtitleTextView.setText(getString(R.string.p2p_scanning_for_device_subtitle));
            scanAgainTextView.setVisibility(View.GONE);
            scanButton.setVisibility(View.GONE);
            deviceCountTextView.setVisibility(View.INVISIBLE);
            peerDeviceRecyclerView.setVisibility(View.INVISIBLE);
            rippleBackgroundView.setVisibility(View.VISIBLE);
            rippleBackgroundView.startRippleAnimation();
        } else {
            titleTextView.setText(getString(R.string.p2p_select_device_title));
            subtitleTextView.setText(getString(R.string.p2p_select_device_subtitle));
            deviceCountTextView.setVisibility(View.VISIBLE);
            peerDeviceRecyclerView.setVisibility(View.VISIBLE);
            rippleBackgroundView.stopRippleAnimation();
            rippleBackgroundView.setVisibility(View.INVISIBLE);
            scanAgainTextView.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading start and end are not drawn here; they are forwarded to the ScanListener as
     * requestScan and stopScan.
     */
    @Override public void showLoading() {
        if (scanListener != null) {
            scanListener.requestScan();
        }
    }

    @Override public void hideLoading() {
        if (scanListener != null) {
            scanListener.stopScan();
        }
    }

    /**
     * The peer is not added to the list; it is forwarded to the PeerSelectionListener as the
     * chosen device.
     */
    @Override public void addDevice(PeerDeviceCardData peer) {
        if (peerSelectionListener != null) {
            peerSelectionListener.onPeerSelected(peer);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_p2p_scan;
    }

    public interface PeerSelectionListener {
        void onPeerSelected(PeerDeviceCardData peerDeviceCardData);
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ScanListener {
        void requestScan();

        void stopScan();
    }

    private HashMap viewCache;

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * The cache is cleared after the superclass has torn down the view, so no entry outlives it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
