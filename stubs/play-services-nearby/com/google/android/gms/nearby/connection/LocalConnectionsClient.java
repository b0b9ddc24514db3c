// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// the radio between devices, played inside this process.
//
// Every Context given to Nearby.getConnectionsClient is one endpoint (one "device") with its own
// four-character endpoint id; two devices in one test are two Context objects (e.g. two
// ContextWrappers). A process-wide registry holds the endpoints that advertise, discover or hold a
// connection: a discoverer finds the advertisers of the same service id and strategy, a connection
// request reaches the advertiser, both sides accept or one rejects, and payloads go to the other side.
// Bytes arrive whole; a file is copied chunk by chunk into <public Downloads>/Nearby/<payload id>
// (or <files dir>/Nearby/) of the receiver, with IN_PROGRESS updates and a final SUCCESS, FAILURE or
// CANCELED on both sides. Every callback is posted to the main looper, after the listeners of the
// call's own Task, as the real service does (under Robolectric: idle the main looper to run them).
// LocalConnectionsClient.reset() (tests only) forgets every endpoint between tests.
package com.google.android.gms.nearby.connection;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

public final class LocalConnectionsClient extends ConnectionsClient {

    private static final int CHUNK_SIZE = 64 * 1024;
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final Object LOCK = new Object();
    private static final Map<Context, LocalConnectionsClient> CLIENTS = new WeakHashMap<>();
    /** Endpoints that advertise, discover or hold a connection, by endpoint id. */
    private static final Map<String, LocalConnectionsClient> ACTIVE = new HashMap<>();
    private static final Set<String> USED_IDS = new HashSet<>();
    private static final Random RANDOM = new Random();

    private final Context context;
    private final String localId;

    private Advertising advertising;
    private Discovery discovery;
    /** Pending and established connections, by remote endpoint id; always mirrored on the remote side. */
    private final Map<String, Link> links = new LinkedHashMap<>();
    /** Payloads in flight to or from this endpoint, by payload id. */
    private final Map<Long, Transfer> transfers = new HashMap<>();

    private LocalConnectionsClient(Context context, String localId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.localId = localId;
    }

    /** The one client (endpoint) of this Context. */
    public static LocalConnectionsClient of(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        synchronized (LOCK) {
            LocalConnectionsClient client = CLIENTS.get(context);
            if (client == null) {
                client = new LocalConnectionsClient(context, newEndpointId());
                CLIENTS.put(context, client);
            }
            return client;
        }
    }

    /** For tests only: ends every advertisement, discovery, connection and transfer, without callbacks. */
    public static void reset() {
        synchronized (LOCK) {
            for (LocalConnectionsClient client : ACTIVE.values()) {
                for (Transfer transfer : client.transfers.values()) {
                    transfer.finished = true;
                    closeQuietly(transfer.in);
                    closeQuietly(transfer.out);
                }
                client.transfers.clear();
                client.links.clear();
                client.advertising = null;
                client.discovery = null;
            }
            ACTIVE.clear();
            CLIENTS.clear();
            USED_IDS.clear();
        }
    }

    @Override
    public Task<Void> startAdvertising(String name, String serviceId,
            ConnectionLifecycleCallback connectionLifecycleCallback, AdvertisingOptions options) {
        checkNotNull(name, "name");
        checkNotNull(serviceId, "serviceId");
        checkNotNull(connectionLifecycleCallback, "connectionLifecycleCallback");
        checkNotNull(options, "options");
        synchronized (LOCK) {
            if (advertising != null) {
                return failure(ConnectionsStatusCodes.STATUS_ALREADY_ADVERTISING);
            }
            advertising = new Advertising(name, serviceId, options.getStrategy(), connectionLifecycleCallback);
            ACTIVE.put(localId, this);
            for (LocalConnectionsClient other : ACTIVE.values()) {
                if (other != this) {
                    other.find(this);
                }
            }
            return success();
        }
    }

    @Override
    public void stopAdvertising() {
        synchronized (LOCK) {
            if (advertising == null) {
                return;
            }
            advertising = null;
            for (LocalConnectionsClient other : ACTIVE.values()) {
                if (other != this) {
                    other.lose(localId);
                }
            }
            dropIfIdle();
        }
    }

