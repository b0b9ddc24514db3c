/*
 * Turns a decoded SVG into a PictureDrawable by rendering the document once into an Android
 * Picture and wrapping it, so an ImageView can show it.
 */
package com.zenletor.util;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public final class SvgTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
  SvgTranscoder() {}

  @Override
  public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode) {
    // Rendering happens here, on each transcode, not when the SVG is parsed.
    Picture picture = toTranscode.get().renderToPicture();
    PictureDrawable drawable = new PictureDrawable(picture);

    return new SimpleResource<>(drawable);
  }

  @Override
  public String getId() {
    return "";
  }
}
