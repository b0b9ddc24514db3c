/*
 * Connects InfoDialogActivity's annotated fields and click methods to its layout. The constructor
 * finds each required view by id and stores it in the activity's field. For the four clickable
 * views it also keeps its own reference and attaches a listener that calls the matching handler.
 * unbind reverses this once, clearing the activity's fields and detaching the listeners so the
 * views stop referencing the activity; a second call throws.
 */
package com.zenletor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class InfoDialogActivity_ViewBinding implements Unbinder {
  private InfoDialogActivity target;

  private View positiveButtonView;

  private View negativeButtonView;

  private View thirdButtonView;

  private View closeButtonView;

  public InfoDialogActivity_ViewBinding(final InfoDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType and castView throw if an id is missing from the layout or the view
    // has the wrong class; the quoted text names the field and method in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.dialog_image_view, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.dialog_title_text_view, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_positive_button, "field 'positiveButton' and method 'onPositiveButtonClick'");
    target.positiveButton = Utils.castView(view, R.id.dialog_positive_button, "field 'positiveButton'", Button.class);
    positiveButtonView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself after the
    // previous one, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_negative_button, "field 'negativeButton' and method 'onNegativeButtonClick'");
    target.negativeButton = Utils.castView(view, R.id.dialog_negative_button, "field 'negativeButton'", Button.class);
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_third_button, "field 'thirdButton' and method 'onThirdButtonClick'");
    target.thirdButton = Utils.castView(view, R.id.dialog_third_button, "field 'thirdButton'", Button.class);
    thirdButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThirdButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_subscription_close, "field 'closeButton' and method 'onCloseButtonClick'");
    target.closeButton = Utils.castView(view, R.id.button_subscription_close, "field 'closeButton'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    InfoDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTextView = null;
    target.positiveButton = null;
    target.negativeButton = null;
    target.thirdButton = null;
    target.closeButton = null;

    // Listeners are removed through the references kept in the constructor, because the activity's
    // view fields were already cleared above.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    thirdButtonView.setOnClickListener(null);
    thirdButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
