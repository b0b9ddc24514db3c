/*
 * Maps a download-URL response to its URL string: apply casts the input to Data and returns
 * data.url, and INSTANCE is the shared mapper.
 */
package com.zenletor.logic.presenters;

import com.zenletor.entity.Data;
import com.zenletor.entity.content.TContentDownloadUrl;

import io.reactivex.functions.Function;

final class DashUrlExtractor<T, R> implements Function<T, R> {
   public static final DashUrlExtractor INSTANCE = new DashUrlExtractor();

   public final String extractUrl(Data<TContentDownloadUrl> it) {
      return it.data.url;
   }

   @Override
   public Object apply(Object value) {
      return this.extractUrl((Data)value);
   }
}
