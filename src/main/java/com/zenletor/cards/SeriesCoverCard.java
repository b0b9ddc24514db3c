/*
 * Shows one series as a card in a RecyclerView list: poster, title, community and user ratings,
 * size labels for each download quality, and a download or streaming flow. The card keeps its own
 * state in fields (current download, pending path, chosen quality, overlay and detail flags), and
 * that state outlives any one view holder, so bindData rebuilds the whole view from it each time a
 * holder is attached or an update arrives. Taps on the options menu, the series options view and
 * the download view go to inner listener classes, and these call a DownloadController taken from
 * the card handler. Choosing a quality first runs a storage check that may show a storage dialog.
 * Streaming may first show a warning dialog. Both dialogs call back through the listener
 * interfaces this class implements. The picasso and preferences fields must be injected, which the
 * constructor does, before bindData, recycle or the streaming methods run, or the
 * uninitialized-property exception is thrown.
 */
package com.zenletor.cards;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenletor.core.Limits;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.SeriesCardData;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadController;
import com.zenletor.di.CardInjector;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.DownloadStats;
import com.zenletor.fragment.StorageDialogFragment;
import com.zenletor.fragment.StreamWarningDialogFragment;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.ratings.RatingsRepository;
import com.zenletor.plus.R;
import com.zenletor.widget.DownloadOptionsMenu;
import com.zenletor.widget.DownloadView;
import com.zenletor.widget.RatingsView;
import com.zenletor.widget.SeriesOptionsView;

import java.util.Map;

public final class SeriesCoverCard extends BaseCard implements StreamWarningDialogFragment.StreamWarningListener, StorageDialogFragment.StorageDialogListener {
    /**
     * Set when a storage check, a stream request or a play request starts, and checked before each
     * starts again, so double taps do not send duplicate requests. Only updateDownload and
     * clearPendingAction clear it.
     */
    private boolean actionPending;
    private final AppCompatActivity activity;
    /**
     * The dialog this card last showed, kept so that recycle and a new storage check can dismiss
     * it. Each dialog callback nulls it only if the callback comes from that same dialog.
     */
    private DialogFragment activeDialog;
    /**
     * A storage path that arrived without a download object. updateDownloadState binds it once and
     * then clears it.
     */
    private String contentPath;
    /**
     * The download for this series, or null when there is none or its stats say it was deleted. A
     * non-null value switches the card to the download layout.
     */
    private ContentDownload contentDownload;
    /**
     * Whether the detail container is expanded. It is kept here so the expanded state survives
     * rebinding and view holder reuse.
     */
    private boolean showingActionDetails;
    /**
     * The quality sent to onQualityChanged once storage is settled. It is reset to SAVER on every
     * updateDownload for this series.
     */
    private ContentDownloadQuality selectedQuality = ContentDownloadQuality.SAVER;
    /**
     * True while the options overlay (info view plus options menu) is shown, so a rebind with no
     * download and no path restores the overlay instead of the plain info view.
     */
    private boolean overlayVisible;
    /**
     * Injected through setPicasso by the card injector during construction.
     */
    protected Picasso picasso;
    /**
     * Holds the "first_stream" flag that decides whether the stream warning dialog is shown.
     */
    protected SharedPreferences preferences;
    /**
     * The four listeners are built once per card and attached again to each view holder in
     * bindData, so every holder reports to the same card instance.
     */
    private final OptionsListener downloadMenuListener;
    private final SeriesOptionsListener seriesOptionsListener;
    private final DownloadDelegate downloadViewListener;
    private final View.OnClickListener optionsClickListener;
    public static final Companion Companion = new Companion(null);

    /**
     * Caches the child views of the series cover layout. Each findViewById result is checked for
     * null at construction, so a layout missing any of these ids fails at once instead of on first
     * use.
     */
    public static final class SeriesCoverViewHolder extends BaseViewHolder {
        private final ImageView coverImage;
        private final DownloadOptionsMenu optionsMenu;
        private final TextView nameText;
        private final SeriesOptionsView infoView;
        private final LinearLayout detailContainer;
        private final TextView durationText;
        private final TextView detailText;
        private final DownloadView downloadView;
        private final RatingsView ratingsView;
        private final ImageView downloadedIcon;

