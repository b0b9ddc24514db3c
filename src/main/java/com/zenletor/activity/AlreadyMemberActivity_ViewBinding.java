package com.zenletor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenletor.plus.R;

/**
 * Binds the main and device views, the Facebook button and the title of AlreadyMemberActivity, and
 * its Facebook, phone, e-mail and skip clicks. unbind may run only once; a second call throws.
 */
public class AlreadyMemberActivity_ViewBinding implements Unbinder {
  private AlreadyMemberActivity target;

  private View facebookLoginView;

  private View signWithPhoneView;

  private View loginWithEmailView;

  private View skipView;

  public AlreadyMemberActivity_ViewBinding(final AlreadyMemberActivity target, View source) {
    this.target = target;

    View view;
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    target.devicesView = Utils.findRequiredViewAsType(source, R.id.devices_view, "field 'devicesView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.facebook_login_button, "field 'loginButton' and method 'loginWithFacebookClicked'");
    target.loginButton = Utils.castView(view, R.id.facebook_login_button, "field 'loginButton'", Button.class);
    facebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithFacebookClicked();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, com.zenletor.cast.R.id.title_text_view, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_with_phone_text_view, "method 'loginWithPhoneClicked'");
    signWithPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithPhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_with_email_text_view, "method 'loginWithEmailClicked'");
    loginWithEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithEmailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'onSkipClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlreadyMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
    target.devicesView = null;
    target.loginButton = null;
    target.titleTextView = null;

    facebookLoginView.setOnClickListener(null);
    facebookLoginView = null;
    signWithPhoneView.setOnClickListener(null);
    signWithPhoneView = null;
    loginWithEmailView.setOnClickListener(null);
    loginWithEmailView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
