/*
 * Runs the pairing screen that advertises this device to peers. attachView registers this
 * presenter's listeners with the connector, creates a display name once and shows it as the PIN.
 * onStart, if location permission allows, restarts broadcasting under that same name. onStop
 * detaches both listeners and stops broadcasting. Connection events reach the view through
 * peerListener, and authorization requests are shown as dialogs.
 */
package com.zenletor.logic.p2p

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.zenletor.core.contract.device.PairingContract.PairingPresenter
import com.zenletor.core.contract.device.PairingContract.PairingView
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DialogData
import com.zenletor.core.storage.RealmProvider
import com.zenletor.db.P2PCast
import com.zenletor.logic.presenters.FragmentPresenter
import com.zenletor.p2p.P2PError
import com.zenletor.p2p.P2pConnector
import com.zenletor.p2p.P2pConnector.AuthorizationListener
import com.zenletor.p2p.Peer
import com.zenletor.p2p.P2pListener
import java.util.Random
import java.util.UUID

class P2PSendHandler(private val p2pConnector: P2pConnector, private val dbProvider: RealmProvider, private val application: Application) : FragmentPresenter<PairingView>(), PairingPresenter, AuthorizationListener {

    /**
     * Forwards peer connection events to the view.
     */
    private val peerListener = object : P2pListener() {
        override fun onConnectionAccepted(peer: Peer) {
            adapter?.showPairingError(peer.displayName)
        }

        override fun onConnected(peer: Peer) {
            adapter?.showPinEntry()
        }

        override fun onConnectionFailed(peer: Peer, error: P2PError) {
            adapter?.hidePinDialog()
        }

        override fun onDisconnected(peer: Peer, error: P2PError) {
            adapter?.dismiss()
        }
    }
    /**
     * Display name used when talking to peers.
     */
    private var deviceName = ""

    override fun attachView(fragmentAdapter: PairingView, bundle: Bundle?, savedState: Bundle?) {
        super.attachView(fragmentAdapter, bundle, savedState)
        p2pConnector.setPeerListener(peerListener)
        p2pConnector.setAuthorizationListener(this)

        // The name is made once and reused, so the PIN shown and the name broadcast in onStart
        // match.
        if (deviceName.isEmpty()) {
            deviceName = createDisplayName()
        }

        fragmentAdapter.showPin(deviceName)
    }

    /**
     * Picks the name of a random cast member, falling back to a short random id.
     */
    private fun createDisplayName(): String {
        val realm = dbProvider.getRealm()

        val allCasts = realm.where(P2PCast::class.java).findAll()

        var fullName: String? = null
        try {
            // With no stored casts, nextInt(0) throws IllegalArgumentException. The empty catch
            // then leaves fullName null so the fallback below runs. A null element or null full
            // name leads to the same fallback.
            fullName = allCasts[Random().nextInt(allCasts.size)]?.getFullName()
        } catch (ignored: Exception) {
        }

        if (fullName == null) {
            // A UUID string is 36 characters, so only its first five are kept, for example
            // "3f2a9".
            fullName = UUID.randomUUID().toString()
            if (fullName.length > 5) {
                fullName = fullName.substring(0, 5)
            }
        }

        // The realm is closed only after the name has been read into a plain String.
        realm.close()
        return fullName
    }

    override fun onStop() {
        super.onStop()
        // Both listeners are cleared so events are not forwarded while stopped; they are set again
        // only in attachView.
        p2pConnector.setPeerListener(null)
        p2pConnector.setAuthorizationListener(null)
        p2pConnector.stopBroadcasting()
    }

    override fun onStart() {
        super.onStart()
        // On API 23 and above without coarse location permission, broadcasting is skipped and the
        // view is not told.
        if (!isPairable()) {
            return
        }

        // An earlier broadcast is stopped first so a fresh one starts with the current deviceName.
        if (p2pConnector.isBroadcasting()) {
            p2pConnector.stopBroadcasting()
        }

        p2pConnector.startBroadcasting(deviceName) { success, error ->
            if (!success && error != null) {
                AppLog.debugf("P2PSendConnectViewHandler broadcasting failed", error)
                adapter?.hidePinDialog()
            }
        }
    }

    override fun isPairable(): Boolean {
        // Below API 23, permissions are granted at install, so the runtime check is needed only
        // from 23 on.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(application, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    override fun onAuthorizationRequested(requestingPeer: Peer, dialogData: DialogData) {
        adapter?.showDialog(dialogData)
    }
}