        /**
         * The casts assume each id maps to the widget type named here. A different widget under
         * the same id throws ClassCastException.
         */
        public SeriesCoverViewHolder(View view) {
            super(view);
            View coverImage = view.findViewById(R.id.movie_card_cover_image);
            Intrinsics.checkExpressionValueIsNotNull(coverImage, "itemView.findViewById(R.id.movie_card_cover_image)");
            this.coverImage = (ImageView) coverImage;
            View optionsMenu = view.findViewById(R.id.series_download_options_menu);
            Intrinsics.checkExpressionValueIsNotNull(optionsMenu, "itemView.findViewById(R.…es_download_options_menu)");
            this.optionsMenu = (DownloadOptionsMenu) optionsMenu;
            View nameText = view.findViewById(R.id.movie_name_text_view);
            Intrinsics.checkExpressionValueIsNotNull(nameText, "itemView.findViewById(R.id.movie_name_text_view)");
            this.nameText = (TextView) nameText;
            View infoView = view.findViewById(R.id.movie_card_info_view);
            Intrinsics.checkExpressionValueIsNotNull(infoView, "itemView.findViewById(R.id.movie_card_info_view)");
            this.infoView = (SeriesOptionsView) infoView;
            View detailContainer = view.findViewById(R.id.movie_detail_container);
            Intrinsics.checkExpressionValueIsNotNull(detailContainer, "itemView.findViewById(R.id.movie_detail_container)");
            this.detailContainer = (LinearLayout) detailContainer;
            View durationText = view.findViewById(R.id.movie_detail_duration);
            Intrinsics.checkExpressionValueIsNotNull(durationText, "itemView.findViewById(R.id.movie_detail_duration)");
            this.durationText = (TextView) durationText;
            View detailText = view.findViewById(R.id.movie_detail_text);
            Intrinsics.checkExpressionValueIsNotNull(detailText, "itemView.findViewById(R.id.movie_detail_text)");
            this.detailText = (TextView) detailText;
            View downloadView = view.findViewById(R.id.movie_card_download_view);
            Intrinsics.checkExpressionValueIsNotNull(downloadView, "itemView.findViewById(R.…movie_card_download_view)");
            this.downloadView = (DownloadView) downloadView;
            View ratingView = view.findViewById(R.id.series_ratings_info);
            Intrinsics.checkExpressionValueIsNotNull(ratingView, "itemView.findViewById(R.id.series_ratings_info)");
            this.ratingsView = (RatingsView) ratingView;
            View downloadedIcon = view.findViewById(R.id.series_downloaded);
            Intrinsics.checkExpressionValueIsNotNull(downloadedIcon, "itemView.findViewById(R.id.series_downloaded)");
            this.downloadedIcon = (ImageView) downloadedIcon;
        }

        public final ImageView getCoverImage() {
            return this.coverImage;
        }

        public final DownloadOptionsMenu getOptionsMenu() {
            return this.optionsMenu;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final SeriesOptionsView getInfoView() {
            return this.infoView;
        }

        public final LinearLayout getDetailContainer() {
            return this.detailContainer;
        }

        public final TextView getDurationText() {
            return this.durationText;
        }

        public final TextView getDetailText() {
            return this.detailText;
        }

        public final DownloadView getDownloadView() {
            return this.downloadView;
        }

        public final RatingsView getRatingsView() {
            return this.ratingsView;
        }

        public final ImageView getDownloadedIcon() {
            return this.downloadedIcon;
        }

        /**
         * Puts every view back to a neutral state so a recycled holder carries nothing from the
         * card it last showed. Visibility values are View constants: 0 is VISIBLE, 4 INVISIBLE, 8
         * GONE.
         */
        public final void reset() {
            this.coverImage.setOnClickListener((View.OnClickListener) null);
            this.coverImage.setImageDrawable((Drawable) null);
            this.nameText.setText((CharSequence) "");
            this.nameText.setVisibility(0);
            this.optionsMenu.setVisibility(8);
            // All four option entries are shown again, because bindContentSizes may have hidden
            // the streaming entry for the previous card.
            this.optionsMenu.showStreamingView();
            this.optionsMenu.showHighQualityView();
            this.optionsMenu.showSaverQualityView();
            this.optionsMenu.showCancelView();
            this.optionsMenu.setHighQualitySize("");
            this.optionsMenu.setSaverQualitySize("");
            this.optionsMenu.setStreamingText("");
            this.detailContainer.setVisibility(8);
            this.detailContainer.setOnClickListener((View.OnClickListener) null);
            this.durationText.setOnClickListener((View.OnClickListener) null);
            this.durationText.setVisibility(0);
            this.durationText.setText((CharSequence) "");
            this.detailText.setText((CharSequence) "");
            this.detailText.setOnClickListener((View.OnClickListener) null);
            this.detailText.setVisibility(0);
            // Clears the community ratings to zero up and zero down. The third argument is passed
            // as it stands.
            this.ratingsView.setCommunityRatings(0, 0, 12345);
            // INVISIBLE rather than GONE, so the icon keeps its space and the layout does not
            // shift when a completed download makes it visible.
            this.downloadedIcon.setVisibility(4);
            this.downloadedIcon.setOnClickListener((View.OnClickListener) null);
            this.downloadView.reset();
            this.downloadView.setVisibility(8);
            this.infoView.setVisibility(0);
            this.infoView.setTitle("");
            this.infoView.showStreamingOption();
            // Delegates are removed last, so callbacks from a recycled holder cannot reach a card
            // that no longer owns it. bindData installs the current card's delegates again.
            this.infoView.setDelegate((SeriesOptionsView.SeriesOptionsListener) null);
            this.optionsMenu.setDelegate((DownloadOptionsMenu.OptionsListener) null);
            this.downloadView.setDelegate((DownloadView.DownloadDelegate) null);
        }

        /**
         * Options overlay: info view with the download options menu over it, download view hidden.
         */
        public final void showInfoLayout() {
            this.downloadView.setVisibility(8);
            this.infoView.setVisibility(0);
            this.optionsMenu.setVisibility(0);
        }

        /**
         * Download progress layout: only the download view shows, and the info view and options
         * menu are gone.
         */
        public final void showDownloadLayout() {
            this.downloadView.setVisibility(0);
            this.infoView.setVisibility(8);
            this.optionsMenu.setVisibility(8);
        }

        /**
         * Plain info state. This differs from showInfoLayout only in that the options menu is
         * hidden.
         */
        public final void showInfoOnly() {
            this.infoView.setVisibility(0);
            this.downloadView.setVisibility(8);
            this.optionsMenu.setVisibility(8);
        }
    }

