/*
 * Declares a presenter bound to ConfirmView that adds no methods beyond ActivityPresenter.
 */
package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.ActivityPresenter;

public interface ConfirmPresenter extends ActivityPresenter<ConfirmView> { }
