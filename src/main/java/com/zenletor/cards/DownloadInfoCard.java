/*
 * Shows one download entry in a RecyclerView list as a card, in one of two layouts chosen by the
 * expanded flag. One layout is a series row with the series title and an episode count; the other
 * is an episode row whose progress control, subtitle, watch icon and click targets follow the
 * download status and watched mode. DownloadInfoCard holds the state and flags and hands them to
 * its DownloadInfoViewHolder on each bindData. The holder first wipes every view and listener
 * through clear and resetViews, then wires only what the current state needs. The listeners are
 * holder fields that read the holder's current data and cardHandler at event time, so after clear
 * they do nothing. Picks in the popup menu go through MenuItemClickListener.
 */
package com.zenletor.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenletor.core.support.UiHelpers;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadCardListener;
import com.zenletor.core.ui.cards.DownloadCardState;
import com.zenletor.entity.content.ContentDownloadWatchedMode;
import com.zenletor.entity.download.Status;
import com.zenletor.logic.locator.TimeFormatter;
import com.zenletor.plus.R;
import com.zenletor.widget.DownloadProgressView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Card of type DOWNLOAD_INFO using the card_download_info layout. The expanded and selectable
 * flags are copied into the holder only inside bindData, so a setter call shows on screen only
 * after the next bind.
 */
public final class DownloadInfoCard extends BaseCard<DownloadCardState, DownloadCardListener, DownloadInfoCard.DownloadInfoViewHolder> {

    /**
     * Handed to the holder on every bind, which uses it both to load the poster and to cancel that
     * load by the item's id tag.
     */
    private final Picasso picasso;
    /**
     * True selects the series layout; the holder stores this value in its field named compact.
     */
    private boolean expanded;
    /**
     * True turns on selection mode: the checkbox is shown, the more-info control is hidden, most
     * tap listeners are left off and progress-view actions are ignored.
     */
    private boolean selectable;

    public DownloadInfoCard(DownloadCardState data, boolean expanded, boolean selectable, CardHandlerProvider<DownloadCardListener> cardHandlerProvider, Picasso picasso) {
        super(R.layout.card_download_info, data, cardHandlerProvider);
        this.expanded = expanded;
        this.selectable = selectable;
        this.picasso = picasso;
    }

    /**
     * Only stores the flag; nothing is redrawn until bindData runs again.
     */
    public final void setExpanded(boolean value) {
        this.expanded = value;
    }

    public final void setSelectable(boolean value) {
        this.selectable = value;
    }

    @Override
    public DownloadInfoViewHolder createViewHolder(View view) {
        // Delegates to newViewHolder, which only constructs the holder, so both paths give an
        // identical, unbound holder.
        return newViewHolder(view);
    }

    @Override
    public CardType getType() {
        return CardType.DOWNLOAD_INFO;
    }

