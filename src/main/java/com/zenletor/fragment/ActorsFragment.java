package com.zenletor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.activity.ActorDetailsActivity;
import com.zenletor.activity.HomeActivity;
import com.zenletor.cards.ActorCard;
import com.zenletor.cards.CardAdapter;
import com.zenletor.cards.LoadingCard;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnIdSelectedListener;
import com.zenletor.core.ui.screens.CastFragmentPresenter;
import com.zenletor.core.ui.screens.CastView;
import com.zenletor.db.Cast;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

import java.util.List;

/**
 * Actors tab of the home screen: the popular actors its presenter loads, in a grid; a tap opens
 * the actor's details.
 */
public final class ActorsFragment extends BaseFragment<CastView, CastFragmentPresenter> implements CastView {

    private RecyclerView recyclerView;

    private CardAdapter cardsViewAdapter;

    private ScreenInjector injector;

    private final LoadingCard loadingCard = new LoadingCard();

    public static ActorsFragment newInstance() {
        return new ActorsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_actors;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.actors_recycler_view);
    }

    @Override
    protected void injectComponent(ScreenInjector injector) {
        this.injector = injector;
        injector.inject(this);
        cardsViewAdapter = new CardAdapter(getContext());
        // The list holds only a loading card until the actors arrive.
        cardsViewAdapter.add(loadingCard);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(cardsViewAdapter);
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            recyclerView.addOnScrollListener(((HomeActivity) activity).getRecyclerScrollListener());
        }
    }

    @Override
    public void showCast(List<? extends Cast> cast, CardHandlerProvider<OnIdSelectedListener> cardHandlerProvider) {
        cardsViewAdapter.clear();
        if (cast == null) {
            return;
        }
        for (Cast actor : cast) {
            cardsViewAdapter.add(new ActorCard(actor, cardHandlerProvider, injector, true, R.layout.card_actor_128));
        }
    }

    /**
     * Opens the details of the actor the presenter chose, with the arguments it built.
     */
    @Override
    public void restoreCastState(Bundle args) {
        Intent intent = new Intent(getActivity(), ActorDetailsActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }
}
