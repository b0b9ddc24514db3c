package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.cards.BankCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.core.ui.billing.ListingPresenter;
import com.zenletor.core.ui.billing.ListingView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ContentInfo;
import com.zenletor.core.ui.cards.OnItemDetailsListener;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

import java.util.List;

/**
 * Lists the banks of the chosen provider; a tap goes on to the bank payment with the bank's
 * arguments.
 */
public class BankSelectionActivity extends BasePresenterActivity<ListingView, ListingPresenter> implements ListingView {

    private CardAdapter cardAdapter;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_selection);
        component.inject(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bank_cards);
        cardAdapter = new CardAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cardAdapter);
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
    public void showItems(List<ContentInfo> banks, CardHandlerProvider<OnItemDetailsListener> handler) {
        cardAdapter.clear();
        for (ContentInfo bank : banks) {
            cardAdapter.add(new BankCard(bank, handler, getActivityComponent()));
        }
    }

    @Override
    public void initialize(Bundle arguments) {
        Intent intent = new Intent(this, BankCompletionActivity.class);
        intent.putExtras(arguments);
        startActivity(intent);
    }
}
