/*
 * Extends the player's data source factory with creation by data type and read access to the
 * request property maps.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Map;

public interface CustomDataSourceFactory extends DataSource.Factory {

    DataSource createDataSource(int dataType);

    Map<String,String> getRequestProperties();

    Map<String,String> getDefaultRequestProperties();

}
