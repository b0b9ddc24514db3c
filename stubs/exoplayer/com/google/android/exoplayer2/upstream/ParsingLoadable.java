// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): upstream.ParsingLoadable, loads a
// resource through a DataSource and parses it (the parsers of the manifests implement Parser).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ParsingLoadable<T> {

    public interface Parser<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }

    public final DataSpec dataSpec;
    public final int type;
    private final DataSource dataSource;
    private final Parser<? extends T> parser;
    private volatile T result;
    private volatile long bytesLoaded;
    private volatile Map<String, List<String>> responseHeaders = Collections.emptyMap();

    public ParsingLoadable(DataSource dataSource, Uri uri, int type, Parser<? extends T> parser) {
        this(dataSource, new DataSpec(uri, DataSpec.FLAG_ALLOW_GZIP), type, parser);
    }

    public ParsingLoadable(DataSource dataSource, DataSpec dataSpec, int type, Parser<? extends T> parser) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.parser = parser;
    }

    public final T getResult() {
        return result;
    }

    public long bytesLoaded() {
        return bytesLoaded;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public final void load() throws IOException {
        DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
        try {
            inputStream.open();
            Uri uri = dataSource.getUri() != null ? dataSource.getUri() : dataSpec.uri;
            responseHeaders = dataSource.getResponseHeaders();
            result = parser.parse(uri, inputStream);
        } finally {
            bytesLoaded = inputStream.bytesRead();
            inputStream.close();
        }
    }
}
