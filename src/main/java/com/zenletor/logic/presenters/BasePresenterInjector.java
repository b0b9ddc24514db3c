/*
 * Static helpers that set the Gson, ProfileApi and UserSession fields of any BasePresenter through
 * its final setters; the factories call them right after constructing each presenter.
 */
package com.zenletor.logic.presenters;

import com.google.gson.Gson;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;

public final class BasePresenterInjector<T extends BaseView> {

    public static final <T extends BaseView> void setGson(BasePresenter<T> presenter, Gson gson) {
        presenter.setGson(gson);
    }

    public static final <T extends BaseView> void setDataRepository(BasePresenter<T> presenter, ProfileApi profileApi) {
        presenter.setDataRepository(profileApi);
    }

    public static final <T extends BaseView> void setUserHandler(BasePresenter<T> presenter, UserSession userSession) {
        presenter.setUserHandler(userSession);
    }
}
