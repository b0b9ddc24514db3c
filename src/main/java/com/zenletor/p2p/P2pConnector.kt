/*
 * Manages one point-to-point Nearby Connections link between two devices. One side advertises, and
 * the other discovers it and requests a connection. The advertising side asks the user to
 * authorize; once the link is up, both sides can exchange short JSON text messages and files
 * announced by a JSON metadata payload. A single connectionState field gates every public entry
 * point, and the start calls run only from DISCONNECTED, so discovery or broadcasting must be
 * stopped before requesting a connection. The Nearby callbacks move the state forward, notify the
 * registered listeners and record analytics events, while disconnect and resetState return
 * everything to DISCONNECTED.
 */
package com.zenletor.p2p

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.ConnectionsClient
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate
import com.google.android.gms.nearby.connection.Strategy
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DialogData
import com.zenletor.plus.R
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID

/**
 * Holds at most one peer connection at a time. The Nearby client is created by each start call and
 * dropped on resetting stops or reset, so calls made while it is null are skipped by the safe
 * calls.
 */
@Suppress("unused")
class P2pConnector(
    private val context: Context,
    private val analyticsManager: AnalyticsTracker
) {

    /**
     * Single state of the connector. A new broadcast, discovery or connection request is accepted
     * only in DISCONNECTED, and incoming requests only in DISCONNECTED or BROADCASTING.
     */
    private enum class ConnectionState {
        CONNECTED,
        CONNECTING,
        /**
         * Set both when the user must approve an incoming request and when an outgoing request has
         * been initiated and auto-accepted; it lasts until onConnectionResult moves the state to
         * CONNECTED.
         */
        AUTHORIZING,
        DISCOVERING,
        BROADCASTING,
        DISCONNECTED
    }

    /**
     * Bookkeeping for one file sent or received. The sender fills its fields in sendFile, while
     * the receiver builds it from the metadata bytes and attaches the file payload when that
     * arrives.
     */
    private class FileTransfer {
        enum class Role {
            SENDER,
            RECEIVER,
            UNKNOWN
        }

        /**
         * Metadata handed to listener callbacks; on the receiving side the internal
         * file_payload_id key has been removed.
         */
        var fileMetadata: Map<String, String>? = null
        /**
         * Set by the sender in sendFile and by the receiver when the matching FILE payload
         * arrives; its id routes updates to handleFileUpdate.
         */
        var filePayload: Payload? = null
        /**
         * Set only by the sender in sendFile; its SUCCESS update is what triggers sending
         * filePayload.
         */
        var metaPayload: Payload? = null
        /**
         * Local file of the transfer; on the receiving side it is the file the library provides,
         * and it is deleted on failure or cancel.
         */
        var file : File?= null
        /**
         * Flips to true on the first IN_PROGRESS update, so onTransferStarted and the started
         * analytics event fire once per transfer.
         */
        var isStarted = false
        /**
         * Copied into each file analytics event of this transfer, so the session and endpoint
         * values are those captured when the transfer was created.
         */
        val analyticsParams = HashMap<String, Any>()
        /**
         * Decides how metadata updates are handled and whether a file is deleted on cleanup; only
         * RECEIVER files are ever deleted.
         */
        var role: Role = Role.UNKNOWN
    }

    /**
     * Endpoint names are built as this prefix plus the display name, for example "svc/1234/Ann".
     * The random UUID between the two slashes identifies this connector instance, and
     * extractUniqueId returns it when applied to this prefix.
     */
    private val endpointPrefix: String = P2P_SERVICE_ID + "/" + UUID.randomUUID() + "/"

    /**
     * Endpoints found during discovery, keyed by endpoint id; a repeated onEndpointFound for the
     * same id replaces the entry.
     */
    private val peersMap = HashMap<String, Peer>()
    /**
     * A sending transfer is stored under both its metadata payload id and its file payload id, so
     * updates for either find it. A receiver stores it under the incoming metadata id and the
     * announced file id.
     */
    private val payloadTransfers = HashMap<Long, FileTransfer>()
    /**
     * Keyed by absolute path. sendFile uses it to refuse a second send of the same path, and
     * cancelFileTransfer and hasQueuedTransfer use it to look up a transfer.
     */
    private val transfersByPath = HashMap<String, FileTransfer>()

    private var connectionState: ConnectionState = ConnectionState.DISCONNECTED
    /**
     * Kept so that a broadcast stopped for an incoming request can be restarted under the same
     * name if the user rejects the request.
     */
    private var localName = ""
    /**
     * Set as soon as a connection is requested or initiated, not only once connected, so callbacks
     * can compare endpoint ids against it during the handshake.
     */
    var connectedPeer: Peer? = null
        private set
    /**
     * Obtained by each start or request call and set to null by resetState and by the stop paths
     * that reset it.
     */
    private var connectionsClient: ConnectionsClient? = null

    private var loggingEnabled = false
    /**
     * Read through getSessionId, which returns it only while connected.
     */
    private var sessionId: String? = null

    // Listeners
    private var peerListener: PeerListener? = null
    /**
     * Must be set for incoming requests to be handled; without it, onConnectionInitiated takes
     * neither branch for an incoming request.
     */
    private var authorizationListener: AuthorizationListener? = null
    /**
     * Receives both file events and incoming text messages.
     */
    private var fileTransferListener: FileTransferListener? = null

    /**
     * Receives discovery lists and connection lifecycle changes; setPeerListener replays the
     * current state to a newly set listener.
     */
    interface PeerListener {
        fun onPeersChanged(peers: List<Peer>)
        fun onConnectionAccepted(peer: Peer)
        fun onConnected(peer: Peer)
        fun onDisconnected(peer: Peer, error: P2PError)
        fun onConnectionFailed(peer: Peer, error: P2PError)
    }

    /**
     * Every file callback carries the caller metadata map rather than the raw JSON.
     */
    interface FileTransferListener {
        fun onTransferStarted(file: File, fileMeta: Map<String, String>)
        fun onTransferProgress(file: File, fileMeta: Map<String, String>, percentage: Int)
        fun onMessageReceived(message: String)
        fun onTransferSucceeded(file: File, fileMeta: Map<String, String>)
        fun onTransferFailed(file: File, fileMeta: Map<String, String>)
        fun onTransferCancelled(file: File, fileMeta: Map<String, String>)
    }

    /**
     * Asked to show a non-dismissible accept/deny dialog; the connector waits in AUTHORIZING until
     * one of the dialog callbacks runs.
     */
    interface AuthorizationListener {
        fun onAuthorizationRequested(peer: Peer, dialogData: DialogData)
    }

    /**
     * Returns the text after the last slash: for "svc/1234/Ann" the last slash is at index 8, so
     * the result is "Ann". A name with no slash throws IllegalStateException, and a display name
     * that itself contains a slash comes back as only its final segment.
     */
    private fun extractDisplayName(endpointName: String): String {
        val reversedIndex = endpointName.lastIndexOf("/")
        if (endpointName.isEmpty() || reversedIndex < 0) {
            throw IllegalStateException("P2P Connector endpointName $endpointName is not of the right format.")
        }
        return endpointName.substring(reversedIndex + 1, endpointName.length)
    }

    /**
     * Returns the text between the first and last slash: for "svc/1234/Ann" that is indexes 4 to
     * 8, giving "1234". Applied to endpointPrefix, whose trailing slash is the last one, it yields
     * the UUID alone.
     */
    private fun extractUniqueId(endpointName: String): String {
        val index = endpointName.indexOf("/")
        val reversedIndex = endpointName.lastIndexOf("/")
        if (endpointName.isEmpty() || index < 0 || reversedIndex < 0) {
            throw IllegalStateException("P2P Connector endpointName $endpointName is not of the right format.")
        }
        return endpointName.substring(index + 1, reversedIndex)
    }

    /**
     * Drives the handshake. onConnectionInitiated either asks the user (incoming) or auto-accepts
     * (outgoing), and onConnectionResult or onDisconnected then finish or tear down the link.
     */
    private val connectionLifecycleCallback: ConnectionLifecycleCallback = object : ConnectionLifecycleCallback() {

        // Turns the Nearby status into a P2PError carrying the numeric code, its library name and
        // the status message.
        private fun resolveError(connectionResolutionStatus: ConnectionResolution): P2PError {
            val status = connectionResolutionStatus.status
            val code = status.statusCode
            val name = ConnectionsStatusCodes.getStatusCodeString(code)
            val message = connectionResolutionStatus.status.statusMessage
            return P2PError(code, name, message)
        }

        // Used with code -1 when the link ends without a Nearby error. That covers a remote
        // disconnect and a success result that arrived after the local state had already moved on.
        private fun userDisconnectedError(): P2PError {
            return P2PError(
                -1,
                USER_DISCONNECTED_ERROR_MESSAGE,
                USER_DISCONNECTED_ERROR_MESSAGE
            )
        }

        // Acts only when the endpoint is the current peer, so events for stale or unrelated
        // endpoints are ignored; every caller passes a non-null error.
        private fun handleDisconnect(
            endpointId: String,
            isConnectionFailed: Boolean,
            p2pError: P2PError?
        ) {
            connectedPeer?.let { peer ->
                if (endpointId == peer.endpointId) {
                    AppLog.debug("P2PConnector disconnecting. Reason: $p2pError")
                    // Connection failures and disconnects go to different listener methods and
                    // analytics events, chosen by isConnectionFailed.
                    if (isConnectionFailed) {
                        peerListener?.onConnectionFailed(peer, p2pError!!)
                    } else {
                        peerListener?.onDisconnected(peer, p2pError!!)
                    }

                    // Built before disconnect() because resetState clears connectedPeer and the
                    // session id. The session id is non-empty only if the link was CONNECTED.
                    val analyticsProperties: MutableMap<String, Any> = HashMap()
                    analyticsProperties[ATTRIBUTE_SESSION_ID] = getSessionId()
                    analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                    analyticsProperties[ATTRIBUTE_PEER_ENDPOINT_UID] = connectedPeer?.endpointId?:""
                    analyticsProperties[ATTRIBUTE_ERROR_CODE] = p2pError!!.code
                    analyticsProperties[ATTRIBUTE_ERROR_MESSAGE] = p2pError.message?:""

                    val eventName =
                        if (isConnectionFailed) P2P_CONNECTION_FAILED else P2P_DISCONNECTED
                    analyticsManager.trackEventWithProperties(eventName, analyticsProperties)

                    // Tears down the Nearby side and resets to DISCONNECTED after the listeners
                    // have been told.
                    disconnect()
                }
            }
        }

        override fun onConnectionResult(endpointId: String, connection: ConnectionResolution) {
            // Results arriving after a local reset or dispose are dropped.
            if (isDisconnected()) return

            // STATUS_OK and an already-connected status both count as success.
            when (connection.status.statusCode) {
                ConnectionsStatusCodes.STATUS_OK,
                ConnectionsStatusCodes.STATUS_ALREADY_CONNECTED_TO_ENDPOINT -> {
                    // A success counts only while the handshake is still in progress; in any other
                    // state the link is treated as abandoned and closed as a failed connection.
                    if (isConnecting() || isAuthorizing()) {
                        AppLog.debug("P2PConnector on Connection Established with $connectedPeer")
                        // Set before onConnected so the listener and getSessionId already see the
                        // connected state.
                        connectionState = ConnectionState.CONNECTED
                        connectedPeer?.let { peer ->
                            peerListener?.onConnected(peer)
                            val analyticsProperties: MutableMap<String, Any> = HashMap()
                            analyticsProperties[ATTRIBUTE_SESSION_ID] = getSessionId()
                            analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                            analyticsProperties[ATTRIBUTE_PEER_ENDPOINT_UID] = peer.uniqueId
                            analyticsManager.trackEventWithProperties(
                                P2P_CONNECTION_ESTABLISHED,
                                analyticsProperties
                            )
                        }
                    } else {
                        // User disconnected in the middle of connection attempt
                        val error = userDisconnectedError()
                        // Closed through handleDisconnect, so listeners hear onConnectionFailed
                        // with the code -1 error.
                        handleDisconnect(endpointId, true, error)
                        return
                    }
                }
                // Errors and rejections are reported as connection failures, while any other
                // non-success code falls to the else branch and is reported as a plain disconnect.
                ConnectionsStatusCodes.STATUS_ERROR,
                ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED -> {
                    val error = resolveError(connection)
                    AppLog.debug("P2PConnector on Connection will disconnect because of error: $error")
                    handleDisconnect(endpointId, true, error)
                    return
                }
                else -> {
                    val error = resolveError(connection)
                    AppLog.debug("P2PConnector on Connection will disconnect because of error: $error")
                    handleDisconnect(endpointId, false, error)
                    return
                }
            }
        }

        // Ends the link for the current peer; handleDisconnect ignores other endpoint ids.
        override fun onDisconnected(endpointId: String) {
            val error = userDisconnectedError()
            AppLog.debug("P2PConnector on Connection will disconnect from endpoint $endpointId")
            handleDisconnect(endpointId, false, error)
        }

        override fun onConnectionInitiated(endpointId: String, connectionInfo: ConnectionInfo) {
            // The peer is built from the name in ConnectionInfo rather than taken from peersMap,
            // because the advertising side never discovered it.
            val peer =
                Peer(
                    endpointId,
                    connectionInfo.endpointName,
                    extractDisplayName(connectionInfo.endpointName),
                    P2P_SERVICE_ID
                )
            AppLog.debug("P2PConnector Incoming Connection request from $peer")
            // An incoming request is offered to the user only when this side is idle or
            // advertising and a listener can show the dialog. An outgoing request's own initiation
            // is auto-accepted in the else branch, and any other case gets no answer here.
            if (connectionInfo.isIncomingConnection && (isDisconnected() || isBroadcasting()) && authorizationListener != null) {
                val analyticsProperties: MutableMap<String, Any> = HashMap()
                analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                analyticsProperties[ATTRIBUTE_PEER_ENDPOINT_UID] = peer.uniqueId
                analyticsManager.trackEventWithProperties(
                    P2P_CONNECTION_REQUEST_RECEIVED,
                    analyticsProperties
                )

                // Captured before stopBroadcasting, which clears localName, so the reject path can
                // restart advertising under the same name.
                val localName = this@P2pConnector.localName
                val wasBroadcasting = isBroadcasting()
                // stopBroadcasting(false) keeps connectionsClient, so the later acceptConnection
                // or rejectConnection still has a client.
                if (wasBroadcasting) {
                    stopBroadcasting()
                }
                // Moving to AUTHORIZING blocks further incoming requests and start calls until the
                // user decides.
                connectionState = ConnectionState.AUTHORIZING
                connectedPeer = peer
                val dialogData = DialogData(DialogData.Type.ALERT)
                // The user must pick accept or deny, since from this side only those callbacks
                // leave AUTHORIZING.
                dialogData.isDismissible = false
                dialogData.titleResId = R.string.peer_authorization_dialog_title
                dialogData.message =
                    context.getString(R.string.peer_authorization_dialog_message, peer.displayName)
                dialogData.positiveButtonResId = R.string.peer_authorization_dialog_accept_label
                // Each dialog action re-checks isAuthorizing, so a tap after the request was
                // dropped or disposed does nothing.
                dialogData.positiveCallback = Runnable {
                    if (isAuthorizing()) {
                        peerListener?.onConnectionAccepted(peer)
                        AppLog.debug("P2PConnector Incoming Connection request from $peer - accepted")
                        // The accepting side uses the UUID from its own prefix as the session id,
                        // while the requesting side derives its id from the peer in the outgoing
                        // branch.
                        sessionId = extractUniqueId(endpointPrefix)
                        // The state stays AUTHORIZING until onConnectionResult reports the
                        // outcome.
                        connectionsClient?.acceptConnection(endpointId, payloadCallback)
                        val analyticsProperties: MutableMap<String, Any> = HashMap()
                        analyticsProperties[ATTRIBUTE_SESSION_ID] = getSessionId()
                        analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                        analyticsProperties[ATTRIBUTE_PEER_ENDPOINT_UID] = peer.uniqueId
                        analyticsManager.trackEventWithProperties(
                            P2P_CONNECTION_REQUEST_ACCEPTED,
                            analyticsProperties
                        )
                    }
                }
                dialogData.negativeButtonResId = R.string.peer_authorization_dialog_deny_label
                dialogData.negativeCallback = Runnable {
                    if (isAuthorizing()) {
                        AppLog.debug("P2PConnector Incoming Connection request from $peer - rejected")
                        val analyticsProperties: MutableMap<String, Any> = HashMap()
                        analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                        analyticsProperties[ATTRIBUTE_PEER_ENDPOINT_UID] = peer.uniqueId
                        analyticsManager.trackEventWithProperties(
                            P2P_CONNECTION_REQUEST_REJECTED,
                            analyticsProperties
                        )
                        // disconnect rejects the pending connection because the state is
                        // AUTHORIZING, and its resetState returns to DISCONNECTED so the
                        // startBroadcasting below is allowed.
                        disconnect()
                        if (wasBroadcasting) {
                            startBroadcasting(localName)
                        }
                    }
                }

                // The dialog is handed off and this method returns; the outcome arrives only
                // through the dialog callbacks.
                authorizationListener?.onAuthorizationRequested(peer, dialogData)
            } else if (!connectionInfo.isIncomingConnection && isConnecting()) {
                AppLog.debug("P2PConnector Incoming Connection request from $peer - accepted")
                // Recording the peer here lets the result and disconnect callbacks match this
                // endpoint.
                connectionState = ConnectionState.AUTHORIZING
                connectedPeer = peer
                // The session id is taken from the segment between the first and last slash of the
                // peer's id.
                sessionId = extractUniqueId(peer.uniqueId)
                connectionsClient?.acceptConnection(endpointId, payloadCallback)
                val analyticsProperties: MutableMap<String, Any> = HashMap()
                analyticsProperties[ATTRIBUTE_SESSION_ID] = getSessionId()
                analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                analyticsProperties[ATTRIBUTE_PEER_ENDPOINT_UID] = peer.uniqueId
                analyticsManager.trackEventWithProperties(
                    P2P_CONNECTION_REQUEST_SENT,
                    analyticsProperties
                )
            }
        }
    }

    /**
     * peersMap is maintained and listeners notified only while DISCOVERING, so late callbacks
     * after stopDiscovery are ignored.
     */
    private val endpointDiscoveryCallback: EndpointDiscoveryCallback = object : EndpointDiscoveryCallback() {
        override fun onEndpointFound(endpointId: String, discoveredEndpointInfo: DiscoveredEndpointInfo) {
            if (isDiscovering()) {
                val peer = Peer(endpointId, discoveredEndpointInfo.endpointName,
                    extractDisplayName(discoveredEndpointInfo.endpointName), discoveredEndpointInfo.serviceId)
                peersMap[endpointId] = peer
                AppLog.debug("P2PConnector found new peer $peer")
                // The listener gets the full current list as a fresh copy, not a delta.
                peerListener?.onPeersChanged(peersMap.values.toList())
            }
        }

        override fun onEndpointLost(endpointId: String) {
            if (isDiscovering()) {
                // A lost endpoint that was never found still triggers a list update.
                val peer = peersMap.remove(endpointId)
                if (peer != null) AppLog.debug("P2PConnector lost peer $peer") else AppLog.debug("P2PConnector lost endpoint $endpointId")
                peerListener?.onPeersChanged(peersMap.values.toList())
            }
        }
    }

    /**
     * Payloads are accepted only from the connected peer while CONNECTED. BYTES carry JSON
     * messages or file metadata, and FILE carries the file announced earlier.
     */
    private val payloadCallback: PayloadCallback = object : PayloadCallback() {

        override fun onPayloadReceived(endpointId: String, payload: Payload) {
            if (loggingEnabled) AppLog.debug("P2PPayloadTransfer received payload $payload from endpoint $endpointId")
            if (isConnected() && connectionsClient != null && endpointId == connectedPeer?.endpointId) {
                when (payload.type) {
                    Payload.Type.BYTES -> {
                        val data = payload.asBytes()
                        if (data != null) {
                            try {
                                // Decoded with the platform default charset, which on Android is
                                // UTF-8, matching toByteArray on the sending side.
                                val payloadString = String(data)
                                val json = JSONObject(payloadString)
                                // The value of the message marker key is not read; its presence
                                // alone selects the message branch.
                                if (json.has("message_payload_id")) {
                                    val message = json.getString("message_payload_data")
                                    fileTransferListener?.onMessageReceived(
                                        message
                                    )

                                    val analyticsProperties: MutableMap<String, Any> = HashMap()
                                    analyticsProperties[ATTRIBUTE_SESSION_ID] = getSessionId()
                                    analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                                    analyticsProperties[ATTRIBUTE_PEER_ENDPOINT_UID] = connectedPeer?.uniqueId?:""
                                    analyticsProperties[ATTRIBUTE_MESSAGE] = message
                                    analyticsManager.trackEventWithProperties(
                                        P2P_TRANSFER_MESSAGE_RECEIVED,
                                        analyticsProperties
                                    )
                                } else if (json.has("file_payload_id")) {
                                    // Metadata is keyed by its own payload id, so a repeated
                                    // delivery with the same id reuses the same transfer.
                                    var transfer = payloadTransfers.get(payload.id)
                                    if (transfer == null) {
                                        transfer = FileTransfer()

                                        transfer.role = FileTransfer.Role.RECEIVER
                                        transfer.analyticsParams[ATTRIBUTE_SESSION_ID] = getSessionId()
                                        transfer.analyticsParams[ATTRIBUTE_ENDPOINT_UID] =
                                            endpointPrefix
                                        transfer.analyticsParams[ATTRIBUTE_PEER_ENDPOINT_UID] =
                                            connectedPeer?.uniqueId?:""
                                        transfer.analyticsParams[ATTRIBUTE_FILE_INFO] = payloadString

                                        payloadTransfers[payload.id] = transfer
                                    }
                                    // org.json getString coerces non-string values to text, so
                                    // every metadata value becomes a String, and LinkedHashMap
                                    // keeps the order in which keys() yields them.
                                    val map: MutableMap<String, String> = LinkedHashMap()
                                    val keys = json.keys()
                                    while (keys.hasNext()) {
                                        val key = keys.next()
                                        map[key] = json.getString(key)
                                    }
                                    // The internal key is removed so listeners see only the
                                    // sender's own metadata.
                                    map.remove("file_payload_id")
                                    transfer.fileMetadata = map
                                    val dataPayloadId =
                                        json.getString("file_payload_id").toLong()
                                    // Registering the transfer under the announced file id lets
                                    // the FILE branch and progress updates find it.
                                    payloadTransfers[dataPayloadId] = transfer
                                    if (loggingEnabled) AppLog.debug("P2PPayloadTransfer - received meta transferred successfully $payload")
                                }
                            } catch (exception: Exception) {
                                // Any parse failure cancels this payload and is logged; nothing is
                                // reported to listeners.
                                connectionsClient?.cancelPayload(payload.id)
                                AppLog.error(exception)
                            }
                        }
                    }
                    Payload.Type.FILE -> {
                        // A file payload whose id was not announced by metadata first finds no
                        // transfer and is ignored.
                        val transfer = payloadTransfers.get(payload.id)

                        transfer?.let {
                            it.filePayload = payload
                            // The received file is indexed by path, so hasQueuedTransfer and
                            // cancelFileTransfer work on the receiving side too.
                            payload.asFile()?.asJavaFile()?.let { file ->
                                it.file = file
                                transfersByPath[file.absolutePath] = it
                            }
                        }
                    }
                }
            }
        }

        // Updates for unknown ids, for other endpoints or while not connected are dropped.
        override fun onPayloadTransferUpdate(endpointId: String, update: PayloadTransferUpdate) {
            val transfer = payloadTransfers.get(update.payloadId)
            if (transfer != null && isConnected()) {
                if (connectionsClient != null) {
                    if (endpointId != connectedPeer?.endpointId) return
                    // Routes the update by comparing its id with the transfer's file and metadata
                    // payload ids; an id matching neither does nothing.
                    when (update.payloadId) {
                        transfer.filePayload?.id -> handleFileUpdate(transfer, update)
                        transfer.metaPayload?.id -> handleMetaUpdate(endpointId, transfer, update)
                    }
                }
            }
        }

        private fun handleMetaUpdate(
            endpointId: String,
            transfer: FileTransfer,
            update: PayloadTransferUpdate
        ) {
            // Does nothing when the transfer has no metadata payload.
            transfer.metaPayload?.let { meta ->
                when (transfer.role) {
                    FileTransfer.Role.SENDER -> {
                        when (update.status) {
                            // The sender sends the file payload only after the metadata payload
                            // has fully arrived, so the receiver can register the file id before
                            // the file starts.
                            PayloadTransferUpdate.Status.SUCCESS -> {
                                transfer.filePayload?.let { filePayload ->
                                    if (loggingEnabled) AppLog.debug("P2PPayloadTransfer - meta transferred successfully $meta")
                                    connectionsClient?.sendPayload(endpointId, filePayload)
                                } ?: run {
                                    // With no file payload there is nothing to follow the
                                    // metadata, so the transfer is removed and reported as failed.
                                    cleanupTransfer(transfer, false)
                                    reportMetaFailure(transfer)
                                }
                            }

                            // A failed or cancelled metadata send means the file is never sent;
                            // the transfer is dropped and the sender keeps its file.
                            PayloadTransferUpdate.Status.FAILURE, PayloadTransferUpdate.Status.CANCELED -> {
                                cleanupTransfer(transfer, false)
                                reportMetaFailure(transfer)
                            }
                        }
                    }

                    FileTransfer.Role.RECEIVER -> {
                        when (update.status) {
                            PayloadTransferUpdate.Status.SUCCESS -> {
                                if (loggingEnabled) AppLog.debug("P2PPayloadTransfer - received meta transfer successfully $meta")
                            }
                            PayloadTransferUpdate.Status.FAILURE, PayloadTransferUpdate.Status.CANCELED -> {
                                cleanupTransfer(transfer, true)
                            }
                        }
                    }

                    else -> {
                    }
                }
            }
        }

        // The failure callback is skipped unless both metadata and file are known.
        private fun reportMetaFailure(transfer: FileTransfer) {
            if (loggingEnabled) AppLog.debug("P2PPayloadTransfer - ${transfer.role} meta transfer failed ${transfer.metaPayload}")
            val fileMeta = transfer.fileMetadata
            val file = transfer.file
            if (fileMeta != null && file != null) {
                fileTransferListener?.onTransferFailed(file, fileMeta)
            }
        }

        // Updates are ignored until both metadata and file are set, which on the receiving side
        // happens once the FILE payload has been received.
        private fun handleFileUpdate(transfer: FileTransfer, update: PayloadTransferUpdate) {
            val meta = transfer.fileMetadata
            val file = transfer.file
            if (meta != null && file != null) {
                when (update.status) {
                    PayloadTransferUpdate.Status.SUCCESS -> {
                        if (loggingEnabled) AppLog.debug("P2PPayloadTransfer - file completed ${file.absolutePath} - $transfer")
                        // Cleanup runs before the listener, so hasQueuedTransfer already returns
                        // false inside onTransferSucceeded.
                        cleanupTransfer(transfer, false)
                        fileTransferListener?.onTransferSucceeded(file, meta)
                        analyticsManager.trackEventWithProperties(
                            P2P_TRANSFER_FILE_SUCCESS,
                            transfer.analyticsParams
                        )
                    }
                    PayloadTransferUpdate.Status.FAILURE -> {
                        if (loggingEnabled) AppLog.debug("P2PPayloadTransfer - file failure $transfer")
                        // On failure a received partial file is deleted, while a sender's own file
                        // is kept.
                        cleanupTransfer(transfer, true)
                        fileTransferListener?.onTransferFailed(file, meta)
                        analyticsManager.trackEventWithProperties(
                            P2P_TRANSFER_FILE_FAILED,
                            transfer.analyticsParams
                        )
                    }
                    PayloadTransferUpdate.Status.IN_PROGRESS -> {
                        // Only the first progress update also raises the started callback and
                        // event.
                        if (!transfer.isStarted) {
                            transfer.isStarted = true
                            if (loggingEnabled) AppLog.debug("P2PPayloadTransfer - file started - $transfer")
                            fileTransferListener?.onTransferStarted(file, meta)
                            analyticsManager.trackEventWithProperties(
                                P2P_TRANSFER_FILE_STARTED,
                                transfer.analyticsParams
                            )
                        }
                        // Progress comes from byte counts; calculateProgress handles the edge
                        // values.
                        val progress = calculateProgress(update.bytesTransferred, update.totalBytes)
                        if (loggingEnabled) AppLog.debug("P2PPayloadTransfer - file progress $progress - $transfer")
                        fileTransferListener?.onTransferProgress(file, meta, progress)
                    }
                    PayloadTransferUpdate.Status.CANCELED -> {
                        if (loggingEnabled) AppLog.debug("P2PPayloadTransfer - file cancelled $transfer")
                        // As with failure, a received file is deleted on cancel while the sender's
                        // file is kept.
                        cleanupTransfer(transfer, true)
                        fileTransferListener?.onTransferCancelled(file, meta)
                        analyticsManager.trackEventWithProperties(
                            P2P_TRANSFER_FILE_CANCELLED,
                            transfer.analyticsParams
                        )
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }

        // Removes the transfer from both maps using whichever payload ids and file it has, and
        // deletes the file only for a receiver when deleteFile is true.
        private fun cleanupTransfer(transfer: FileTransfer, deleteFile: Boolean) {
            transfer.metaPayload?.id?.let {
                payloadTransfers.remove(it)
            }
            transfer.filePayload?.id?.let {
                payloadTransfers.remove(it)
            }
            transfer.file?.let {
                transfersByPath.remove(it.absolutePath)
                if (transfer.role == FileTransfer.Role.RECEIVER && deleteFile) {
                    try {
                        it.delete()
                    } catch (e: IOException) {
                        AppLog.debug("P2PConnector cannot delete cancelled receiving file $it for $transfer")
                    }
                }
            }
        }

        // Returns -1 for a zero or unknown total, 0 before any bytes, and 100 once complete
        // reaches the total; otherwise it returns the truncated percentage. For 250 of 1000 bytes,
        // 100 * 0.25 gives 25, and 999 of 1000 gives 99.
        private fun calculateProgress(complete: Long, total: Long): Int {
            return when {
                // Checked first so a zero total never reaches the division.
                total < 1 -> -1
                complete < 1 -> 0
                complete < total -> (100 * (complete / total.toDouble())).toInt()
                else -> 100
            }
        }
    }

    /**
     * These predicates read connectionState; both public callers and the Nearby callbacks use them
     * to decide whether an event is still relevant.
     */
    fun isConnecting(): Boolean {
        return connectionState == ConnectionState.CONNECTING
    }

    fun isAuthorizing(): Boolean {
        return connectionState == ConnectionState.AUTHORIZING
    }

    fun isConnected(): Boolean {
        return connectionState == ConnectionState.CONNECTED
    }

    fun isBroadcasting(): Boolean {
        return connectionState == ConnectionState.BROADCASTING
    }

    fun isDiscovering(): Boolean {
        return connectionState == ConnectionState.DISCOVERING
    }

    fun isDisconnected(): Boolean {
        return connectionState == ConnectionState.DISCONNECTED
    }

    /**
     * Returns an empty string unless CONNECTED with a session id set, so analytics recorded during
     * the handshake or after a reset carry an empty session id.
     */
    fun getSessionId(): String {
        val sessionId = this.sessionId

        return if (isConnected() && sessionId != null) {
            sessionId
        } else ""
    }

    /**
     * Starts advertising only from DISCONNECTED; in any other state the callback gets false with
     * no error. The state becomes BROADCASTING before the asynchronous result, so an incoming
     * request can arrive right away.
     */
    fun startBroadcasting(displayName: String, callback: ((Boolean, Throwable?) -> Unit)? = null) {
        AppLog.debug("P2PConnector Broadcast start received")
        if (isDisconnected()) {
            connectionState = ConnectionState.BROADCASTING
            localName = displayName
            val options =
                AdvertisingOptions.Builder().setStrategy(Strategy.P2P_POINT_TO_POINT).build()
            // A fresh client is fetched for each start, since stop and reset paths may have set it
            // to null.
            connectionsClient = Nearby.getConnectionsClient(context)
            // Advertises as endpointPrefix plus displayName with a point-to-point strategy, so the
            // peer can split out the display name and the UUID.
            connectionsClient?.startAdvertising(
                endpointPrefix + displayName,
                P2P_SERVICE_ID, connectionLifecycleCallback, options
            )?.addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(result: Void?) {
                    AppLog.debug("P2PConnector Broadcasting started Successful")
                    // Reports the current state rather than true, so if the state has already
                    // moved on, for example to AUTHORIZING, the callback receives false.
                    callback?.invoke(isBroadcasting(), null)

                    val analyticsProperties: MutableMap<String, Any> = HashMap()
                    analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                    analyticsManager.trackEventWithProperties(
                        P2P_BROADCAST_STARTED,
                        analyticsProperties
                    )
                }
            })?.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    AppLog.debugf("P2PConnector Broadcasting Failed", exception)
                    // Rolls back only if nothing else has changed the state meanwhile; reset true
                    // drops the client.
                    if (isBroadcasting()) {
                        stopBroadcasting(true)
                        connectionState = ConnectionState.DISCONNECTED
                    }
                    // The callback receives false and the exception whether or not a rollback
                    // happened.
                    callback?.invoke(false, exception)

                    val analyticsProperties: MutableMap<String, Any> = HashMap()
                    analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                    analyticsProperties[ATTRIBUTE_ERROR] = exception.message?:""
                    analyticsManager.trackEventWithProperties(
                        P2P_BROADCAST_FAILED,
                        analyticsProperties
                    )
                }
            })
        } else {
            AppLog.debug("P2PConnector Broadcasting cannot be performed because state is $connectionState when it should be disconnected")
            callback?.invoke(false, null)

            val analyticsProperties: MutableMap<String, Any> = HashMap()
            analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
            analyticsProperties[ATTRIBUTE_ERROR] = "state not disconnected to start broadcast. State is $connectionState"
            analyticsManager.trackEventWithProperties(
                P2P_BROADCAST_FAILED,
                analyticsProperties
            )
        }
    }

    /**
     * The public stop is allowed only while BROADCASTING; in any other state the callback receives
     * false and nothing changes.
     */
    fun stopBroadcasting(callback: ((Boolean) -> Unit)? = null) {
        AppLog.debug("P2PConnector broadcasting stop request received")
        if (isBroadcasting()) {
            stopBroadcasting(false)
            connectionState = ConnectionState.DISCONNECTED
            callback?.invoke(isBroadcasting())
        } else {
            AppLog.debug("P2PConnector Broadcasting stop cannot be performed because state is $connectionState when it should be broadcasting")
            callback?.invoke(false)
        }
    }

    /**
     * Stops advertising but keeps the client unless reset is true, which matters when an incoming
     * connection still needs acceptConnection or rejectConnection. localName is cleared in both
     * cases.
     */
    private fun stopBroadcasting(reset: Boolean) {
        connectionsClient?.stopAdvertising()
        AppLog.debug("P2PConnector broadcasting stopped")
        if (reset) {
            connectionsClient = null
        }
        localName = ""
    }

    /**
     * Starts discovery only from DISCONNECTED. The peer list is cleared and listeners get an empty
     * list before the library call, and the state becomes DISCOVERING before its asynchronous
     * result.
     */
    fun startDiscovery(callback: ((Boolean, Throwable?) -> Unit)?) {
        AppLog.debug("P2PConnector on Discovery start received")
        if (isDisconnected()) {
            connectionState = ConnectionState.DISCOVERING
            peersMap.clear()
            peerListener?.onPeersChanged(listOf())
            val discoveryOptions = DiscoveryOptions.Builder()
                .setStrategy(Strategy.P2P_POINT_TO_POINT)
                .build()
            connectionsClient = Nearby.getConnectionsClient(context)
            connectionsClient?.startDiscovery(
                P2P_SERVICE_ID, endpointDiscoveryCallback, discoveryOptions
            )?.addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(result: Void?) {
                    AppLog.debug("P2PConnector Discovering Successful")
                    // As with broadcasting, this reports the current state, so a state change
                    // before success is reported as false.
                    callback?.invoke(isDiscovering(), null)

                    val analyticsProperties: MutableMap<String, Any> = HashMap()
                    analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                    analyticsManager.trackEventWithProperties(
                        P2P_DISCOVERY_STARTED,
                        analyticsProperties
                    )
                }
            })?.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    AppLog.debugf("P2PConnector Discovering Failed: ", exception)
                    // Rolls back only while still discovering; the private stopDiscovery also
                    // drops the client and clears the peer list.
                    if (isDiscovering()) {
                        stopDiscovery()
                        connectionState = ConnectionState.DISCONNECTED
                    }
                    // The callback receives false and the exception whether or not a rollback
                    // happened.
                    callback?.invoke(false, exception)

                    val analyticsProperties: MutableMap<String, Any> = HashMap()
                    analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                    analyticsProperties[ATTRIBUTE_ERROR] = exception.message?:""
                    analyticsManager.trackEventWithProperties(
                        P2P_DISCOVERY_FAILED,
                        analyticsProperties
                    )
                }
            })
        } else {
            AppLog.debug("P2PConnector Discovery cannot be performed because state is $connectionState when it should be disconnected")
            callback?.invoke(false, null)

            val analyticsProperties: MutableMap<String, Any> = HashMap()
            analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
            analyticsProperties[ATTRIBUTE_ERROR] = "state not disconnected to start discovery. State is $connectionState"
            analyticsManager.trackEventWithProperties(
                P2P_DISCOVERY_FAILED,
                analyticsProperties
            )
        }
    }

    /**
     * Allowed only while DISCOVERING. Listeners get an empty list before the peers are cleared,
     * and the state returns to DISCONNECTED so requestConnection can follow.
     */
    fun stopDiscovery(callback: ((Boolean) -> Unit)? = null) {
        AppLog.debug("P2PConnector stop discovery received")
        if (isDiscovering()) {
            peerListener?.onPeersChanged(listOf())
            stopDiscovery()
            connectionState = ConnectionState.DISCONNECTED
            callback?.invoke(isDiscovering())
        } else {
            AppLog.debug("P2PConnector Discovery stop cannot be performed because state is $connectionState when it should be broadcasting")
            callback?.invoke(false)
        }
    }

    /**
     * Unlike the private stopBroadcasting, this drops the client unconditionally, so the next
     * start call obtains a new one.
     */
    private fun stopDiscovery() {
        connectionsClient?.stopDiscovery()

        AppLog.debug("P2PConnector stop discovery successful")

        connectionsClient = null
        peersMap.clear()
    }

    /**
     * Requests a connection only from DISCONNECTED, so discovery must be stopped first. The peer
     * and local name are stored and the state becomes CONNECTING before the request is sent.
     */
    fun requestConnection(
        displayName: String,
        peer: Peer,
        callback: ((Boolean, Throwable?) -> Unit)?
    ) {
        AppLog.debug("P2PConnector on connect message received")
        if (isDisconnected()) {
            connectionsClient = Nearby.getConnectionsClient(context)
            // Stored up front so onConnectionInitiated and handleDisconnect can match this
            // endpoint.
            connectedPeer = peer
            localName = displayName
            connectionState = ConnectionState.CONNECTING
            // Sends this side's prefixed name, so the advertiser can show the display name and
            // extract the UUID.
            connectionsClient?.requestConnection(
                endpointPrefix + displayName,
                peer.endpointId,
                connectionLifecycleCallback
            )?.addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(result: Void?) {
                    AppLog.debug("P2PConnector on connect message sent to $peer successfully")
                    // Success means the request was delivered, not that the link exists; listeners
                    // hear onConnectionAccepted only if the state is still CONNECTING.
                    if (isConnecting()) {
                        peerListener?.onConnectionAccepted(peer)
                    }
                    // Reports whether the state is still CONNECTING, not just that the request was
                    // sent.
                    callback?.invoke(isConnecting(), null)

                    val analyticsProperties: MutableMap<String, Any> = HashMap()
                    analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                    analyticsManager.trackEventWithProperties(
                        P2P_CONNECTION_SUCCESS,
                        analyticsProperties
                    )
                }
            })?.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    AppLog.debugf("P2PConnector Connecting Failed: ", exception)
                    AppLog.debug("P2PConnector on connect message failed to sent to $peer")

                    // Resets to DISCONNECTED before the callback, so the caller can retry
                    // immediately.
                    disconnect()
                    callback?.invoke(false, exception)

                    val analyticsProperties: MutableMap<String, Any> = HashMap()
                    analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                    analyticsProperties[ATTRIBUTE_ERROR] = exception.message?:""
                    analyticsManager.trackEventWithProperties(
                        P2P_CONNECTION_ATTEMPT_FAILED,
                        analyticsProperties
                    )
                }
            })
        } else {
            AppLog.debug("P2PConnector connect cannot be performed because state is $connectionState when it should be disconnected")
            callback?.invoke(false, null)

            val analyticsProperties: MutableMap<String, Any> = HashMap()
            analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
            analyticsProperties[ATTRIBUTE_ERROR] = "state not disconnected to start connect. State is $connectionState"
            analyticsManager.trackEventWithProperties(
                P2P_CONNECTION_ATTEMPT_FAILED,
                analyticsProperties
            )
        }
    }

    /**
     * Undoes whatever the current state holds for the known peer, then stops all endpoints and
     * resets. Without a peer, only stopAllEndpoints and the reset run.
     */
    private fun disconnect() {
        val connectedPeer = connectedPeer
        connectionsClient?.let {
            if (connectedPeer != null) {
                when (connectionState) {
                    // An established link is closed with disconnectFromEndpoint, while an
                    // AUTHORIZING one is rejected so the remote side gets an answer.
                    ConnectionState.CONNECTED -> it.disconnectFromEndpoint(connectedPeer.endpointId)
                    ConnectionState.AUTHORIZING -> it.rejectConnection(connectedPeer.endpointId)
                    ConnectionState.BROADCASTING -> it.stopAdvertising()
                    ConnectionState.DISCOVERING -> it.stopDiscovery()
                    else -> {
                    }
                }
            }
            // Runs whether or not a peer is known, as long as a client exists.
            it.stopAllEndpoints()
        }

        // Reset runs even without a client, so the state ends DISCONNECTED in every case.
        resetState()
    }

    /**
     * Replays the current state to the new listener. It sends the peer list while discovering,
     * onConnectionAccepted while connecting and onConnected while connected; AUTHORIZING and the
     * other states replay nothing.
     */
    fun setPeerListener(peerListener: PeerListener?) {
        this.peerListener = peerListener
        when (connectionState) {
            ConnectionState.DISCOVERING -> peerListener?.onPeersChanged(peersMap.values.toList())
            ConnectionState.CONNECTING -> connectedPeer?.let {
                peerListener?.onConnectionAccepted(
                    it
                )
            }
            ConnectionState.CONNECTED -> connectedPeer?.let {
                peerListener?.onConnected(
                    it
                )
            }
            else -> {
            }
        }
    }

    fun setAuthorizationListener(authorizationListener: AuthorizationListener?) {
        this.authorizationListener = authorizationListener
    }

    fun setFileTransferListener(fileTransferListener: FileTransferListener?) {
        this.fileTransferListener = fileTransferListener
    }

    /**
     * Stops endpoints, then undoes broadcasting, discovery or any connection attempt, drops every
     * listener and resets. After this the connector can be started again, but it notifies no one
     * until listeners are set.
     */
    fun dispose() {
        connectionsClient?.stopAllEndpoints()
        if (isBroadcasting()) {
            // The private stop with reset, so the client is dropped.
            stopBroadcasting(true)
        }

        if (isDiscovering()) {
            stopDiscovery()
        }
        // These states hold a peer that disconnect must close or reject.
        if (isConnecting() || isAuthorizing() || isConnected()) {
            disconnect()
        }
        peerListener = null
        fileTransferListener = null
        authorizationListener = null

        resetState()
    }

    /**
     * Returns every field except endpointPrefix to its initial value, so this instance keeps
     * advertising under the same UUID across sessions.
     */
    private fun resetState() {
        peersMap.clear()
        localName = ""
        connectedPeer = null
        connectionsClient = null
        // Pending transfers are forgotten without any listener callbacks.
        payloadTransfers.clear()
        transfersByPath.clear()
        sessionId = null
        connectionState = ConnectionState.DISCONNECTED
    }

    /**
     * Creates and enqueues a file to be transferred to the connected peer. The transfer is queued and not necessarily started yet. It is possible this operation fails if p2p is not connected.
     * The callback is invoked and returns success || error. These codes include errors for not being connected or being queued already.
     */
    fun sendFile(
        file: File,
        fileMeta: Map<String, String>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The absolute path is the key for duplicate detection and cancellation.
        val path = file.absolutePath

        // A missing file throws before any state check, rather than reporting false through the
        // callback.
        if (!file.exists()) throw FileNotFoundException("P2PConnector file not found $path cannot transfer")

        val peersClient: ConnectionsClient? = connectionsClient
        val peer: Peer? = connectedPeer

        // A missing connection, client or peer reports false without queuing anything.
        if (!isConnected() || peersClient == null || peer == null) {
            AppLog.debug("P2PConnector transfer failed because p2p state is not connected.")
            callback?.invoke(false)
            return
        }

        // A path already queued is refused, so the same file cannot be sent twice at once;
        // cleanupTransfer removes the entry again.
        if (!transfersByPath.containsKey(path)) {
            val transfer = FileTransfer()
            transfersByPath[path] = transfer

            transfer.role = FileTransfer.Role.SENDER

            transfer.file = file

            // The file payload is created first so its id can be written into the metadata.
            val filePayload = Payload.fromFile(file)
            transfer.filePayload = filePayload

            val meta: MutableMap<String, String> = LinkedHashMap()
            meta.putAll(fileMeta)
            // The receiver reads this id to match the FILE payload it receives later.
            meta["file_payload_id"] = filePayload.id.toString()
            transfer.fileMetadata = fileMeta

            // For example, metadata {"title":"A"} gains a file_payload_id entry holding the file
            // payload id as text before being encoded.
            val metaPayloadString = JSONObject(meta).toString()
            val metaBytes = metaPayloadString.toByteArray()
            // Metadata must fit in one BYTES payload; oversized metadata makes require throw
            // IllegalArgumentException.
            require(metaBytes.size <= ConnectionsClient.MAX_BYTES_DATA_SIZE) {
                "P2PConnector file custom data cannot be over. " + ConnectionsClient.MAX_BYTES_DATA_SIZE
            }
            val metaPayload = Payload.fromBytes(metaBytes)
            transfer.metaPayload = metaPayload

            // Registered under both ids so updates for either payload resolve to this transfer.
            payloadTransfers[metaPayload.id] = transfer
            payloadTransfers[filePayload.id] = transfer

            // Captured now, so every file event of this transfer carries the session id current at
            // queue time.
            transfer.analyticsParams[ATTRIBUTE_SESSION_ID] = getSessionId()
            transfer.analyticsParams[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
            transfer.analyticsParams[ATTRIBUTE_PEER_ENDPOINT_UID] = peer.uniqueId
            transfer.analyticsParams[ATTRIBUTE_FILE_INFO] = metaPayloadString


            // true means queued; the outcome arrives later through the FileTransferListener.
            callback?.invoke(true)
            // Only the metadata is sent here; handleMetaUpdate sends the file payload once the
            // metadata reports SUCCESS.
            peersClient.sendPayload(peer.endpointId, metaPayload)
            AppLog.debug("P2PConnector file transfer payload sent - filePayload: $filePayload  metaPayload $metaPayload")
        } else {
            AppLog.debug("P2PConnector transfer failed to queue because it is already queued")
            callback?.invoke(false)
        }
    }

    /**
     * Returns true if there is an active transfer where file represents the local target file path
     */
    fun hasQueuedTransfer(file: File): Boolean {
        // Covers sending and receiving transfers still registered by path; cleanupTransfer removes
        // entries on success, failure or cancel.
        return transfersByPath.containsKey(file.absolutePath)
    }

    /**
     * If queued it will cancel the active or future transfer if it is currently in progress. operation will fail otherwise
     */
    fun cancelFileTransfer(
        file: File,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // Requires CONNECTED, a client and a transfer for this path; otherwise the callback
        // receives false.
        val path = file.absolutePath
        val transfer = transfersByPath[path]
        val peersClient = connectionsClient
        if (!isConnected() || peersClient == null || transfer == null) {
            AppLog.debug("P2PConnector transfer failed to cancel transfer because p2p state is not connected or is not transferring.")
            callback?.invoke(false)
            return
        }
        var cancelled = false
        // Cancels each payload id still registered; the resulting CANCELED update then cleans up
        // and notifies listeners.
        transfer.filePayload?.id?.let {
            if (payloadTransfers.containsKey(it)) {
                peersClient.cancelPayload(it)
                cancelled = true
            }
        }
        transfer.metaPayload?.id?.let {
            if (payloadTransfers.containsKey(it)) {
                peersClient.cancelPayload(it)
                cancelled = true
            }
        }
        // true when at least one payload id was still tracked and cancelled; the transfer itself
        // is not removed here.
        callback?.invoke(cancelled)
        AppLog.debug("P2PConnector cancelled file transfer $path")
    }

    /**
     * Sends a message to the connected peer. The operation can fail if not connected to a peer.
     * Callback is invoked with success or failed send code
     */
    fun sendMessage(message: String, callback: ((Boolean) -> Unit)? = null) {
        // Requires a known peer, the CONNECTED state and a client; each missing piece reports
        // false.
        connectedPeer?.endpointId?.let {
            if (isConnected() && connectionsClient != null) {
                val payloadString = JSONObject()
                // The receiver only checks that this key exists, so its value is just a marker.
                payloadString.put("message_payload_id", 1)
                payloadString.put("message_payload_data", message)

                val metaBytes = payloadString.toString().toByteArray()
                val payload = Payload.fromBytes(metaBytes)

                // The callback's true means the payload was handed to the library, not that the
                // peer received it.
                connectionsClient?.sendPayload(it, payload)

                val analyticsProperties: MutableMap<String, Any> = HashMap()
                analyticsProperties[ATTRIBUTE_SESSION_ID] = getSessionId()
                analyticsProperties[ATTRIBUTE_ENDPOINT_UID] = endpointPrefix
                analyticsProperties[ATTRIBUTE_PEER_ENDPOINT_UID] = connectedPeer?.uniqueId?:""
                analyticsProperties[ATTRIBUTE_MESSAGE] = message
                analyticsManager.trackEventWithProperties(
                    P2P_TRANSFER_MESSAGE_SENT,
                    analyticsProperties
                )

                callback?.invoke(true)
            } else callback?.invoke(false)
        } ?: callback?.invoke(false)
    }

    /**
     * Analytics property keys and event names used throughout the connector, plus the service id
     * and a Play services availability check.
     */
    companion object {
        private const val USER_DISCONNECTED_ERROR_MESSAGE = "User disconnected error"

        /**
         * Keys for the analytics property maps built in this class.
         */
        const val ATTRIBUTE_SESSION_ID = "sessionId"
        const val ATTRIBUTE_ENDPOINT_UID = "uniqueId"
        const val ATTRIBUTE_PEER_ENDPOINT_UID = "PeerUniqueId"
        const val ATTRIBUTE_FILE_INFO = "fileInfo"
        const val ATTRIBUTE_ERROR_CODE = "errorCode"
        const val ATTRIBUTE_ERROR_MESSAGE = "errorMessage"
        const val ATTRIBUTE_ERROR = "error"
        const val ATTRIBUTE_MESSAGE = "message"

        /**
         * Used both as the Nearby service id for advertising and discovery and as the first
         * segment of every endpoint name this class builds.
         */
        const val P2P_SERVICE_ID = "com.iroko.tv.plus.p2p_sid"

        // Connection Events
        const val P2P_CONNECTION_ESTABLISHED = "P2P_Connection_Established"
        const val P2P_CONNECTION_FAILED = "P2P_Connection_Failed"
        const val P2P_DISCONNECTED = "P2P_Connection_Disconnected"

        // Connection Request Events
        const val P2P_CONNECTION_REQUEST_SENT = "P2P_Connection_Request_Sent"
        const val P2P_CONNECTION_REQUEST_RECEIVED = "P2P_Connection_Request_Received"
        const val P2P_CONNECTION_REQUEST_ACCEPTED = "P2P_Connection_Request_Accepted"
        const val P2P_CONNECTION_REQUEST_REJECTED = "P2P_Connection_Request_Rejected"

        // Broadcasting Events
        const val P2P_BROADCAST_STARTED = "P2P_Connection_Broadcast_Started"
        const val P2P_BROADCAST_FAILED = "P2P_Connection_Broadcast_Failed"

        // Discovery Events
        const val P2P_DISCOVERY_STARTED = "P2P_Connection_Discovery_Started"
        const val P2P_DISCOVERY_FAILED = "P2P_Connection_Discovery_Failed"

        // Connection Attempt Events
        const val P2P_CONNECTION_ATTEMPT_FAILED = "P2P_Connection_Attempt_Failed"
        const val P2P_CONNECTION_SUCCESS = "P2P_Connection_Attempt_Success"

        // Transfer Message Events
        const val P2P_TRANSFER_MESSAGE_SENT = "P2P_Transfer_Message_Sent"
        const val P2P_TRANSFER_MESSAGE_RECEIVED = "P2P_Transfer_Message_Received"

        // Transfer File Events
        const val P2P_TRANSFER_FILE_STARTED = "P2P_Transfer_File_Started"
        const val P2P_TRANSFER_FILE_SUCCESS = "P2P_Transfer_File_Success"
        const val P2P_TRANSFER_FILE_FAILED = "P2P_Transfer_File_Failed"
        const val P2P_TRANSFER_FILE_CANCELLED = "P2P_Transfer_File_Cancelled"

        /**
         * Returns true only when Google Play services reports SUCCESS for this context; any
         * exception thrown by the check yields false. Nearby Connections is part of Play services,
         * so callers can use this before starting.
         */
        fun isAvailable(context: Context): Boolean {
            val result = try {
                GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            } catch (exception: Exception) {
                AppLog.debug("P2PConnector Google Play services not installed or updated")
                false
            }
            return result
        }
    }
}
