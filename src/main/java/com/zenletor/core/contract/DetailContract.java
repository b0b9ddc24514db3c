/*
 * Pairs a detail screen's view, which shows title-value pairs, a loading flag and an empty state,
 * with a fragment presenter that loads and refreshes it.
 */
package com.zenletor.core.contract;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.FragmentPresenter;

public interface DetailContract {
    interface DetailView extends BaseView {

        void showInfo(String title, String value);

        void setLoading(boolean inProgress);

        void showEmptyState();
    }

    interface DetailPresenter extends FragmentPresenter<DetailView> {

        void loadDetail();

        void refresh();
    }
}
