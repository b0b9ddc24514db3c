/*
 * Presenter contract for a stub screen, typed to StubView, with no added methods.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.ActivityPresenter;

public interface StubPresenter extends ActivityPresenter<StubView> {
}
