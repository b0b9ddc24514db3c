/*
 * Looks up WebActivity's webView and progressBar in a root view, failing if either is missing or
 * has the wrong type, and nulls them in unbind, which throws on a second call.
 */
package com.zenletor.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenletor.cast.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // The progress bar id comes from the plus package's R, while the web view id comes from the
    // imported cast R.
    target.progressBar = Utils.findRequiredViewAsType(source, com.zenletor.plus.R.id.progress_bar_web, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
