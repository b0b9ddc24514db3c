/*
 * Presenter contract for the cast fragment, typed to CastView, with no added methods.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.FragmentPresenter;

public interface CastFragmentPresenter extends FragmentPresenter<CastView> {
}
