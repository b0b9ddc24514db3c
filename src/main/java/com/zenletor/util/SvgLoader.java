package com.zenletor.util;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;

import com.b.a.GenericRequestBuilder;
import com.b.a.Glide;
import com.b.a.d.c.StreamEncoder;
import com.b.a.d.d.c.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * Glide request chain that loads SVG files from a Uri and renders them as PictureDrawable.
 */
public final class SvgLoader {
  public static final SvgLoader INSTANCE = new SvgLoader();

  private SvgLoader() {
  }

  public final GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> buildRequest(Context context) {
    SvgDecoder svgDecoder = new SvgDecoder();
    SvgTranscoder svgTranscoder = new SvgTranscoder();
    SvgRequestListener svgRequestListener = new SvgRequestListener();
    // The same decoder serves both the source and the cached file, by way of FileToStreamDecoder,
    // so cached and fresh loads parse the same way.
    GenericRequestBuilder requestBuilder = Glide
        .with(context)
        .a(Glide.a(Uri.class, context), InputStream.class)
        .a(Uri.class)
        .a(SVG.class)
        .a(svgTranscoder, PictureDrawable.class)
        .a(new StreamEncoder())
        .b(new FileToStreamDecoder<>(svgDecoder))
        .a(svgDecoder)
        .a(svgRequestListener);

    return requestBuilder;
  }
}
