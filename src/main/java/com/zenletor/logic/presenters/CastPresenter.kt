/*
 * Drives a login-contract view for one series. On attach it reads the series id from the bundle
 * that createArguments builds, passes that series' title to the view, and then starts cast
 * discovery if both the device and the region allow it. A listener registered on the Cast forwards
 * discovery state to the view's busy indicator. When the activity is destroyed, that listener is
 * removed and the Cast is dropped.
 */
package com.zenletor.logic.presenters

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zenletor.cast.Cast
import com.zenletor.cast.ConnectChangeListener
import com.zenletor.core.contract.LoginContract
import com.zenletor.core.logging.AppLog
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.downloader.ContentDownloadManager

class CastPresenter(
    private val contentHandler: ContentHandler,
    private val configHandler: AppConfigStore,
    private val application: Application,
    private val contentDownloadManager: ContentDownloadManager
) : BasePresenter<LoginContract.LoginView>(), LoginContract.LoginPresenter {

    /**
     * A Cast is created only when cast is available and allowed in the region, so this is null
     * otherwise and after destroy, and every use is a safe call.
     */
    private var cast: Cast? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only discovery changes reach the view; connect and disconnect events do nothing here.
     */
    private val connectListener = object : ConnectChangeListener {
        override fun onDiscovery(discovering: Boolean) {
            // Discovery callbacks may arrive off the main thread
            mainHandler.post {
                adapter?.setBusy(discovering)
            }
        }

        override fun onConnected(castDeviceName: String) {
        }

        override fun onDisconnected(castDeviceName: String) {
        }
    }

    override fun attachView(adapter: LoginContract.LoginView, bundle: Bundle?) {
        super.attachView(adapter, bundle)

        // -1 stands for "no id", and it is the result both for a missing key and for a null
        // bundle.
        val extraId = bundle?.getLong("seriesId", -1L) ?: -1L

        if (extraId == -1L) adapter.navigateHome()
        adapter.showError(contentHandler.getSeriesTitle(extraId))

        startCastDiscovery()
    }

    private fun startCastDiscovery() {
        // Both the device check and the region flag must pass; otherwise the busy indicator is
        // cleared and no Cast is built.
        val castAvailable = Cast.Service.isAvailableOnDevice(application)
        val castEnabled = configHandler.isRegionAllowed("chromecast")
        if (castAvailable && castEnabled) {
            try {
                // Any exception here, including a failed cast of activity, is logged and
                // swallowed; if it is thrown after the Cast is built, cast stays set without the
                // listener.
                cast = Cast(activity as FragmentActivity,  this.contentDownloadManager)
                adapter?.navigateBack()
                adapter?.setBusy(true)
                cast?.addConnectChangeListener(connectListener)
            } catch (ex: Exception) {
                AppLog.error(ex)
            }
        } else {
            adapter?.setBusy(false)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)

        // The listener is removed before the reference is dropped, so the Cast keeps no callback
        // into this presenter.
        cast?.removeConnectChangeListener(connectListener)
        cast = null
    }

    companion object {

        /**
         * The key written here must match the one attachView reads.
         */
        fun createArguments(seriesId: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong("seriesId", seriesId)
            return bundle
        }
    }
}
