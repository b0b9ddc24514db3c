/*
 * Builds the profile and settings screen. It finds its views once in inject and wires click,
 * long-click, checked-change and scroll listeners, then serves as the SettingsView that a
 * SettingsPresenter drives through the show, apply and set callbacks below. User actions flow the
 * other way: listeners call presenter methods such as onSettingsApply, onSettingsToggle,
 * onSettingsSave, onSettingsLoad and onSettingsIntent, or startActivity for the screen a row
 * opens. Every view field is filled in inject and read behind a null check that throws
 * UninitializedPropertyAccessException, so inject must run before any other callback touches a
 * view. The shared toggle listener is detached while applySettings writes presenter state into the
 * toggles and reattached afterwards, so loading values never comes back to the presenter as a user
 * change.
 */
package com.zenletor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.support.ClipboardUtils;
import com.zenletor.core.ui.storage.SettingsPresenter;
import com.zenletor.core.ui.storage.SettingsView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.fragment.StorageDialogFragment;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.presenters.P2pBetaUserPresenter;
import com.zenletor.logic.support.P2pKeys;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.util.LabelFormatter;
import com.zenletor.widget.AppSettingView;
import com.zenletor.widget.HelpView;
import com.zenletor.worker.ContentSyncWorker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Serves two roles: SettingsView receives presenter output, and StorageDialogListener receives
 * results from the download-location dialog. getHandler, getHandlerOrThrow, showDialog,
 * getHelpView, getUserSession, getPreferences and getAnalyticsManager are not declared here and
 * come from the inherited chain.
 */
public final class ProfileActivity extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView, StorageDialogFragment.StorageDialogListener {

    /**
     * The Companion declares no members of its own; this static instance is the only one created,
     * through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Each view field from here to subscriptionDetailImageView stays null until inject looks it
     * up. Every read goes through a null check that throws UninitializedPropertyAccessException
     * naming the field, so reading one before inject fails loudly rather than with a plain
     * NullPointerException.
     */
    private Toolbar toolbar;
    private NestedScrollView scrollContainer;
    private AppSettingView pushSettingView;
    private AppSettingView syncAppSettingView;
    private AppSettingView streamSettingView;
    private AppSettingView wifiOnlySettingView;
    private AppSettingView offlineNotificationSettingView;
    private AppSettingView downloadLocationSettingView;
    private AppSettingView sdCardScanSettingView;
    private AppSettingView legalSettingView;
    private AppSettingView profileAccountSettingView;
    private AppSettingView appDetailsSettingView;
    /**
     * The storage dialog last shown from the download-location row. A new tap dismisses it and
     * nulls it before showing a replacement, so at most one is tracked at a time; onDestroy drops
     * the reference.
     */
    private DialogFragment currentDialog;
    private RelativeLayout userIdView;
    private TextView subscriberNumber;
    private ImageButton copyIdToClip;
    private View userIdDivider;
    private LinearLayout accountInfoContainer;
    private LinearLayout profileSubscribeContainer;
    private Button subscribeButton;
    private TextView subscriptionDetails;
    private TextView noSubscriptionTextView;
    private ConstraintLayout profileSubscription;
    private ConstraintLayout loadingAccountView;
    /**
     * Scroll offset seen at the previous scroll event, starting at 0. The scroll listener
     * subtracts it from the current offset to turn absolute positions into per-event deltas for
     * the help view.
     */
    private float lastScrollY;
    private ImageView subscriptionDetailImageView;
    /**
     * Question ID last reported by showSurveyQuestion, sent as the survey screen's "question_id"
     * extra. It stays 0 until the presenter reports a question.
     */
    private int surveyQuestion;
    /**
     * Injected through setHelpCallUtils. inject hands it this activity and onDestroy calls
     * clearActivity, so its activity reference lasts only as long as this screen.
     */
    protected HelpCallUtils helpCallUtils;
    protected Picasso imageLoader;
    /**
     * One instance handles both click and checked-change events for the Wi-Fi-only, push, stream
     * and offline-notification rows. That lets initActivityComponent and
     * unregisterSettingListeners attach and clear exactly the same set.
     */
    private final SettingChangeListener toggleListener = new SettingChangeListener();

    /**
     * Rejects null with an exception before storing, so once set the field is never null; the uses
     * below still guard against it being unset.
     */
    protected final void setHelpCallUtils(HelpCallUtils helpCallUtils) {
        Intrinsics.checkParameterIsNotNull(helpCallUtils, "<set-?>");
        this.helpCallUtils = helpCallUtils;
    }

    /**
     * Same contract as setHelpCallUtils: null is refused, and the loader is stored for the
     * injector to provide.
     */
    protected final void setImageLoader(Picasso imageLoader) {
        Intrinsics.checkParameterIsNotNull(imageLoader, "<set-?>");
        this.imageLoader = imageLoader;
    }

