/*
 * Sets the layer type of the target ImageView when an SVG load ends.
 */
package com.zenletor.util;

import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * The target must be the view target ViewTarget wrapping an ImageView; any other target fails the cast.
 */
public final class SvgRequestListener implements RequestListener<Uri, PictureDrawable> {
  SvgRequestListener() {}
  @Override
  public boolean onException(Exception e, Uri model, Target<PictureDrawable> target, boolean isFirstResource) {
    ImageView view = (ImageView)((ViewTarget) target).getView();

    // setLayerType exists from API 11. 0 is LAYER_TYPE_NONE, which clears any software layer after
    // a failure.
    if(11 <= Build.VERSION.SDK_INT) {
      view.setLayerType(0, null);
    }

    // Both callbacks return false, so Glide continues its normal handling of the target.
    return false;
  }

  @Override
  public boolean onResourceReady(PictureDrawable resource, Uri model, Target<PictureDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
    ImageView view = (ImageView)((ViewTarget) target).getView();

    if(11 <= Build.VERSION.SDK_INT) {
      // 1 is LAYER_TYPE_SOFTWARE, so the software renderer draws the PictureDrawable.
      view.setLayerType(1, null);
    }

    return false;
  }
}
