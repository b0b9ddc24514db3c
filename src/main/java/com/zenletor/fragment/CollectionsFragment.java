/*
 * Screen fragment that lists collections in a two-column grid of cards and remembers which
 * collection was last opened. Injection builds the adapter, grid manager and spacing decoration
 * and shows a single loading card in a linear list; it needs initView to have bound the
 * RecyclerView first. When the presenter delivers items, showCollectionItems switches the list to
 * the grid, replaces its contents with one card per item and scrolls to the remembered collection.
 * restoreCollection records that collection and opens its detail screen.
 */
package com.zenletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.activity.CollectionsDetailActivity;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.CollectionCardItem;
import com.zenletor.cards.LoadingCard;
import com.zenletor.core.model.CollectionItem;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnContentIdChangedListener;
import com.zenletor.core.ui.screens.CollectionFragmentPresenter;
import com.zenletor.core.ui.screens.CollectionView;
import com.zenletor.di.CardInjector;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.zenletor.widget.SpacingItemDecoration;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CollectionsFragment extends BaseFragment<CollectionView, CollectionFragmentPresenter> implements CollectionView {
    /**
     * Set by injectComponent and by the injection helper. It is also cast to CardInjector for each
     * card, so the injector supplied must implement that type.
     */
    protected ScreenInjector injector;
    protected HelpCallUtils helpCallUtils;

    private CardAdapter cardsViewAdapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    private SpacingItemDecoration itemOffsetDecoration;
    private HashMap cachedViews;
    /**
     * Shown alone until the first showCollectionItems call clears the adapter.
     */
    private final LoadingCard loadingCard = new LoadingCard();
    /**
     * -1 means no collection has been opened; restoreCollection sets a real id that the next item
     * list scrolls to.
     */
    private long selectedContentListId = -1;
    private final int layoutId;

    public static final Companion companion = new Companion(null);

    /**
     * The Kotlin null check throws on a null argument, so this setter never stores null.
     */
    protected final void setHelpCallUtils(HelpCallUtils helpCallUtils) {
        Intrinsics.checkParameterIsNotNull(helpCallUtils, "<set-?>");
        this.helpCallUtils = helpCallUtils;
    }

    protected final void setInjector(ScreenInjector screenInjector) {
        Intrinsics.checkParameterIsNotNull(screenInjector, "<set-?>");
        this.injector = screenInjector;
    }

    /**
     * Layout the base fragment inflates; the constructor fixes it.
     */
    public int getLayoutId() {
        return this.layoutId;
    }

    public CollectionsFragment() {
        this.layoutId = R.layout.fragment_collections;
    }

    protected void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        View findViewById = view.findViewById(R.id.collections_recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.collections_recycler_view)");
        this.recyclerView = (RecyclerView) findViewById;
    }

    /**
     * Reads recyclerView, so initView must have run first or an uninitialized-property exception
     * is thrown. The grid manager and the decoration are created here but are attached only once
     * items arrive.
     */
    protected void injectComponent(ScreenInjector screenInjector) {
        Intrinsics.checkParameterIsNotNull(screenInjector, "injector");
        this.injector = screenInjector;
        screenInjector.inject(this);
        this.cardsViewAdapter = new CardAdapter(requireContext());
        // Two columns of cards once items arrive.
        this.gridLayoutManager = new GridLayoutManager(requireContext(), 2);
        this.itemOffsetDecoration = new SpacingItemDecoration(requireContext(), R.dimen.collection_grid_offset);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        // A linear layout is used while only the loading card is shown.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        CardAdapter cardAdapter = this.cardsViewAdapter;
        if (cardAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }
        recyclerView.setAdapter(cardAdapter);
        cardAdapter = this.cardsViewAdapter;
        if (cardAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }
        cardAdapter.add(this.loadingCard);
    }

    /**
     * The decoration is removed before it is added again so repeated calls do not stack spacing.
     * The loading card is cleared whatever the list holds.
     */
    public void showCollectionItems(List<CollectionItem> list, CardHandlerProvider<OnContentIdChangedListener> cardHandlerProvider) {
        Intrinsics.checkParameterIsNotNull(list, "cardsData");
        Intrinsics.checkParameterIsNotNull(cardHandlerProvider, "cardHandlerProvider");
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        SpacingItemDecoration spacingItemDecoration = this.itemOffsetDecoration;
        if (spacingItemDecoration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemOffsetDecoration");
        }
        recyclerView.removeItemDecoration(spacingItemDecoration);
        recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        recyclerView.setClipToPadding(false);
        // The same dimension pads the list edges and spaces the items; turning clipToPadding off
        // lets cards scroll through the padding.
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.collection_grid_offset);
        recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        recyclerView.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset);
        CardAdapter cardAdapter = this.cardsViewAdapter;
        if (cardAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
        }
        cardAdapter.clear();
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        GridLayoutManager gridLayoutManager = this.gridLayoutManager;
        if (gridLayoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gridLayoutManager");
        }
        recyclerView2.setLayoutManager(gridLayoutManager);
        recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        spacingItemDecoration = this.itemOffsetDecoration;
        if (spacingItemDecoration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemOffsetDecoration");
        }
        recyclerView2.addItemDecoration(spacingItemDecoration);
        // An empty list leaves the grid with no cards and no loading card.
        if (list.isEmpty()) {
            return;
        }
        // The last item whose content list id matches the remembered one wins, and with no match
        // the grid scrolls to 0. For ids 5, 9 and 12 with 9 remembered, the scroll target is 1.
        int selectedPosition = 0;
        int position = 0;
        for (CollectionItem collectionItem : list) {
            ScreenInjector screenInjector = this.injector;
            if (screenInjector == null) {
                Intrinsics.throwUninitializedPropertyAccessException("injector");
            }
            CardAdapter cardAdapter2 = this.cardsViewAdapter;
            if (cardAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cardsViewAdapter");
            }
            // Each card gets the shared handler provider and the screen injector cast to
            // CardInjector; an injector of any other type throws ClassCastException here.
            cardAdapter2.add(new CollectionCardItem(collectionItem, cardHandlerProvider, (CardInjector) screenInjector));
            if (this.selectedContentListId != -1 && this.selectedContentListId == collectionItem.getContentListId()) {
                selectedPosition = position;
            }
            position++;
        }
        GridLayoutManager gridLayoutManager2 = this.gridLayoutManager;
        if (gridLayoutManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gridLayoutManager");
        }
        gridLayoutManager2.scrollToPosition(selectedPosition);
    }

    /**
     * Storing the id before starting the detail activity lets the next showCollectionItems scroll
     * back to this collection.
     */
    public void restoreCollection(Bundle bundle, long contentListId) {
        Intrinsics.checkParameterIsNotNull(bundle, "data");
        this.selectedContentListId = contentListId;
        Intent intent = new Intent(getActivity(), CollectionsDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void clearViewCache() {
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 1 of mask marks the arguments as omitted: mask 1 forces null and mask 0 passes the
         * given Bundle through. The last parameter is ignored.
         */
        public static CollectionsFragment newInstance$default(Companion companion, Bundle arguments, int mask, Object obj) {
            if ((mask & 1) != 0) {
                arguments = null;
            }
            return companion.newInstance(arguments);
        }

        /**
         * A null Bundle skips setArguments, so the fragment has no arguments.
         */
        public final CollectionsFragment newInstance(Bundle arguments) {
            CollectionsFragment collectionsFragment = new CollectionsFragment();
            if (arguments != null) {
                collectionsFragment.setArguments(arguments);
            }
            return collectionsFragment;
        }

    }
}
