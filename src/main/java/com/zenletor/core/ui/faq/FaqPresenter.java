/*
 * Presenter contract for the FAQ list screen, typed to FaqView, with no added methods.
 */
package com.zenletor.core.ui.faq;

import com.zenletor.core.ui.ActivityPresenter;

public interface FaqPresenter extends ActivityPresenter<FaqView> {
}
