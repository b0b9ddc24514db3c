/*
 * Renders one movie transfer as a list card with a cover image, title, status subtitle, progress
 * bar and one action button, all driven by the transfer status in the card data. Each call to
 * bindData first clears the held view holder with resetViewHolder, then loads the cover, sets the
 * title, and runs a switch on the status. Each status case picks the subtitle text, progress
 * value, progress drawable, button icon and visibility, and which click listener is attached. The
 * three listeners are built once in the constructor and forward the constructor's data to the card
 * handler. The nested view holder resolves its views, strings and drawables once, and the card
 * reads them through short accessors.
 */
package com.zenletor.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenletor.core.Limits;
import com.zenletor.core.contract.transfer.TransferContract;
import com.zenletor.core.model.MovieTransferCardData;
import com.zenletor.core.support.UiHelpers;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.di.CardInjector;
import com.zenletor.plus.R;

public final class MovieTransferCard extends BaseCard<MovieTransferCardData, TransferContract.TransferCardListener, MovieTransferCard.MovieTransferViewHolder> {
    /**
     * Public so it can be assigned from outside, as MovieTransferCardBinder.setPicasso does; while
     * null, covers are neither loaded in bindData nor cancelled in resetViewHolder.
     */
    public Picasso imageLoader;
    /**
     * Kept as a field across binds, so if no switch case matches a status, the subtitle shows the
     * text from the previous bind.
     */
    private String statusText = "";
    /**
     * These three listeners are attached by bindData to the action button and the whole item; each
     * captures the constructor's data, not any data set later.
     */
    private final View.OnClickListener retryClickListener;
    private final View.OnClickListener cancelClickListener;
    private final View.OnClickListener startClickListener;

    @Override
    public MovieTransferViewHolder createViewHolder(@NonNull View view) {
        // Delegates to newViewHolder so both entry points build the same holder type.
        return newViewHolder(view);
    }

