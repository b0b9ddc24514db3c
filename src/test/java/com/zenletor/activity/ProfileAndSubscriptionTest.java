package com.zenletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.AppWithServer;
import com.zenletor.IrokoApplication;
import com.zenletor.downloader.DownloadGraph;
import com.zenletor.plus.R;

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
        RecyclerView list = activity.findViewById(listId);
        View[] item = new View[1];
        DownloadGraph.await(() -> {
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return (item[0] = list.findViewById(viewId)) != null;
        });
        item[0].performClick();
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
    public void anUnpaidCheckoutGrantsNoSubscription() throws Exception {
        IrokoApplication app = signIn("bisi@example.com", "ibadan-2020");
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        // without a subscription the profile offers one
        View subscribe = profile.findViewById(R.id.profile_subscribe_button);
        DownloadGraph.await(() -> subscribe.getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.subscribe_button).performClick();

        SubscriptionPromptActivity prompt = next(profile, SubscriptionPromptActivity.class);

        prompt.findViewById(R.id.subscription_prompt_card).performClick();
        PlanSelectionActivity plans = next(prompt, PlanSelectionActivity.class);
        tapFirst(plans, R.id.plan_cards, R.id.plan_item_card);
        CheckoutActivity checkout = next(plans, CheckoutActivity.class);
        TextView price = checkout.findViewById(R.id.total_price_due_text_view);
        DownloadGraph.await(() -> price.getText().length() > 0);
        assertTrue(price.getText().toString().startsWith("\u20a61200"));

        checkout.findViewById(R.id.continue_button).performClick();
        // ButterKnife takes the next click once the main looper has run
        ShadowLooper.idleMainLooper();
        // a card plan asks for the number to charge
        DownloadGraph.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(checkout.getString(R.string.subscription_phone_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // nothing was paid, so the server holds no subscription for the user
        try {
            app.getAppComponent().accountService().getUserSubscription().blockingFirst();
            fail("subscribed without paying");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("404"));
        }
    }
}
