/*
 * A dialog offering the user a free title taken from the config store. onViewCreated reads that
 * FreeMovieData, substituting the INVALID sentinel when the store returns null. With a positive
 * contentId it wires the download button to the film or series detail screen, chosen by
 * ContentHandler.isFilm, and fills the poster, sponsor logo and subtitle. The dismiss button
 * clears the config, notifies the listener and closes the dialog. onResume closes the dialog while
 * the data is still the sentinel. Dependencies are injected in onCreate, which must precede
 * onViewCreated.
 */
package com.zenletor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenletor.IrokoApplication;
import com.zenletor.activity.MovieDetailsActivity;
import com.zenletor.activity.SeriesActivity;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.entity.FreeMovieData;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.logic.presenters.MovieDetailsPresenter;
import com.zenletor.logic.presenters.SeriesDetailPresenter;
import com.zenletor.plus.R;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Objects;

import javax.inject.Inject;

public final class FreeMovieFragment extends DialogFragment {

	// region Internal classes

	/**
	 * Interface definition for receiving FreeMovie interaction events
	 */
	public interface FreeMovieFragmentListener {
		/**
		 * Fired if the dismiss button is clicked.
		 */
		void onDismissed();

	}

	// endregion

	/**
	 * Factory for creating new instances of this fragment
	 */
	public static final class FreeMovieFragmentFactory {

		/**
		 * Private, so instances can be made only inside FreeMovieFragment, as FACTORY is.
		 */
		private FreeMovieFragmentFactory() {}

		@NotNull
		public final FreeMovieFragment create() {
			// No arguments bundle is attached; the fragment finds its content through the config
			// store once its view exists.
			FreeMovieFragment fragment = new FreeMovieFragment();

			return fragment;
		}
	}

	// region Members

	@Inject
	@NotNull
	protected Picasso picasso;

	/**
	 * Set by injection in onCreate and null before that, so no view code may run earlier.
	 */
	@Inject
	@NotNull
	protected AppConfigStore configHandler;

	@Inject
	@NotNull
	protected ContentHandler contentHandler;

	private ImageView coverImageView;
	private TextView subtitleTextView;
	private ImageView sponsorImageView;
	private Button dismissButton;
	private Button downloadButton;

	private FreeMovieFragmentListener listener;
	/**
	 * Starts as the sentinel, so onResume closes the dialog unless onViewCreated has found real
	 * data.
	 */
	private FreeMovieData freeMovieData = FreeMovieData.Companion.getINVALID();

	// endregion

	// region Dependencies

	protected final void setPicasso(@NotNull Picasso picasso) {
		this.picasso = picasso;
	}

	@NotNull
	protected final AppConfigStore getConfigHandler() {
		return configHandler;
	}

	protected final void setConfigHandler(@NotNull AppConfigStore configHandler) {
		this.configHandler = configHandler;
	}

	protected final void setContentHandler(@NotNull ContentHandler contentHandler) {
		this.contentHandler = contentHandler;
	}

	@NotNull
	protected final ContentHandler getContentHandler() {
		return contentHandler;
	}

	// endregion

	// region Public properties

	public final void setListener(@Nullable FreeMovieFragmentListener listener) {
		this.listener = listener;
	}

	@Nullable
	public final FreeMovieFragmentListener getListener() {
		return listener;
	}

	// endregion

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A dialog recreated from saved state is closed rather than shown again, but injection
		// below still runs so the fields are set.
		if (savedInstanceState != null) {
			dismiss();
		}