    /**
     * The layout id and data go to BaseCard. The injector runs before the listeners are built, so
     * picasso and preferences are set from here on.
     */
    public SeriesCoverCard(SeriesCardData cardData, AppCompatActivity activity, CardHandlerProvider<DownloadController> cardHandlerProvider, CardInjector cardInjector) {
        super(R.layout.card_series_cover, cardData, cardHandlerProvider);
        this.activity = activity;
        cardInjector.injectSeriesCoverCard(this);
        OptionsListener OptionsListener = new OptionsListener();
        this.downloadMenuListener = OptionsListener;
        SeriesOptionsListener seriesOptionsListener = new SeriesOptionsListener();
        this.seriesOptionsListener = seriesOptionsListener;
        DownloadDelegate downloadDelegate = new DownloadDelegate();
        this.downloadViewListener = downloadDelegate;
        this.optionsClickListener = (View.OnClickListener) new DownloadViewListener();
    }

    protected final void setPicasso(Picasso picasso) {
        Intrinsics.checkParameterIsNotNull(picasso, "<set-?>");
        this.picasso = picasso;
    }

    protected final void setPreferences(SharedPreferences preferences) {
        Intrinsics.checkParameterIsNotNull(preferences, "<set-?>");
        this.preferences = preferences;
    }

    /**
     * Called by the list adapter through BaseCard to wrap an inflated card_series_cover view.
     */
    @Override // com.zenletor.cards.BaseCard
    public SeriesCoverViewHolder createViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new SeriesCoverViewHolder(view);
    }

    @Override
    public CardType getType() {
        return CardType.SERIES_COVER;
    }

    /**
     * Takes a download update from the controller. Updates for any other series id are ignored.
     * For a matching id the pending flag and quality are reset, and a download whose stats report
     * deleted is stored as no download and no path. For example, a deleted download with path
     * "/sd" leaves both fields null, so the next bind shows the info view. The card rebinds at
     * once only while attached, and otherwise the next bindData picks up the state.
     */
    public final void updateDownload(long seriesId, ContentDownload download, String contentPath) {
        if (seriesId == ((SeriesCardData) this.data).getId()) {
            this.actionPending = false;
            this.selectedQuality = ContentDownloadQuality.SAVER;
            DownloadStats downloadStats;
            if (download != null && (downloadStats = download.getDownloadStats()) != null && downloadStats.isDeleted()) {
                this.contentDownload = (ContentDownload) null;
                this.contentPath = (String) null;
            } else {
                this.contentDownload = download;
                this.contentPath = contentPath;
            }
            if (this.viewHolder != null) {
                bindData();
            }
        }
    }

    /**
     * Shows a new user rating on the attached holder only. While detached nothing is stored, and
     * bindRatings later reads the rating from RatingsRepository.
     */
    public final void updateRating(int rating) {
        SeriesCoverViewHolder viewHolder = (SeriesCoverViewHolder) this.viewHolder;
        if (viewHolder != null) {
            RatingsView ratingsView = viewHolder.getRatingsView();
            if (ratingsView != null) {
                ratingsView.setUserRating(rating, R.color.inactive_icon_gray);
            }
        }
    }

    /**
     * Lets the controller end a pending action for this series without changing the download
     * state, so the next tap is accepted again.
     */
    public final void clearPendingAction(long seriesId) {
        if (seriesId == ((SeriesCardData) this.data).getId()) {
            this.actionPending = false;
        }
    }

