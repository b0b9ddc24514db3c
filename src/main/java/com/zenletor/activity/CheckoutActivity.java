/*
 * Subscription checkout screen that shows the chosen plan and payment provider, passes button taps
 * to a PlaybackPresenter, and carries out the screen changes, dialogs and billing flow requested
 * through the overridden PlaybackView methods. Those methods fill the plan and provider views,
 * open the card payment, plan and subscription screens, ask for a phone number, and start or stop
 * the billing client. A store purchase runs from playContent through an inventory query to
 * handleProductDetails. After those checks, launchPurchase ends in a subscribed dialog or an error
 * dialog. billingClient is shared state created only by pause(), so playContent and launchPurchase
 * depend on pause() having run first.
 */
package com.zenletor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.billing.PlaybackPresenter;
import com.zenletor.core.ui.billing.PlaybackView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.LabelFormatter;
import com.zenletor.util.SubscriptionDialogHelper;
import com.zenletor.util.SvgLoader;
import com.zenletor.widget.EditTextView;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

public class CheckoutActivity extends BasePresenterActivity<PlaybackView, PlaybackPresenter> implements PlaybackView {
    /**
     * Created and started in pause(), stopped in resume(); it is never set back to null, so a
     * stopped client stays referenced.
     */
    private ActivityCheckout billingClient;
    @BindView(R.id.plan_title_text_view)    TextView planTitleTextView;
    @BindView(R.id.plan_subtitle_text_view) TextView planSubtitleTextView; @BindView(R.id.plan_duration_text_view) TextView planDurationTextView; @BindView(R.id.provider_image_view) ImageView providerImageView;
    @BindView(R.id.provider_subtitle_text_view) TextView providerSubtitleTextView;
    @BindView(R.id.total_price_due_text_view)   TextView priceDueTextView;
    @BindView(R.id.provider_title_text_view)    TextView providerTitleTextView;
    @BindView(R.id.continue_button)         Button continueButton;

    @BindView(R.id.total_price_due_text_container) LinearLayout priceDueTextContainer;
    @Inject Picasso picasso;

