/*
 * Fragment that shows a bar advertising one free title from the app config, with a sponsor logo
 * and the title's poster. Dependencies are injected in onCreate. onViewCreated reads the
 * free-movie data and binds the views; for a positive content id it also attaches one click
 * handler to the bar, cover and download icon and starts the image loads. Tapping opens movie
 * details for a film and the series screen for anything else. onResume hides the whole view
 * whenever the config gave no data.
 */
package com.zenletor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenletor.IrokoApplication;
import com.zenletor.activity.MovieDetailsActivity;
import com.zenletor.activity.SeriesActivity;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.entity.FreeMovieData;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.logic.presenters.MovieDetailsPresenter;
import com.zenletor.logic.presenters.SeriesDetailPresenter;
import com.zenletor.plus.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FreeMovieBarFragment extends Fragment {
    public static final Companion companion = new Companion(null);
    /**
     * These three are injected in onCreate, before onViewCreated reads them.
     */
    protected Picasso picasso;
    protected AppConfigStore configHandler;
    protected ContentHandler contentHandler;
    private ImageView sponsorImageView;
    private ImageView coverImageView;
    private ImageView downloadView;
    private View barContainerView;
    private HashMap cachedViews;

    protected final void setPicasso(Picasso picasso) {
        Intrinsics.checkParameterIsNotNull(picasso, "<set-?>");
        this.picasso = picasso;
    }

    protected final void setConfigHandler(AppConfigStore configHandler) {
        Intrinsics.checkParameterIsNotNull(configHandler, "<set-?>");
        this.configHandler = configHandler;
    }

    /**
     * Throws an uninitialized-property exception instead of returning null when injection has not
     * happened; the click handler calls it.
     */
    protected final ContentHandler getContentHandler() {
        ContentHandler contentHandler = this.contentHandler;
        if ((ContentHandler) contentHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentHandler");
        }

        return contentHandler;
    }

    protected final void setContentHandler(ContentHandler contentHandler) {
        Intrinsics.checkParameterIsNotNull(contentHandler, "<set-?>");
        this.contentHandler = contentHandler;
    }

    /**
     * Stays INVALID until onViewCreated reads the config; onResume hides the fragment while it
     * equals INVALID.
     */
    private FreeMovieData freeMovieData = FreeMovieData.Companion.getINVALID();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before onViewCreated, which throws an uninitialized-property
        // exception for any of these fields it reads while it is still unset.
        IrokoApplication.Companion.getSharedInstance().getFeatureComponent().inject(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_free_movie_bar, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        AppConfigStore configHandler = this.configHandler;
        if ((AppConfigStore) configHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configHandler");
        }

        FreeMovieData freeMovieData = configHandler.getFreeMovieData();
        // A null config value is stored as INVALID so the field reads below and onResume's
        // equality check see a non-null value.
        this.freeMovieData = freeMovieData == null ? FreeMovieData.Companion.getINVALID() : freeMovieData;
        
        View view2 = view.findViewById(R.id.cover_image_view);
        Intrinsics.checkExpressionValueIsNotNull(view2, "view.findViewById(R.id.cover_image_view)");
        this.coverImageView = (ImageView) view2;

        view2 = view.findViewById(R.id.sponsor_image_view);
        Intrinsics.checkExpressionValueIsNotNull(view2, "view.findViewById(R.id.sponsor_image_view)");
        this.sponsorImageView = (ImageView) view2;
        
        view2 = view.findViewById(R.id.download_image_view);
        Intrinsics.checkExpressionValueIsNotNull(view2, "view.findViewById(R.id.download_image_view)");
        this.downloadView = (ImageView) view2;
        
        view2 = view.findViewById(R.id.bar_container);
        Intrinsics.checkExpressionValueIsNotNull(view2, "view.findViewById(R.id.bar_container)");
        this.barContainerView = view2;
        // A content id of 0 or less returns before any listener or image is set, which leaves the
        // views bound but inert. The bar is still shown if the data differs from INVALID.
        final long contentId = this.freeMovieData.contentId;
        if (contentId <= 0) {
            return;
        }

        // Opens the movie details for films and the series screen for everything else.
        View.OnClickListener detailsClickListener = new View.OnClickListener() {
            public final void onClick(View it) {
                // The film check runs on each click rather than once at setup.
                if (FreeMovieBarFragment.this.getContentHandler().isFilm(contentId)) {
                    // Film arguments come from MovieDetailsPresenter and open MovieDetailsActivity
                    // with the context of the tapped view.
                    Bundle movieArgs = MovieDetailsPresenter.createArguments(contentId);
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    Context context = it.getContext();
                    Intent intent = new Intent(context, MovieDetailsActivity.class);
                    intent.putExtras(movieArgs);
                    FragmentActivity activity = FreeMovieBarFragment.this.getActivity();
                    // getActivity is null once the fragment is detached, and the click then does
                    // nothing.
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } else {
                    // The season is left out, so its default is used.
                    Bundle seriesArgs = SeriesDetailPresenter.createContentArgs(contentId);
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    Context context = it.getContext();
                    Intent seriesIntent = new Intent(context, SeriesActivity.class);
                    seriesIntent.putExtras(seriesArgs);
                    FragmentActivity activity = FreeMovieBarFragment.this.getActivity();
                    if (activity != null) {
                        activity.startActivity(seriesIntent);
                    }
                }
            }
        };

        // The bar, cover and download icon share one listener, so any of them opens the same
        // screen.
        View barContainerView = this.barContainerView;
        if ((View) barContainerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("barContainerView");
        }

        barContainerView.setOnClickListener(detailsClickListener);
        ImageView coverImageView = this.coverImageView;
        if ((ImageView) coverImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coverImageView");
        }

        coverImageView.setOnClickListener(detailsClickListener);
        ImageView downloadView = this.downloadView;
        if ((ImageView) downloadView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadView");
        }

        downloadView.setOnClickListener(detailsClickListener);
        Picasso picasso;
        // An empty sponsor logo URL skips the load and leaves the sponsor view as the layout
        // defines it.
        if (this.freeMovieData.sponsorLogoUrl.length() > 0) {
            picasso = this.picasso;
            if (picasso == null) {
                Intrinsics.throwUninitializedPropertyAccessException("picasso");
            }

            RequestCreator requestCreator = picasso.load(this.freeMovieData.sponsorLogoUrl);
            ImageView sponsorImageView = this.sponsorImageView;
            if ((ImageView) sponsorImageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sponsorImageView");
            }

            requestCreator.into(sponsorImageView);
        }

        ContentHandler contentHandler = this.contentHandler;
        if ((ContentHandler) contentHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentHandler");
        }

        // The poster is looked up by the same content id; an empty URL leaves the cover view
        // untouched.
        String posterUrl = contentHandler.getPosterUrl(contentId);
        if (posterUrl.length() > 0) {
            picasso = this.picasso;
            if (picasso == null) {
                Intrinsics.throwUninitializedPropertyAccessException("picasso");
            }

            RequestCreator posterRequest = picasso.load(posterUrl);
            ImageView posterImageView = this.coverImageView;
            if ((ImageView) posterImageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("coverImageView");
            }

            posterRequest.into(posterImageView);
        }
        
    }

    public void onResume() {
        super.onResume();
        View view = this.getView();
        if (view != null) {
            // 8 and 0 are View.GONE and View.VISIBLE: INVALID data hides the bar, and any other
            // data shows it.
            view.setVisibility(Intrinsics.areEqual(this.freeMovieData, FreeMovieData.Companion.getINVALID()) ? 8 : 0);
        }
    }

    public void clearCachedViews() {
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    public static final class Companion {
        /**
         * Creates a fragment with no arguments; its data comes from the injected config.
         */
        public final FreeMovieBarFragment newInstance() {
            return new FreeMovieBarFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