    /**
     * Rebuilds the attached holder from card state. this.viewHolder must be non-null on entry,
     * because it is cast and used without a check. Callers inside this class test it first.
     */
    @Override // com.zenletor.cards.BaseCard
    public void bindData() {
        Picasso picasso = this.picasso;
        if (picasso == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }
        // The previous poster request for this ImageView is cancelled before reset, so a late load
        // for another card cannot land on this cover.
        picasso.cancelRequest(((SeriesCoverViewHolder) this.viewHolder).getCoverImage());
        ((SeriesCoverViewHolder) this.viewHolder).reset();
        ((SeriesCoverViewHolder) this.viewHolder).getDownloadView().setIsShowingActionDetails(this.showingActionDetails);
        ((SeriesCoverViewHolder) this.viewHolder).getDownloadView().setActionMenuContext(DownloadView.ActionMenuContext.DOWNLOAD_ACTIONS_DETAIL_INFO);
        ((SeriesCoverViewHolder) this.viewHolder).getDownloadView().setDelegate((DownloadView.DownloadDelegate) this.downloadViewListener);
        ((SeriesCoverViewHolder) this.viewHolder).getNameText().setText((CharSequence) ((SeriesCardData) this.data).getTitle());
        // The field is read again because the checked local above is out of scope here. It stays
        // non-null after injection.
        Picasso picasso2 = this.picasso;
        if (picasso2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }
        // fit() waits for the view to be measured and centerCrop fills it. PosterCallback hides
        // the title text only when the load succeeds.
        picasso2.load(((SeriesCardData) this.data).getPosterUrl()).fit().centerCrop().into(((SeriesCoverViewHolder) this.viewHolder).getCoverImage(), (Callback) new PosterCallback());
        // Ratings and size labels are bound after reset, because reset clears both of them.
        bindRatings();
        // The size map comes from the series data. A quality missing from the map shows a size of
        // 0.
        bindContentSizes(((SeriesCardData) this.data).getContentSizeMap());
        ((SeriesCoverViewHolder) this.viewHolder).getOptionsMenu().setDelegate((DownloadOptionsMenu.OptionsListener) this.downloadMenuListener);
        ((SeriesCoverViewHolder) this.viewHolder).getDetailText().setText((CharSequence) ((SeriesCardData) this.data).getDescription());
        ((SeriesCoverViewHolder) this.viewHolder).getDurationText().setText((CharSequence) ((SeriesCardData) this.data).getDuration());
        ((SeriesCoverViewHolder) this.viewHolder).getInfoView().setTitle(((SeriesCardData) this.data).getTitle());
        ((SeriesCoverViewHolder) this.viewHolder).getInfoView().setDelegate((SeriesOptionsView.SeriesOptionsListener) this.seriesOptionsListener);
        ((SeriesCoverViewHolder) this.viewHolder).getDownloadView().bind(this.contentDownload, this.contentPath);
        // The downloaded badge is VISIBLE only when a download exists and its stats report
        // completed. Otherwise it is INVISIBLE, including when the stats are null.
        SeriesCoverViewHolder seriesCoverViewHolder = (SeriesCoverViewHolder) this.viewHolder;
        if (seriesCoverViewHolder != null) {
            ImageView downloadedIcon = seriesCoverViewHolder.getDownloadedIcon();
            if (downloadedIcon != null) {
                ContentDownload download = this.contentDownload;
                DownloadStats downloadStats;
                int visibility;
                if (download != null && (downloadStats = download.getDownloadStats()) != null && downloadStats.isCompleted()) {
                    visibility = 0;
                } else {
                    visibility = 4;
                }
                downloadedIcon.setVisibility(visibility);
            }
        }
        // This order matters. The cover click listener and the layout choice both depend on
        // contentDownload, and updateActionDetails runs last so its visibility change and its
        // count notice follow the final layout.
        updateOptionsClickListener();
        updateDownloadState();
        updateActionDetails();
        // With no download known, the controller is asked to look one up for this series id. A
        // non-null result is stored and the card rebinds. Because contentDownload is then
        // non-null, that rebind does not start another lookup.
        if (this.contentDownload == null) {
            ((DownloadController) getCardHandler()).forEachDownload(((SeriesCardData) this.data).getId(), (Function1) new DownloadReadyCallback());
        }
    }

    // Picks the layout for the current download: progress, pending path, options overlay or plain info.
    private final void updateDownloadState() {
        // Order of checks: an existing download wins, then a pending path, then the overlay flag,
        // and otherwise the plain info view.
        ContentDownload download = this.contentDownload;
        if (download != null) {
            showDownloadView();
        } else if (download == null && this.contentPath != null) {
            SeriesCoverViewHolder viewHolder = (SeriesCoverViewHolder) this.viewHolder;
            if (viewHolder != null) {
                DownloadView downloadView = viewHolder.getDownloadView();
                if (downloadView != null) {
                    downloadView.bind(this.contentDownload, this.contentPath);
                }
            }
            showDownloadView();
            this.contentPath = (String) null;
        } else if (this.overlayVisible) {
            showOptionsView();
        } else {
            showInfoView();
        }
    }

    /**
     * Applies showingActionDetails to the detail container (VISIBLE or GONE) and to the download
     * view, so both agree.
     */
    private final void updateActionDetails() {
        SeriesCoverViewHolder viewHolder = (SeriesCoverViewHolder) this.viewHolder;
        if (viewHolder != null) {
            LinearLayout detailContainer = viewHolder.getDetailContainer();
            if (detailContainer != null) {
                detailContainer.setVisibility(this.showingActionDetails ? 0 : 8);
            }
        }
        SeriesCoverViewHolder viewHolder2 = (SeriesCoverViewHolder) this.viewHolder;
        if (viewHolder2 != null) {
            DownloadView downloadView = viewHolder2.getDownloadView();
            if (downloadView != null) {
                downloadView.setIsShowingActionDetails(this.showingActionDetails);
            }
        }
        // When expanded, the controller is told the holder's adapter position, so the list can
        // react to the card's new height. An unbound card reports position 0.
        if (this.showingActionDetails) {
            SeriesCoverViewHolder viewHolder3 = (SeriesCoverViewHolder) this.viewHolder;
            ((DownloadController) getCardHandler()).onCountChanged(viewHolder3 != null ? viewHolder3.getAdapterPosition() : 0);
        }
    }

