/*
 * Declares a view that lists countries, with or without a title, and finishes with a result
 * Bundle.
 */
package com.zenletor.core.ui.dialog;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnCountrySelectedListener;
import com.zenletor.entity.Country;

import java.util.List;

public interface CountrySelectView extends BaseView {
    /**
     * Same listing as showCountries plus a title string; the provider supplies card handlers typed
     * to OnCountrySelectedListener.
     */
    void showTitledCountries(List<Country> dataList, CardHandlerProvider<OnCountrySelectedListener> provider, String title);

    void showCountries(List<Country> dataList, CardHandlerProvider<OnCountrySelectedListener> provider);

    /**
     * Unlike IntentResultView.finishWithResult, this variant takes the result Bundle as an
     * argument.
     */
    void finishWithResult(Bundle outState);
}
