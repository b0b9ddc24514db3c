/*
 * Wires three views in LegalActivity's layout, found by id, to its click methods, and each handler
 * receives the tapped view. Nothing is stored in the activity's fields. unbind therefore only
 * checks that it has not already run, drops the target, and detaches the three listeners through
 * the references kept here.
 */
package com.zenletor.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

public class LegalActivity_ViewBinding implements Unbinder {
  private LegalActivity target;

  private View userAgreementView;

  private View privacyView;

  private View termsView;

  public LegalActivity_ViewBinding(final LegalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain all three views. The
    // debouncing listener ignores a rapid second tap.
    view = Utils.findRequiredView(source, R.id.profile_user_agreement, "method 'onUserAgreementClicked'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAgreementClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_privacy, "method 'onPrivacyClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_terms, "method 'onTermsClicked'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    termsView.setOnClickListener(null);
    termsView = null;
  }
}