    /**
     * A cover tap opens the options overlay only while there is no download. With a download the
     * listener is removed, so taps on the cover do nothing.
     */
    private final void updateOptionsClickListener() {
        if (this.contentDownload == null) {
            SeriesCoverViewHolder viewHolder = (SeriesCoverViewHolder) this.viewHolder;
            ImageView coverImage = viewHolder != null ? viewHolder.getCoverImage() : null;
            if (coverImage != null) {
                coverImage.setOnClickListener(this.optionsClickListener);
                return;
            }
            return;
        }
        SeriesCoverViewHolder viewHolder2 = (SeriesCoverViewHolder) this.viewHolder;
        ImageView coverImage2 = viewHolder2 != null ? viewHolder2.getCoverImage() : null;
        if (coverImage2 != null) {
            coverImage2.setOnClickListener((View.OnClickListener) null);
        }
    }

    /**
     * Fills the size labels for the REGULAR quality (the high-quality entry) and the SAVER
     * quality, each formatted through the download_size string, then sets the streaming text and
     * its visibility.
     */
    private final void bindContentSizes(Map<ContentDownloadQuality, Long> sizes) {
        String streamingText;
        Long regularSize = 0L;
        Object[] objArr = new Object[1];
        Long regularSize2 = sizes.get(ContentDownloadQuality.REGULAR);
        // A quality missing from the map counts as 0 bytes, so the label shows 0 instead of
        // failing on a null unbox.
        if (regularSize2 == null) {
            regularSize2 = regularSize;
        }
        objArr[0] = Long.valueOf(bytesToMegabytes(regularSize2));
        String highQualitySize = this.activity.getString(R.string.download_size, objArr);
        Object[] objArr2 = new Object[1];
        Long saverSize = sizes.get(ContentDownloadQuality.SAVER);
        if (saverSize == null) {
            saverSize = regularSize;
        }
        objArr2[0] = Long.valueOf(bytesToMegabytes(saverSize));
        String saverQualitySize = this.activity.getString(R.string.download_size, objArr2);
        ((SeriesCoverViewHolder) this.viewHolder).getOptionsMenu().setHighQualitySize(highQualitySize);
        ((SeriesCoverViewHolder) this.viewHolder).getOptionsMenu().setSaverQualitySize(saverQualitySize);
        // Pending downloads decide the streaming text first. Only without them is the network type
        // checked, choosing between mobile-data and Wi-Fi text.
        if (((DownloadController) getCardHandler()).hasPendingDownloads()) {
            streamingText = this.activity.getString(R.string.content_stream_casting);
        } else if (NetworkInfoProvider.Companion.isMobileNetwork(this.activity)) {
            streamingText = this.activity.getString(R.string.content_stream_mobile_data);
        } else {
            streamingText = this.activity.getString(R.string.content_stream_wifi);
        }
        ((SeriesCoverViewHolder) this.viewHolder).getOptionsMenu().setStreamingText(streamingText);
        // With a connection, the streaming entry is shown in both the options menu and the info
        // view. Without one it is hidden in both, so the two views never disagree.
        if (((DownloadController) getCardHandler()).isConnected()) {
            ((SeriesCoverViewHolder) this.viewHolder).getOptionsMenu().showStreamingView();
            ((SeriesCoverViewHolder) this.viewHolder).getInfoView().showStreamingOption();
            return;
        }
        ((SeriesCoverViewHolder) this.viewHolder).getOptionsMenu().hideStreamingView();
        ((SeriesCoverViewHolder) this.viewHolder).getInfoView().hideStreamingOption();
    }

    /**
     * Divides in double and truncates toward zero through the long cast. For example, with a
     * divisor of 1000, 2500 bytes gives 2. Any size smaller than the divisor shows as 0.
     */
    private final long bytesToMegabytes(long bytes) {
        return (long) ((double) bytes / Limits.instance.getMinSize());
    }

    /**
     * Wires the thumbs-up and thumbs-down taps to onStatusChanged with +1 or -1 for this series,
     * then sets the community split and the stored user rating.
     */
    private final void bindRatings() {
        ((SeriesCoverViewHolder) this.viewHolder).getRatingsView().setRatingsUpOnClickListener(new RatingsView.RatingsUpClickListener() {
            @Override
            public final void onRatingsUpClicked() {
                ((DownloadController) getCardHandler()).onStatusChanged(((SeriesCardData) getData()).getId(), 1);
            }
        });
        ((SeriesCoverViewHolder) this.viewHolder).getRatingsView().setRatingsDownOnClickListener(new RatingsView.RatingsDownClickListener() {
            @Override
            public final void onRatingsDownClicked() {
                ((DownloadController) getCardHandler()).onStatusChanged(((SeriesCardData) getData()).getId(), -1);
            }
        });
        // The rating is read as a fraction and turned into whole percentages. For example, 0.75
        // gives 75 up and 25 down. A rating of 0 gives 0 and 0 instead of 0 and 100, so an unrated
        // series shows no down votes.
        int ratingUp = (int) (((SeriesCardData) getData()).getRating() * 100);
        ((SeriesCoverViewHolder) this.viewHolder).getRatingsView().setCommunityRatings(ratingUp, ratingUp > 0 ? 100 - ratingUp : 0, 3390);
        ((SeriesCoverViewHolder) this.viewHolder).getRatingsView().setUserRating(RatingsRepository.getRating(((SeriesCardData) getData()).getId()), R.color.inactive_icon_gray);
    }