    /**
     * Both injected fields are filled by injectCheckout in inject(); billingConfig is the Billing
     * instance that pause() builds the activity checkout client from.
     */
    @Inject Billing billingConfig;
    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the bound views in the
        // current content view.
        setContentView(R.layout.activity_checkout);
        ButterKnife.bind(this);
        injector.injectCheckout(this);
    }
    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    @Override
    public void showStream(int period, String duration, String price) {
        String planTitle = LabelFormatter.formatPeriodWithCase(this.getResources(), period, duration, true);
        String formattedDuration = LabelFormatter.formatPeriodInDays(this.getResources(), period, duration);
        String accessFor = this.getResources().getString(R.string.subscription_access_for, formattedDuration);
        // Builds the short label from the count and the upper-cased first letter of duration, e.g.
        // period 3 and duration "month" give "3M"; an empty duration makes substring throw.
        String per = period + duration.substring(0, 1).toUpperCase();
        planTitleTextView.setText(planTitle);
        planSubtitleTextView.setText(accessFor);
        planDurationTextView.setText(per);
        priceDueTextView.setText(price);
    }

    @Override
    public void showTrack(String providerTitle, String providerSubtitle, String imageUrl, int paymentType) {
        providerTitleTextView.setText(providerTitle);
        providerSubtitleTextView.setText(providerSubtitle);
        Uri imageUri = Uri.parse(imageUrl);
        // The MIME type is guessed from the URL's file extension; an SVG goes through the
        // Glide-based SvgLoader, since Picasso is used for every other type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
        String mimeType = extension == null ? "" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType != null && mimeType.contains("image/svg")){
            SvgLoader.INSTANCE.buildRequest(this)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.plan_item_image_background)
                    .load(imageUri)
                    .into(providerImageView);
        } else {
            picasso.load(imageUri).fit().centerInside().into(providerImageView);
        }
        // For this provider the price block is made INVISIBLE, which keeps its layout space, and
        // the continue button gets other text; other providers leave both as they are.
        if(providerTitle.contains("MTN Airtime Promo Plans")){
            priceDueTextContainer.setVisibility(View.INVISIBLE);
            continueButton.setText(R.string.checkout_button_text_1);
        }
    }

    @Override
    public void initialize(Bundle data) {
        // All extras from the presenter's bundle are forwarded unchanged to the card payment
        // screen.
        Intent creditCardIntent = new Intent(CheckoutActivity.this, CreditCardPaymentActivity.class);
        creditCardIntent.putExtras(data);
        startActivity(creditCardIntent);
    }

    @Override
    public void saveState(Bundle data) {
        launchActivity(PlanSelectionActivity.class, data);
    }

    @Override
    public void restoreState(Bundle data) {
        launchActivity(SubscriptionActivity.class, data);
    }

    private void launchActivity(Class<? extends BaseActivity> activity, Bundle data) {
        Intent planIntent = new Intent(this, activity);
        planIntent.putExtras(data);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target screen: activities
        // above it are closed and it gets the intent through onNewIntent instead of being
        // recreated.
        planIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(planIntent);
    }

    @OnClick(R.id.change_plan_button)
    public void changePlanClick(){
        getPresenter().onStart();
    }

    @OnClick(R.id.change_provider_button)
    public void changeProviderClick(){
        getPresenter().onPause();
    }

    @OnClick(R.id.continue_button)
    public void continueClick(){
        String providerText = providerSubtitleTextView.getText().toString();
        // The route is picked from the provider subtitle text. The first branch is tested first,
        // so a subtitle containing both a first-branch word and "Google" goes to onResume; a
        // subtitle matching no word goes to onDestroy.
        if(providerText.contains("Checkout") || providerText.contains("Paystack")){
            getPresenter().onResume();
        } else if(providerText.contains("Google")){
            getPresenter().onStop();
        } else {
            getPresenter().onDestroy();
        }
    }

    @Override
    public void hideProgress() {
        final EditTextView editTextView = new EditTextView(this);
        editTextView.setSingleLine(true);
        editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextView.setSelectionEnd();
        // Converts 16 dp to pixels for the side padding, e.g. a density of 2.0 gives 32 px.
        int paddingPixel = (int)(16 * getResources().getDisplayMetrics().density);
        editTextView.setPadding(paddingPixel, 0, paddingPixel, 0);
        editTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        DialogData dialogData = new DialogData(DialogData.Type.ALERT);
        dialogData.setTitle(getResources().getString(R.string.subscription_phone_title));
        dialogData.setMessageResId(R.string.subscription_phone_message);
        dialogData.setDialogView(editTextView);

        dialogData.setPositiveButtonText(getResources().getString(R.string.continue_text).toUpperCase());
        // On the positive button the typed number is handed to submitPhoneNumber; the field is
        // number-only and single-line, but its length and content are not checked here.
        dialogData.setPositiveCallback(() -> submitPhoneNumber(editTextView));

        dialogData.setNegativeButtonResId(R.string.cancel);

        showDialog(dialogData);
    }

    private void submitPhoneNumber(EditTextView editTextView) {
        String phoneNumber = editTextView.getText().toString();
        AppLog.debug("phoneNumber = " + phoneNumber);
        getPresenter().onError(phoneNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing client gets the result first so it can finish a pending purchase flow; it is
        // only non-null after pause() has run.
        billingClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void pause() {
        // Each call builds a new activity checkout from the injected Billing and starts it.
        billingClient = Checkout.forActivity(this, billingConfig);
        billingClient.start();
    }

    @Override
    public void resume(){
        // Does nothing if pause() never created a client.
        if(billingClient != null) billingClient.stop();
    }

    @Override
    public void playContent(Bundle data, long userId, String sku) {

        // Requests both the user's existing subscription purchases and the details of the single
        // given SKU, so handleProductDetails can check ownership and availability from one result.
        Inventory.Request query = Inventory.Request.create();
        query.loadPurchases("subs");
        query.loadSkus("subs", sku);

        // The callback keeps sku and userId from this call, so the checks run against the values
        // passed in here.
        billingClient.loadInventory(query, result -> handleProductDetails(sku, userId, result));
    }

    private void handleProductDetails(String sku, long userId, Inventory.Products productDetailsResult) {
        // An empty result means no product type came back at all.
        if (productDetailsResult.size() == 0) {
            showPurchaseError(R.string.google_pay_no_products_found);
            return;
        }

        Inventory.Product subscriptionInfo = productDetailsResult.get("subs");

        // An unsupported subscription product leads to the dialog offering to add an account
        // instead of an error.
        if (!subscriptionInfo.supported) {
            showLoginRequiredDialog();
            return;
        }

        // Checks run in order: unknown SKU shows the generic error, an owned subscription blocks a
        // repeat purchase, and a user id of zero or less blocks the flow; only after all three
        // pass is the purchase started.
        Sku productDetails = subscriptionInfo.getSku(sku);
        if (productDetails == null) {
            showError(null);
        }
        else if (subscriptionInfo.isPurchased(productDetails)) {
            showPurchaseError(R.string.google_pay_already_purchased);
        }
        else if (userId <= 0) {
            showPurchaseError(R.string.google_pay_user_id_error);
        } else {
            launchPurchase(productDetails, userId);
        }
    }

    private void launchPurchase(final Sku productDetails, long userId) {
        // Encodes the user id as a small JSON object, e.g. userId 42 gives {"user_id": 42}, which
        // is sent with the purchase.
        String developerPayload = "{\"user_id\": " + String.valueOf(userId) + "}";
        billingClient.startPurchaseFlow(productDetails, developerPayload, new RequestListener<Purchase>() {
            @Override
            public void onSuccess(Purchase purchaseResult) {
                AppLog.debug("sku = " + purchaseResult.sku + ", result = " + purchaseResult.toJson());
                Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                // The home intent is not started here; it is passed on with the subscription
                // period to showPeriodDialog.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // productDetails.subscriptionPeriod becomes the duration string that showPeriodDialog parses.
                showPeriodDialog(productDetails.subscriptionPeriod, homeIntent);
            }

            @Override
            public void onError(int code, Exception e) {
                    // If the exception has no message, showError receives null and falls back to
                    // the default error text.
                    AppLog.error(e.getMessage());
                    showError(e.getMessage());
            }
        });
    }

    private void showPurchaseError(int resId) {
        DialogData dialogData = new DialogData(DialogData.Type.ALERT);
        dialogData.setTitleResId(R.string.google_pay_dialog_title);
        dialogData.setMessageResId(resId);
        showDialog(dialogData);
    }

    @Override
    public void release() {
        // Replaces the whole checkout layout with the success layout, so the views bound earlier
        // are no longer on screen.
        setContentView(R.layout.layout_subscription_request_success);
        Button successButton = (Button) findViewById(R.id.subscription_request_success_button);
        successButton.setOnClickListener(this::onSuccessButtonClick);
    }

    private void onSuccessButtonClick(View view) {
        // Guards against calling finish() on an activity that is already finishing.
        if (!isFinishing())
            finish();
    }

    public void showLoginRequiredDialog() {
        DialogData dialogData = new DialogData(DialogData.Type.ALERT);
        dialogData.setTitleResId(R.string.google_pay_dialog_title);
        dialogData.setMessageResId(R.string.google_play_login_message);
        dialogData.setPositiveButtonResId(R.string.yes);
        dialogData.setNegativeButtonResId(R.string.no);
        // Yes opens the system screen for adding an account; No only closes the dialog.
        dialogData.setPositiveCallback(this::openAddAccountSettings);
        showDialog(dialogData);
    }

    private void openAddAccountSettings() {
        startActivity(new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT));
    }

    public void showPeriodDialog(String duration, Intent intent) {
        // duration looks like "P1M": second char is the count, third the unit
        byte[] data = duration.getBytes();
        // Subtracting 0x30, the code of '0', turns a digit character into its value, e.g. "P3M"
        // gives 3; only one digit is read.
        int period = data[1] - 0x30;
        String periodIdentifier;
        switch (data[2]) {
            case 'M':
                periodIdentifier = getString(R.string.months);
                break;
            case 'Y':
                periodIdentifier = getString(R.string.years);
                break;
            case 'W':
                periodIdentifier = getString(R.string.weeks);
                break;
            // Any unit letter other than M, Y or W is shown as months.
            default:
                periodIdentifier = getString(R.string.months);
        }
        // The helper receives the count, the localized unit word and the home intent built in
        // launchPurchase.
        SubscriptionDialogHelper.showSubscribedDialog(this, period, periodIdentifier, intent);
    }
    @Override
    public void showError(String message) {
        DialogData dialogData = new DialogData(DialogData.Type.ERROR);
        dialogData.setTitle(getResources().getString(R.string.subscription_error_title));
        // A null message, from an unknown SKU or an exception without text, shows the default
        // error message.
        if (message == null)
            dialogData.setMessage(getResources().getString(R.string.subscription_error_message));
        else
            dialogData.setMessage(message);
        showDialog(dialogData);
    }
}
