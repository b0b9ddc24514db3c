/*
 * Presenter contract for the FAQ detail screen, typed to FaqDetailView, with no added methods.
 */
package com.zenletor.core.ui.faq;

import com.zenletor.core.ui.ActivityPresenter;

public interface FaqDetailPresenter extends ActivityPresenter<FaqDetailView> {
}
