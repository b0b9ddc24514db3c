/*
 * Shows the FAQ list. On the first attach a raw JSON resource is parsed into a map from category
 * name to items and cached for later attaches. The map is then flattened into one list, with each
 * category name string followed by its items, and handed to the view with this presenter as the
 * click handler. Clicking an item that has a description passes FaqPresenter.createArguments for
 * that item to the view.
 */
package com.zenletor.logic.presenters;

import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.model.FaqItem;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnFaqItemClickListener;
import com.zenletor.core.ui.faq.FaqView;
import com.zenletor.logic.R;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaqListPresenter extends BasePresenter<FaqView> implements com.zenletor.core.ui.faq.FaqPresenter, CardHandlerProvider<OnFaqItemClickListener>, OnFaqItemClickListener {
    private final com.google.gson.Gson gson2;
    private final Application application;
    private final AnalyticsTracker analyticsTracker;
    /**
     * Null until loadFaqs runs. It is kept across re-attaches, so the resource is parsed once per
     * presenter instance.
     */
    private Map<String, List<FaqItem>> faqsByCategory;

    public FaqListPresenter(Application application, Gson gson2, AnalyticsTracker analyticsTracker) {
        this.application = application;
        this.gson2 = gson2;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public void attachView(FaqView view, Bundle state) {
        super.attachView(view, state);
        analyticsTracker.trackScreenView("Faq");
        if (faqsByCategory == null) {
            loadFaqs();
        }
        showFaqs();
    }

    private void loadFaqs() {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds lists of FaqItem
        // instead of untyped maps.
        Type typeOfFaqs = new TypeToken<Map<String, List<FaqItem>>>() {
        }.getType();
        int faqResources = R.raw.faq_en;
        if ("canal".equals("canal")) {
            faqResources = R.raw.faq_fr;
        }
        faqsByCategory = gson2.fromJson(
                new InputStreamReader(application.getResources().openRawResource(faqResources)), typeOfFaqs);

    }

    private void showFaqs() {
        // The list mixes Strings, which act as headers, with FaqItem rows. For example, a category
        // "Billing" holding items a and b becomes "Billing", a, b.
        List<Object> faqItems = new ArrayList<>();
        for (String s : faqsByCategory.keySet()) {
            faqItems.add(s);
            faqItems.addAll(faqsByCategory.get(s));
        }
        if (adapter != null) {
            adapter.showFaqItems(faqItems, this);
        }
    }

    @Override
    public void onFaqClicked(FaqItem faqItem) {
        // Items without a description do not open anything.
        if (faqItem.description != null) {
            adapter.restoreFaqState(FaqPresenter.createArguments(faqItem));
        }
    }

    @Override
    public OnFaqItemClickListener getCardHandler() {
        return this;
    }
}
