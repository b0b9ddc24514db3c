/*
 * Retained fragment that decides whether to send the user to an update dialog when the app version
 * is too old. attachInjector injects the config store and then starts observeConfig, which
 * receives config on the main thread and sets shouldForceUpdate from the minimum version.
 * checkAppVersion then runs again with that value; it also runs after onActivityCreated and on
 * every resume. The dialog opens as InfoDialogActivity with a store button, and it offers a way
 * back to MainActivity only when the warning is optional.
 */
package com.zenletor.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenletor.IrokoApplication;
import com.zenletor.activity.InfoDialogActivity;
import com.zenletor.activity.MainActivity;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.di.ScreenInjector;
import com.zenletor.entity.Config;
import com.zenletor.plus.R;
import com.zenletor.util.PackageInstallUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppVersionFragment extends Fragment {
    AppConfigStore configHandler;
    /**
     * Set only by onConfigLoaded; until config arrives it stays false, so only the feature flag
     * can trigger the dialog.
     */
    private boolean shouldForceUpdate = false;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps shouldForceUpdate and the config subscription when the
        // activity is recreated.
        setRetainInstance(true);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        checkAppVersion();
    }

    public void onResume() {
        super.onResume();
        checkAppVersion();
    }

    /**
     * Must run before onActivityCreated, because checkAppVersion reads configHandler and only this
     * injection sets it.
     */
    public ScreenInjector attachInjector(IrokoApplication irokoApplication) {
        ScreenInjector featureComponent = irokoApplication.getFeatureComponent();
        featureComponent.injectAppVersionFragment(this);
        observeConfig();
        return featureComponent;
    }

    private void observeConfig() {
        AppVersionFragment fragment = this;
        this.configHandler.observeConfig().observeOn(AndroidSchedulers.mainThread()).subscribe(config -> {
            fragment.onConfigLoaded(config);
        }, AppLog::error);
    }

    private void checkAppVersion() {
        // The check skips a host that is already InfoDialogActivity, so the dialog does not
        // relaunch itself on resume.
        boolean z = (getActivity() == null || getActivity().getClass() == InfoDialogActivity.class) ? false : true;
        boolean isFeatureEnabled = this.configHandler.isFeatureEnabled(1100);
        boolean z2 = this.shouldForceUpdate || isFeatureEnabled;
        AppLog.debugf("isActivityValid = %b, showWarning dialog = %b, shouldForceUpdate = %b", Boolean.valueOf(z), Boolean.valueOf(isFeatureEnabled), Boolean.valueOf(this.shouldForceUpdate));
        if (z && z2) {
            Intent marketIntent = PackageInstallUtils.marketIntent(getActivity(), getActivity().getPackageName());
            InfoDialogActivity.Builder builder = new InfoDialogActivity.Builder();
            builder.setIcon(R.drawable.zenletor_illustration_update).setTitleRes(R.string.error_old_app_version).setTextGravity(1).setTextSize(28).setPositiveButtonTextRes(R.string.error_old_app_positive_button).setPositiveIntent(marketIntent);
            // Only an optional warning (flag on, no forced update) gets a negative button and a
            // back intent that return to MainActivity; a forced update offers just the store
            // button.
            if (isFeatureEnabled && !this.shouldForceUpdate) {
                builder.setNegativeButtonTextRes(R.string.error_old_app_negative_button);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(335577088);
                builder.setNegativeIntent(intent).setBackIntent(intent);
            }
            marketIntent = new Intent(getActivity(), InfoDialogActivity.class);
            marketIntent.addFlags(335577088);
            marketIntent.putExtras(builder.toBundle());
            startActivity(marketIntent);
        }
    }

    /**
     * A minimum of 1101 forces an update; 1100 or less clears the flag. The check then reruns with
     * the new value.
     */
    private void onConfigLoaded(Config config) throws Exception {
        boolean z = false;
        if (config.versions.minimum > 1100) {
            z = true;
        }
        this.shouldForceUpdate = z;
        checkAppVersion();
    }
}
