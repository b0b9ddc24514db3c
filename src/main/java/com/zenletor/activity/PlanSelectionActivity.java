/*
 * Shows plans as cards in a RecyclerView through a CardAdapter, driven by presenter callbacks.
 * showChannels replaces the list with one PlanCard per item, hideProgress clears it, and showEmpty
 * and showLoading each append a heading card. initialize and saveState store nothing; each opens
 * another screen, checkout or bank selection, carrying the given extras.
 */
package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.ListHeadingCard;
import com.zenletor.cards.PlanCard;
import com.zenletor.core.ui.billing.ChannelPresenter;
import com.zenletor.core.ui.billing.ChannelView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ItemData;
import com.zenletor.core.ui.cards.OnSegmentChangedListener;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

import java.util.List;

public class PlanSelectionActivity extends BasePresenterActivity<ChannelView, ChannelPresenter> implements ChannelView {

    /**
     * Created in inject, and the view callbacks dereference it, so they rely on inject having run
     * first.
     */
    private CardAdapter cardAdapter;
    @BindView(R.id.plan_cards)
    RecyclerView recyclerView;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_selection);
        // Fills recyclerView through the generated binding, so it must come before the
        // RecyclerView is configured.
        ButterKnife.bind(this);
        component.injectPlanSelection(this);
        cardAdapter = new CardAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cardAdapter);
    }

    @Override
    public void hideProgress() {

        cardAdapter.clear();

    }

    @Override
    public void showEmpty() {

        // showEmpty uses data_plans_heading and showLoading uses no_data_plans_heading. Both
        // append without clearing, so repeated calls add repeated headings.
        addHeading(getResources().getString(R.string.data_plans_heading));
    }

    @Override
    public void showLoading() {

        addHeading(getResources().getString(R.string.no_data_plans_heading));

    }

    private void addHeading(String heading) {

        cardAdapter.add(new ListHeadingCard(heading));
    }

    @Override
    public void showChannels(List<ItemData> channels, CardHandlerProvider<OnSegmentChangedListener> activeHandler) {

        // Clearing first makes each delivery replace the list; an empty list leaves the adapter
        // empty.
        cardAdapter.clear();

        for (ItemData channel : channels) {
            cardAdapter.add(new PlanCard(channel, activeHandler, this.getActivityComponent()));
        }
    }

    @Override
    public void initialize(Bundle extras) {

        // The incoming extras are forwarded as they are to the next screen.
        Intent intent = new Intent(this, CheckoutActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void saveState(Bundle extras) {

        Intent intent = new Intent(this, BankSelectionActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }
}
