package com.zenletor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.ListHeadingCard;
import com.zenletor.cards.PlanCard;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.billing.ProviderPresenter;
import com.zenletor.core.ui.billing.ProviderView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ItemData;
import com.zenletor.core.ui.cards.OnSegmentChangedListener;
import com.zenletor.di.ScreenInjector;
import com.zenletor.entity.Country;
import com.zenletor.entity.subscriptions.USSDProvider;
import com.zenletor.plus.R;

import org.solovyev.android.checkout.Billing;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists the ways to pay in the user's country (mobile-money USSD operators, card and bank
 * providers, voucher) and opens the flow the presenter routes a tap to.
 */
public class SubscriptionActivity extends BasePresenterActivity<ProviderView, ProviderPresenter> implements ProviderView {

    /** USSD operator cards carry this type, which the presenter routes to the USSD payment. */
    private static final int USSD_CARD_TYPE = 32;

    @Inject AnalyticsTracker tracker;
    @Inject SharedPreferences prefs;
    @Inject Billing helper;

    private CardAdapter cardAdapter;
    private TextView countryTextView;
    private CardHandlerProvider<OnSegmentChangedListener> cardHandler;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_subscription);
        component.inject(this);
        countryTextView = (TextView) findViewById(R.id.subscription_country_text_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.provider_cards);
        cardAdapter = new CardAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cardAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached by now: the store list, then the user's country and its
        // providers, are loaded.
        getPresenter().onRefresh();
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    @Override
    public void hideProgress() {
        cardAdapter.clear();
    }

    @Override
    public void showLoading() {
        cardAdapter.clear();
    }

    @Override
    public void setCallback(CardHandlerProvider<OnSegmentChangedListener> handler) {
        cardHandler = handler;
    }

    @Override
    public void showEmpty() {
        cardAdapter.add(new ListHeadingCard(getString(R.string.subscription_providers_heading)));
    }

    @Override
    public void showCountry(Country country) {
        countryTextView.setText(country.name);
    }

    @Override
    public void showProviders(List<USSDProvider> providers, CardHandlerProvider<OnSegmentChangedListener> handler) {
        for (USSDProvider provider : providers) {
            ItemData item = new ItemData(USSD_CARD_TYPE);
            item.id = provider.id;
            item.title = provider.operator;
            item.subtitle = provider.ussdCode;
            item.imageUrl = provider.logo;
            cardAdapter.add(new PlanCard(item, handler, getActivityComponent()));
        }
    }

    @Override
    public void showItems(List<ItemData> items, CardHandlerProvider<OnSegmentChangedListener> handler) {
        for (ItemData item : items) {
            cardAdapter.add(new PlanCard(item, handler != null ? handler : cardHandler, getActivityComponent()));
        }
    }

    @Override
    public void showError() {
        DialogData dialogData = new DialogData(DialogData.Type.ALERT);
        dialogData.setTitleResId(R.string.subscription_error_title);
        dialogData.setMessageResId(R.string.error_invalid_payment_method);
        showDialog(dialogData);
    }

    /** Voucher. */
    @Override
    public void restoreSelection(Bundle arguments) {
        open(VoucherActivity.class, arguments);
    }

    /** Link an existing account. */
    @Override
    public void saveSelection(Bundle arguments) {
        open(LinkAccountActivity.class, arguments);
    }

    /** The bank provider's plans, then the choice of a bank. */
    @Override
    public void restoreDetails(Bundle arguments) {
        open(PlanSelectionActivity.class, arguments);
    }

    /** A USSD operator. */
    @Override
    public void initialize(Bundle arguments) {
        open(USSDPaymentActivity.class, arguments);
    }

    /** Pay at a kiosk: the kiosk map. */
    @Override
    public void saveState(Bundle arguments) {
        open(LocationsMapActivity.class, arguments);
    }

    /** A card or billing provider's plans. */
    @Override
    public void restoreState(Bundle arguments) {
        open(PlanSelectionActivity.class, arguments);
    }

    private void open(Class<?> screen, Bundle arguments) {
        Intent intent = new Intent(this, screen);
        intent.putExtras(arguments);
        startActivity(intent);
    }
}
