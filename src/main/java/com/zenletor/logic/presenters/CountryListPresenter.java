/*
 * Drives a country picker: on attach it shows every country from CountryManager. An empty search
 * shows the full list again, and a non-empty query is handed to the view together with the full
 * list. Picking a country closes the picker with login arguments built from the country's code,
 * name and iso value. The presenter itself is the selection listener handed to the view.
 */
package com.zenletor.logic.presenters;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnCountrySelectedListener;
import com.zenletor.core.ui.dialog.CountrySelectPresenter;
import com.zenletor.core.ui.dialog.CountrySelectView;
import com.zenletor.entity.Country;
import com.zenletor.logic.CountryManager;

import java.util.List;

public class CountryListPresenter extends BasePresenter<CountrySelectView> implements CardHandlerProvider, OnCountrySelectedListener, CountrySelectPresenter {
    @Override
    public Object getCardHandler() {
        return asCardHandler();
    }

    private final CountryManager countryRepository;
    /**
     * Filled on attach, but the display methods below read the repository again instead of this
     * field.
     */
    List<Country> countries;

    public CountryListPresenter(CountryManager repository) {
        this.countryRepository = repository;
    }


    public void attachView(CountrySelectView adapter, Bundle savedInstanceState) {
        super.attachView(adapter, savedInstanceState);
        countries = countryRepository.getCountries();
        loadCountries();
    }

    private void loadCountries() {
        if (adapter != null) {
            adapter.showCountries(countryRepository.getCountries(), this);
        }
    }

    @Override
    public void onCountrySelected(Country country) {
        // Relies on an attached view, since adapter is used without a null check here.
        adapter.finishWithResult(MobileLoginPresenter.buildArguments(country.code, country.name, country.iso));
    }

    @Override
    public void onSearch(String query) {
        // TextUtils.isEmpty treats null and "" alike, so clearing the search restores the full
        // list.
        if (TextUtils.isEmpty(query)) {
            loadCountries();
        } else {
            fetchSearchResults(query);
        }
    }


    private void fetchSearchResults(String query) {
        AppLog.debug("fetchQuery: " + query);

        // The query and the full list go to the view together; this presenter does no filtering of
        // its own.
        adapter.showTitledCountries(countryRepository.getCountries(), this, query);
    }

    /**
     * Return the representing presenter instance in this case its self reference
     */
    public OnCountrySelectedListener asCardHandler() {
        return this;
    }
}
