/*
 * Runs the device detail screen that connects to a chosen peer. attachView registers the peer
 * listener, creates a display name on first attach and shows it. loadDevice builds a Peer from the
 * card data and requests a connection under that name unless one is already in progress or made.
 * Connection events update or close the view, and onStop removes the listener.
 */
package com.zenletor.logic.p2p

import android.os.Bundle
import com.zenletor.core.contract.device.DeviceDetailContract.DeviceDetailPresenter
import com.zenletor.core.contract.device.DeviceDetailContract.DeviceDetailView
import com.zenletor.core.model.PeerDeviceCardData
import com.zenletor.core.storage.RealmProvider
import com.zenletor.db.P2PCast
import com.zenletor.logic.presenters.FragmentPresenter
import com.zenletor.p2p.P2PError
import com.zenletor.p2p.P2pConnector
import com.zenletor.p2p.Peer
import com.zenletor.p2p.P2pListener
import java.util.Random
import java.util.UUID

class PeerCardConnectHandler(private val p2pConnector: P2pConnector, private val dbProvider: RealmProvider) : FragmentPresenter<DeviceDetailView>(), DeviceDetailPresenter {
    /**
     * Forwards peer connection events to the view.
     */
    private val peerListener = object : P2pListener() {

        override fun onConnected(peer: Peer) {
            adapter?.clearDevices()
        }

        override fun onConnectionFailed(peer: Peer, error: P2PError) {
            adapter?.closeScreen()
        }

        override fun onDisconnected(peer: Peer, error: P2PError) {
            adapter?.showEmptyState()
        }
    }
    /**
     * Display name used when talking to peers.
     */
    private var deviceName = ""

    override fun attachView(fragmentAdapter: DeviceDetailView, bundle: Bundle?, savedState: Bundle?) {
        super.attachView(fragmentAdapter, bundle, savedState)
        p2pConnector.setPeerListener(peerListener)
        // The name is made only on first attach, so later attaches show and connect with the same
        // name.
        if (deviceName.isEmpty()) {
            deviceName = createDisplayName()
        }

        fragmentAdapter.showDeviceName(deviceName)
    }

    /**
     * Picks the name of a random cast member, falling back to a short random id.
     */
    private fun createDisplayName(): String {
        val realm = dbProvider.getRealm()

        val allCasts = realm.where(P2PCast::class.java).findAll()

        var fullName: String? = null
        try {
            // An empty result makes nextInt(0) throw; the catch leaves fullName null so the
            // five-character UUID prefix is used.
            fullName = allCasts[Random().nextInt(allCasts.size)]?.getFullName()
        } catch (ignored: Exception) {
        }

        if (fullName == null) {
            fullName = UUID.randomUUID().toString()
            if (fullName.length > 5) {
                fullName = fullName.substring(0, 5)
            }
        }

        realm.close()
        return fullName
    }

    override fun onStop() {
        super.onStop()
        // Only the listener is removed here; any pending connection request is left to the
        // connector.
        p2pConnector.setPeerListener(null)
    }

    override fun loadDevice(peerDeviceCardData: PeerDeviceCardData) {
        // While a connection is in progress nothing happens. When already connected, the devices
        // are cleared, the same as onConnected does, and no second request is made.
        if (p2pConnector.isConnecting() || p2pConnector.isConnected()) {
            if (p2pConnector.isConnected()) {
                adapter?.clearDevices()
            }

            return
        }

        // The card's displayName names the remote peer, while deviceName below is this device's
        // own name.
        val peer = Peer(peerDeviceCardData.endpointId,
                peerDeviceCardData.uniqueId,
                peerDeviceCardData.displayName,
                peerDeviceCardData.serviceId)

        p2pConnector.requestConnection(deviceName, peer) { success, error ->
            if (!success && error != null) {
                adapter?.closeScreen()
            }
        }
    }
}
