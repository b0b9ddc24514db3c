/*
 * Lists favorite movie or series content as cover cards in a vertical RecyclerView, serving as the
 * FavoritesView that the presenter drives. injectComponent stores the injector and wires the
 * adapter, which first shows a loading card. appendFavorites replaces that card with one
 * MovieCoverCard per item and scrolls back to the last opened item. Opening a movie or a series
 * records its id in selectedId, which the next appendFavorites uses to pick the scroll position.
 */
package com.zenletor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.activity.HomeActivity;
import com.zenletor.activity.MovieDetailsActivity;
import com.zenletor.activity.SeriesActivity;
import com.zenletor.cards.BaseCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.LoadingCard;
import com.zenletor.cards.MovieCoverCard;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnContentClickListener;
import com.zenletor.core.ui.screens.FavoritesFragmentPresenter;
import com.zenletor.core.ui.screens.FavoritesView;
import com.zenletor.db.Content;
import com.zenletor.di.CardInjector;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class MoviesFragment extends BaseFragment<FavoritesView, FavoritesFragmentPresenter> implements FavoritesView {

    public static final Companion companion = new Companion();

    private final int layoutResId;

    private RecyclerView recyclerView;

    private CardAdapter cardsViewAdapter;

    /**
     * Kept after injection so each MovieCoverCard can receive it as a CardInjector.
     */
    private ScreenInjector injector;

    private LinearLayoutManager layoutManager;

    /**
     * Added in injectComponent and shown until appendFavorites clears the adapter.
     */
    private final LoadingCard loadingCard = new LoadingCard();

    /**
     * -1 means no item has been opened yet, so appendFavorites scrolls to the top.
     */
    private long selectedId = -1L;

    private HashMap viewCache;

    public MoviesFragment() {
        layoutResId = R.layout.fragment_movies;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * A null bundle leaves the fragment without arguments; otherwise the bundle becomes its
         * arguments.
         */
        public final MoviesFragment newInstance(Bundle bundle) {
            MoviesFragment instance = new MoviesFragment();
            if (bundle != null) {
                instance.setArguments(bundle);
            }
            return instance;
        }
    }

    @Override
    public int getLayoutId() {
        return layoutResId;
    }

    /**
     * Builds the adapter and layout manager and attaches them to recyclerView, so recyclerView
     * must already be set by initView when this runs.
     */
    @Override
    protected void injectComponent(ScreenInjector injector) {
        this.injector = injector;
        injector.inject(this);
        cardsViewAdapter = new CardAdapter(getContext());
        CardAdapter adapter = this.cardsViewAdapter;
        adapter.add((BaseCard)loadingCard);
        layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = this.recyclerView;
        LinearLayoutManager linearLayoutManager = layoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView recyclerView2 = this.recyclerView;
        CardAdapter adapter2 = cardsViewAdapter;
        recyclerView2.setAdapter(adapter2);
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            RecyclerView recyclerView3 = this.recyclerView;
            // The help view follows the list's scrolling only when hosted by HomeActivity.
            recyclerView3.addOnScrollListener(((HomeActivity)activity).getRecyclerScrollListener());
        }
    }

    @Override
    protected void initView(View view) {
        View rv = view.findViewById(R.id.content_recycler_view);
        recyclerView = (RecyclerView) rv;
    }


    /**
     * Rebuilds the list and always returns true, even for an empty list, which leaves the list
     * empty with the loading card already removed.
     */
    @Override
    public boolean appendFavorites(List<? extends Content> cardsData, CardHandlerProvider<OnContentClickListener> cardHandlerProvider) {
        CardAdapter adapter = cardsViewAdapter;
        adapter.clear();
        if (cardsData.isEmpty()) {
            return true;
        }
        int size = ((Collection) cardsData).size();
        int indexToSelect = 0;
        for (int index = 0; index < size; index++) {
            Content it = cardsData.get(index);
            ScreenInjector screenInjector = injector;
            MovieCoverCard movieCard = new MovieCoverCard(it, cardHandlerProvider, (CardInjector)screenInjector);
            CardAdapter adapter2 = cardsViewAdapter;
            adapter2.add((BaseCard)movieCard);
            // Example: with selectedId 42 and item ids 10, 42 and 7, indexToSelect becomes 1; if
            // the id appears more than once, the last match wins, and with no match or -1 the list
            // scrolls to 0.
            long selected = selectedId;
            if (selected != -1) {
                if (selected == it.getId()) {
                    indexToSelect = index;
                }
            }
        }
        LinearLayoutManager linearLayoutManager = layoutManager;
        linearLayoutManager.scrollToPosition(indexToSelect);
        return true;
    }

    /**
     * Records the chosen id for the next rebuild, then opens MovieDetailsActivity with the given
     * extras.
     */
    @Override
    public void restoreFavorites(Bundle data, long id) {
        selectedId = id;
        Intent movieDetailsIntent = new Intent((Context)getActivity(), MovieDetailsActivity.class);
        movieDetailsIntent.putExtras(data);
        startActivity(movieDetailsIntent);
    }

    /**
     * Works like restoreFavorites but opens SeriesActivity, and also records the id for scrolling.
     */
    @Override
    public void saveFavorites(Bundle extras, long id) {
        selectedId = id;
        Intent seriesDetailsIntent = new Intent((Context)getActivity(), SeriesActivity.class);
        seriesDetailsIntent.putExtras(extras);
        startActivity(seriesDetailsIntent);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