    /**
     * The injector is optional; without it the card still works, and covers appear only once
     * imageLoader is set some other way.
     */
    public MovieTransferCard(MovieTransferCardData data, @NonNull CardHandlerProvider<TransferContract.TransferCardListener> provider, @Nullable CardInjector injector) {
        super(R.layout.card_movie_transfer, data, provider);
        if (injector != null) {
            injector.injectMovieTransferCard(this);
        }
        // Reports a tap as onCardDetails; bound for IDLE, ERROR_RETRY and CANCELLED_RETRY, on both
        // the button and the item.
        retryClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getCardHandler().onCardDetails(data);
            }
        };

        // Reports a tap as onCardPlay; bound to the action button only, for PREPARING and
        // TRANSFERRING.
        cancelClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getCardHandler().onCardPlay(data);
            }
        };

        // Reports a tap as onCardRemove; bound to the action button only, for QUEUED.
        startClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getCardHandler().onCardRemove(data);
            }
        };

    }

    @NonNull
    public MovieTransferViewHolder newViewHolder(@NonNull View view) {
        return new MovieTransferViewHolder(view);
    }

    /**
     * Returns -1 while no view holder is attached. Otherwise it returns whatever getAdapterPosition() on the holder
     * yields.
     */
    public final int getCurrentPosition() {
        int position = -1;

        if (viewHolder != null) {
            MovieTransferViewHolder movieTransferViewHolder = (MovieTransferViewHolder) viewHolder;
            // RecyclerView also returns NO_POSITION, which is -1, when the holder is attached but
            // not currently bound to an adapter position, so -1 does not prove the holder is
            // missing.
            position = movieTransferViewHolder.getAdapterPosition();
        }

        return position;
    }

    @Override
    public void bindData() {
        // Must run before the switch because holders are reused: for example, SAVING sets the bar
        // indeterminate and hides the button, and without this reset a holder rebound as IDLE
        // would keep both.
        resetViewHolder(viewHolder);

        // Needed for the formatted strings; the fixed status texts come from the holder instead.
        Context ctx = ((MovieTransferViewHolder) viewHolder).itemView.getContext();

        // An empty URL skips loading and leaves the cover blank, since the reset above cleared it.
        if (!data.getCoverUrl().isEmpty()) {
            if (imageLoader != null) {
                RequestCreator packedImage = imageLoader.load(data.getCoverUrl());
                if (packedImage != null) {
                    packedImage.into(((MovieTransferViewHolder) viewHolder).J());
                }
            }
        }

        ((MovieTransferViewHolder) viewHolder).H().setText(data.getTitle());
        // Each case sets every field it cares about; anything it leaves alone keeps the value from
        // resetViewHolder, such as the progress bar's visibility.
        MovieTransferCardData.Status status = data.getStatus();

        switch (status) {
            case IDLE: {
                // The subtitle shows the size in units from getFileSizeInMB. The button shows the
                // send icon and both button and item report details.
                statusText = ctx.getString(R.string.download_size, getFileSizeInMB());
                ((MovieTransferViewHolder) viewHolder).K().setImageDrawable(((MovieTransferViewHolder) viewHolder).N());
                ((MovieTransferViewHolder) viewHolder).G().setProgress(0);
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).O());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(retryClickListener);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(retryClickListener);
                break;
            }
            case PREPARING: {
                // The bar is empty with the normal drawable. The button shows the close icon and
                // reports play. Item taps do nothing.
                statusText = ((MovieTransferViewHolder) viewHolder).a();
                ((MovieTransferViewHolder) viewHolder).G().setProgress(0);
                ((MovieTransferViewHolder) viewHolder).K().setImageDrawable(((MovieTransferViewHolder) viewHolder).L());
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).O());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(cancelClickListener);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(null);
                break;
            }
            case QUEUED: {
                // The bar is set full, at 100, and gets the queued drawable, so the whole bar
                // shows that style. The close icon on the button reports remove.
                statusText = ((MovieTransferViewHolder) viewHolder).E();
                ((MovieTransferViewHolder) viewHolder).G().setProgress(100);
                ((MovieTransferViewHolder) viewHolder).K().setImageDrawable(((MovieTransferViewHolder) viewHolder).L());
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).P());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(startClickListener);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(null);

                break;
            }
            case TRANSFERRING: {
                // The same progress value goes both into the formatted subtitle and the bar, so it
                // is expected in the bar's range, by default 0 to 100.
                statusText = ctx.getString(R.string.p2p_transferring_progress, data.getProgress());
                ((MovieTransferViewHolder) viewHolder).G().setProgress(data.getProgress());
                ((MovieTransferViewHolder) viewHolder).K().setImageDrawable(((MovieTransferViewHolder) viewHolder).L());
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).O());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(cancelClickListener);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(null);
                break;
            }
            case COMPLETE: {
                // Visibility is set to VISIBLE explicitly even though reset already did so; no
                // listener is attached, so taps do nothing.
                statusText = ctx.getString(R.string.download_size, getFileSizeInMB());
                ((MovieTransferViewHolder) viewHolder).K().setImageDrawable(((MovieTransferViewHolder) viewHolder).M());
                ((MovieTransferViewHolder) viewHolder).G().setProgress(0);
                ((MovieTransferViewHolder) viewHolder).K().setVisibility(View.VISIBLE);
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).O());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(null);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(null);

                break;
            }
            case SAVING: {
                // The only case that makes the bar indeterminate, so the setProgress(0) here is
                // not shown; resetViewHolder turns it off again on the next bind.
                statusText = ((MovieTransferViewHolder) viewHolder).b();
                ((MovieTransferViewHolder) viewHolder).K().setVisibility(View.GONE);
                ((MovieTransferViewHolder) viewHolder).G().setProgress(0);
                ((MovieTransferViewHolder) viewHolder).G().setIndeterminate(true);
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).O());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(null);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(null);
                break;
            }
            case ERROR: {
                // The button is hidden and nothing is clickable; compare ERROR_RETRY, which shares
                // the text but offers the send icon and details action.
                statusText = ((MovieTransferViewHolder) viewHolder).D();
                ((MovieTransferViewHolder) viewHolder).G().setProgress(0);
                ((MovieTransferViewHolder) viewHolder).K().setVisibility(View.GONE);
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).O());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(null);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(null);
                break;
            }
            case ERROR_RETRY: {
                // The same error text as ERROR, but the send icon and details listener stay active
                // on button and item.
                statusText = ((MovieTransferViewHolder) viewHolder).D();
                ((MovieTransferViewHolder) viewHolder).K().setImageDrawable(((MovieTransferViewHolder) viewHolder).N());
                ((MovieTransferViewHolder) viewHolder).G().setProgress(0);
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).O());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(retryClickListener);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(retryClickListener);
                break;
            }
            case CANCELLED: {
                // The button is hidden and taps do nothing; CANCELLED_RETRY below uses the same
                // text but keeps the action.
                statusText = ((MovieTransferViewHolder) viewHolder).F();
                ((MovieTransferViewHolder) viewHolder).G().setProgress(0);
                ((MovieTransferViewHolder) viewHolder).K().setVisibility(View.GONE);
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).O());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(null);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(null);
                break;
            }
            case CANCELLED_RETRY: {
                // Mirrors ERROR_RETRY with the cancelled text: send icon, and details on both
                // button and item.
                statusText = ((MovieTransferViewHolder) viewHolder).F();
                ((MovieTransferViewHolder) viewHolder).G().setProgress(0);
                ((MovieTransferViewHolder) viewHolder).G().setProgressDrawable(((MovieTransferViewHolder) viewHolder).O());
                ((MovieTransferViewHolder) viewHolder).K().setImageDrawable(((MovieTransferViewHolder) viewHolder).N());
                ((MovieTransferViewHolder) viewHolder).K().setOnClickListener(retryClickListener);
                ((MovieTransferViewHolder) viewHolder).itemView.setOnClickListener(retryClickListener);
                break;
            }
        }

        ((MovieTransferViewHolder) viewHolder).I().setText(statusText);
    }

    @Override
    public void recycle(@NonNull RecyclerView.ViewHolder holder) {
        // Clears the outgoing holder so it carries no image request, listeners or text into its
        // next use.
        resetViewHolder(holder);
    }

    // File length divided by the configured size unit
    private long getFileSizeInMB() {
        // Done in double and then truncated by the cast: 5,242,880 over a unit of 1,048,576 gives
        // 5.0, so 5, while 1,992,294 over the same unit gives 1.9, so 1. A unit of 0 makes the
        // double division Infinity, which casts to Long.MAX_VALUE.
        double fileLength = data.getFileLength();
        double minSize = Limits.instance.getMinSize();
        return (long) (fileLength / minSize);
    }

    /**
     * Any holder of another type is left untouched.
     */
    private void resetViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof MovieTransferCard.MovieTransferViewHolder) {
            if (imageLoader != null) {
                // Cancelling first keeps a slow load from finishing later and putting an old cover
                // into a view that now shows another transfer.
                imageLoader.cancelRequest(((MovieTransferViewHolder) holder).J());
            }

            ((MovieTransferViewHolder) holder).J().setImageDrawable(null);
            ((MovieTransferViewHolder) holder).G().setProgress(0);
            ((MovieTransferViewHolder) holder).G().setIndeterminate(false);
            ((MovieTransferViewHolder) holder).G().setVisibility(View.VISIBLE);
            ((MovieTransferViewHolder) holder).H().setText("");
            ((MovieTransferViewHolder) holder).I().setText("");
            ((MovieTransferViewHolder) holder).K().setImageDrawable(null);
            ((MovieTransferViewHolder) holder).K().setVisibility(View.VISIBLE);
            ((MovieTransferViewHolder) holder).K().setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public CardType getType() {
        return CardType.MOVIE_TRANSFER_CARD;
    }

    /**
     * Resolves every view, string and drawable once per holder, so repeated binds only reuse these
     * references. The drawables are shared by all binds of this holder.
     */
    public static final class MovieTransferViewHolder extends RecyclerView.ViewHolder {
        private final String preparingText;
        private final String savingText;
        private final String errorText;
        private final String queuedText;
        private final String cancelledText;
        private final ProgressBar progressBar;
        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView coverImageView;
        private final ImageButton actionButton;
        private final ConstraintLayout cardLayout;
        private final Drawable closeDrawable;
        private final Drawable transferredDrawable;
        private final Drawable sendDrawable;
        private final Drawable progressDrawable;
        private final Drawable queuedProgressDrawable;

        /**
         * The lookups assume the layout contains these ids with these view types, or the casts
         * fail.
         */
        public MovieTransferViewHolder(@NonNull View itemView) {
            super(itemView);
            String preparingTextValue = itemView.getContext().getString(R.string.p2p_transferring_progress_preparing);
            preparingText = preparingTextValue;
            String savingTextValue = itemView.getContext().getString(R.string.p2p_transferring_progress_saving);
            savingText = savingTextValue;
            String errorTextValue = itemView.getContext().getString(R.string.p2p_transferring_progress_error);
            errorText = errorTextValue;
            String queuedTextValue = itemView.getContext().getString(R.string.p2p_transferring_queued);
            queuedText = queuedTextValue;
            String cancelledTextValue = itemView.getContext().getString(R.string.p2p_transferring_progress_cancelled);
            cancelledText = cancelledTextValue;
            View progressBar = itemView.findViewById(R.id.progress_bar);
            this.progressBar = (ProgressBar) progressBar;
            View titleView = itemView.findViewById(R.id.title_text_view);
            this.titleView = (TextView) titleView;
            View subtitleView = itemView.findViewById(R.id.subtitle_text_view);
            this.subtitleView = (TextView) subtitleView;
            View imageView = itemView.findViewById(R.id.cover_image_view);
            this.coverImageView = (ImageView) imageView;
            View fab = itemView.findViewById(R.id.action_image_button);
            this.actionButton = (ImageButton) fab;
            View cardView = itemView.findViewById(R.id.card_movie_transfer_layout);
            this.cardLayout = (ConstraintLayout) cardView;
            UiHelpers.Companion uiHelpers = UiHelpers.companion;
            Context context = itemView.getContext();
            // The button icons are tinted at load time: close gray, transferred green, send in the
            // send colour.
            this.closeDrawable = uiHelpers.loadTintedDrawable(context, R.drawable.ic_action_close, R.color.p2pGrayColor);
            context = itemView.getContext();
            this.transferredDrawable = uiHelpers.loadTintedDrawable(context, R.drawable.p2p_file_transfered, R.color.p2pGreenColor);
            context = itemView.getContext();
            this.sendDrawable = uiHelpers.loadTintedDrawable(context, R.drawable.ic_p2p_send_button, R.color.p2pSendPrimaryColor);
            // The two bar drawables are loaded without a tint. bindData swaps between them, with
            // the queued one used only for QUEUED.
            this.progressDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.p2p_transfer_progress);
            this.queuedProgressDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.p2p_transfer_queued_progress);
        }

        /**
         * The accessors below only return the fields set in the constructor.
         */
        public final String a() {
            return this.preparingText;
        }

        public final String b() {
            return this.savingText;
        }

        public final String D() {
            return this.errorText;
        }

        public final String E() {
            return this.queuedText;
        }

        public final String F() {
            return this.cancelledText;
        }

        public final ProgressBar G() {
            return this.progressBar;
        }

        public final TextView H() {
            return this.titleView;
        }

        public final TextView I() {
            return this.subtitleView;
        }

        public final ImageView J() {
            return this.coverImageView;
        }

        public final ImageButton K() {
            return this.actionButton;
        }

        public final Drawable L() {
            return this.closeDrawable;
        }

        public final Drawable M() {
            return this.transferredDrawable;
        }

        public final Drawable N() {
            return this.sendDrawable;
        }

        public final Drawable O() {
            return this.progressDrawable;
        }

        public final Drawable P() {
            return this.queuedProgressDrawable;
        }
    }
}
