package com.branovex.android.network;

import android.net.Uri;

import com.branovex.util.Logger;
import com.google.android.exoplayer2.f.g;
import com.google.android.exoplayer2.f.j;
import com.google.android.exoplayer2.f.o;
import com.google.android.exoplayer2.f.u;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps another factory so each opened request first passes through the registered request
 * modifiers.
 */
public class RequestModifierFactory implements DataSourceFactory {

    private final int sessionId;

    private final DataSourceFactory factory;

    private final List<RequestModifier> requestModifiers;

    private final NetworkConfiguration configuration;

    /**
     * Runs the modifier chain on open and forwards every other call to the upstream source
     * unchanged.
     */
    static class ModifyingDataSource implements g {

        private final g upstream;

        private final int sessionId;

        private final List<RequestModifier> requestModifiers;

        private final Map<String, String> requestProperties;

        ModifyingDataSource(g upstream, int sessionId, List<RequestModifier> requestModifiers, Map<String, String> requestProperties) {
            this.upstream = upstream;
            this.sessionId = sessionId;
            this.requestModifiers = requestModifiers;
            this.requestProperties = requestProperties;
        }

        @Override
        public void a(u listener) {
            upstream.a(listener);
        }

        @Override
        public long a(j spec) throws IOException {
            if (requestModifiers == null || requestModifiers.size() == 0) {
                Logger.warn("ModifierFactory", "No active player controller found, delegating without modification");
                return upstream.a(spec);
            }

            // The type passed to modifiers is the session's fixed type, not the per-call one.
            int requestType = sessionId;
            // Avoid multiple NPE checks all over the place
            Map<String, String> customHeaders = requestProperties == null ? new HashMap<String, String>() : requestProperties;
            Request request = new Request(requestType, spec.a, customHeaders);
            // Modifiers run in list order, each seeing the previous result; a null result keeps
            // the earlier request.
            for (RequestModifier modifier : requestModifiers) {
                Request result = modifier.modify(request);
                if (result == null) {
                    Logger.warn("ModifierFactory", "Request modifier " + modifier.toString() + " returned null. Using previous request");
                } else {
                    request = result;
                }
            }

            // Provide these for the later data request
            if (upstream instanceof o) {
                o httpDataSource = (o) upstream;

                // Add the headers
                if (request.headers != null) {
                    // Existing request properties are cleared before the modified headers are set,
                    // so headers a modifier removed are not sent.
                    httpDataSource.e();
                    for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                        httpDataSource.a(entry.getKey(), entry.getValue());
                    }
                }
            }

            // Only the URI can change; position, length, key and flags come from the original
            // spec.
            j modifiedSpec = new j(request.getUri(), spec.d, spec.e, spec.f, spec.g, spec.h, spec.i);
            return upstream.a(modifiedSpec);
        }

        @Override
        public int a(byte[] buffer, int offset, int readLength) throws IOException {
            return upstream.a(buffer, offset, readLength);
        }

        @Override
        public Uri a() {
            return upstream.a();
        }

        @Override
        public void b() throws IOException {
            upstream.b();
        }
    }

    public RequestModifierFactory(DataSourceFactory factory, int requestType, List<RequestModifier> requestModifiers, NetworkConfiguration configuration) {
        this.factory = factory;
        this.sessionId = requestType;
        this.requestModifiers = requestModifiers;
        this.configuration = configuration;
    }

    @Override
    public g createDataSource() {
        return createDataSource(sessionId);
    }

    @Override
    public g createDataSource(int requestType) {
        // With no modifiers the plain upstream source is returned, avoiding a wrapper.
        if (requestModifiers == null || requestModifiers.size() == 0) {
            Logger.warn("ModifierFactory", "No active player controller found, delegating without modifications");
            // The requestType argument is ignored; the type given at construction is always used.
            return factory.createDataSource(sessionId);
        }
        return new ModifyingDataSource(factory.createDataSource(sessionId), sessionId, requestModifiers, getRequestProperties());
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
