/*
 * Wires a ContentInfoView to its inflated children. The constructor looks up the icon and the text
 * by id, stores them in the target's fields and gives each a debouncing click listener that calls
 * the target's matching handler. Both views are kept so unbind can remove their listeners, and
 * unbind clears the fields and may run only once.
 */
package com.zenletor.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class ContentInfoView_ViewBinding implements Unbinder {
  private ContentInfoView target;

  private View iconView;

  private View textView;

  public ContentInfoView_ViewBinding(final ContentInfoView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing, and castView
    // throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.content_info_icon, "field 'contentInfoIcon' and method 'onContentInfoIconClick'");
    target.contentInfoIcon = Utils.castView(view, R.id.content_info_icon, "field 'contentInfoIcon'", ImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContentInfoIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.content_info_text, "field 'contentInfoText' and method 'onContentInfoTextClick'");
    target.contentInfoText = Utils.castView(view, R.id.content_info_text, "field 'contentInfoText'", TextView.class);
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContentInfoTextClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContentInfoView target = this.target;
    // Nulling target first makes a second unbind fail here rather than touch the already cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentInfoIcon = null;
    target.contentInfoText = null;

    iconView.setOnClickListener(null);
    iconView = null;
    textView.setOnClickListener(null);
    textView = null;
  }
}