    /**
     * Runs the screen's whole setup, and its order matters. The layout is set, injection fills the
     * helpers, the views are looked up, then listeners are attached. The toggle listeners are
     * attached last, and the download path subtitle is filled once the presenter handler is
     * available.
     */
    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        // Must come before any findViewById below. Without the layout each lookup returns null,
        // and the checkExpressionValueIsNotNull guard on it throws.
        setContentView(R.layout.activity_profile);
        // helpCallUtils is read a few lines later and throws if still unset, so injectProfile has
        // to fill it by this point.
        component.injectProfile(this);
        // The toolbar ID is taken from the com.zenletor.cast R class, while every other lookup in
        // this method uses this module's R.
        View findViewById = findViewById(com.zenletor.cast.R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.toolbar)");
        toolbar = (Toolbar) findViewById;
        findViewById = findViewById(R.id.profile_scroll_container);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.profile_scroll_container)");
        scrollContainer = (NestedScrollView) findViewById;
        findViewById = findViewById(R.id.last_sync_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.last_sync_setting)");
        syncAppSettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.wifi_only_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.wifi_only_setting)");
        wifiOnlySettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.push_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.push_setting)");
        pushSettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.stream_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.stream_setting)");
        streamSettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.offline_notification_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.offline_notification_setting)");
        offlineNotificationSettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.download_location_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.download_location_setting)");
        downloadLocationSettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.sdcard_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.sdcard_setting)");
        sdCardScanSettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.legal_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.legal_setting)");
        legalSettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.app_detail_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.app_detail_setting)");
        appDetailsSettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.account_detail_setting);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.account_detail_setting)");
        profileAccountSettingView = (AppSettingView) findViewById;
        findViewById = findViewById(R.id.profile_user_id);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.profile_user_id)");
        userIdView = (RelativeLayout) findViewById;
        findViewById = findViewById(R.id.profile_user_id_details);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.profile_user_id_details)");
        subscriberNumber = (TextView) findViewById;
        findViewById = findViewById(R.id.profile_user_id_copy_clip);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.profile_user_id_copy_clip)");
        copyIdToClip = (ImageButton) findViewById;
        findViewById = findViewById(R.id.user_id_divider);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.user_id_divider)");
        userIdDivider = findViewById;
        findViewById = findViewById(R.id.account_info_container);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.account_info_container)");
        accountInfoContainer = (LinearLayout) findViewById;
        findViewById = findViewById(R.id.profile_subscribe_button);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.profile_subscribe_button)");
        profileSubscribeContainer = (LinearLayout) findViewById;
        findViewById = findViewById(R.id.subscribe_button);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.subscribe_button)");
        subscribeButton = (Button) findViewById;
        findViewById = findViewById(R.id.profile_subscription_details);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.profile_subscription_details)");
        subscriptionDetails = (TextView) findViewById;
        findViewById = findViewById(R.id.no_subscription_info_text_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.no_subscription_info_text_view)");
        noSubscriptionTextView = (TextView) findViewById;
        findViewById = findViewById(R.id.profile_subscription);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.profile_subscription)");
        profileSubscription = (ConstraintLayout) findViewById;
        findViewById = findViewById(R.id.loading_account_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.loading_account_view)");
        loadingAccountView = (ConstraintLayout) findViewById;
        findViewById = findViewById(R.id.subscription_detail_image_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.subscription_detail_image_view)");
        subscriptionDetailImageView = (ImageView) findViewById;
        HelpCallUtils helpCallUtils = this.helpCallUtils;
        if (helpCallUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        helpCallUtils.setActivity((Activity) this);
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null even after setSupportActionBar, so the up arrow is
        // enabled only when an action bar exists.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The help view gets the same HelpCallUtils instance that was just bound to this activity,
        // so both act on one shared helper.
        HelpView helpView = getHelpView();
        HelpCallUtils helpViewCallUtils = this.helpCallUtils;
        if (helpViewCallUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        helpView.setHelpCallUtils(helpViewCallUtils);
        NestedScrollView nestedScrollView = this.scrollContainer;
        if (nestedScrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollContainer");
        }
        // Turns absolute scroll positions into deltas. For example, with lastScrollY at 120 and
        // the view now at 150, the help view gets onScroll(30) and lastScrollY becomes 150;
        // scrolling back to 100 then sends -50.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override // android.view.ViewTreeObserver.OnScrollChangedListener
            public final void onScrollChanged() {
                // The delta must be computed before lastScrollY is overwritten on the next line,
                // or it would always be zero.
                float f = ProfileActivity.getScrollContainer(ProfileActivity.this).getScrollY() - ProfileActivity.this.lastScrollY;
                ProfileActivity profileActivity = ProfileActivity.this;
                profileActivity.lastScrollY = ProfileActivity.getScrollContainer(profileActivity).getScrollY();
                ProfileActivity.this.getHelpView().onScroll((int) f);
            }
        });
        // On API levels below 19 the download-location row is disabled and marked unclickable.
        if (Build.VERSION.SDK_INT < 19) {
            AppSettingView disabledView = this.downloadLocationSettingView;
            if (disabledView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downloadLocationSettingView");
            }
            disabledView.setEnabled(false);
            AppSettingView unclickableView = this.downloadLocationSettingView;
            if (unclickableView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downloadLocationSettingView");
            }
            unclickableView.setClickable(false);
        }
        AppSettingView downloadLocationView = this.downloadLocationSettingView;
        if (downloadLocationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadLocationSettingView");
        }
        // Opens a fresh storage picker each time. Any dialog still tracked in currentDialog is
        // dismissed and cleared first, so two pickers are never tracked at once.
        downloadLocationView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (ProfileActivity.this.currentDialog != null) {
                    DialogFragment dialogFragment = ProfileActivity.this.currentDialog;
                    if (dialogFragment != null) {
                        dialogFragment.dismiss();
                    }
                    ProfileActivity.this.currentDialog = null;
                }
                StorageDialogFragment storageDialogFragment = new StorageDialogFragment();
                String currentSettingKey = ProfileActivity.this.getHandler().currentSettingKey();
                Intrinsics.checkExpressionValueIsNotNull(currentSettingKey, "handler.downloadPath");
                // The picker is seeded with the presenter's currentSettingKey value and a false
                // flag through newArguments.
                storageDialogFragment.setArguments(StorageDialogFragment.Companion.newArguments(currentSettingKey, false));
                // Showing a fragment on a finishing activity is skipped. currentDialog is assigned
                // only after showNow, so it never refers to a dialog that was not shown.
                if (!ProfileActivity.this.isFinishing()) {
                    storageDialogFragment.showNow(ProfileActivity.this.getSupportFragmentManager(), "StorageDialogFragment");
                    ProfileActivity.this.currentDialog = storageDialogFragment;
                }
            }
        });
        AppSettingView sdCardScanView = this.sdCardScanSettingView;
        if (sdCardScanView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sdCardScanSettingView");
        }
        sdCardScanView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // From API 23 storage access has to be requested at run time, so the tap only asks
                // for the permissions. The manual search then starts from
                // onRequestPermissionsResult once access is granted; older versions run the search
                // at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    StorageHelper.Companion companion = StorageHelper.Companion;
                    String[] storagePermissions = companion.getStoragePermissions();
                    // Request code 201 must match the check in onRequestPermissionsResult, or the
                    // result is ignored and no search runs.
                    ProfileActivity.this.requestPermissions(storagePermissions, 201);
                    return;
                }
                ProfileActivity.this.runManualSearch();
            }
        });
        AppSettingView syncView = this.syncAppSettingView;
        if (syncView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("syncAppSettingView");
        }
        // A short tap syncs without the reset. A long press, below, passes true, which also calls
        // onSettingsSave before scheduling the sync.
        syncView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ProfileActivity.this.performSync(false);
            }
        });
        AppSettingView syncLongClickView = this.syncAppSettingView;
        if (syncLongClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("syncAppSettingView");
        }
        syncLongClickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override // android.view.View.OnLongClickListener
            public final boolean onLongClick(View view) {
                ProfileActivity.this.performSync(true);
                // Returning true consumes the long press, so the short-click handler does not also
                // fire and start a second sync.
                return true;
            }
        });
        AppSettingView legalView = this.legalSettingView;
        if (legalView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("legalSettingView");
        }
        legalView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ProfileActivity profileActivity = ProfileActivity.this;
                profileActivity.startActivity(new Intent((Context) profileActivity, (Class<?>) LegalActivity.class));
            }
        });
        // The two literals are equal, so the else branch runs: the detail image is hidden and the
        // subscription row gets no click listener here.
        if (!Intrinsics.areEqual("canal", "canal")) {
            ConstraintLayout constraintLayout = this.profileSubscription;
            if (constraintLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileSubscription");
            }
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    ProfileActivity profileActivity = ProfileActivity.this;
                    profileActivity.startActivity(new Intent((Context) profileActivity, (Class<?>) SubscriptionDetailsActivity.class));
                }
            });
        } else {
            ImageView imageView = this.subscriptionDetailImageView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("subscriptionDetailImageView");
            }
            imageView.setVisibility(8);
        }
        Button button = this.subscribeButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subscribeButton");
        }
        // The subscribe button builds the intent but does not start it; the presenter receives it
        // through onSettingsIntent and decides what to do with it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Intent intent = new Intent((Context) ProfileActivity.this, (Class<?>) HomeActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. If HomeActivity is already in the
                // task, the activities above it are cleared, so the stack does not grow.
                intent.setFlags(67108864);
                SettingsPresenter handlerOrThrow = ProfileActivity.this.getHandlerOrThrow();
                handlerOrThrow.onSettingsIntent(intent);
            }
        });
        AppSettingView appDetailsView = this.appDetailsSettingView;
        if (appDetailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appDetailsSettingView");
        }
        appDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Intent intent = new Intent((Context) ProfileActivity.this, (Class<?>) AppDetailsActivity.class);
                ProfileActivity.this.startActivity(intent);
            }
        });
        AppSettingView accountView = this.profileAccountSettingView;
        if (accountView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileAccountSettingView");
        }
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ProfileActivity profileActivity = ProfileActivity.this;
                profileActivity.startActivity(new Intent((Context) profileActivity, (Class<?>) ProfileDetailsActivity.class));
            }
        });
        // The picture, survey, help and sharing rows each start their screen.
        View.OnClickListener screenRowListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // The tapped row's view ID picks the intent, which lets one listener instance
                // serve all six rows.
                ProfileActivity.this.startActivity(ProfileActivity.this.screenRowIntent(view.getId()));
            }
        };
        // These lookups have no null guard. Each of the six IDs must exist in activity_profile, or
        // setOnClickListener throws a NullPointerException during inject.
        for (int rowId : new int[]{R.id.profile_image_setting, R.id.survey_setting, R.id.faq_setting,
                R.id.message_us_setting, R.id.p2p_send_setting, R.id.p2p_receive_setting}) {
            findViewById(rowId).setOnClickListener(screenRowListener);
        }
        // Toggle listeners go on only after every view above is found. updateDownloadPath then
        // fills the location subtitle from the presenter's current value.
        initActivityComponent();
        updateDownloadPath();
    }

    /**
     * The screen a row starts. Sharing goes straight to sending or receiving for a user who passed
     * the beta screen, else through the beta screen with the screen named; the survey asks the
     * profile's current question.
     */
    private Intent screenRowIntent(int rowId) {
        if (rowId == R.id.profile_image_setting) {
            return new Intent(this, ProfileImageActivity.class);
        } else if (rowId == R.id.survey_setting) {
            // The int question ID is widened to long, so the receiving screen must read
            // "question_id" as a long extra; reading it as an int would find nothing.
            return new Intent(this, SurveyActivity.class).putExtra("question_id", (long) surveyQuestion);
        } else if (rowId == R.id.faq_setting) {
            return new Intent(this, FaqActivity.class);
        } else if (rowId == R.id.message_us_setting) {
            return new Intent(this, MessageUsActivity.class);
        }
        // Any ID not matched above is treated as a sharing row, and only p2p_send_setting counts
        // as sending. For example, p2p_receive_setting gives send = false, which leads to
        // P2PReceiveActivity or to the beta screen with the receiver value.
        boolean send = rowId == R.id.p2p_send_setting;
        // The beta check uses the session and preferences from the base class. A non-beta user
        // goes through P2pBetaActivity, which learns from the screen extra which side was asked
        // for.
        if (P2pBetaUserPresenter.Companion.isBetaUser(getUserSession(), getPreferences())) {
            return new Intent(this, send ? P2PSendActivity.class : P2PReceiveActivity.class);
        }
        return new Intent(this, P2pBetaActivity.class).putExtra(P2pKeys.Companion.getScreen(),
                send ? P2pKeys.Companion.getSender() : P2pKeys.Companion.getReceiver());
    }

    /**
     * The profile's current survey question; the survey row shows once there is one.
     */
    @Override // com.zenletor.core.ui.storage.SettingsView
    public void showSurveyQuestion(int questionId) {
        surveyQuestion = questionId;
        // Only a positive ID makes the row visible; 0 or a negative ID hides it. The value is
        // stored either way, so a later tap, if the row is shown again, uses the latest ID.
        findViewById(R.id.survey_setting).setVisibility(questionId > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends the loading state: the loading view is hidden, account info is shown, and the stream,
     * push and Wi-Fi-only toggles are enabled. The offline-notification toggle is not touched here
     * or in hideOfflineView.
     */
    @Override // com.zenletor.core.ui.storage.SettingsView
    public void showOfflineView() {
        ConstraintLayout constraintLayout = this.loadingAccountView;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingAccountView");
        }
        constraintLayout.setVisibility(8);
        LinearLayout linearLayout = this.accountInfoContainer;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountInfoContainer");
        }
        linearLayout.setVisibility(0);
        AppSettingView streamView = this.streamSettingView;
        if (streamView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamSettingView");
        }
        streamView.setIsEnabled(true);
        AppSettingView pushView = this.pushSettingView;
        if (pushView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushSettingView");
        }
        pushView.setIsEnabled(true);
        AppSettingView wifiOnlyView = this.wifiOnlySettingView;
        if (wifiOnlyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiOnlySettingView");
        }
        wifiOnlyView.setIsEnabled(true);
    }

    /**
     * Exact inverse of showOfflineView: the loading view is shown, account info is hidden, and the
     * same three toggles are disabled, so they cannot be changed while this state lasts.
     */
    @Override // com.zenletor.core.ui.storage.SettingsView
    public void hideOfflineView() {
        ConstraintLayout constraintLayout = this.loadingAccountView;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingAccountView");
        }
        constraintLayout.setVisibility(0);
        LinearLayout linearLayout = this.accountInfoContainer;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountInfoContainer");
        }
        linearLayout.setVisibility(8);
        AppSettingView streamView = this.streamSettingView;
        if (streamView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamSettingView");
        }
        streamView.setIsEnabled(false);
        AppSettingView pushView = this.pushSettingView;
        if (pushView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushSettingView");
        }
        pushView.setIsEnabled(false);
        AppSettingView wifiOnlyView = this.wifiOnlySettingView;
        if (wifiOnlyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiOnlySettingView");
        }
        wifiOnlyView.setIsEnabled(false);
    }

    /**
     * Fills the account details: the action bar title, the account row subtitle and the optional
     * user-ID row. Each argument is checked on its own, so a missing name leaves the previous
     * title in place.
     */
    @Override // com.zenletor.core.ui.storage.SettingsView
    public void showSettingDialog(String name, String phone, String expDate, String canalId) {
        if (!TextUtils.isEmpty(name)) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(name);
            }
        }
        // The phone is shown only when it is non-null, non-empty and not "nullnull" in any letter
        // case. For example, "123456" becomes the mobile label followed by ": +123456"; otherwise
        // the subtitle falls back to the edit-account prompt.
        if (phone != null && phone.length() > 0 && !StringsKt.equals(phone, "nullnull", true)) {
            phone = getString(R.string.mobile) + ": +" + phone;
            AppSettingView appSettingView = this.profileAccountSettingView;
            if (appSettingView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileAccountSettingView");
            }
            appSettingView.setSubtitle(phone);
        } else {
            AppSettingView appSettingView = this.profileAccountSettingView;
            if (appSettingView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileAccountSettingView");
            }
            appSettingView.setSubtitle(R.string.edit_account_details);
        }
        // The user-ID row and its divider are hidden first, so a later call with no canalId also
        // removes a row shown earlier.
        RelativeLayout relativeLayout = this.userIdView;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userIdView");
        }
        relativeLayout.setVisibility(8);
        View view = this.userIdDivider;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userIdDivider");
        }
        view.setVisibility(8);
        try {
            if (canalId != null) {
                // The literal comparison always holds, so a non-null, non-empty canalId is enough
                // to show the row.
                if (!TextUtils.isEmpty(canalId) && Intrinsics.areEqual((Object) "canal", (Object) "canal")) {
                    // The ID is grouped for display by formatIdInGroups. The copy handlers below
                    // read this formatted text back from the view, not the raw canalId.
                    String formatSubscriberNumber = ClipboardUtils.INSTANCE.formatIdInGroups(canalId);
                    RelativeLayout userIdLayout = this.userIdView;
                    if (userIdLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userIdView");
                    }
                    userIdLayout.setVisibility(0);
                    View dividerView = this.userIdDivider;
                    if (dividerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userIdDivider");
                    }
                    dividerView.setVisibility(0);
                    TextView textView = this.subscriberNumber;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subscriberNumber");
                    }
                    textView.setText(formatSubscriberNumber);
                    TextView subscriberNumberView = this.subscriberNumber;
                    if (subscriberNumberView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subscriberNumber");
                    }
                    // Returns true so the long press is consumed. It logs the same analytics event
                    // as the copy button, copies the displayed number and shows a short "copied"
                    // toast through showDialog.
                    subscriberNumberView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override // android.view.View.OnLongClickListener
                        public final boolean onLongClick(View v) {
                            ProfileActivity.this.getAnalyticsManager().trackStructuredWithDefaults("user.profile.canalId_copied", "success");
                            ClipboardUtils clipboardUtils = ClipboardUtils.INSTANCE;
                            ProfileActivity profileActivity = ProfileActivity.this;
                            TextView subscriberNumber = ProfileActivity.getSubscriberNumber(profileActivity);
                            clipboardUtils.copyToClipboard((Context) profileActivity, subscriberNumber.getText().toString());
                            DialogData createShortToastInstance = DialogData.Companion.createShortToastInstance(R.string.copied_to_clipboard);
                            ProfileActivity.this.showDialog(createShortToastInstance);
                            return true;
                        }
                    });
                    ImageButton imageButton = this.copyIdToClip;
                    if (imageButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("copyIdToClip");
                    }
                    // The copy button repeats the long-press steps exactly, so both ways of
                    // copying produce the same event, clipboard text and toast.
                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View v) {
                            ProfileActivity.this.getAnalyticsManager().trackStructuredWithDefaults("user.profile.canalId_copied", "success");
                            ClipboardUtils clipboardUtils = ClipboardUtils.INSTANCE;
                            ProfileActivity profileActivity = ProfileActivity.this;
                            TextView subscriberNumber = ProfileActivity.getSubscriberNumber(profileActivity);
                            clipboardUtils.copyToClipboard((Context) profileActivity, subscriberNumber.getText().toString());
                            DialogData createShortToastInstance = DialogData.Companion.createShortToastInstance(R.string.copied_to_clipboard);
                            ProfileActivity.this.showDialog(createShortToastInstance);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while building the user-ID row is logged and not rethrown. Steps
            // already applied, such as making the row visible, stay in place.
            AppLog.warn(e);
        }
    }

    /**
     * Picks one of four subscription texts. If cancelled is true, the cancelling text is used
     * whatever suspended is; suspended without cancelled gives the second recurring text, which
     * takes no period. Neither flag gives the plain details text; every other case includes the
     * formatted period. The subscription row is then shown and the subscribe container hidden.
     */
    @Override // com.zenletor.core.ui.storage.SettingsView
    public void showSettingToggle(int billingPeriodValue, String periodUnit, boolean suspended, boolean cancelled) {
        // The period label is built once from the count and unit, for example a count of 1 with
        // the unit given by the presenter. It is used by every branch except the suspended one.
        String formatPeriodWithCase = LabelFormatter.formatPeriodWithCase(getResources(), billingPeriodValue, periodUnit, true);
        String str = (!suspended || cancelled) ? cancelled ? getResources().getString(R.string.subscription_details_cancelling, formatPeriodWithCase) : getResources().getString(R.string.subscription_details, formatPeriodWithCase) : StringsKt.equals("canal", "canal", true) ? getResources().getString(R.string.subscription_details_recurring_two) : getResources().getString(R.string.subscription_details_recurring, formatPeriodWithCase);
        TextView textView = this.subscriptionDetails;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subscriptionDetails");
        }
        textView.setText(str);
        ConstraintLayout constraintLayout = this.profileSubscription;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileSubscription");
        }
        constraintLayout.setVisibility(0);
        LinearLayout linearLayout = this.profileSubscribeContainer;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileSubscribeContainer");
        }
        linearLayout.setVisibility(8);
    }

    @Override // com.zenletor.core.ui.storage.SettingsView
    public void showSettingOption(int billingPeriodValue, String periodUnit, String nextBillingDate) {
        // The text is the formatted period, one space, then the next billing date with its words
        // capitalized by capitalizeWords. Unlike showSettingToggle, this changes no visibility.
        String str = LabelFormatter.formatPeriodWithCase(getResources(), billingPeriodValue, periodUnit, true) + " " + LabelFormatter.capitalizeWords(nextBillingDate);
        TextView textView = this.subscriptionDetails;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subscriptionDetails");
        }
        textView.setText(str);
    }

    @Override // com.zenletor.core.ui.storage.SettingsView
    public void showSettingValue(String subscriptionString) {
        // Shows the presenter's string as given, replacing whatever subscription text was there;
        // null is rejected with an exception.
        Intrinsics.checkParameterIsNotNull(subscriptionString, "subscriptionString");
        TextView textView = this.subscriptionDetails;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subscriptionDetails");
        }
        textView.setText(subscriptionString);
    }

    @Override // com.zenletor.core.ui.storage.SettingsView
    public void setOfflineVisible(boolean shouldDisplay) {
        // True swaps the subscription row for the subscribe container. Both branches hide the
        // no-subscription text, so callers that want it visible must set it after calling this, as
        // shouldShowOfflineView does.
        if (shouldDisplay) {
            ConstraintLayout constraintLayout = this.profileSubscription;
            if (constraintLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileSubscription");
            }
            constraintLayout.setVisibility(8);
            LinearLayout linearLayout = this.profileSubscribeContainer;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("profileSubscribeContainer");
            }
            linearLayout.setVisibility(0);
            TextView textView = this.noSubscriptionTextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noSubscriptionTextView");
            }
            textView.setVisibility(8);
            return;
        }
        ConstraintLayout subscriptionLayout = this.profileSubscription;
        if (subscriptionLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileSubscription");
        }
        subscriptionLayout.setVisibility(0);
        LinearLayout subscribeContainer = this.profileSubscribeContainer;
        if (subscribeContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileSubscribeContainer");
        }
        subscribeContainer.setVisibility(8);
        TextView noSubscriptionView = this.noSubscriptionTextView;
        if (noSubscriptionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noSubscriptionTextView");
        }
        noSubscriptionView.setVisibility(8);
    }

    @Override // com.zenletor.core.ui.storage.SettingsView
    public void shouldShowOfflineView() {
        // Must run first: setOfflineVisible(true) hides noSubscriptionTextView, and the last step
        // here makes it visible again. Reversing the order would leave the text hidden.
        setOfflineVisible(true);
        ConstraintLayout constraintLayout = this.loadingAccountView;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingAccountView");
        }
        constraintLayout.setVisibility(8);
        LinearLayout linearLayout = this.accountInfoContainer;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountInfoContainer");
        }
        linearLayout.setVisibility(8);
        TextView textView = this.noSubscriptionTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noSubscriptionTextView");
        }
        textView.setVisibility(0);
    }

    /**
     * Attaches the shared listener as both click and checked-change handler on the four toggle
     * rows. It is called at the end of inject and again at the end of applySettings, after values
     * are written without it.
     */
    private final void initActivityComponent() {
        AppSettingView wifiOnlyCheckView = this.wifiOnlySettingView;
        if (wifiOnlyCheckView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiOnlySettingView");
        }
        wifiOnlyCheckView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) this.toggleListener);
        AppSettingView wifiOnlyClickView = this.wifiOnlySettingView;
        if (wifiOnlyClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiOnlySettingView");
        }
        wifiOnlyClickView.setOnClickListener(this.toggleListener);
        AppSettingView pushClickView = this.pushSettingView;
        if (pushClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushSettingView");
        }
        pushClickView.setOnClickListener(this.toggleListener);
        AppSettingView pushCheckView = this.pushSettingView;
        if (pushCheckView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushSettingView");
        }
        pushCheckView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) this.toggleListener);
        AppSettingView streamCheckView = this.streamSettingView;
        if (streamCheckView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamSettingView");
        }
        streamCheckView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) this.toggleListener);
        AppSettingView streamClickView = this.streamSettingView;
        if (streamClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamSettingView");
        }
        streamClickView.setOnClickListener(this.toggleListener);
        AppSettingView offlineCheckView = this.offlineNotificationSettingView;
        if (offlineCheckView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineNotificationSettingView");
        }
        offlineCheckView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) this.toggleListener);
        AppSettingView offlineClickView = this.offlineNotificationSettingView;
        if (offlineClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineNotificationSettingView");
        }
        offlineClickView.setOnClickListener(this.toggleListener);
    }

    /**
     * Clears the same eight registrations that initActivityComponent makes. applySettings calls it
     * before writing values, so those writes do not reach the presenter as user changes.
     */
    private final void unregisterSettingListeners() {
        AppSettingView wifiOnlyCheckView = this.wifiOnlySettingView;
        if (wifiOnlyCheckView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiOnlySettingView");
        }
        wifiOnlyCheckView.setOnCheckedChangeListener(null);
        AppSettingView wifiOnlyClickView = this.wifiOnlySettingView;
        if (wifiOnlyClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiOnlySettingView");
        }
        wifiOnlyClickView.setOnClickListener(null);
        AppSettingView pushClickView = this.pushSettingView;
        if (pushClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushSettingView");
        }
        pushClickView.setOnClickListener(null);
        AppSettingView pushCheckView = this.pushSettingView;
        if (pushCheckView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushSettingView");
        }
        pushCheckView.setOnCheckedChangeListener(null);
        AppSettingView streamCheckView = this.streamSettingView;
        if (streamCheckView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamSettingView");
        }
        streamCheckView.setOnCheckedChangeListener(null);
        AppSettingView streamClickView = this.streamSettingView;
        if (streamClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamSettingView");
        }
        streamClickView.setOnClickListener(null);
        AppSettingView offlineClickView = this.offlineNotificationSettingView;
        if (offlineClickView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineNotificationSettingView");
        }
        offlineClickView.setOnClickListener(null);
        AppSettingView offlineCheckView = this.offlineNotificationSettingView;
        if (offlineCheckView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineNotificationSettingView");
        }
        offlineCheckView.setOnCheckedChangeListener(null);
    }

    @Override
    protected void onDestroy() {
        // The base teardown runs first; then the helper drops its activity reference and the
        // tracked dialog is released, so neither outlives this screen.
        super.onDestroy();
        HelpCallUtils helpCallUtils = this.helpCallUtils;
        if (helpCallUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("helpCallUtils");
        }
        helpCallUtils.clearActivity();
        this.currentDialog = null;
    }

    @Override
    public void onBackPressed() {
        // An open help menu takes the back press and starts its close animation. Only when the
        // menu is closed does back leave the screen.
        if (getHelpView().isOpened()) {
            getHelpView().startHelpMenuCloseAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override // com.zenletor.core.ui.storage.SettingsView
    public void applySettings(boolean wifiState, boolean pushState, int autoBitrateState, boolean offlineNotificationState) {
        unregisterSettingListeners();
        AppSettingView wifiOnlyView = this.wifiOnlySettingView;
        if (wifiOnlyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiOnlySettingView");
        }
        AppSettingView.setCheckedSilently$default(wifiOnlyView, wifiState, false, 2, null);
        AppSettingView pushView = this.pushSettingView;
        if (pushView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushSettingView");
        }
        AppSettingView.setCheckedSilently$default(pushView, pushState, false, 2, null);
        AppSettingView offlineNotificationView = this.offlineNotificationSettingView;
        if (offlineNotificationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineNotificationSettingView");
        }
        AppSettingView.setCheckedSilently$default(offlineNotificationView, offlineNotificationState, false, 2, null);
        // Stream state 1 checks the stream toggle, and 2 or 0 unchecks it. Any other value leaves
        // the toggle as it was, matching the 1 or 2 that the listener sends back in
        // onSettingsApply.
        if (autoBitrateState == 1) {
            AppSettingView streamView = this.streamSettingView;
            if (streamView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("streamSettingView");
            }
            AppSettingView.setCheckedSilently$default(streamView, true, false, 2, null);
        } else if (autoBitrateState == 2 || autoBitrateState == 0) {
            AppSettingView streamView = this.streamSettingView;
            if (streamView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("streamSettingView");
            }
            AppSettingView.setCheckedSilently$default(streamView, false, false, 2, null);
        }
        initActivityComponent();
    }

    @Override // com.zenletor.core.ui.storage.SettingsView
    public void restoreSettings(Bundle extras) {
        Intrinsics.checkParameterIsNotNull(extras, "extras");
        Intent intent = new Intent((Context) this, (Class<?>) SubscriptionPromptActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override // com.zenletor.core.ui.storage.SettingsView
    public void showSettingTimestamp(long endDate) {
        if (endDate == -1) {
            String syncingText = getString(R.string.syncing);
            Intrinsics.checkExpressionValueIsNotNull(syncingText, "getString(R.string.syncing)");
            setSyncSubtitle(syncingText);
        } else if (endDate == -2) {
            String failedText = getString(R.string.syncing_failed);
            Intrinsics.checkExpressionValueIsNotNull(failedText, "getString(R.string.syncing_failed)");
            setSyncSubtitle(failedText);
        } else {
            String minimumTimeString = getResources().getString(R.string.minimum_time);
            String justNow = getResources().getString(R.string.just_now);
            String neverString = getResources().getString(R.string.never);
            String str = neverString;
            if (0 < endDate) {
                // Relative times are given to the minute, and anything older than a week is shown
                // as a date, following DateUtils.getRelativeDateTimeString with MINUTE_IN_MILLIS
                // and WEEK_IN_MILLIS. The flags value of 0 asks for no extra formatting.
                str = DateUtils.getRelativeDateTimeString(getApplication(), endDate, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString();
                Intrinsics.checkExpressionValueIsNotNull(minimumTimeString, "minimumTimeString");
                // Show "just now" in place of the smallest relative time
                if (StringsKt.contains(str, minimumTimeString, false)) {
                    Intrinsics.checkExpressionValueIsNotNull(justNow, "justNow");
                    str = StringsKt.replace(str, minimumTimeString, justNow, false);
                }
            }
            Intrinsics.checkExpressionValueIsNotNull(str, "lastSync");
            Intrinsics.checkExpressionValueIsNotNull(justNow, "justNow");
            // If the just-now text appears but is not at the start, exactly one leading character
            // is dropped. The "never" text and timestamps without the just-now wording pass
            // through unchanged.
            if (StringsKt.contains(str, justNow, false) && !StringsKt.startsWith(str, justNow, false)) {
                String substring = str.substring(1);
                Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.String).substring(startIndex)");
                str = substring;
            }
            Intrinsics.checkExpressionValueIsNotNull(str, "lastSync");
            setSyncSubtitle(str);
        }
    }

    @Override // com.zenletor.core.ui.storage.SettingsView
    public void applyFlags(boolean displayPromptNormal, boolean displayPromptForced, boolean shouldWarnForcedSync) {
        // One alert is built up front with a yes/no sync question. Each branch below only sets its
        // positive callback, and the alert is shown only when shouldWarnForcedSync is true;
        // otherwise the sync starts without asking.
        DialogData dialogData = new DialogData(DialogData.Type.ALERT);
        dialogData.setMessageResId(R.string.sync_message);
        dialogData.setPositiveButtonResId(R.string.yes);
        dialogData.setNegativeButtonResId(R.string.no);
        if (displayPromptNormal) {
            if (shouldWarnForcedSync) {
                dialogData.setPositiveCallback(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        ProfileActivity.this.performSync(false);
                    }
                });
                if (!isFinishing()) {
                    showDialog(dialogData);
                }
            } else {
                performSync(false);
            }
        }
        // Both flags may be true in one call. In that case this branch reuses the same DialogData,
        // replaces its positive callback with the forced sync and shows it again, so what the
        // first prompt's yes button runs depends on how showDialog handles the instance.
        if (displayPromptForced) {
            if (shouldWarnForcedSync) {
                dialogData.setPositiveCallback(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        ProfileActivity.this.performSync(true);
                    }
                });
                if (!isFinishing()) {
                    showDialog(dialogData);
                    return;
                }
                return;
            }
            performSync(true);
        }
    }

    private final void performSync(boolean shouldResetRequestCount) {
        // Nothing is scheduled while offline; the user only gets a no-network snackbar. When
        // connected, the subtitle switches to the syncing text at once, and a later
        // showSettingTimestamp call replaces it.
        if (NetworkInfoProvider.Companion.isConnected()) {
            // Only a forced sync calls onSettingsSave, and it does so before scheduling, so the
            // presenter finishes that step before the worker is queued with the same flag.
            if (shouldResetRequestCount) {
                getHandlerOrThrow().onSettingsSave();
            }
            ContentSyncWorker.Companion.scheduleSingle(shouldResetRequestCount);
            String string = getString(R.string.syncing);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.syncing)");
            setSyncSubtitle(string);
            DialogData dialogData = new DialogData(DialogData.Type.SNACKBAR);
            dialogData.setMessageResId(R.string.manual_content_sync_message);
            dialogData.setDisplayLength(0);
            showDialog(dialogData);
            return;
        }
        DialogData noNetworkData = new DialogData(DialogData.Type.SNACKBAR);
        noNetworkData.setMessageResId(R.string.content_sync_no_network);
        noNetworkData.setDisplayLength(0);
        showDialog(noNetworkData);
    }

    /**
     * Public, so the subtitle can be set from outside; showSettingTimestamp and performSync also
     * use it. Null is rejected with an exception.
     */
    public void setSyncSubtitle(String latestSync) {
        Intrinsics.checkParameterIsNotNull(latestSync, "latestSync");
        AppSettingView appSettingView = this.syncAppSettingView;
        if (appSettingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("syncAppSettingView");
        }
        appSettingView.setSubtitle(latestSync);
    }

    @Override // com.zenletor.fragment.StorageDialogFragment.StorageDialogListener
    public void onStoragePathSelected(StorageDialogFragment storageDialogFragment, String storagePath) {
        Intrinsics.checkParameterIsNotNull(storageDialogFragment, "storageDialogFragment");
        Intrinsics.checkParameterIsNotNull(storagePath, "storagePath");
        // The subtitle is refreshed only when the presenter's isSettingValid accepts the chosen
        // path. An invalid choice leaves the old location shown and saves nothing from here.
        if (getHandler().isSettingValid(storagePath)) {
            updateDownloadPath();
        }
    }

    /**
     * Reads the presenter's current value and shows it through the dialog companion's
     * formatDownloadPath. Both inject and a valid selection call this, so the subtitle always
     * reflects the presenter, not the raw dialog choice.
     */
    private final void updateDownloadPath() {
        StorageDialogFragment.Companion companion = StorageDialogFragment.Companion;
        ProfileActivity profileActivity = this;
        String currentSettingKey = getHandler().currentSettingKey();
        Intrinsics.checkExpressionValueIsNotNull(currentSettingKey, "handler.downloadPath");
        String formatDownloadPath = companion.formatDownloadPath(profileActivity, currentSettingKey);
        AppSettingView appSettingView = this.downloadLocationSettingView;
        if (appSettingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadLocationSettingView");
        }
        appSettingView.setSubtitle(formatDownloadPath);
    }

    /**
     * Starts the presenter's load through getHandlerOrThrow, which throws when no presenter is
     * attached, then shows the manual-search snackbar.
     */
    private final void runManualSearch() {
        getHandlerOrThrow().onSettingsLoad();
        DialogData dialogData = new DialogData(DialogData.Type.SNACKBAR);
        dialogData.setMessageResId(R.string.manual_content_search_message);
        dialogData.setDisplayLength(0);
        showDialog(dialogData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            // The permission name is compared without regard to letter case. The permissions and
            // grantResults arrays are read at the same index, so the system must return them with
            // equal lengths.
            if (requestCode == 201 && StringsKt.equals(permission, "android.permission.READ_EXTERNAL_STORAGE", true)) {
                if (grantResult == 0) {
                    runManualSearch();
                    return;
                } else {
                    showStorageNotGranted();
                    return;
                }
            }
        }
    }

    private final void showStorageNotGranted() {
        // Shown when storage access is refused, so the tap on the SD-card row still gives the user
        // a visible result.
        DialogData dialogData = new DialogData(DialogData.Type.SNACKBAR);
        dialogData.setMessageResId(R.string.storage_not_granted);
        dialogData.setDisplayLength(0);
        showDialog(dialogData);
    }

    @Override // com.zenletor.fragment.StorageDialogFragment.StorageDialogListener
    public void onStorageDialogDismissed(StorageDialogFragment storageDialogFragment) {
        Intrinsics.checkParameterIsNotNull(storageDialogFragment, "storageDialogFragment");
    }

    /**
     * Routes every toggle event to the presenter. The offline-notification toggle works even
     * without a network. The other three are sent together as one onSettingsApply call, which
     * needs a connection.
     */
    private final class SettingChangeListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            // A click counts as a change only when the clicked view is itself a CompoundButton;
            // that button's current checked state is then passed on. Clicks on other views do
            // nothing.
            if (view instanceof CompoundButton) {
                onCheckedChanged((CompoundButton) view, ((CompoundButton) view).isChecked());
            }
        }

        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Intrinsics.checkParameterIsNotNull(buttonView, "buttonView");
            // The offline-notification row is checked first and needs no network. Its checked
            // state is sent through onSettingsToggle on its own, without the other three settings.
            if (ProfileActivity.getOfflineNotificationSettingView(ProfileActivity.this).isChildView(buttonView)) {
                ProfileActivity.this.getHandlerOrThrow().onSettingsToggle(ProfileActivity.getOfflineNotificationSettingView(ProfileActivity.this).isChecked());
            } else if (!NetworkInfoProvider.Companion.isConnected()) {
                // When offline, the change is undone by toggling the button back, and a snackbar
                // explains that the setting cannot change offline. The presenter is not called.
                buttonView.toggle();
                DialogData dialogData = new DialogData(DialogData.Type.SNACKBAR);
                dialogData.setMessageResId(R.string.profile_cannot_change_setting_offline);
                dialogData.setDisplayLength(0);
                ProfileActivity.this.showDialog(dialogData);
            } else {
                SettingsPresenter handlerOrThrow = ProfileActivity.this.getHandlerOrThrow();
                AppSettingView wifiOnlySettingView = ProfileActivity.getWifiOnlySettingView(ProfileActivity.this);
                boolean wifiOnlyChecked = wifiOnlySettingView.isChecked();
                AppSettingView pushSettingView = ProfileActivity.getPushSettingView(ProfileActivity.this);
                boolean pushChecked = pushSettingView.isChecked();
                AppSettingView streamSettingView = ProfileActivity.getStreamSettingView(ProfileActivity.this);
                // All three settings are sent together, whichever one changed, along with the
                // offline-notification state. The stream toggle is encoded as 1 when checked and 2
                // when not, the same values applySettings reads back.
                handlerOrThrow.onSettingsApply(wifiOnlyChecked, pushChecked, streamSettingView.isChecked() ? 1 : 2, ProfileActivity.getOfflineNotificationSettingView(ProfileActivity.this).isChecked());
            }
        }
    }

    /**
     * Declares no fields or methods; the only instance is the static Companion field above.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * This constructor ignores its marker argument and calls the private constructor; it is
         * how the static Companion field is created.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * These static getters give the nested listeners the private view fields with the same
     * uninitialized check. A getter called before inject throws and names the missing field.
     */
    public static final AppSettingView getOfflineNotificationSettingView(ProfileActivity activity) {
        AppSettingView appSettingView = activity.offlineNotificationSettingView;
        if (appSettingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlineNotificationSettingView");
        }
        return appSettingView;
    }

    public static final AppSettingView getWifiOnlySettingView(ProfileActivity activity) {
        AppSettingView appSettingView = activity.wifiOnlySettingView;
        if (appSettingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wifiOnlySettingView");
        }
        return appSettingView;
    }

    public static final AppSettingView getPushSettingView(ProfileActivity activity) {
        AppSettingView appSettingView = activity.pushSettingView;
        if (appSettingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushSettingView");
        }
        return appSettingView;
    }

    public static final AppSettingView getStreamSettingView(ProfileActivity activity) {
        AppSettingView appSettingView = activity.streamSettingView;
        if (appSettingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamSettingView");
        }
        return appSettingView;
    }

    /**
     * Used by the scroll listener. The listener is only registered after scrollContainer is set in
     * inject, so its own check cannot fail there.
     */
    public static final NestedScrollView getScrollContainer(ProfileActivity activity) {
        NestedScrollView nestedScrollView = activity.scrollContainer;
        if (nestedScrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollContainer");
        }
        return nestedScrollView;
    }

    /**
     * Both copy handlers use this getter to read the currently displayed, grouped subscriber
     * number at the moment of the tap.
     */
    public static final TextView getSubscriberNumber(ProfileActivity activity) {
        TextView textView = activity.subscriberNumber;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subscriberNumber");
        }
        return textView;
    }
}
