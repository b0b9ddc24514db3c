package com.branovex.android.network;

import com.google.android.exoplayer2.f.g;

import java.util.Map;

public interface CustomDataSourceFactory extends g.a_2 {

    /**
     * Builds a data source for the given data type; the type selects the manifest or segment
     * timeouts.
     */
    g createDataSource(int dataType);

    Map<String,String> getRequestProperties();

    /**
     * Properties passed to the HTTP data source, which adds them as query parameters.
     */
    Map<String,String> getDefaultRequestProperties();

}