    @Override
    public Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback endpointDiscoveryCallback,
            DiscoveryOptions options) {
        checkNotNull(serviceId, "serviceId");
        checkNotNull(endpointDiscoveryCallback, "endpointDiscoveryCallback");
        checkNotNull(options, "options");
        synchronized (LOCK) {
            if (discovery != null) {
                return failure(ConnectionsStatusCodes.STATUS_ALREADY_DISCOVERING);
            }
            discovery = new Discovery(serviceId, options.getStrategy(), endpointDiscoveryCallback);
            ACTIVE.put(localId, this);
            for (LocalConnectionsClient other : ACTIVE.values()) {
                if (other != this) {
                    find(other);
                }
            }
            return success();
        }
    }

    @Override
    public void stopDiscovery() {
        synchronized (LOCK) {
            discovery = null;
            dropIfIdle();
        }
    }

    @Override
    public Task<Void> requestConnection(String name, final String endpointId,
            ConnectionLifecycleCallback connectionLifecycleCallback) {
        checkNotNull(name, "name");
        checkNotNull(endpointId, "endpointId");
        checkNotNull(connectionLifecycleCallback, "connectionLifecycleCallback");
        synchronized (LOCK) {
            LocalConnectionsClient remote = ACTIVE.get(endpointId);
            if (remote == null || remote == this || remote.advertising == null) {
                return failure(ConnectionsStatusCodes.STATUS_ENDPOINT_UNKNOWN);
            }
            if (links.containsKey(endpointId)) {
                return failure(ConnectionsStatusCodes.STATUS_ALREADY_CONNECTED_TO_ENDPOINT);
            }
            final Link outgoing = new Link(connectionLifecycleCallback);
            final Link incoming = new Link(remote.advertising.callback);
            links.put(endpointId, outgoing);
            remote.links.put(localId, incoming);
            ACTIVE.put(localId, this);

            final ConnectionInfo toRemote = new ConnectionInfo(name, true);
            final ConnectionInfo toLocal = new ConnectionInfo(remote.advertising.name, false);
            post(new Runnable() {
                @Override
                public void run() {
                    incoming.lifecycle.onConnectionInitiated(localId, toRemote);
                }
            });
            post(new Runnable() {
                @Override
                public void run() {
                    outgoing.lifecycle.onConnectionInitiated(endpointId, toLocal);
                }
            });
            return success();
        }
    }

    @Override
    public Task<Void> acceptConnection(String endpointId, PayloadCallback payloadCallback) {
        checkNotNull(endpointId, "endpointId");
        checkNotNull(payloadCallback, "payloadCallback");
        synchronized (LOCK) {
            Link link = links.get(endpointId);
            if (link == null) {
                return failure(ConnectionsStatusCodes.STATUS_ENDPOINT_UNKNOWN);
            }
            if (link.accepted) {
                return failure(link.connected ? ConnectionsStatusCodes.STATUS_ALREADY_CONNECTED_TO_ENDPOINT
                        : ConnectionsStatusCodes.STATUS_OUT_OF_ORDER_API_CALL);
            }
            link.accepted = true;
            link.payloadCallback = payloadCallback;
            Link back = remoteLink(endpointId);
            if (back != null && back.accepted) {
                link.connected = true;
                back.connected = true;
                postResult(back, localId, ConnectionsStatusCodes.STATUS_OK);
                postResult(link, endpointId, ConnectionsStatusCodes.STATUS_OK);
            }
            return success();
        }
    }

    @Override
    public Task<Void> rejectConnection(String endpointId) {
        checkNotNull(endpointId, "endpointId");
        synchronized (LOCK) {
            Link link = links.get(endpointId);
            if (link == null) {
                return failure(ConnectionsStatusCodes.STATUS_ENDPOINT_UNKNOWN);
            }
            if (link.connected) {
                return failure(ConnectionsStatusCodes.STATUS_ALREADY_CONNECTED_TO_ENDPOINT);
            }
            Link back = unlink(endpointId);
            postResult(link, endpointId, ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED);
            if (back != null) {
                postResult(back, localId, ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED);
            }
            return success();
        }
    }

    @Override
    public Task<Void> sendPayload(String endpointId, Payload payload) {
        checkNotNull(endpointId, "endpointId");
        checkNotNull(payload, "payload");
        synchronized (LOCK) {
            Link link = links.get(endpointId);
            Link back = remoteLink(endpointId);
            if (link == null || !link.connected || back == null) {
                return failure(ConnectionsStatusCodes.STATUS_NOT_CONNECTED_TO_ENDPOINT);
            }
            if (payload.getType() == Payload.Type.BYTES && payload.asBytes().length > MAX_BYTES_DATA_SIZE) {
                return failure(ConnectionsStatusCodes.STATUS_PAYLOAD_IO_ERROR);
            }
            if (transfers.containsKey(payload.getId())) {
                return failure(ConnectionsStatusCodes.STATUS_OUT_OF_ORDER_API_CALL);
            }
            LocalConnectionsClient remote = ACTIVE.get(endpointId);
            final Transfer transfer = new Transfer(payload, this, link.payloadCallback, remote, back.payloadCallback);
            transfers.put(payload.getId(), transfer);
            remote.transfers.put(payload.getId(), transfer);
            post(new Runnable() {
                @Override
                public void run() {
                    transfer.start();
                }
            });
            return success();
        }
    }

    @Override
    public Task<Void> cancelPayload(long payloadId) {
        synchronized (LOCK) {
            Transfer transfer = transfers.get(payloadId);
            if (transfer == null) {
                return failure(ConnectionsStatusCodes.STATUS_ERROR);
            }
            transfer.finish(PayloadTransferUpdate.Status.CANCELED);
            return success();
        }
    }

    /** The remote side is told through onDisconnected (or, while still pending, an error result); this side is not. */
    @Override
    public void disconnectFromEndpoint(final String endpointId) {
        synchronized (LOCK) {
            Link link = links.get(endpointId);
            if (link == null) {
                return;
            }
            final Link back = unlink(endpointId);
            if (back == null) {
                return;
            }
            if (link.connected) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        back.lifecycle.onDisconnected(localId);
                    }
                });
            } else {
                postResult(back, localId, ConnectionsStatusCodes.STATUS_ERROR);
            }
        }
    }

    @Override
    public void stopAllEndpoints() {
        synchronized (LOCK) {
            stopAdvertising();
            stopDiscovery();
            for (String endpointId : new ArrayList<>(links.keySet())) {
                disconnectFromEndpoint(endpointId);
            }
        }
    }

    // ---- registry (callers hold LOCK) ----

    /** Reports the advertiser to this endpoint's discovery if they match and it was not reported yet. */
    private void find(LocalConnectionsClient advertiser) {
        final Discovery found = discovery;
        Advertising advertised = advertiser.advertising;
        if (found == null || advertised == null || !found.serviceId.equals(advertised.serviceId)
                || found.strategy != advertised.strategy) {
            return;
        }
        final String endpointId = advertiser.localId;
        if (!found.found.add(endpointId)) {
            return;
        }
        final DiscoveredEndpointInfo info = new DiscoveredEndpointInfo(advertised.serviceId, advertised.name);
        post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(found)) {
                    found.callback.onEndpointFound(endpointId, info);
                }
            }
        });
    }

    private void lose(final String endpointId) {
        final Discovery lost = discovery;
        if (lost == null || !lost.found.remove(endpointId)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(lost)) {
                    lost.callback.onEndpointLost(endpointId);
                }
            }
        });
    }

    private boolean isCurrent(Discovery running) {
        synchronized (LOCK) {
            return discovery == running;
        }
    }

    private Link remoteLink(String endpointId) {
        LocalConnectionsClient remote = ACTIVE.get(endpointId);
        return remote == null ? null : remote.links.get(localId);
    }

    /** Removes the connection on both sides and fails its payloads in flight; returns the remote side's link. */
    private Link unlink(String endpointId) {
        links.remove(endpointId);
        LocalConnectionsClient remote = ACTIVE.get(endpointId);
        Link back = null;
        if (remote != null) {
            back = remote.links.remove(localId);
            for (Transfer transfer : new ArrayList<>(transfers.values())) {
                if (transfer.isBetween(this, remote)) {
                    transfer.finish(PayloadTransferUpdate.Status.FAILURE);
                }
            }
            remote.dropIfIdle();
        }
        dropIfIdle();
        return back;
    }

    private void dropIfIdle() {
        if (advertising == null && discovery == null && links.isEmpty()) {
            ACTIVE.remove(localId);
        }
    }

    private java.io.File newIncomingFile(long payloadId) throws IOException {
        java.io.File dir = new java.io.File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Nearby");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new java.io.File(context.getFilesDir(), "Nearby");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
        }
        return new java.io.File(dir, Long.toString(payloadId));
    }

    private static String newEndpointId() {
        String id;
        do {
            StringBuilder builder = new StringBuilder(4);
            for (int i = 0; i < 4; i++) {
                builder.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
            }
            id = builder.toString();
        } while (!USED_IDS.add(id));
        return id;
    }

    private static void postResult(final Link link, final String endpointId, int statusCode) {
        final ConnectionResolution resolution = new ConnectionResolution(
                new Status(statusCode, ConnectionsStatusCodes.getStatusCodeString(statusCode)));
        post(new Runnable() {
            @Override
            public void run() {
                link.lifecycle.onConnectionResult(endpointId, resolution);
            }
        });
    }

    /**
     * Runs the callback on the main looper one turn after a task listener added in the same turn, so a
     * call's own task result comes first and what the "radio" answers comes after, as on a device.
     */
    private static void post(final Runnable runnable) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                main.post(runnable);
            }
        });
    }

    private static Task<Void> success() {
        return Tasks.forResult(null);
    }

    private static Task<Void> failure(int statusCode) {
        return Tasks.forException(
                new Exception(statusCode + ": " + ConnectionsStatusCodes.getStatusCodeString(statusCode)));
    }

    private static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
        }
    }

    private static final class Advertising {
        final String name;
        final String serviceId;
        final Strategy strategy;
        final ConnectionLifecycleCallback callback;

        Advertising(String name, String serviceId, Strategy strategy, ConnectionLifecycleCallback callback) {
            this.name = name;
            this.serviceId = serviceId;
            this.strategy = strategy;
            this.callback = callback;
        }
    }

    private static final class Discovery {
        final String serviceId;
        final Strategy strategy;
        final EndpointDiscoveryCallback callback;
        final Set<String> found = new HashSet<>();

        Discovery(String serviceId, Strategy strategy, EndpointDiscoveryCallback callback) {
            this.serviceId = serviceId;
            this.strategy = strategy;
            this.callback = callback;
        }
    }

    /** One side of a connection. */
    private static final class Link {
        final ConnectionLifecycleCallback lifecycle;
        PayloadCallback payloadCallback;
        boolean accepted;
        boolean connected;

        Link(ConnectionLifecycleCallback lifecycle) {
            this.lifecycle = lifecycle;
        }
    }

    /** One payload on its way from sender to receiver; runs on the main looper, one chunk per message. */
    private static final class Transfer {
        final Payload payload;
        final long id;
        final long total;
        final LocalConnectionsClient sender;
        final PayloadCallback senderCallback;
        final LocalConnectionsClient receiver;
        final PayloadCallback receiverCallback;
        long done;
        InputStream in;
        OutputStream out;
        boolean delivered;
        boolean finished;

        Transfer(Payload payload, LocalConnectionsClient sender, PayloadCallback senderCallback,
                LocalConnectionsClient receiver, PayloadCallback receiverCallback) {
            this.payload = payload;
            this.id = payload.getId();
            this.total = payload.getType() == Payload.Type.BYTES
                    ? payload.asBytes().length : payload.asFile().asJavaFile().length();
            this.sender = sender;
            this.senderCallback = senderCallback;
            this.receiver = receiver;
            this.receiverCallback = receiverCallback;
        }

        boolean isBetween(LocalConnectionsClient a, LocalConnectionsClient b) {
            return (sender == a && receiver == b) || (sender == b && receiver == a);
        }

        void start() {
            Payload received;
            synchronized (LOCK) {
                if (finished) {
                    return;
                }
                if (payload.getType() == Payload.Type.BYTES) {
                    received = new Payload(id, Payload.Type.BYTES, payload.asBytes().clone(), null);
                } else {
                    try {
                        java.io.File target = receiver.newIncomingFile(id);
                        in = new FileInputStream(payload.asFile().asJavaFile());
                        out = new FileOutputStream(target);
                        received = new Payload(id, Payload.Type.FILE, null, new Payload.File(target));
                    } catch (IOException e) {
                        finish(PayloadTransferUpdate.Status.FAILURE);
                        return;
                    }
                }
                delivered = true;
            }
            receiverCallback.onPayloadReceived(sender.localId, received);
            synchronized (LOCK) {
                if (finished) {
                    return;
                }
                if (payload.getType() == Payload.Type.BYTES) {
                    done = total;
                    finish(PayloadTransferUpdate.Status.SUCCESS);
                } else {
                    update(PayloadTransferUpdate.Status.IN_PROGRESS);
                    postStep();
                }
            }
        }

        private void step() {
            synchronized (LOCK) {
                if (finished) {
                    return;
                }
                try {
                    byte[] buffer = new byte[CHUNK_SIZE];
                    int read = in.read(buffer);
                    if (read < 0) {
                        out.close();
                        finish(PayloadTransferUpdate.Status.SUCCESS);
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    update(PayloadTransferUpdate.Status.IN_PROGRESS);
                    postStep();
                } catch (IOException e) {
                    finish(PayloadTransferUpdate.Status.FAILURE);
                }
            }
        }

        private void postStep() {
            post(new Runnable() {
                @Override
                public void run() {
                    step();
                }
            });
        }

        /** Ends the transfer on both sides with a final update (caller holds LOCK). */
        void finish(int status) {
            if (finished) {
                return;
            }
            finished = true;
            closeQuietly(in);
            closeQuietly(out);
            sender.transfers.remove(id);
            receiver.transfers.remove(id);
            update(status);
        }

        private void update(int status) {
            final PayloadTransferUpdate update = new PayloadTransferUpdate(id, status, total, done);
            final boolean toReceiver = delivered;
            post(new Runnable() {
                @Override
                public void run() {
                    senderCallback.onPayloadTransferUpdate(receiver.localId, update);
                    if (toReceiver) {
                        receiverCallback.onPayloadTransferUpdate(sender.localId, update);
                    }
                }
            });
        }
    }
}
