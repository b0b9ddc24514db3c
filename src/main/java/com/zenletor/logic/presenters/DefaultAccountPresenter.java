/*
 * Account-screen presenter that reads the app language from the injected config store and returns
 * fixed strings for the support phone, ID and email; it holds no other state.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.account.AccountPresenter;
import com.zenletor.core.ui.account.AccountView;

public class DefaultAccountPresenter extends BasePresenter<AccountView> implements AccountPresenter {

    private final AppConfigStore appConfigStore;

    public DefaultAccountPresenter(AppConfigStore appConfigStore) {
        this.appConfigStore = appConfigStore;
    }

    @Override
    public String getLanguage() {
        // Not cached here: each call asks the config store again.
        return appConfigStore.getLanguage();
    }

    @Override
    public String getSupportPhone() {
        return "+2340000000000";
    }

    @Override
    public String getSupportId() {
        return "1A2B3C4D";
    }

    @Override
    public String getSupportEmail() {
        return "support@service.example";
    }

}
