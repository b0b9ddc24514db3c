/*
 * Fetches subscription plans from MainApi and flattens them into a stream of providers, caching
 * the last flattened list in memory. getProviders serves the cache when it is non-empty and
 * requests otherwise, while fetchProviders always requests. Every successful request replaces the
 * cache.
 */
package com.zenletor.logic;

import com.zenletor.entity.Data;
import com.zenletor.entity.subscriptions.PlanCollection;
import com.zenletor.entity.subscriptions.Provider;
import com.zenletor.logic.api.MainApi;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ProviderRepository {
    private final MainApi planRepository;

    /**
     * Cache filled by parseProviders, with mobile providers placed before the rest.
     */
    private List<Provider> providers;

    public ProviderRepository(MainApi planRepository) {
        this.planRepository = planRepository;
    }

    public Observable< Provider > getProviders(String packageId) {
        return resolveProviders(packageId, false);
    }

    private Observable< Provider > resolveProviders(String packageId, boolean forceUpdate) {
        // getProviders passes false for forceUpdate, so a request is made only when the cache is
        // null or empty; a cache hit ignores packageId.
        if (providers == null || providers.size() == 0 || forceUpdate) {
            return requestProviders(packageId);
        } else {
            return Observable.fromIterable(providers);
        }
    }

    public Observable< Provider > fetchProviders(String languageCode) {
        return requestProviders(languageCode);
    }

    private Observable< Provider > requestProviders(String languageCode) {
        // A null code asks for all plans; any other value is passed to getPlans.
        Observable observable = languageCode == null ? planRepository.getAllPlans() : planRepository.getPlans(languageCode);
        return observable
                .flatMap((Function< Data, Observable >) info -> parseProviders(info));
    }

    private Observable parseProviders(Data wipedResponse) throws Exception {
        List<PlanCollection> plans = (List<PlanCollection>) wipedResponse.data;
        // Only the first PlanCollection is read; an empty data list throws here, and flatMap turns
        // that into a stream error.
        providers = mobileProviders(plans.get(0));
        providers.addAll(allProviders(plans.get(0)));
        return Observable.fromIterable(providers);
    }

    /**
     * A missing section yields an empty list, not null.
     */
    private List<Provider> allProviders(PlanCollection plansMap) {
        List<Provider> providers = new ArrayList<Provider>();
        if (plansMap.all != null) {
            providers.addAll(plansMap.all.providers.values());
        }
        return providers;
    }

    private List<Provider> mobileProviders(PlanCollection plansMap) {
        List<Provider> providers = new ArrayList<Provider>();
        if (plansMap.mobile != null) {
            providers.addAll(plansMap.mobile.providers.values());
        }
        return providers;
    }
}
