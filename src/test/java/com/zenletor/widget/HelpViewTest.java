package com.zenletor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.logic.ConfigRepository;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.UserRepositoryFactory;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApiStandIn;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.event.LiveChatEvent;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpViewTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();


    private final Scheduler now = Schedulers.trampoline();
    private Activity activity;
    private HelpView helpView;
    private ConfigRepository config;
    private UserRepository session;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
        helpView = new HelpView(activity, null);
        activity.setContentView(helpView);

        AnalyticsTracker analytics = new AnalyticsTracker(api.application);
        LocationProvider location = new LocationProvider(api.application, api.mainApi, now, now, api.preferences);
        config = new ConfigRepository(api.preferences, api.mainApi, location, now);
        CountryManager countries = new CountryManager(api.application, location, api.gson);
        UserSubscriptionCache subscriptions = new UserSubscriptionCache(api.mainApi, now, now, api.application, api.preferences);
        session = UserRepositoryFactory.create(() -> api.application, () -> api.preferences, () -> api.tokenStore,
                () -> subscriptions, ApiStandIn.NoPush::new, () -> countries, () -> new ShortcutHelper(api.application),
                () -> api.profileApi, () -> now, () -> now, () -> analytics).get();
        HelpCallUtils helpCallUtils = new HelpCallUtils(config, analytics, location, session);
        helpCallUtils.setActivity(activity);
        helpView.setHelpCallUtils(helpCallUtils);
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void callUsDialsTheSupportNumberOfTheUsersCountry() {
        config.observeConfig().blockingFirst();
        List<Boolean> toggles = new ArrayList<>();
        helpView.setToggleListener(toggles::add);

        helpView.findViewById(R.id.help_button).performClick();
        assertTrue(helpView.isOpened());
        assertEquals(View.VISIBLE, helpView.findViewById(R.id.help_menu).getVisibility());

        helpView.findViewById(R.id.help_call_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+234 1 555 0100", dial.getData().toString());
        assertFalse(helpView.isOpened());
        settle();
        assertEquals(View.GONE, helpView.findViewById(R.id.help_menu).getVisibility());
        assertEquals(List.of(true, false), toggles);
    }

    @Test
    public void withoutASupportNumberSkypeIsOfferedForInstall() {
        // no config loaded yet: no number, so the call goes to Skype, which is not installed
        helpView.findViewById(R.id.help_button).performClick();
        helpView.findViewById(R.id.help_call_button).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("https://play.google.com/store/apps/details?id=com.skype.raider",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void liveChatCarriesTheSignedInUsersNameAndIsAnnounced() {
        session.setToken(api.signIn("ada@example.com", "lagos-2019"));
        // the name the profile screen keeps
        session.setUserName("Ada Obi");
        List<EventBus.BaseEvent> events = new ArrayList<>();
        Disposable subscription = EventBus.instance.observe().subscribe(events::add);

        helpView.findViewById(R.id.help_button).performClick();
        helpView.findViewById(R.id.help_live_chat_button).performClick();
        subscription.dispose();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ada Obi", chat.getStringExtra("KEY_VISITOR_NAME"));
        assertTrue(((LiveChatEvent) events.get(events.size() - 1)).isStartedAgentLiveChat());
        assertFalse(helpView.isOpened());
    }

    @Test
    public void liveChatWithoutSessionHasNoName() {
        helpView.onLiveChatClicked(helpView);
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("KEY_VISITOR_NAME"));
    }

    @Test
    public void scrollingHidesTheButtonOnlyUntilScrollingBack() {
        View button = helpView.findViewById(R.id.help_button);
        helpView.onScroll(12);
        settle();
        assertEquals(View.GONE, button.getVisibility());
        helpView.getRecyclerScrollListener().onScrolled(null, 0, -12);
        settle();
        assertEquals(View.VISIBLE, button.getVisibility());

        // hidden by the screen, the button stays hidden whatever the scrolling
        helpView.hideHelpButton(false);
        helpView.onScroll(-12);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void aTapOutsideTheOpenMenuClosesIt() {
        helpView.startHelpMenuOpenAnimation();
        helpView.performClick();
        assertFalse(helpView.isOpened());
        // closed, the view takes no touches from the screen below
        assertFalse(helpView.isClickable());
    }
}
