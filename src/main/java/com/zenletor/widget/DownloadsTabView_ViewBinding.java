/*
 * Fills DownloadsTabView's three bound fields from a source view and clears them again on unbind.
 * It is created through ButterKnife.bind.
 */
package com.zenletor.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.cast.R;

public class DownloadsTabView_ViewBinding implements Unbinder {
  private DownloadsTabView target;

  public DownloadsTabView_ViewBinding(DownloadsTabView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from source or the
    // view has the wrong type, so binding fails at construction.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'iconImageView'", ImageView.class);
    target.newDownloadsTextView = Utils.findRequiredViewAsType(source, com.zenletor.plus.R.id.new_downloads_text_view, "field 'newDownloadsTextView'", TextView.class);
    target.titleViewTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleViewTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadsTabView target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.newDownloadsTextView = null;
    target.titleViewTextView = null;
  }
}