		// Fills the three @Inject fields that onViewCreated reads.
		IrokoApplication.Companion.getSharedInstance().getFeatureComponent().inject(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the dialog spans the screen width and
				// its height fits the content.
				window.setLayout(-1, -2);
			}
		}
	}

	@NotNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Window window = dialog.getWindow();
		if (window != null) {
			// Window features must be requested before content is placed in the window, so this
			// happens while the dialog is being created.
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}

		return dialog;
	}

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_free_movie, container, false);
	}

	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A null result is replaced with the sentinel, so onResume and the checks below compare
		// against one value.
		freeMovieData = configHandler.getFreeMovieData();
		if (freeMovieData == null)
			freeMovieData = FreeMovieData.Companion.getINVALID();

		coverImageView = view.findViewById(R.id.cover_image_view);
		subtitleTextView = view.findViewById(R.id.subtitle_text_view);
		sponsorImageView = view.findViewById(R.id.sponsor_image_view);
		dismissButton = view.findViewById(R.id.no_thanks_button);
		downloadButton = view.findViewById(R.id.download_button);

		// Wired whatever the content id is, so the user can close even an empty dialog.
		dismissButton.setOnClickListener(v -> {
			configHandler.clearConfig();

			FreeMovieFragmentListener listener = FreeMovieFragment.this.listener;
			if (listener != null) {
				listener.onDismissed();
			}

			dismiss();
		});

		long contentId = freeMovieData.contentId;
		// For a zero or negative id nothing below runs: the download button gets no handler and
		// the images and subtitle stay blank.
		if (contentId > 0) {
			downloadButton.setOnClickListener(v -> {
				Bundle arguments;
				// For example, if isFilm(42) is true, the movie detail screen opens with
				// createArguments(42); otherwise the series screen opens with
				// createContentArgs(42).
				if (contentHandler.isFilm(contentId)) {
					arguments = MovieDetailsPresenter.Companion.createArguments(contentId);

					Context context = v.getContext();
					Intent intent = new Intent(context, MovieDetailsActivity.class);
					intent.putExtras(arguments);

					// getActivity is null once the fragment is detached, in which case the click
					// starts nothing.
					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.startActivity(intent);
					}
				} else {
					arguments = SeriesDetailPresenter.Companion.createContentArgs(contentId);

					Context context = v.getContext();
					Intent intent = new Intent(context, SeriesActivity.class);
					intent.putExtras(arguments);

					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.startActivity(intent);
					}
				}
			});

			// An empty URL is skipped because Picasso's load rejects an empty path string.
			if (freeMovieData.sponsorLogoUrl.length() > 0) {
				picasso.load(freeMovieData.sponsorLogoUrl)
						.into(sponsorImageView);
			}

			String coverUrl = contentHandler.getPosterUrl(contentId);
			if (coverUrl.length() > 0) {
				picasso
						.load(coverUrl)
						.into(coverImageView);
			}

			String subtitle = contentHandler.getEpisodeTitle(contentId);
			// The title is inserted into the weekly_free_movie_subtitle format string; without a
			// context the text is set to null.
			if (subtitle.length() > 0) {
				Context context = getContext();
				subtitleTextView.setText(
						context != null ? context.getString(R.string.weekly_free_movie_subtitle, subtitle) : null);

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// make sure we can handle this
		if (Objects.equals(freeMovieData, FreeMovieData.Companion.getINVALID())) {
			// onResume follows onViewCreated, so this closes the dialog when the config supplied
			// no free movie data.
			dismiss();
		}
	}

	// region Public functions

	/**
	 * Convenience function for showing this fragment
	 * @param fragmentManager - the fragment manager currently in use.
	 */
	public final void show(@NotNull FragmentManager fragmentManager) {
		// showNow commits the transaction at once under this tag, so the dialog is added before
		// the call returns.
		showNow(fragmentManager, "com.zenletor.FreeMovieFragment");
	}

	// endregion

	// region Companion object

	public static final FreeMovieFragmentFactory FACTORY = new FreeMovieFragmentFactory();

	// endregion

	// region HashMap code

	private HashMap viewCache;

	public void clearViewCache() {
		// Copied to a local before the null check, then emptied when the view is torn down.
		HashMap cache = viewCache;
		if (cache != null) {
			cache.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Runs after the superclass has released the view.
		clearViewCache();
	}

	// endregion
}
