package com.zenletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.AppWithServer;
import com.zenletor.IrokoApplication;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.plus.R;
import com.zenletor.widget.EditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The profile, the help, survey, picture and sharing screens it opens, and the subscription screens, signed in through the app's graph against the server
 * stand-in (started before the Application builds its graph).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndSubscriptionTest extends AppWithServer {

    @Before
    public void workManager() {
        DownloadGraph.workManagerOfThisApplication();
    }

    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screens stay subscribed to the app's event bus, a static, until they are destroyed. */
    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Waits for the screen to start the next one, and gives its intent. */
    private static Intent started(Activity from, Class<?> screen) throws Exception {
        DownloadGraph.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Waits for the screen to start the next one, and opens it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        return open(screen, started(from, screen));
    }

    /** Waits for the list to show an item holding the view, and taps the first one. */
    private static void tapFirst(Activity activity, int listId, int viewId) throws Exception {
        tap(activity, listId, list -> list.findViewById(viewId));
    }

    /** Waits for the list to show an item with the text, and taps that item. */
    private static void tap(Activity activity, int listId, String text) throws Exception {
        tap(activity, listId, list -> {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            View item = found.isEmpty() ? null : found.get(0);
            while (item != null && !item.hasOnClickListeners()) {
                item = (View) item.getParent();
            }
            return item;
        });
    }

    private static void tap(Activity activity, int listId, java.util.function.Function<RecyclerView, View> finder) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        View[] item = new View[1];
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return (item[0] = finder.apply(list)) != null;
        });
        item[0].performClick();
    }

    /** Profile → Subscribe, for a user without a subscription: the choice of how to pay. */
    private static SubscriptionPromptActivity subscribe() throws Exception {
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        View subscribe = profile.findViewById(R.id.profile_subscribe_button);
        DownloadGraph.await(() -> subscribe.getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.subscribe_button).performClick();
        return next(profile, SubscriptionPromptActivity.class);
    }

    /** Waits for a dialog to show the message, and gives the dialog. */
    private static AlertDialog dialogSaying(String message) throws Exception {
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog != null && dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            return text != null && text.getText().toString().equals(message);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Nothing was paid, so the server holds no subscription for the user. */
    private static void assertUnsubscribed(IrokoApplication app) {
        try {
            app.getAppComponent().accountService().getUserSubscription().blockingFirst();
            fail("subscribed without paying");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("404"));
        }
    }

    /** Waits for the checkout to show the plan, and continues to pay it. */
    private static void continueCheckout(CheckoutActivity checkout, String price) throws Exception {
        TextView due = checkout.findViewById(R.id.total_price_due_text_view);
        DownloadGraph.await(() -> due.getText().length() > 0);
        assertEquals(price, due.getText().toString());
        // ButterKnife takes the next click once the main looper has run
        ShadowLooper.idleMainLooper();
        checkout.findViewById(R.id.continue_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theProfileShowsTheAccountAndItsSubscription() throws Exception {
        signIn("ada@example.com", "lagos-2019");

        ProfileActivity profile = open(ProfileActivity.class, new Intent());

        TextView summary = profile.findViewById(R.id.profile_subscription_details);
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            return summary.getText().length() > 0;
        });
        assertEquals("Ada Obi", profile.getSupportActionBar().getTitle().toString());
        // a weekly plan that renews
        assertEquals(profile.getString(R.string.subscription_details_recurring_two), summary.getText().toString());
    }

    @Test
    public void aChangedNameIsSavedOnTheServer() throws Exception {
        IrokoApplication app = signIn("kofi@example.com", "accra-2019");
        ProfileNameActivity screen = open(ProfileNameActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.profile_name_edit_text)).setText("Kofi Owusu");
        screen.findViewById(R.id.profile_save_button).performClick();

        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            return screen.isFinishing();
        });
        assertEquals("Kofi Owusu", app.getAppComponent().searchService().getProfile().blockingFirst().data.name);
    }

    @Test
    public void theFaqListOpensAnAnswer() throws Exception {
        signIn("ada@example.com", "lagos-2019");
        FaqActivity faq = open(FaqActivity.class, new Intent());

        tapFirst(faq, R.id.faq_recycler_view, R.id.faq_card_title_text_view);

        FaqDetailsActivity answer = next(faq, FaqDetailsActivity.class);
        assertTrue(((TextView) answer.findViewById(R.id.faq_title_text_view)).getText().length() > 0);
        assertTrue(((TextView) answer.findViewById(R.id.faq_description_text_view)).getText().length() > 0);
    }

    @Test
    public void theProfileRowsOpenTheSurveyFaqContactAndPictureScreens() throws Exception {
        signIn("ada@example.com", "lagos-2019");
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        // the survey row shows once the profile gave its current question
        View surveyRow = profile.findViewById(R.id.survey_setting);
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            return surveyRow.getVisibility() == View.VISIBLE;
        });

        surveyRow.performClick();
        SurveyActivity survey = next(profile, SurveyActivity.class);
        assertEquals(profile.getResources().getStringArray(R.array.survey_questions)[1],
                ((TextView) survey.findViewById(R.id.survey_question_text_view)).getText().toString());
        profile.findViewById(R.id.faq_setting).performClick();
        FaqActivity faq = next(profile, FaqActivity.class);
        assertTrue(((RecyclerView) faq.findViewById(R.id.faq_recycler_view)).getAdapter().getItemCount() > 0);
        profile.findViewById(R.id.message_us_setting).performClick();
        MessageUsActivity contact = next(profile, MessageUsActivity.class);
        assertTrue(((TextView) contact.findViewById(R.id.message_us_phone_text_view)).getText().length() > 0);
        profile.findViewById(R.id.profile_image_setting).performClick();
        ProfileImageActivity picture = next(profile, ProfileImageActivity.class);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.profile_image_choose_button).getVisibility());
    }

    @Test
    public void theSharingRowsGoThroughTheBetaScreenUntilTheUserPassedIt() throws Exception {
        signIn("kofi@example.com", "accra-2019");
        ProfileActivity profile = open(ProfileActivity.class, new Intent());

        profile.findViewById(R.id.p2p_send_setting).performClick();
        P2pBetaActivity beta = next(profile, P2pBetaActivity.class);
        beta.findViewById(R.id.p2p_beta_continue).performClick();
        started(beta, P2PSendActivity.class);
        // past the beta screen once, the user goes straight on
        profile.findViewById(R.id.p2p_receive_setting).performClick();
        started(profile, P2PReceiveActivity.class);
    }

    @Test
    public void aCardChargedThroughPaystackIsNotPaid() throws Exception {
        IrokoApplication app = signIn("bisi@example.com", "ibadan-2020");
        SubscriptionPromptActivity prompt = subscribe();
        prompt.findViewById(R.id.subscription_prompt_card).performClick();
        PlanSelectionActivity plans = next(prompt, PlanSelectionActivity.class);
        tapFirst(plans, R.id.plan_cards, R.id.plan_item_card);
        CheckoutActivity checkout = next(plans, CheckoutActivity.class);
        continueCheckout(checkout, "\u20a61200.0");
        // a one-month plan
        assertEquals("1 Month", ((TextView) checkout.findViewById(R.id.plan_title_text_view)).getText().toString());
        assertEquals("Access for 30 days", ((TextView) checkout.findViewById(R.id.plan_subtitle_text_view)).getText().toString());

        CreditCardPaymentActivity card = next(checkout, CreditCardPaymentActivity.class);
        ViewGroup fields = card.findViewById(R.id.subscription_field_container);
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            return fields.getChildCount() > 0;
        });
        ((EditTextView) fields.getChildAt(0)).setText("bisi.pay@example.com");
        ((EditTextView) card.findViewById(R.id.card_number_edit_text)).setText("4084084084084081");
        ((EditTextView) card.findViewById(R.id.card_expiration_edit_text)).setText("12/30");
        ((EditTextView) card.findViewById(R.id.card_security_edit_text)).setText("408");
        ((EditTextView) card.findViewById(R.id.card_name_edit_text)).setText("Bisi Ade");
        card.findViewById(R.id.pay_button).performClick();

        // Paystack opened the transaction on this machine; the charge itself fails (the app sets no key)
        dialogSaying("No public key has been set.");
        assertUnsubscribed(app);
    }

    @Test
    public void theCardScreenTurnedBeforeItsProviderLoadedKeepsRunning() throws Exception {
        signIn("bisi@example.com", "ibadan-2020");
        // no provider was chosen, so its fields never arrive
        ActivityController<CreditCardPaymentActivity> card =
                Robolectric.buildActivity(CreditCardPaymentActivity.class, new Intent()).setup();

        card.pause().stop().saveInstanceState(new Bundle()).destroy();
    }

    @Test
    public void anAirtimePlanIsRequestedForTheNumberGivenAndNotPaid() throws Exception {
        IrokoApplication app = signIn("bisi@example.com", "ibadan-2020");
        SubscriptionPromptActivity prompt = subscribe();
        prompt.findViewById(R.id.subscription_prompt_other).performClick();
        SubscriptionActivity providers = next(prompt, SubscriptionActivity.class);
        tap(providers, R.id.provider_cards, "Pay with MTN airtime");
        PlanSelectionActivity plans = next(providers, PlanSelectionActivity.class);
        tap(plans, R.id.plan_cards, "1 Month");
        CheckoutActivity checkout = next(plans, CheckoutActivity.class);
        continueCheckout(checkout, "\u20a61000.0");

        AlertDialog ask = dialogSaying(checkout.getString(R.string.subscription_phone_message));
        ((EditText) ask.findViewById(R.id.edit_text_input)).setText("2348059876543");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the request went to the operator, whose payment is still to come
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            return checkout.findViewById(R.id.subscription_request_success_button) != null;
        });
        assertUnsubscribed(app);
    }

    @Test
    public void aUssdPaymentNotMadeIsNotTaken() throws Exception {
        IrokoApplication app = signIn("bisi@example.com", "ibadan-2020");
        SubscriptionPromptActivity prompt = subscribe();
        prompt.findViewById(R.id.subscription_prompt_mtn).performClick();
        USSDPaymentActivity ussd = next(prompt, USSDPaymentActivity.class);
        TextView code = ussd.findViewById(R.id.ussd_code_text_view);
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            return code.getText().length() > 0;
        });

        ussd.findViewById(R.id.ussd_done_button).performClick();
        dialogSaying(ussd.getString(R.string.ussd_warning));
        assertUnsubscribed(app);
    }

    @Test
    public void aBankPaymentFromTheProvidersListIsNotPaid() throws Exception {
        IrokoApplication app = signIn("bisi@example.com", "ibadan-2020");
        SubscriptionPromptActivity prompt = subscribe();
        prompt.findViewById(R.id.subscription_prompt_other).performClick();
        SubscriptionActivity providers = next(prompt, SubscriptionActivity.class);
        tap(providers, R.id.provider_cards, "Bank transfer");
        PlanSelectionActivity plans = next(providers, PlanSelectionActivity.class);
        tap(plans, R.id.plan_cards, "3 Months");
        BankSelectionActivity banks = next(plans, BankSelectionActivity.class);
        tap(banks, R.id.bank_cards, "First Bank");
        BankCompletionActivity completion = next(banks, BankCompletionActivity.class);

        // the country picked, and a number other than the user's own
        completion.findViewById(R.id.bank_country_text_view).performClick();
        Intent picker = shadowOf(completion).getNextStartedActivityForResult().intent;
        assertEquals(CountryPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(completion).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("country_code", "+234").putExtra("country_name", "Nigeria"));
        ((EditText) completion.findViewById(R.id.bank_phone_edit_text)).setText("8031234567");
        completion.findViewById(R.id.bank_submit_button).performClick();

        dialogSaying(completion.getString(R.string.bank_error));
        assertUnsubscribed(app);
    }

    @Test
    public void anEndedSubscriptionShowsThatNoneIsActiveAsAnActiveOneShowsItsTerms() throws Exception {
        signIn("kofi@example.com", "accra-2019");
        SubscriptionDetailsActivity ended = open(SubscriptionDetailsActivity.class, new Intent());
        TextView plan = ended.findViewById(R.id.subscription_details_plan_text_view);
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            return plan.getText().length() > 0;
        });
        assertEquals(ended.getString(R.string.subscription_none), plan.getText().toString());
        assertEquals(ended.getString(R.string.subscription_status_none),
                ((TextView) ended.findViewById(R.id.subscription_details_status_text_view)).getText().toString());
        // the answer closed the loading dialog
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        signIn("ada@example.com", "lagos-2019");
        SubscriptionDetailsActivity active = open(SubscriptionDetailsActivity.class, new Intent());
        TextView status = active.findViewById(R.id.subscription_details_status_text_view);
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            return status.getText().length() > 0;
        });
        assertEquals("1 Week", ((TextView) active.findViewById(R.id.subscription_details_plan_text_view)).getText().toString());
        assertTrue(((TextView) active.findViewById(R.id.subscription_details_valid_text_view)).getText().toString().startsWith("Valid until "));
        assertEquals(active.getString(R.string.subscription_status_recurring), status.getText().toString());
        assertEquals(View.VISIBLE, active.findViewById(R.id.subscription_details_cancel_button).getVisibility());
    }
}
