/*
 * Presenter for a StubView that only stores the Application it receives. All its behaviour comes
 * from BasePresenter.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.zenletor.core.ui.screens.StubPresenter;
import com.zenletor.core.ui.screens.StubView;

public class SettingsPresenter extends BasePresenter<StubView> implements StubPresenter {

    private final Application application;

    public SettingsPresenter(Application application) {
        this.application = application;
    }
}
