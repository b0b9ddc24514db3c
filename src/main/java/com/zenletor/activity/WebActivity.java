/*
 * Shows a page named by intent extras in a WebView and watches the URLs it loads to drive a
 * payment flow: some URL fragments make the presenter cancel or verify, and others leave the
 * screen through hideOfflineView. Leaving shows a subscribed dialog, returns home or finishes, and
 * the closing flag makes that happen only once.
 */
package com.zenletor.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.billing.VerifyPresenter;
import com.zenletor.core.ui.billing.VerifyView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.util.SubscriptionDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity that shows a URL in a WebView and reacts to the payment pages loaded in it.
 */
public class WebActivity extends BaseActivity<VerifyView, VerifyPresenter> implements VerifyView {

  @BindView(com.zenletor.cast.R.id.webview) WebView webView;
  @BindView(R.id.progress_bar_web) ProgressBar progressBar;

  HelpCallUtils helpCallUtils;

  private String url;
  private String title;
  private String planPeriod;
  private String type;
  private boolean forceToHome;
  private Intent linkIntent;
  private int planDuration;
  /**
   * Makes hideOfflineView act only on its first call; later calls just log.
   */
  private boolean closing;

  @Override protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
    closing = false;
    url = getIntent().getStringExtra("url");
    title = getIntent().getStringExtra("title");
    forceToHome = getIntent().getBooleanExtra("force_to_home", false);
    type = getIntent().getStringExtra("type");
    planPeriod = getIntent().getStringExtra("plan_period");
    planDuration = getIntent().getIntExtra("plan_duration", 0);
    linkIntent = getIntent().getParcelableExtra("link_intent");

    getSupportActionBar().setTitle(title);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The layout must exist before ButterKnife.bind looks up webView and progressBar, and both
    // must be bound before setupWebView runs.
    setContentView(R.layout.activity_web);

    injector.injectWeb(this);
    ButterKnife.bind(this);

    setupWebView(url);
  }

  private void setupWebView(String url) {
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebViewClient(new WebActivityClient());

    loadPage(url);
  }

  private void loadPage(String url) {
    // Needs the type extra, because type is dereferenced here. The promo type cancels the
    // presenter first and sends an Authorization header made of Bearer plus the helpCallUtils
    // token; other types load the plain URL.
    if (type.equals(PromoActivity.typeExtra)) {
      getHandlerOrThrow().cancel();

      Map<String, String> extraHeaders = new HashMap<>();
      extraHeaders.put("Authorization", "Bearer " + helpCallUtils.getToken());
      webView.loadUrl(url, extraHeaders);
    } else {
      webView.loadUrl(url);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is set.
    supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
    super.onCreate(savedInstanceState);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow lands here too; any item not titled help, ignoring case, finishes the activity.
    if (item.getTitle() != null && "help".equalsIgnoreCase(item.getTitle().toString())) {
    } else {
      finish();
    }

    return true;
  }

  /**
   * With a link intent it shows the subscribed dialog for the plan; otherwise forceToHome clears
   * back to HomeActivity, or else the activity finishes.
   */
  private void hideOfflineView() {
    if (closing) {
      AppLog.debug("Webview is already closing, not triggering again");
    } else {
      closing = true;

      if (linkIntent != null) {
        AppLog.debug("Found linked Intent, showing dialog");
        SubscriptionDialogHelper.showSubscribedDialog(this, planDuration, planPeriod, linkIntent);
      } else {
        if (forceToHome) {
          AppLog.debug("Forcing user to home activity");
          Intent intent = new Intent(this, HomeActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
        } else {
          finish();
        }
      }
    }
  }

  @Override public void onBackPressed() {
    // Back never reaches super, so presses after the first exit only log.
    hideOfflineView();
  }

  @Override public void hideProgress() {
    hideOfflineView();
  }

  private class WebActivityClient extends WebViewClient {

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      progressBar.setVisibility(View.VISIBLE);

      // A datasync-service URL without PostPesapalDirect leaves the screen; failing that, a URL
      // containing both tigo and cancel makes the presenter verify.
      if (!url.contains("PostPesapalDirect") && url.contains("datasync-service")) {
        hideOfflineView();
      } else if (url.contains("tigo") && url.contains("cancel")) {
        getHandlerOrThrow().verify();
      }
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (url.contains("/subscription/change/success")) {
        getHandlerOrThrow().cancel();
      }

      // The two checks are independent, so a URL that matches both cancels twice.
      if (!url.contains("PostPesapalDirect") && url.contains("/pesapal/callback")) {
        getHandlerOrThrow().cancel();
      }

      // Loading the URL here and returning true keeps navigation inside this WebView; these loads
      // carry no Authorization header.
      view.loadUrl(url);
      return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Newer WebView versions call this overload; here PostPesapalDirect exempts only the success
      // check and not the callback check.
      if (!request.getUrl().toString().contains("PostPesapalDirect")
          && request.getUrl().toString().contains("/subscription/change/success")) {
        getHandlerOrThrow().cancel();
      }

      if (request.getUrl().toString().contains("/pesapal/callback")) {
        getHandlerOrThrow().cancel();
      }

      view.loadUrl(request.getUrl().toString());
      return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      progressBar.setVisibility(View.GONE);
      // Any load error shows the platform's description in an error dialog whose OK button
      // finishes the activity.
      DialogData data = new DialogData(DialogData.Type.ERROR);
      data.setTitleResId(R.string.error);
      data.setMessage(description);
      data.setPositiveButtonResId(R.string.ok);
      data.setPositiveCallback(WebActivity.this::finish);
      showDialog(data);
    }

    @Override public void onPageFinished(WebView view, String url) {
      progressBar.setVisibility(View.GONE);

      // Only URLs containing both website-react and cko-payment-token are judged: success or
      // subscrib, as in subscribed, leaves through hideOfflineView, and anything else shows a
      // subscription error.
      if (url.contains("website-react") && url.contains("cko-payment-token")) {
        if (url.contains("success") || url.contains("subscrib")) {
          hideOfflineView();
        } else {
          DialogData data = new DialogData(DialogData.Type.ERROR);
          data.setTitleResId(R.string.error_subscription_title);
          data.setMessage(getString(R.string.error_subscription_message));
          data.setPositiveButtonResId(R.string.ok);
          data.setPositiveCallback(WebActivity.this::finish);
          showDialog(data);
        }
      }
    }
  }
}
