package com.zenletor.util;

import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.b.a.h.RequestListener;
import com.b.a.h.b.Target;

/**
 * The target must be the view target e_2 wrapping an ImageView; any other target fails the cast.
 */
public final class SvgRequestListener implements RequestListener<Uri, PictureDrawable> {
  SvgRequestListener() {}
  @Override
  public boolean onException(Exception e, Uri model, Target<PictureDrawable> target, boolean isFirstResource) {
    ImageView view = (ImageView)((com.b.a.h.b.e_2) target).a();

    if(11 <= Build.VERSION.SDK_INT) {
      // 0 is LAYER_TYPE_NONE, which puts the view back to default rendering after a failure.
      view.setLayerType(0, null);
    }

    return false;
  }

  @Override
  public boolean onResourceReady(PictureDrawable resource, Uri model, Target<PictureDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
    ImageView view = (ImageView)((com.b.a.h.b.e_2) target).a();

    if(11 <= Build.VERSION.SDK_INT) {
      // 1 is LAYER_TYPE_SOFTWARE; PictureDrawable often fails to draw under hardware acceleration.
      view.setLayerType(1, null);
    }

    // Returning false lets Glide go on to set the drawable or error itself.
    return false;
  }
}