    /**
     * Detaches the card from a holder that the list is reusing. Only a SeriesCoverViewHolder has
     * its poster request cancelled and its views reset. For any holder type, the card drops its
     * holder reference, so later callbacks see null and skip UI work.
     */
    @Override // com.zenletor.cards.BaseCard
    public void recycle(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        if (viewHolder instanceof SeriesCoverViewHolder) {
            Picasso picasso = this.picasso;
            if (picasso == null) {
                Intrinsics.throwUninitializedPropertyAccessException("picasso");
            }
            picasso.cancelRequest(((SeriesCoverViewHolder) viewHolder).getCoverImage());
            ((SeriesCoverViewHolder) viewHolder).reset();
            // A dialog still on screen is dismissed because it calls back into this card. The
            // reference is cleared even when the dialog is not visible.
            DialogFragment dialogFragment = this.activeDialog;
            if (dialogFragment != null && dialogFragment.isVisible()) {
                dialogFragment.dismiss();
            }
            this.activeDialog = (DialogFragment) null;
        }
        this.viewHolder = (RecyclerView.ViewHolder) null;
    }

    /**
     * Starts the storage check for a download. Repeat taps while one is pending are ignored. The
     * controller passes an int result to StorageCallback.
     */
    private final void showStorageDialog() {
        if (this.actionPending) {
            return;
        }
        this.actionPending = true;
        ((DownloadController) getCardHandler()).forEachIndex((Function1) new StorageCallback());
    }

