package com.zenletor;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.branovex.android.PlayerSDK;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.di.AppComponent;
import com.zenletor.di.AppComponentImpl;
import com.zenletor.di.DaggerAppComponent;
import com.zenletor.di.ScreenInjector;
import com.zenletor.logic.LogicBaseComponent;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.di.AppModule;
import com.zenletor.logic.subscription.UserSubscriptionState;
import com.zenletor.util.PushNotificationHelper;
import com.zenletor.worker.ContentDownloadsBackgroundWorker;
import com.zenletor.worker.ContentSyncWorker;
import com.zenletor.worker.DrmLicenseSyncWorker;

import io.realm.Realm;

/**
 * The process: builds the app-wide graph once and schedules the background work. Code outside
 * components reaches it through the companion.
 */
public class IrokoApplication extends LogicBaseComponent implements Configuration.Provider {

    public static final Companion Companion = new Companion();

    private static IrokoApplication instance;

    public SharedPreferences sharedPreferences;
    public PushNotificationManager notificationManager;
    public PushNotificationHelper appSetupHelper;
    public UserRepository userSessionManager;
    public AnalyticsTracker analyticsTracker;
    public UserSubscriptionState localeUpdater;

    private AppComponent appComponent;
    private ScreenInjector featureComponent;

    public static IrokoApplication getSharedInstance() {
        return instance;
    }

    public final AppComponent getAppComponent() {
        return appComponent;
    }

    public final ScreenInjector getFeatureComponent() {
        return featureComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppLog.configure(debug, AppLog.Backend.TIMBER);

        // RealmProvider builds its configurations when its class loads, which needs Realm ready.
        Realm.init(this);
        PlayerSDK.init(this);

        appComponent = AppComponentImpl.builder().setAppFactory(new AppModule(this, new BuildInfo(!debug))).build();
        appComponent.injectApplication(this);
        // The push service posts its notices (pushed titles, finished downloads) through the helper.
        notificationManager.setListener(appSetupHelper);
        featureComponent = DaggerAppComponent.injectBuilder().appComponent(appComponent).build();

        // The workers reach WorkManager without a context, so it is set up here (with the
        // configuration below) before they are scheduled.
        WorkManager.getInstance(this);
        ContentSyncWorker.Companion.schedulePeriodic(false);
        DrmLicenseSyncWorker.Companion.schedulePeriodic();
        ContentDownloadsBackgroundWorker.Companion.schedulePeriodic();
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static final class Companion {
        private Companion() {
        }

        public final IrokoApplication getSharedInstance() {
            return instance;
        }

        public final IrokoApplication getAppInstance() {
            return instance;
        }
    }
}
