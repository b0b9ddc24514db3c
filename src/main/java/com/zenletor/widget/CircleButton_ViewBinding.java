/*
 * Wires a CircleButton to its inflated children. The constructor looks up the background button
 * and the image by id, stores them in the target's fields and gives each a debouncing click
 * listener that calls the target's matching handler. Both views are kept so unbind can remove
 * their listeners, and unbind clears the fields and may run only once.
 */
package com.zenletor.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenletor.cast.R;

public class CircleButton_ViewBinding implements Unbinder {
  private CircleButton target;

  private View backgroundView;

  private View imageView;

  public CircleButton_ViewBinding(final CircleButton target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is not under source, and
    // castView throws if the found view is not the given class.
    view = Utils.findRequiredView(source, R.id.circle_button_background, "field 'circleButtonBackground' and method 'onBackgroundClick'");
    target.circleButtonBackground = Utils.castView(view, R.id.circle_button_background, "field 'circleButtonBackground'", Button.class);
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackgroundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_button_image, "field 'circleButtonImage' and method 'onImageClick'");
    target.circleButtonImage = Utils.castView(view, R.id.circle_button_image, "field 'circleButtonImage'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    CircleButton target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleButtonBackground = null;
    target.circleButtonImage = null;

    backgroundView.setOnClickListener(null);
    backgroundView = null;
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
