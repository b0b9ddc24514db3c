/*
 * Presenter contract for the content screen, typed to ContentView, with no added methods.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.ActivityPresenter;

public interface ContentPresenter extends ActivityPresenter<ContentView> {
}
