/*
 * Declares the Retrofit calls that fetch changed content, either as a paged query by timestamp or
 * as lists selected through a posted filter body.
 */
package com.zenletor.logic.api;

import com.zenletor.entity.DataWithMeta;
import com.zenletor.entity.FilterBody;
import com.zenletor.entity.Lists;
import com.zenletor.entity.content.TContent;
import com.zenletor.entity.content.TContentList;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeltaApi {
    /**
     * maxId is a boxed Long, so passing null leaves that query parameter out, while the primitive
     * values are always sent; the batch argument goes out under the name page.
     */
    @GET("/contents/delta")
    Observable<DataWithMeta<List<TContent>>> getDelta(
        @Query("timestamp") long timestamp,
        @Query("maxId") Long maxId,
        @Query("limit") int limit,
        @Query("page") int batch,
        @Query("bootstrap") boolean bootstrap,
        @Query("platform") int platform,
        @Query("language") String language
    );

    /**
     * The filter query is fixed in the path and sent together with the JSON body, and the reply
     * nests a DataWithMeta list inside a Lists wrapper.
     */
    @POST("/delta?filter=lists")
    Observable<Lists<DataWithMeta<List<TContentList>>>> getDeltaLists(@Body FilterBody filter);
}