    /**
     * Starts streaming unless an action is pending. The pending flag stays set after this, until
     * updateDownload or clearPendingAction clears it.
     */
    private final void startStreaming() {
        if (this.actionPending) {
            return;
        }
        this.actionPending = true;
        SharedPreferences preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
        }
        // Until "first_stream" is stored as true, the warning dialog comes first and its callbacks
        // continue the request. Once it is true, removeDownload is called for this series id right
        // away.
        if (!preferences.getBoolean("first_stream", false)) {
            showStreamWarning();
        } else {
            ((DownloadController) getCardHandler()).removeDownload(((SeriesCardData) this.data).getId());
        }
    }

    /**
     * The warning dialog cannot be cancelled, so it closes only through its listener callbacks.
     * showNow adds it synchronously, and it is recorded so recycle can dismiss it.
     */
    private final void showStreamWarning() {
        StreamWarningDialogFragment dialogFragment = StreamWarningDialogFragment.newInstance(0, 1);
        Intrinsics.checkExpressionValueIsNotNull((Object) dialogFragment, "streamWarningDialog");
        dialogFragment.setCancelable(false);
        dialogFragment.setListener((StreamWarningDialogFragment.StreamWarningListener) this);
        dialogFragment.showNow(this.activity.getSupportFragmentManager(), "stream_warning_dialog");
        this.activeDialog = (DialogFragment) dialogFragment;
    }

    /**
     * The active reference is cleared only when this is the dialog being tracked, so a newer
     * dialog stays tracked. A dismissed dialog still moves on to resetDownloadState with the
     * chosen quality.
     */
    @Override
    public void onStorageDialogDismissed(StorageDialogFragment storageDialogFragment) {
        Intrinsics.checkParameterIsNotNull(storageDialogFragment, "storageDialogFragment");
        if (this.activeDialog == storageDialogFragment) {
            this.activeDialog = (DialogFragment) null;
        }
        resetDownloadState();
    }

    /**
     * The chosen path is given to onUrlChanged before resetDownloadState, so it is in place before
     * onQualityChanged is called.
     */
    @Override
    public void onStoragePathSelected(StorageDialogFragment storageDialogFragment, String storagePath) {
        Intrinsics.checkParameterIsNotNull(storageDialogFragment, "storageDialogFragment");
        Intrinsics.checkParameterIsNotNull(storagePath, "storagePath");
        if (this.activeDialog == storageDialogFragment) {
            this.activeDialog = (DialogFragment) null;
        }
        ((DownloadController) getCardHandler()).onUrlChanged(storagePath);
        resetDownloadState();
    }

    /**
     * Accepting stores "first_stream" as true, so startStreaming skips the warning from then on,
     * and the stream request goes ahead.
     */
    @Override
    public void onStreamWarningAccepted(int requestCode) {
        SharedPreferences preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
        }
        preferences.edit().putBoolean("first_stream", true).apply();
        ((DownloadController) getCardHandler()).removeDownload(((SeriesCardData) this.data).getId());
    }

    /**
     * The stored flag follows the checkbox. With neverAskAgain false the warning shows again next
     * time, but the request still proceeds now.
     */
    @Override
    public void onStreamWarningResult(int requestCode, boolean neverAskAgain) {
        SharedPreferences preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
        }
        preferences.edit().putBoolean("first_stream", neverAskAgain).apply();
        ((DownloadController) getCardHandler()).removeDownload(((SeriesCardData) this.data).getId());
    }

    /**
     * Clears the download view, shows the download layout, and reports the series id and
     * selectedQuality to the controller. It runs after a storage dialog closes or when the storage
     * check shows no dialog.
     */
    private final void resetDownloadState() {
        SeriesCoverViewHolder viewHolder = (SeriesCoverViewHolder) this.viewHolder;
        if (viewHolder != null) {
            DownloadView downloadView = viewHolder.getDownloadView();
            if (downloadView != null) {
                downloadView.bind((ContentDownload) null, (String) null);
            }
        }
        showDownloadView();
        ((DownloadController) getCardHandler()).onQualityChanged(((SeriesCardData) this.data).getId(), this.selectedQuality);
    }

    /**
     * Each of these three methods switches the layout only when a holder is attached, but always
     * updates overlayVisible, so the next bind restores the right state.
     */
    private final void showInfoView() {
        SeriesCoverViewHolder viewHolder = (SeriesCoverViewHolder) this.viewHolder;
        if (viewHolder != null) {
            viewHolder.showInfoOnly();
        }
        this.overlayVisible = false;
    }

    private final void showDownloadView() {
        SeriesCoverViewHolder viewHolder = (SeriesCoverViewHolder) this.viewHolder;
        if (viewHolder != null) {
            viewHolder.showDownloadLayout();
        }
        this.overlayVisible = false;
    }

    private final void showOptionsView() {
        SeriesCoverViewHolder viewHolder = (SeriesCoverViewHolder) this.viewHolder;
        if (viewHolder != null) {
            viewHolder.showInfoLayout();
        }
        this.overlayVisible = true;
    }

    /**
     * Holds no members. The marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Function1 adapter for forEachDownload. Each call passes one download, and a null download is
     * ignored, so the card keeps its current state.
     */
    private final class DownloadReadyCallback extends Lambda implements Function1 {
        DownloadReadyCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object contentDownload) {
            onDownloadReady((ContentDownload) contentDownload);
            return Unit.INSTANCE;
        }

        /**
         * The download is stored even while the card is detached. The rebind runs only when a
         * holder is attached.
         */
        public final void onDownloadReady(ContentDownload contentDownload) {
            if (contentDownload != null) {
                SeriesCoverCard.this.contentDownload = contentDownload;
                if (SeriesCoverCard.this.viewHolder != null) {
                    SeriesCoverCard.this.bindData();
                }
            }
        }
    }

    /**
     * Function1 adapter for forEachIndex. The boxed Number result is unboxed to an int before it
     * is checked.
     */
    private final class StorageCallback extends Lambda implements Function1 {
        StorageCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object storageCheck) {
            onStorageChecked(((Number) storageCheck).intValue());
            return Unit.INSTANCE;
        }

        /**
         * Nothing happens while the card is detached, and actionPending stays set. A result of 0,
         * when the activity allows the dialog, shows the storage dialog. Any other case goes
         * straight to resetDownloadState.
         */
        public final void onStorageChecked(int storageCheck) {
            if (SeriesCoverCard.this.viewHolder != null) {
                if (storageCheck == 0 && StorageDialogFragment.Companion.canShow(SeriesCoverCard.this.activity)) {
                    // An earlier dialog is dismissed first, so this card tracks at most one dialog
                    // at a time.
                    DialogFragment dialogFragment = SeriesCoverCard.this.activeDialog;
                    if (dialogFragment != null && dialogFragment.isVisible()) {
                        dialogFragment.dismiss();
                    }
                    SeriesCoverCard.this.activeDialog = (DialogFragment) null;
                    StorageDialogFragment storageDialogFragment = new StorageDialogFragment();
                    storageDialogFragment.setListener(SeriesCoverCard.this);
                    storageDialogFragment.setCancelable(false);
                    // The dialog opens with the controller's current storage URL and a true flag.
                    // It cannot be cancelled, so it ends through the storage listener callbacks.
                    storageDialogFragment.setArguments(StorageDialogFragment.Companion.newArguments(((DownloadController) SeriesCoverCard.this.getCardHandler()).getCurrentUrl(), true));
                    // A finishing activity gets no dialog, and activeDialog stays null because it
                    // was cleared above.
                    if (!SeriesCoverCard.this.activity.isFinishing()) {
                        storageDialogFragment.showNow(SeriesCoverCard.this.activity.getSupportFragmentManager(), "StorageDialogFragment");
                        SeriesCoverCard.this.activeDialog = (DialogFragment) storageDialogFragment;
                    }
                } else {
                    SeriesCoverCard.this.resetDownloadState();
                }
            }
        }
    }

    /**
     * The quality is set before the storage check, because resetDownloadState reads it when the
     * check or dialog completes. High quality maps to REGULAR.
     */
    private final class OptionsListener implements DownloadOptionsMenu.OptionsListener {
        @Override // com.zenletor.widget.DownloadOptionsMenu.OptionsListener
        public void onHighQualityClicked() {
            SeriesCoverCard.this.selectedQuality = ContentDownloadQuality.REGULAR;
            SeriesCoverCard.this.showStorageDialog();
        }

        @Override // com.zenletor.widget.DownloadOptionsMenu.OptionsListener
        public void onSaverQualityClicked() {
            SeriesCoverCard.this.selectedQuality = ContentDownloadQuality.SAVER;
            SeriesCoverCard.this.showStorageDialog();
        }

        @Override // com.zenletor.widget.DownloadOptionsMenu.OptionsListener
        public void onStreamingClicked() {
            SeriesCoverCard.this.startStreaming();
        }

        /**
         * Cancel closes the overlay and returns to the plain info view.
         */
        @Override // com.zenletor.widget.DownloadOptionsMenu.OptionsListener
        public void onCancelClicked() {
            SeriesCoverCard.this.showInfoView();
        }
    }

    /**
     * Listener for the info view. Options opens the overlay, stream goes through the same guarded
     * startStreaming, and the info toggle flips the detail state.
     */
    private final class SeriesOptionsListener implements SeriesOptionsView.SeriesOptionsListener {
        @Override // com.zenletor.widget.SeriesOptionsView.SeriesOptionsListener
        public void onOptionsRequested() {
            SeriesCoverCard.this.showOptionsView();
        }

        @Override // com.zenletor.widget.SeriesOptionsView.SeriesOptionsListener
        public void onStreamRequested() {
            SeriesCoverCard.this.startStreaming();
        }

        @Override // com.zenletor.widget.SeriesOptionsView.SeriesOptionsListener
        public void onInfoToggled() {
            SeriesCoverCard seriesCoverCard = SeriesCoverCard.this;
            seriesCoverCard.showingActionDetails = !seriesCoverCard.showingActionDetails;
            SeriesCoverCard.this.updateActionDetails();
        }
    }

    // Opens the options overlay when the cover is tapped while the info view is shown.
    private final class DownloadViewListener implements View.OnClickListener {
        DownloadViewListener() {
        }

        @Override
        public final void onClick(View v) {
            SeriesCoverViewHolder seriesCoverViewHolder = (SeriesCoverViewHolder) SeriesCoverCard.this.viewHolder;
            if (seriesCoverViewHolder != null) {
                SeriesOptionsView infoView = seriesCoverViewHolder.getInfoView();
                // Only reacts while the info view is VISIBLE (0), so a tap during the download
                // layout does nothing.
                if (infoView != null && infoView.getVisibility() == 0) {
                    SeriesCoverCard.this.showOptionsView();
                }
            }
        }
    }

    // Hides the title text over the cover once the poster is shown.
    private final class PosterCallback implements Callback {
        PosterCallback() {
        }

        @Override // com.squareup.picasso.Callback
        public void onSuccess() {
            SeriesCoverViewHolder seriesCoverViewHolder = (SeriesCoverViewHolder) SeriesCoverCard.this.viewHolder;
            if (seriesCoverViewHolder != null) {
                TextView nameText = seriesCoverViewHolder.getNameText();
                if (nameText != null) {
                    nameText.setVisibility(8);
                }
            }
        }

        /**
         * On a failed load the title text stays visible in place of the poster.
         */
        @Override // com.squareup.picasso.Callback
        public void onError() {
        }
    }

    /**
     * Forwards download view actions to the controller for the given download. Only play is
     * guarded by actionPending. Pause, resume, retry and delete are forwarded on every tap.
     */
    private final class DownloadDelegate implements DownloadView.DownloadDelegate {
        @Override
        public void onPlayRequested(ContentDownload contentDownload) {
            Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
            // A second play tap while the first is pending is dropped. The flag is cleared later
            // through updateDownload or clearPendingAction.
            if (!SeriesCoverCard.this.actionPending) {
                SeriesCoverCard.this.actionPending = true;
                ((DownloadController) SeriesCoverCard.this.getCardHandler()).onIdDeleted(contentDownload.getContentId());
            }
        }

        @Override
        public void onPauseRequested(ContentDownload contentDownload) {
            Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
            ((DownloadController) SeriesCoverCard.this.getCardHandler()).pauseDownload(contentDownload);
        }

        @Override
        public void onResumeRequested(ContentDownload contentDownload) {
            Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
            ((DownloadController) SeriesCoverCard.this.getCardHandler()).resumeDownload(contentDownload);
        }

        @Override
        public void onRetryRequested(ContentDownload contentDownload) {
            Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
            ((DownloadController) SeriesCoverCard.this.getCardHandler()).startDownload(contentDownload);
        }

        @Override
        public void onDeleteRequested(ContentDownload contentDownload) {
            Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
            ((DownloadController) SeriesCoverCard.this.getCardHandler()).cancelDownload(contentDownload);
        }

        /**
         * Unlike onInfoToggled, the view reports the new state directly, so the field is set to it
         * instead of flipped.
         */
        @Override
        public void onDetailsToggled(ContentDownload contentDownload, boolean expanded) {
            Intrinsics.checkParameterIsNotNull(contentDownload, "contentDownload");
            SeriesCoverCard.this.showingActionDetails = expanded;
            SeriesCoverCard.this.updateActionDetails();
        }

        @Override
        public void showDialog(DialogData dialogData) {
            Intrinsics.checkParameterIsNotNull(dialogData, "dialogData");
            ((DownloadController) SeriesCoverCard.this.getCardHandler()).showDialog(dialogData);
        }

        /**
         * After the download view's message is acknowledged, the view is cleared and the card
         * returns to the plain info view. contentDownload is not changed here, so the next
         * bindData can show the download layout again.
         */
        @Override
        public void onAcknowledged() {
            SeriesCoverViewHolder seriesCoverViewHolder = (SeriesCoverViewHolder) SeriesCoverCard.this.viewHolder;
            if (seriesCoverViewHolder != null) {
                DownloadView downloadView2 = seriesCoverViewHolder.getDownloadView();
                if (downloadView2 != null) {
                    downloadView2.reset();
                }
            }
            SeriesCoverCard.this.showInfoView();
        }
    }
}
