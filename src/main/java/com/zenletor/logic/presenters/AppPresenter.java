/*
 * Holds the Application given to its constructor as a presenter for a ConfirmView, and adds no
 * behaviour to BasePresenter.
 */
package com.zenletor.logic.presenters;

import android.app.Application;

import com.zenletor.core.ui.screens.ConfirmPresenter;
import com.zenletor.core.ui.screens.ConfirmView;

public class AppPresenter extends BasePresenter<ConfirmView> implements ConfirmPresenter {
    private final Application application;

    public AppPresenter(Application application) {
        this.application = application;
    }
}
