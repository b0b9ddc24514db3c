package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.FaqItemCard;
import com.zenletor.cards.ListHeadingCard;
import com.zenletor.core.model.FaqItem;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnFaqItemClickListener;
import com.zenletor.core.ui.faq.FaqPresenter;
import com.zenletor.core.ui.faq.FaqView;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

import java.util.List;

/**
 * The FAQ list: each category title is a heading followed by its questions; tapping a question
 * opens it in {@link FaqDetailsActivity}.
 */
public class FaqActivity extends BaseActivity<FaqView, FaqPresenter> implements FaqView {

    private CardAdapter cardAdapter;

    @Override
    protected void inject(ScreenInjector injector, Bundle savedInstanceState) {
        setContentView(R.layout.activity_faq);
        injector.inject(this);
        RecyclerView recyclerView = findViewById(R.id.faq_recycler_view);
        cardAdapter = new CardAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cardAdapter);
    }

    @Override
    protected boolean shouldHandleHomeAsBack() {
        return true;
    }

    @Override
    public void showFaqItems(List<Object> data, CardHandlerProvider<OnFaqItemClickListener> handler) {
        cardAdapter.clear();
        for (Object item : data) {
            if (item instanceof FaqItem) {
                cardAdapter.add(new FaqItemCard((FaqItem) item, handler));
            } else {
                cardAdapter.add(new ListHeadingCard(String.valueOf(item)));
            }
        }
    }

    /**
     * Opens the tapped question with the arguments its presenter made for it.
     */
    @Override
    public void restoreFaqState(Bundle args) {
        Intent intent = new Intent(this, FaqDetailsActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }
}