    public DownloadInfoViewHolder newViewHolder(View view) {
        return new DownloadInfoViewHolder(view);
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {
        // Only a DownloadInfoViewHolder is cleared, which cancels its pending poster request and
        // drops its data and handler. Nulling viewHolder detaches this card, so bindData needs a
        // holder attached again before it is called.
        if (viewHolder instanceof DownloadInfoViewHolder) {
            ((DownloadInfoViewHolder) viewHolder).clear();
            this.viewHolder = null;
        }
    }

    @Override
    public void bindData() {
        // The cast expects the holder built by createViewHolder. The handler is fetched from the
        // provider on every bind, so whatever the provider returns at that moment is the one the
        // listeners will call.
        DownloadInfoViewHolder viewHolder = (DownloadInfoViewHolder) this.viewHolder;
        viewHolder.bind(this.data, this.cardHandlerProvider.getCardHandler(), this.picasso, this.expanded, this.selectable);
    }

    /**
     * The fields from data to episodeCountText are per-bind state that clear resets. The view
     * references, drawables and strings are resolved once in the constructor and reused by every
     * later bind.
     */
    public static final class DownloadInfoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Current item, or null after clear; every listener checks it before calling the handler.
         */
        private DownloadCardState data;
        private DownloadCardListener cardHandler;
        private Picasso picasso;
        /**
         * Copy of the card's expanded flag. It makes a checked box call onGroupSelected instead of
         * onItemSelected, and it keeps the poster blur hidden.
         */
        private boolean compact;
        /**
         * Copy of the card's selectable flag, read by progressListener to ignore taps on the
         * progress control.
         */
        private boolean selectionMode;
        /**
         * Subtitle text for the series layout: episodesLabel until episodeCountCallback supplies
         * the real count.
         */
        private String episodeCountText;

        private final ImageView posterImageView;
        private final DownloadProgressView downloadProgressView;
        private final TextView titleTextView;
        private final TextView subtitleTextView;
        private final TextView detailTextView;
        private final AppCompatCheckBox deleteCheckBox;
        private final ImageView moreInfoImageView;
        private final View moreInfoWrapper;
        private final View posterBlurView;
        private final ImageView watchStatusImageView;
        private final Context context;

        /**
         * Loaded once per holder so binds don't reload them; the chevron and the more icon are
         * tinted with the same gray.
         */
        private final Drawable listItemBackground;
        private final Drawable chevronDrawable;
        private final Drawable moreDrawable;
        private final Drawable readyDrawable;
        private final Drawable partiallyWatchedDrawable;
        private final Drawable watchedDrawable;

        /**
         * Fixed texts resolved once. The downloading text is formatted during bind instead,
         * because it embeds the progress number.
         */
        private final String episodesLabel;
        private final String licenseRequiredText;
        private final String downloadFailedText;
        private final String readyToWatchText;
        private final String partiallyWatchedText;
        private final String watchedText;
        private final String queuedText;
        private final String pausedText;

        public DownloadInfoViewHolder(View view) {
            super(view);

            // Each child is looked up by id and cast, so the layout must hold views of these exact
            // types under these ids. The title id comes from com.zenletor.cast.R, not from the
            // app's own R.
            View titleTextView = view.findViewById(R.id.poster_image_view);
            this.posterImageView = (ImageView) titleTextView;
            titleTextView = view.findViewById(R.id.download_progress_view);
            this.downloadProgressView = (DownloadProgressView) titleTextView;
            titleTextView = view.findViewById(com.zenletor.cast.R.id.title_text_view);
            this.titleTextView = (TextView) titleTextView;
            titleTextView = view.findViewById(R.id.subtitle_text_view);
            this.subtitleTextView = (TextView) titleTextView;
            titleTextView = view.findViewById(R.id.detail_text_view);
            this.detailTextView = (TextView) titleTextView;
            titleTextView = view.findViewById(R.id.delete_check_box);
            this.deleteCheckBox = (AppCompatCheckBox) titleTextView;
            titleTextView = view.findViewById(R.id.more_info_image_view);
            this.moreInfoImageView = (ImageView) titleTextView;
            titleTextView = view.findViewById(R.id.more_info_image_view_wrapper);
            this.moreInfoWrapper = titleTextView;
            titleTextView = view.findViewById(R.id.poster_image_blur_view);
            this.posterBlurView = titleTextView;
            titleTextView = view.findViewById(R.id.watch_status_image_view);
            this.watchStatusImageView = (ImageView) titleTextView;

            // The item view's context, used for resources, plurals and the popup menu.
            this.context = view.getContext();

            this.listItemBackground = ContextCompat.getDrawable(this.context, R.drawable.list_item_background);
            this.chevronDrawable = UiHelpers.companion.loadTintedDrawable(this.context, R.drawable.round_chevron_right_white_24, R.color.download_bar_more_gray);
            this.moreDrawable = UiHelpers.companion.loadTintedDrawable(this.context, R.drawable.ic_more_vert_white_24dp, R.color.download_bar_more_gray);
            this.readyDrawable = ContextCompat.getDrawable(this.context, R.drawable.ic_download_bar_ready_to_watch_24);
            this.partiallyWatchedDrawable = ContextCompat.getDrawable(this.context, R.drawable.ic_download_bar_partially_watched_24);
            this.watchedDrawable = ContextCompat.getDrawable(this.context, R.drawable.ic_download_bar_watched_24);

            this.episodesLabel = this.context.getString(R.string.download_card_episodes_label);
            this.licenseRequiredText = this.context.getString(R.string.download_card_license_required);
            this.downloadFailedText = this.context.getString(R.string.download_card_download_failed);
            this.readyToWatchText = this.context.getString(R.string.download_card_ready_to_watch);
            this.partiallyWatchedText = this.context.getString(R.string.download_card_partially_watched);
            this.watchedText = this.context.getString(R.string.download_card_watched);
            this.queuedText = this.context.getString(R.string.download_card_queued);
            this.pausedText = this.context.getString(R.string.download_card_download_paused);
        }

        public final void clear() {
            // The poster is cleared and the tagged request cancelled while data is still set. The
            // cancel needs data's id, so it must run before data is nulled below.
            this.posterImageView.setImageDrawable(null);

            DownloadCardState data = this.data;
            if (data != null) {
                Picasso picasso = this.picasso;
                if (picasso != null) {
                    // drops the poster request tagged with this item's id
                    picasso.cancelTag(Long.valueOf(data.getId()));
                }
            }
            // Puts every view and listener back to its neutral state before the bound fields are
            // dropped.
            resetViews();

            this.data = null;
            this.cardHandler = null;
            this.picasso = null;
            this.compact = false;
            this.selectionMode = false;
            this.episodeCountText = null;
        }

        public final void bind(DownloadCardState downloadCardState, DownloadCardListener downloadCardListener, Picasso picasso, boolean expanded, boolean selectable) {
            // Clearing first removes the previous item's listeners and pending poster load, so
            // neither can act on the item being bound now.
            clear();

            this.data = downloadCardState;
            this.cardHandler = downloadCardListener;
            this.picasso = picasso;
            this.compact = expanded;
            this.selectionMode = selectable;
            this.episodeCountText = null;

            // Tells the handler which adapter position is being bound, before any view is filled.
            downloadCardListener.onBind(getAdapterPosition());

            // The image URL must be non-null. An empty URL skips the load, so the poster stays
            // empty and the blur view stays visible as resetViews left it. fit and centerCrop
            // scale the image to the view. The id tag lets clear cancel the request. Only a
            // successful load re-evaluates the blur.
            if (((CharSequence) downloadCardState.getImageUrl()).length() > 0) {
                picasso.load(downloadCardState.getImageUrl()).fit().centerCrop().tag(Long.valueOf(downloadCardState.getId())).into(this.posterImageView, this.pictureListener);
            }

            // Outside selection mode the item's selected flag is cleared in the state object
            // itself, so a later selection-mode bind starts unchecked.
            if (!selectable) {
                downloadCardState.setSelected(false);
            }
            // The checked state is set before the listener is attached, so this programmatic
            // change reaches no handler.
            this.deleteCheckBox.setChecked(downloadCardState.isSelected());
            this.deleteCheckBox.setOnCheckedChangeListener(this.checkedListener);

            if (expanded) {
                if (!selectable) {
                    // The list background is applied only outside selection mode, where the whole
                    // row is a tap target.
                    this.itemView.setBackground(this.listItemBackground);
                }
                this.titleTextView.setText(downloadCardState.getSeriesTitle());
                // On every bind the subtitle starts as episodesLabel. requestEpisodeCount may
                // later call episodeCountCallback, which swaps in the plural count only if the
                // holder still shows an item with the same id.
                if (this.episodeCountText == null) {
                    this.episodeCountText = this.episodesLabel;
                }
                this.subtitleTextView.setText(this.episodeCountText);
                downloadCardListener.requestEpisodeCount(downloadCardState, this.episodeCountCallback);
                this.moreInfoImageView.setImageDrawable(this.chevronDrawable);
                // In the series layout all six targets route to onCardClicked. In selection mode
                // none are attached, so only the checkbox reacts to taps.
                if (!selectable) {
                    this.moreInfoWrapper.setOnClickListener(this.cardClickListener);
                    this.itemView.setOnClickListener(this.cardClickListener);
                    this.titleTextView.setOnClickListener(this.cardClickListener);
                    this.subtitleTextView.setOnClickListener(this.cardClickListener);
                    this.posterImageView.setOnClickListener(this.cardClickListener);
                    this.posterBlurView.setOnClickListener(this.cardClickListener);
                }
                // Made visible here, but the selectable check at the end of bind decides the final
                // visibility.
                this.moreInfoWrapper.setVisibility(View.VISIBLE);
            } else {
                // Episode layout. The progress view reports its button taps to progressListener,
                // which drops them while selectionMode is on.
                this.downloadProgressView.setDelegate((DownloadProgressView.ProgressActionListener) this.progressListener);
                this.titleTextView.setText(downloadCardState.getTitle());
                this.moreInfoImageView.setImageDrawable(this.moreDrawable);
                this.moreInfoWrapper.setOnClickListener(this.moreInfoClickListener);
                this.moreInfoWrapper.setVisibility(View.VISIBLE);
                this.downloadProgressView.setVisibility(View.VISIBLE);

                // Branch priority: a license-required completed download is handled first. Next, a
                // valid, non-failed item is handled by watched mode and then by status. Anything
                // invalid or failed falls to the error case. Example: completed, license required
                // and already watched gives the action button and the license text, not the play
                // button.
                if (downloadCardState.isLicenseRequired() && downloadCardState.getStatus() == Status.COMPLETED.getValue()) {
                    this.downloadProgressView.showAction();
                    this.subtitleTextView.setText(this.licenseRequiredText);
                    if (!selectable) {
                        this.itemView.setOnClickListener(this.completedClickListener);
                        this.titleTextView.setOnClickListener(this.completedClickListener);
                        this.subtitleTextView.setOnClickListener(this.completedClickListener);
                    }
                } else if (downloadCardState.isValid() && downloadCardState.getStatus() != Status.FAILED.getValue()) {
                    // The watched-mode checks come before the status checks, so a READY, PARTIALLY
                    // or COMPLETED watched mode shows play whatever the status value is.
                    if (downloadCardState.getWatchedMode() == ContentDownloadWatchedMode.READY) {
                        this.downloadProgressView.showPlay();
                        subtitleTextView.setText(this.readyToWatchText);
                        watchStatusImageView.setImageDrawable(this.readyDrawable);
                        watchStatusImageView.setVisibility(View.VISIBLE);
                    } else if (downloadCardState.getWatchedMode() == ContentDownloadWatchedMode.PARTIALLY) {
                        this.downloadProgressView.showPlay();
                        subtitleTextView.setText(this.partiallyWatchedText);
                        watchStatusImageView.setImageDrawable(this.partiallyWatchedDrawable);
                        watchStatusImageView.setVisibility(View.VISIBLE);
                    } else if (downloadCardState.getWatchedMode() == ContentDownloadWatchedMode.COMPLETED) {
                        watchStatusImageView.setImageDrawable(this.watchedDrawable);
                        watchStatusImageView.setVisibility(View.VISIBLE);
                        this.downloadProgressView.showPlay();
                        subtitleTextView.setText(this.watchedText);
                    } else if (downloadCardState.getStatus() == Status.QUEUED.getValue()) {
                        this.downloadProgressView.showQueued();
                        subtitleTextView.setText(this.queuedText);
                    } else if (downloadCardState.getStatus() == Status.DOWNLOADING.getValue()) {
                        // Example: progress 42 gives a pause control filled to 42, the downloading
                        // text formatted with 42, and the formatted ETA in the detail line.
                        this.downloadProgressView.showPause(downloadCardState.getProgress());
                        this.subtitleTextView.setText(this.context.getString(R.string.download_card_downloading_progress, Integer.valueOf(downloadCardState.getProgress())));
                        this.detailTextView.setText(TimeFormatter.formatEta(this.context.getResources(), downloadCardState.getEta()));
                    } else if (downloadCardState.getStatus() == Status.PAUSED.getValue()) {
                        // Paused: the control offers resume at the saved progress, and row taps
                        // also resume through pausedClickListener.
                        this.downloadProgressView.showResume(downloadCardState.getProgress());
                        this.subtitleTextView.setText(this.pausedText);
                        if (!selectable) {
                            this.itemView.setOnClickListener(this.pausedClickListener);
                            this.titleTextView.setOnClickListener(this.pausedClickListener);
                            this.subtitleTextView.setOnClickListener(this.pausedClickListener);
                            this.posterImageView.setOnClickListener(this.pausedClickListener);
                        }
                    }
                } else {
                    // Reached for invalid items and for FAILED status; row and poster taps go to
                    // onErrorClicked.
                    this.downloadProgressView.showError();
                    this.subtitleTextView.setText(this.downloadFailedText);
                    if (!selectable) {
                        this.itemView.setOnClickListener(this.failedClickListener);
                        this.posterImageView.setOnClickListener(this.failedClickListener);
                        this.titleTextView.setOnClickListener(this.failedClickListener);
                        this.subtitleTextView.setOnClickListener(this.failedClickListener);
                    }
                }

                // Long-press is wired for completed downloads even in selection mode. Outside
                // selection mode a poster tap goes to playClickListener, which opens the license
                // flow or plays.
                if (downloadCardState.getStatus() == Status.COMPLETED.getValue()) {
                    this.itemView.setOnLongClickListener(this.longClickListener);
                    this.titleTextView.setOnLongClickListener(this.longClickListener);
                    this.subtitleTextView.setOnLongClickListener(this.longClickListener);

                    if (!selectable) {
                        this.posterImageView.setOnClickListener(this.playClickListener);
                    }
                }
            }

            // This last step overrides the visibility set earlier in either layout: selection mode
            // always shows the checkbox and hides the more-info wrapper.
            if (selectable) {
                this.deleteCheckBox.setVisibility(View.VISIBLE);
                this.moreInfoWrapper.setVisibility(View.GONE);
            } else {
                this.moreInfoWrapper.setVisibility(View.VISIBLE);
                this.deleteCheckBox.setVisibility(View.GONE);
            }
        }

        // The poster stays dimmed while the download is unfinished or failed.
        private final void updateBlurVisibility() {
            // Called only after a poster load succeeds. The series layout always hides the blur.
            // Example: in the episode layout, status PAUSED makes it visible and COMPLETED hides
            // it.
            DownloadCardState downloadCardState = this.data;
            if (downloadCardState != null && !this.compact) {
                int status = downloadCardState.getStatus();
                if (status == Status.PAUSED.getValue() || status == Status.QUEUED.getValue()
                        || status == Status.DOWNLOADING.getValue() || status == Status.FAILED.getValue()) {
                    this.posterBlurView.setVisibility(View.VISIBLE);
                } else {
                    this.posterBlurView.setVisibility(View.GONE);
                }
            } else {
                this.posterBlurView.setVisibility(View.GONE);
            }
        }

        /**
         * The menu resource follows the status: COMPLETED uses menu_download_card and FAILED uses
         * menu_download_error, both with delete as the red item. Any other status uses
         * menu_content_download, where cancel is the red item.
         */
        private final void showMenu(View view, DownloadCardState downloadCardState, int position, DownloadCardListener downloadCardListener) {
            PopupMenu popupMenu = new PopupMenu(this.context, view);
            boolean completed = downloadCardState.getStatus() == Status.COMPLETED.getValue();
            int destructiveItemId = R.id.action_delete;
            int menuRes;

            if (completed) {
                menuRes = R.menu.menu_download_card;
            } else if (downloadCardState.getStatus() == Status.FAILED.getValue()) {
                menuRes = R.menu.menu_download_error;
            } else {
                menuRes = R.menu.menu_content_download;
                destructiveItemId = R.id.action_cancel;
            }

            popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());

            MenuItem pauseMenuItem;
            // For unfinished downloads the pause item's title toggles to resume when the status is
            // PAUSED. findItem gives null if the chosen menu has no such item, hence the check.
            if (!completed) {
                pauseMenuItem = popupMenu.getMenu().findItem(R.id.action_pause);
                if (pauseMenuItem != null) {
                    pauseMenuItem.setTitle(downloadCardState.getStatus() == Status.PAUSED.getValue() ? R.string.action_resume : R.string.action_pause);
                }
            }

            // Below 100 percent progress the play item's text is grayed out; in
            // MenuItemClickListener, play acts only for license-required or completed items.
            if (downloadCardState.getProgress() < 100) {
                pauseMenuItem = popupMenu.getMenu().findItem(R.id.action_play);
                if (pauseMenuItem != null) {
                    UiHelpers.companion.setMenuItemTextColor(pauseMenuItem, ContextCompat.getColor(this.context, R.color.disable));
                }
            }

            pauseMenuItem = popupMenu.getMenu().findItem(destructiveItemId);
            int destructiveColor = ContextCompat.getColor(this.context, R.color.destructive_text);
            UiHelpers.companion.setMenuItemTextColor(pauseMenuItem, destructiveColor);
            // The listener gets the state, position and completed flag as they are now, so a pick
            // acts on the item the menu was opened for even if the holder is rebound meanwhile.
            popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(downloadCardListener, downloadCardState, position, completed));
            popupMenu.show();
        }

        private final void resetViews() {
            View posterImageView = this.itemView;

            // The background is removed here, and bind sets it again only in the series layout
            // outside selection mode.
            posterImageView.setBackground((Drawable) null);
            this.itemView.setOnClickListener((View.OnClickListener) null);
            this.itemView.setOnLongClickListener((View.OnLongClickListener) null);

            posterImageView = this.posterImageView;
            this.posterImageView.setImageDrawable(null);
            this.posterImageView.setOnClickListener((View.OnClickListener) null);
            this.posterBlurView.setOnClickListener((View.OnClickListener) null);

            DownloadProgressView progressView = this.downloadProgressView;

            // The progress view is reset, hidden (8 is GONE) and loses its delegate; only the
            // episode layout shows it again.
            progressView.reset();
            progressView.setVisibility(8);
            progressView.setDelegate((DownloadProgressView.ProgressActionListener) null);
            TextView titleTextView = this.titleTextView;
            titleTextView.setText("");
            titleTextView.setOnClickListener((View.OnClickListener) null);
            titleTextView.setOnLongClickListener((View.OnLongClickListener) null);
            this.subtitleTextView.setOnClickListener((View.OnClickListener) null);
            this.subtitleTextView.setOnLongClickListener((View.OnLongClickListener) null);
            this.subtitleTextView.setText("");
            this.detailTextView.setText("");
            this.detailTextView.setOnClickListener((View.OnClickListener) null);
            // This runs while checkedListener may still be attached. Its isPressed check keeps
            // this programmatic uncheck from reaching the handler, and the listener is removed two
            // lines later.
            this.deleteCheckBox.setChecked(false);
            this.deleteCheckBox.setVisibility(8);
            this.deleteCheckBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            this.moreInfoImageView.setImageDrawable(null);
            this.moreInfoWrapper.setVisibility(8);
            this.moreInfoWrapper.setOnClickListener((View.OnClickListener) null);
            // The blur starts visible (0 is VISIBLE) and stays so until a poster load succeeds and
            // updateBlurVisibility decides.
            this.posterBlurView.setVisibility(0);
            this.watchStatusImageView.setImageDrawable(null);
            this.watchStatusImageView.setVisibility(8);
            this.watchStatusImageView.setOnClickListener((View.OnClickListener) null);
        }

        /**
         * Reacts only to user presses, which isPressed separates from the setChecked calls made in
         * bind and resetViews.
         */
        private final CompoundButton.OnCheckedChangeListener checkedListener =  new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        DownloadCardState data = DownloadInfoViewHolder.this.data;
                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;
                        if (data != null && cardHandler != null) {
                            if (button.isPressed()) {
                                // The selected flag is written into the state before the handler
                                // is told. Checking calls onGroupSelected in the series layout and
                                // onItemSelected otherwise; unchecking calls onItemDeselected in
                                // both.
                                data.setSelected(isChecked);
                                if (isChecked) {
                                    boolean testCompact = DownloadInfoViewHolder.this.compact;
                                    if (testCompact)
                                        cardHandler.onGroupSelected(data);
                                    else
                                        cardHandler.onItemSelected(data);
                                } else {
                                    cardHandler.onItemDeselected(data);
                                }
                            }
                        }
                    }
                };

                /**
                 * One callback per holder, handed to requestEpisodeCount on each series-layout
                 * bind.
                 */
                private final Function2<Integer, DownloadCardState, Unit> episodeCountCallback = new EpisodeCountCallback();

                /**
                 * A Kotlin Lambda of arity 2, so it can be passed where a Kotlin two-argument
                 * function type is expected.
                 */
                private final class EpisodeCountCallback extends Lambda<Unit> implements Function2<Integer, DownloadCardState, Unit> {
                    EpisodeCountCallback() {
                        super(2);
                    }

                    public final void updateEpisodeCount(int count, final DownloadCardState requestData) {
                        DownloadCardState data = DownloadInfoViewHolder.this.data;
                        // The id match drops a late result for a holder that was cleared or now
                        // shows another item. Example: count 3 selects the plural form for 3 and
                        // formats 3 into it.
                        if (data != null && requestData.getId() == data.getId()) {
                            String str = DownloadInfoViewHolder.this.context.getResources().getQuantityString(R.plurals.download_card_episode_count_quantity, count, Integer.valueOf(count));
                            DownloadInfoViewHolder.this.episodeCountText = str;
                            DownloadInfoViewHolder.this.subtitleTextView.setText((CharSequence) DownloadInfoViewHolder.this.episodeCountText);
                        }
                    }

                    @Override
                    public Unit invoke(Integer num, DownloadCardState downloadCardState) {
                        updateEpisodeCount(num.intValue(), downloadCardState);
                        return Unit.INSTANCE;
                    }
                }

                /**
                 * onError changes nothing, so after a failed load the blur stays visible.
                 */
                private final Callback pictureListener = new Callback() {
                    @Override
                    public void onSuccess() {
                        DownloadInfoViewHolder.this.updateBlurVisibility();
                    }

                    @Override
                    public void onError() {
                    }

                };

                private final View.OnClickListener cardClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadCardState data = DownloadInfoViewHolder.this.data;
                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;

                        if (data != null && cardHandler != null) {
                            // Reports the adapter position as it is at tap time, not the position
                            // at bind time.
                            cardHandler.onCardClicked(DownloadInfoViewHolder.this.getAdapterPosition(), data);
                        }
                    }
                };

                /**
                 * Always returns true and so consumes the long-press, even when data or
                 * cardHandler is null and nothing is reported.
                 */
                private final View.OnLongClickListener longClickListener = new View.OnLongClickListener()  {
                    @Override
                    public boolean onLongClick(View v) {

                        DownloadCardState data = DownloadInfoViewHolder.this.data;
                        if (data == null)
                            return true;

                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;

                        if (cardHandler == null)
                            return true;

                        cardHandler.onLongClicked(data);
                        return true;
                    }
                };

                private final View.OnClickListener playClickListener = new View.OnClickListener()  {
                    @Override
                    public void onClick(View view) {
                        DownloadCardState data = DownloadInfoViewHolder.this.data;
                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;

                        if ((data == null) || (cardHandler == null)) {
                            return;
                        }
                        // A completed item that still needs a license opens the license flow
                        // instead of playback.
                        boolean status = data.isLicenseRequired();

                        if (status)
                            cardHandler.onLicenseClicked(DownloadInfoViewHolder.this.getAdapterPosition(), data);
                        else {
                            int position = DownloadInfoViewHolder.this.getAdapterPosition();
                            cardHandler.onPlayClicked(position, data);
                        }
                    }
                };

                private final View.OnClickListener completedClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadCardState data = DownloadInfoViewHolder.this.data;

                        if (data != null) {
                            DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;
                            if (cardHandler != null) {
                                cardHandler.onLicenseClicked(DownloadInfoViewHolder.this.getAdapterPosition(), data);
                            }
                        }
                    }
                };

                /**
                 * Used when the item is invalid or FAILED; it reports only the state, not the
                 * position.
                 */
                private final View.OnClickListener failedClickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        DownloadCardState data = DownloadInfoViewHolder.this.data;

                        if (data != null) {
                            DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;
                            if (cardHandler != null) {
                                cardHandler.onErrorClicked(data);
                            }
                        }
                    }
                };

                /**
                 * Used for paused items; taps on the row resume the download.
                 */
                private final View.OnClickListener pausedClickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        DownloadCardState data = DownloadInfoViewHolder.this.data;

                        if (data != null) {
                            DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;
                            if (cardHandler != null) {
                                cardHandler.onResumeClicked(data);
                            }
                        }
                    }
                };

                /**
                 * Every action is ignored in selection mode or when no item is bound; a tap on the
                 * queued state does nothing at all.
                 */
                private final DownloadProgressView.ProgressActionListener progressListener = new DownloadProgressView.ProgressActionListener() {
                    @Override
                    public void onQueuedClicked() {
                    }

                    @Override
                    public void onResumeClicked() {
                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;
                        DownloadCardState data = DownloadInfoViewHolder.this.data;

                        if (!DownloadInfoViewHolder.this.selectionMode) {
                            if (data != null) {
                                if (cardHandler != null) {
                                    cardHandler.onResumeClicked(data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onActionClicked() {
                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;
                        DownloadCardState data = DownloadInfoViewHolder.this.data;

                        if (!DownloadInfoViewHolder.this.selectionMode) {
                            if (data != null) {
                                if (cardHandler != null) {
                                    cardHandler.onLicenseClicked(DownloadInfoViewHolder.this.getAdapterPosition(), data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPlayClicked() {
                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;
                        DownloadCardState data = DownloadInfoViewHolder.this.data;

                        if (!DownloadInfoViewHolder.this.selectionMode) {
                            if (data != null) {
                                if (cardHandler != null) {
                                    cardHandler.onPlayClicked(DownloadInfoViewHolder.this.getAdapterPosition(), data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPauseClicked() {
                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;
                        DownloadCardState data = DownloadInfoViewHolder.this.data;

                        if (!DownloadInfoViewHolder.this.selectionMode) {
                            if (data != null) {
                                if (cardHandler != null) {
                                    cardHandler.onPauseClicked(data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorClicked() {
                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;
                        DownloadCardState data = DownloadInfoViewHolder.this.data;

                        if (!DownloadInfoViewHolder.this.selectionMode) {
                            if (data != null) {
                                if (cardHandler != null) {
                                    cardHandler.onErrorClicked(data);
                                }
                            }
                        }
                    }

                };

                /**
                 * Opens the popup menu anchored at the tapped view, with the adapter position read
                 * at tap time.
                 */
                private final View.OnClickListener moreInfoClickListener = new View.OnClickListener()  {
                    @Override
                    public void onClick(View view) {

                        DownloadCardState data = DownloadInfoViewHolder.this.data;
                        DownloadCardListener cardHandler = DownloadInfoViewHolder.this.cardHandler;

                        if (data != null) {
                            if (cardHandler != null) {
                                DownloadInfoViewHolder.this.showMenu(view, data, DownloadInfoViewHolder.this.getAdapterPosition(), cardHandler);
                            }
                        }
                    }
                };
    }

}
