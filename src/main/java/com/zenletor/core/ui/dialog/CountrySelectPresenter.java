/*
 * Declares a presenter bound to CountrySelectView that receives the user's search query text.
 */
package com.zenletor.core.ui.dialog;

import com.zenletor.core.ui.ActivityPresenter;

public interface CountrySelectPresenter extends ActivityPresenter<CountrySelectView> {
    void onSearch(String query);
}
