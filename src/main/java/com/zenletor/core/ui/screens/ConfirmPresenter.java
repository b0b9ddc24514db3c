/*
 * Presenter contract for the confirm screen, typed to ConfirmView, with no added methods.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.ActivityPresenter;

public interface ConfirmPresenter extends ActivityPresenter<ConfirmView> {

}
