/*
 * A dialog showing the free title's poster with two actions. "No thanks" saves the config store
 * and closes the dialog. The chat button opens a chat intent to a number chosen for the last known
 * location's ISO code and then logs an analytics event. If any step fails, it asks the listener to
 * show an error dialog. The lifecycle is the same as the download-offer fragment: inject in
 * onCreate, read FreeMovieData in onViewCreated with the INVALID sentinel as fallback, and close
 * in onResume while the sentinel remains.
 */
package com.zenletor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenletor.IrokoApplication;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.support.PhoneNumbers;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.entity.FreeMovieData;
import com.zenletor.entity.Location;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.plus.R;
import com.zenletor.util.IntentHelper;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Objects;

import javax.inject.Inject;

public final class FreeMovieUserConvertFragment extends DialogFragment {

	// region Internal classes

	/**
	 * Interface definition for receiving FreeMovieUserConvert interaction events
	 */
	public interface FreeMovieUserConvertFragmentListener {
		/**
		 * Fired when a dialog requires showing
		 * @param data this will usually be an error dialog of some type.
		 */
		void onDialogRequested(@NotNull DialogData data);
	}

	// endregion

	/**
	 * Factory for creating new instances of this fragment
	 */
	public static final class FreeMovieUserConvertFragmentFactory {

		/**
		 * Private, so instances come only from inside the class, as FACTORY shows.
		 */
		private FreeMovieUserConvertFragmentFactory() {}

		@NotNull
		public final FreeMovieUserConvertFragment create() {
			// Carries no arguments; the content comes from the config store in onViewCreated.
			return new FreeMovieUserConvertFragment();
		}
	}

	// region Members

	@Inject
	@NotNull
	protected Picasso picasso;

	@Inject
	@NotNull
	protected AppConfigStore configHandler;

	@Inject
	@NotNull
	protected ContentHandler contentHandler;

	/**
	 * Read twice on each chat click: once to choose the phone number and once for the analytics
	 * properties.
	 */
	@Inject
	@NotNull
	protected LocationSource locationHandler;

	@Inject
	@NotNull
	protected AnalyticsTracker analyticsManager;

	private ImageView posterImageView;

	private View whatsAppChatButton;
	private Button noThanksButton;

	private FreeMovieUserConvertFragmentListener listener;
	/**
	 * The sentinel default makes onResume close the dialog unless real data is loaded.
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

	protected final void setLocationHandler(@NotNull LocationSource locationHandler) {
		this.locationHandler = locationHandler;
	}

	@NotNull
	protected final LocationSource getLocationHandler() {
		return locationHandler;
	}

	protected final void setAnalyticsManager(@NotNull AnalyticsTracker analyticsManager) {
		this.analyticsManager = analyticsManager;
	}

	@NotNull
	protected final AnalyticsTracker getAnalyticsManager() {
		return analyticsManager;
	}

	// endregion

	// region Public properties

	public final void setListener(@Nullable FreeMovieUserConvertFragmentListener listener) {
		this.listener = listener;
	}

	@Nullable
	public final FreeMovieUserConvertFragmentListener getListener() {
		return listener;
	}

	// endregion

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored dialog is closed instead of being shown again, while injection still runs.
		if (savedInstanceState != null) {
			dismiss();
		}

		// Must run before onViewCreated, which uses configHandler, contentHandler, picasso and, on
		// click, locationHandler and analyticsManager.
		IrokoApplication.Companion.getSharedInstance().getFeatureComponent().inject(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// Full screen width (-1, MATCH_PARENT) and content height (-2, WRAP_CONTENT).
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
			// Requested while the dialog is being built, before any content is set on the window.
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}

		return dialog;
	}

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.fragment_free_movie_user_convert, container, false);

		return view;
	}

	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A null result becomes the sentinel so onResume can detect it.
		freeMovieData = configHandler.getFreeMovieData();
		if (freeMovieData == null)
			freeMovieData = FreeMovieData.Companion.getINVALID();

		posterImageView = view.findViewById(R.id.cover_image_view);
		noThanksButton = view.findViewById(R.id.no_thanks_button);
		whatsAppChatButton = view.findViewById(R.id.whats_app_button);

		long contentId = freeMovieData.contentId;
		// For a zero or negative id neither button gets a handler, so clicks do nothing until
		// onResume closes the dialog on the sentinel.
		if (contentId > 0) {
			noThanksButton.setOnClickListener(v -> {
				// Stores the config, then closes the dialog without notifying the listener.
				configHandler.saveConfig();
				dismiss();
			});

			String coverUrl = contentHandler.getPosterUrl(contentId);
			if (coverUrl.length() > 0) {
				picasso
						.load(coverUrl)
						.into(posterImageView);
			}

			whatsAppChatButton.setOnClickListener(v1 -> {
				try {
					String iso = locationHandler.getLastLocation().iso;
					// A missing ISO code becomes an empty string before a number is chosen.
					if (iso == null)
						iso = "";
					// If no app can handle the intent, startActivity throws, which skips the
					// analytics below and moves to the catch block.
					startActivity(IntentHelper.createWhatsAppIntent(PhoneNumbers.randomNumberFor(iso), getResources().getString(R.string.chat_on_whats_app_initial_message)));

					// The location is fetched again; a null iso or country is logged as an empty
					// string.
					Location location = locationHandler.getLastLocation();
					EventProperties properties = new EventProperties();
					String locationIso = location.iso;
					properties.put("iso", locationIso != null ? locationIso : "");
					String country = location.country;
					properties.put("country", country != null ? country : "");
					analyticsManager.trackEvent("locations.dealer.whatsapp", "view", properties);
				} catch (Exception e) {
					// requireContext throws when the fragment is detached; that exception, or any
					// other from building or delivering the error dialog, is swallowed so the
					// click ends quietly.
					try {
						FreeMovieUserConvertFragmentListener listener = FreeMovieUserConvertFragment.this.listener;
						if (listener != null) {
							Context context = requireContext();
							listener.onDialogRequested(IntentHelper.createWhatsAppErrorDialog(context));
						}
					} catch (Exception e2) {
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// make sure we can handle this
		if (Objects.equals(freeMovieData, FreeMovieData.Companion.getINVALID())) {
			// Closes the dialog when onViewCreated found no free movie data.
			dismiss();
		}
	}

	// region Public functions

	/**
	 * Convenience function for showing this fragment
	 * @param fragmentManager - the fragment manager currently in use.
	 */
	public final void show(@NotNull FragmentManager fragmentManager) {
		// Commits at once under this tag, so the fragment is added before the call returns.
		showNow(fragmentManager, "com.zenletor.FreeMovieUserCovertFragment");
	}

	// endregion

	// region Companion object

	public static final FreeMovieUserConvertFragmentFactory FACTORY = new FreeMovieUserConvertFragmentFactory();

	// endregion

	// region HashMap code

	private HashMap viewCache;

	public void clearViewCache() {
		// Taken into a local and emptied when present; a null cache is left alone.
		HashMap cache = viewCache;
		if (cache != null) {
			cache.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Clears the cache after the superclass has released the view.
		clearViewCache();
	}

	// endregion
}
