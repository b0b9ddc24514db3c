/*
 * Wraps another CustomDataSourceFactory so that, when request modifiers are given, each source it
 * makes lets them rewrite the URI and headers before opening. ModifyingDataSource.open builds a
 * Request from the spec's URI and the wrapped factory's request properties. It passes that Request
 * through the modifiers in list order, copies the resulting headers onto an HttpDataSource
 * upstream, and opens with the resulting URI. Every other call is forwarded unchanged. With a null
 * or empty modifier list, the wrapped factory's sources are returned as they are.
 */
package com.branovex.android.network;

import android.net.Uri;

import com.branovex.util.Logger;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestModifierFactory implements CustomDataSourceFactory {

    /**
     * Holds the request type given to the constructor, which the no-argument createDataSource
     * uses.
     */
    private final int sessionId;

    private final CustomDataSourceFactory factory;

    private final List<RequestModifier> requestModifiers;

    private final NetworkConfiguration configuration;

    static class ModifyingDataSource implements DataSource {

        private final DataSource upstream;

        private final int sessionId;

        private final List<RequestModifier> requestModifiers;

        private final Map<String, String> requestProperties;

        ModifyingDataSource(DataSource upstream, int sessionId, List<RequestModifier> requestModifiers, Map<String, String> requestProperties) {
            this.upstream = upstream;
            this.sessionId = sessionId;
            this.requestModifiers = requestModifiers;
            this.requestProperties = requestProperties;
        }

        @Override
        public void addTransferListener(TransferListener listener) {
            upstream.addTransferListener(listener);
        }

        @Override
        public long open(DataSpec spec) throws IOException {
            // With no modifiers the spec passes to upstream untouched.
            if (requestModifiers == null || requestModifiers.size() == 0) {
                Logger.warn("ModifierFactory", "No active player controller found, delegating without modification");
                return upstream.open(spec);
            }

            int requestType = sessionId;
            // Avoid multiple NPE checks all over the place
            Map<String, String> customHeaders = requestProperties == null ? new HashMap<String, String>() : requestProperties;
            Request request = new Request(requestType, spec.uri, customHeaders);
            // Each modifier receives the result of the one before it, and a null result keeps the
            // previous request. With [A, B], if A returns null and B returns r2, B sees the
            // original request and r2 is the one opened.
            for (RequestModifier modifier : requestModifiers) {
                Request result = modifier.modify(request);
                if (result == null) {
                    Logger.warn("ModifierFactory", "Request modifier " + modifier.toString() + " returned null. Using previous request");
                } else {
                    request = result;
                }
            }

            // Provide these for the later data request
            if (upstream instanceof HttpDataSource) {
                HttpDataSource httpDataSource = (HttpDataSource) upstream;

                // Add the headers
                if (request.headers != null) {
                    // Existing properties are cleared so the upstream sends exactly the headers
                    // left on the final request.
                    httpDataSource.clearAllRequestProperties();
                    for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                        httpDataSource.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }

            // Only the URI may change; post body, positions, length, key and flags come from the
            // original spec.
            DataSpec modifiedSpec = new DataSpec(request.getUri(), spec.postBody, spec.absoluteStreamPosition, spec.position, spec.length, spec.key, spec.flags);
            return upstream.open(modifiedSpec);
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return upstream.read(buffer, offset, readLength);
        }

        @Override
        public Uri getUri() {
            return upstream.getUri();
        }

        @Override
        public void close() throws IOException {
            upstream.close();
        }
    }

    public RequestModifierFactory(CustomDataSourceFactory factory, int requestType, List<RequestModifier> requestModifiers, NetworkConfiguration configuration) {
        this.factory = factory;
        this.sessionId = requestType;
        this.requestModifiers = requestModifiers;
        this.configuration = configuration;
    }

    @Override
    public DataSource createDataSource() {
        return createDataSource(sessionId);
    }

    @Override
    public DataSource createDataSource(int requestType) {
        if (requestModifiers == null || requestModifiers.size() == 0) {
            Logger.warn("ModifierFactory", "No active player controller found, delegating without modifications");
            return factory.createDataSource(requestType);
        }
        // The wrapped factory's request-properties map is fetched here, when the source is made,
        // and each later open of that source uses the same map.
        return new ModifyingDataSource(factory.createDataSource(requestType), requestType, requestModifiers, getRequestProperties());
    }

    @Override
    public Map<String, String> getRequestProperties() {
        return factory.getRequestProperties();
    }

    @Override
    public Map<String, String> getDefaultRequestProperties() {
        return factory.getDefaultRequestProperties();
    }

}
