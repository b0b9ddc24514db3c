/*
 * Connects CheckoutActivity to its layout: the constructor finds each bound view by id, stores it
 * in the activity's fields and attaches debounced click listeners that call the activity's three
 * click handlers. unbind undoes all of it and may run only once. The three clickable views are
 * kept in this object so their listeners can be removed later.
 */
package com.zenletor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class CheckoutActivity_ViewBinding implements Unbinder {
  private CheckoutActivity target;

  /**
   * Kept only so unbind can remove the listeners; the change plan and change provider buttons have
   * no field in the activity.
   */
  private View continueButtonView;
  private View changePlanButtonView;
  private View changeProviderButtonView;

  public CheckoutActivity_ViewBinding(CheckoutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not under source or the view has another type;
    // the quoted text names the field in that error.
    target.planTitleTextView = Utils.findRequiredViewAsType(source, R.id.plan_title_text_view, "field 'planTitleTextView'", TextView.class);
    target.planSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.plan_subtitle_text_view, "field 'planSubtitleTextView'", TextView.class);
    target.planDurationTextView = Utils.findRequiredViewAsType(source, R.id.plan_duration_text_view, "field 'planDurationTextView'", TextView.class);
    target.providerTitleTextView = Utils.findRequiredViewAsType(source, R.id.provider_title_text_view, "field 'providerTitleTextView'", TextView.class);
    target.providerSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.provider_subtitle_text_view, "field 'providerSubtitleTextView'", TextView.class);
    target.providerImageView = Utils.findRequiredViewAsType(source, R.id.provider_image_view, "field 'providerImageView'", ImageView.class);
    target.priceDueTextView = Utils.findRequiredViewAsType(source, R.id.total_price_due_text_view, "field 'priceDueTextView'", TextView.class);
    target.priceDueTextContainer = Utils.findRequiredViewAsType(source, R.id.total_price_due_text_container, "field 'priceDueTextContainer'", LinearLayout.class);
    View view;
    // The continue button is both a field and a click target, so it is found once as a plain View,
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'continueClick'");
    target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
    continueButtonView = view;
    // DebouncingOnClickListener ignores clicks that come in again before the main thread has moved
    // on, so a quick double tap runs continueClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_plan_button, "method 'changePlanClick'");
    changePlanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePlanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_provider_button, "method 'changeProviderClick'");
    changeProviderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProviderClick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckoutActivity target = this.target;
    // A second call throws here, because target is cleared right after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planTitleTextView = null;
    target.planSubtitleTextView = null;
    target.planDurationTextView = null;
    target.providerTitleTextView = null;
    target.providerSubtitleTextView = null;
    target.providerImageView = null;
    target.priceDueTextView = null;
    target.priceDueTextContainer = null;
    target.continueButton = null;

    // The listeners call the handlers through the captured constructor argument, not the cleared
    // field, so they must be detached to stop them reaching the activity.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    changePlanButtonView.setOnClickListener(null);
    changePlanButtonView = null;
    changeProviderButtonView.setOnClickListener(null);
    changeProviderButtonView = null;
  }
}
