/*
 * Binds LinkAccountActivity's title text view and login button fields, and connects the login
 * button, an email login view and a skip view to their handlers. The constructor finds each view
 * by id and throws if one is missing or has the wrong type. unbind runs once: it clears both
 * fields and removes the three listeners through the view references kept here, throwing if called
 * a second time.
 */
package com.zenletor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenletor.cast.R;

public class LinkAccountActivity_ViewBinding implements Unbinder {
  private LinkAccountActivity target;

  private View facebookLoginView;

  private View emailLoginView;

  private View skipView;

  public LinkAccountActivity_ViewBinding(final LinkAccountActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from com.zenletor.cast.R while the buttons use com.zenletor.plus.R. Both
    // must resolve to views in the same inflated layout.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, com.zenletor.plus.R.id.facebook_login_button, "field 'loginButton' and method 'loginWithFacebookClicked'");
    target.loginButton = Utils.castView(view, com.zenletor.plus.R.id.facebook_login_button, "field 'loginButton'", Button.class);
    facebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithFacebookClicked();
      }
    });
    // The email and skip views are only click targets and are not stored in the activity, so their
    // type is not checked.
    view = Utils.findRequiredView(source, com.zenletor.plus.R.id.email_login_button, "method 'loginWithEmailClicked'");
    emailLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithEmailClicked();
      }
    });
    view = Utils.findRequiredView(source, com.zenletor.plus.R.id.link_account_skip, "method 'onSkipClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only the skip handler receives the tapped view.
        target.onSkipClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LinkAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.loginButton = null;

    facebookLoginView.setOnClickListener(null);
    facebookLoginView = null;
    emailLoginView.setOnClickListener(null);
    emailLoginView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
