/*
 * Shows a waiting screen with a ripple animation while the presenter, reached through handler,
 * loads the peer device given to create(). The presenter is asked to load on every resume. Its
 * view callbacks become Listener calls: closeScreen becomes onDismiss, clearDevices becomes
 * onRetry, and showEmptyState becomes onCancel(true). The cancel button sends onCancel(false). The
 * ripple is started in initView and on each onResume, and stopped in onPause.
 */
package com.zenletor.fragment.p2p

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenletor.core.contract.device.DeviceDetailContract
import com.zenletor.core.model.PeerDeviceCardData
import com.zenletor.core.support.UiHelpers
import com.zenletor.di.ScreenInjector
import com.zenletor.fragment.BaseFragment
import com.zenletor.plus.R
import com.skyfishjy.library.RippleBackground

class P2pConnectFragment : BaseFragment<DeviceDetailContract.DeviceDetailView, DeviceDetailContract.DeviceDetailPresenter>(), DeviceDetailContract.DeviceDetailView {

    /**
     * Implemented by the host. onCancel receives true when the presenter reported an empty state
     * and false when the user pressed cancel.
     */
    interface Listener {
        fun onRetry()
        fun onCancel(showRetry: Boolean)
        fun onDismiss()
    }

    private lateinit var cancelButton: Button
    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView
    private lateinit var rippleBackground: RippleBackground
    private lateinit var rippleCenterImageView: ImageView
    private lateinit var deviceNameTextView: TextView
    /**
     * Set only through create(), in the arguments, so a recreated fragment keeps it. Without it
     * it is INVALID, and that value is what loadDevice and the subtitle receive.
     */
    private val peerDeviceCardData: PeerDeviceCardData
        get() = arguments?.getParcelable<PeerDeviceCardData>("peerDeviceCardData") ?: PeerDeviceCardData.INVALID

    override fun initView(view: View) {
        cancelButton = view.findViewById<View>(R.id.cancel_button) as Button
        titleTextView = view.findViewById(R.id.title_text_view)
        subtitleTextView = view.findViewById(R.id.subtitle_text_view)
        rippleBackground = view.findViewById(R.id.ripple_background_view)
        rippleBackground.startRippleAnimation()
        rippleCenterImageView = view.findViewById(R.id.ripple_center_image_view)
        val uiContext = activity
        // With no activity attached, no tinted drawable is built and the center image is cleared.
        val rippleDrawable = if (uiContext == null)
            null
        else
            UiHelpers.companion.loadTintedDrawable(uiContext, R.drawable.p2p_pairing, R.color.p2pReceivePrimaryColor)
        rippleCenterImageView.setImageDrawable(rippleDrawable)
        deviceNameTextView = view.findViewById(R.id.device_name_text_view)

        cancelButton.setOnClickListener {
            listener?.onCancel(false)
        }

        subtitleTextView.text = getString(R.string.p2p_connecting_subtitle, peerDeviceCardData.displayName)
    }

    override fun injectComponent(injector: ScreenInjector) {
        injector.injectP2pConnect(this)
    }

    override fun showDeviceName(name: String) {
        deviceNameTextView.text = getString(R.string.p2p_your_device, name)
        // Moves the text to the top of its parent's drawing order, so it stays visible over its
        // siblings.
        deviceNameTextView.bringToFront()
    }

    override fun onResume() {
        super.onResume()
        rippleBackground.startRippleAnimation()

        // Runs on every resume, so returning to this screen starts a new device load.
        handler.loadDevice(peerDeviceCardData)
    }

    override fun onPause() {
        super.onPause()
        rippleBackground.stopRippleAnimation()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_p2p_connect
    }

    override fun closeScreen() {
        listener?.onDismiss()
    }

    override fun clearDevices() {
        listener?.onRetry()
    }

    override fun showEmptyState() {
        listener?.onCancel(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A plain field, not kept in the arguments. A recreated fragment has no listener until the
     * host sets it again, and callbacks are dropped while it is null.
     */
    var listener: Listener? = null

    companion object {

        /**
         * Stores the device as a parcelable argument under the key that peerDeviceCardData reads.
         */
        fun create(peerDeviceCardData: PeerDeviceCardData): P2pConnectFragment {
            val fragment = P2pConnectFragment()
            fragment.arguments = Bundle().apply { putParcelable("peerDeviceCardData", peerDeviceCardData) }
            return fragment
        }
    }

}
