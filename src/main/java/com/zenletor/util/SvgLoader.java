/*
 * Singleton that builds a Glide request chain from a Uri to a PictureDrawable for SVG images.
 */
package com.zenletor.util;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

public final class SvgLoader {
  public static final SvgLoader INSTANCE = new SvgLoader();

  private SvgLoader() {
  }

  public final GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> buildRequest(Context context) {
    SvgDecoder svgDecoder = new SvgDecoder();
    SvgTranscoder svgTranscoder = new SvgTranscoder();
    SvgRequestListener svgRequestListener = new SvgRequestListener();
    // Glide's Uri loader fetches the stream and StreamEncoder writes it unchanged to the disk
    // cache. svgDecoder decodes it either directly or, on a cache hit, from the cached file
    // through FileToStreamDecoder, and svgTranscoder then turns the SVG into a drawable. Each call
    // creates its own decoder, transcoder and listener.
    GenericRequestBuilder requestBuilder = Glide
        .with(context)
        .using(Glide.buildStreamModelLoader(Uri.class, context), InputStream.class)
        .from(Uri.class)
        .as(SVG.class)
        .transcode(svgTranscoder, PictureDrawable.class)
        .sourceEncoder(new StreamEncoder())
        .cacheDecoder(new FileToStreamDecoder<>(svgDecoder))
        .decoder(svgDecoder)
        .listener(svgRequestListener);

    return requestBuilder;
  }
}
