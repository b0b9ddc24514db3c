/*
 * Title card for the downloads list. Its data is the selected ContentDownloadViewingOption, and
 * bindData picks one of two title strings from that option and the showSuggestions flag. It is
 * built with no handler provider, so getCardHandler returns null for it.
 */
package com.zenletor.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.entity.content.ContentDownloadViewingOption;
import com.zenletor.plus.R;

import java.io.Serializable;

public final class SuggestionsTitleCard extends BaseCard<ContentDownloadViewingOption, Serializable, SuggestionsTitleCard.SuggestionsTitleViewHolder> {
    public static final class SuggestionsTitleViewHolder extends BaseViewHolder {
        private final TextView titleTextView;

        public SuggestionsTitleViewHolder(View view) {
            super(view);
            // Looked up once when the holder is made; bindData only sets text on it.
            View findViewById = view.findViewById(R.id.downloads_title_text_view);
            this.titleTextView = (TextView) findViewById;
        }

        public final TextView getTitleTextView() {
            return this.titleTextView;
        }
    }

    private final boolean showSuggestions;

    @Override
    public SuggestionsTitleViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    public SuggestionsTitleViewHolder newViewHolder(View view) {
        return new SuggestionsTitleViewHolder(view);
    }

    @Override
    public void bindData() {
        ContentDownloadViewingOption viewingOption = (ContentDownloadViewingOption) this.data;
        // Defaults to the suggestions title, which also covers a null option and every option
        // other than DOWNLOADING and PAUSED.
        int titleRes = R.string.downloads_suggestions_title;
        if (viewingOption != null) {
            switch (viewingOption) {
                case DOWNLOADING:
                case PAUSED:
                    // For DOWNLOADING or PAUSED, a false flag switches to the no-downloads title.
                    // For example, (PAUSED, false) gives downloads_no_downloads_title, while
                    // (PAUSED, true) keeps the suggestions title.
                    if (this.showSuggestions) {
                        titleRes = R.string.downloads_suggestions_title;
                        break;
                    } else {
                        titleRes = R.string.downloads_no_downloads_title;
                        break;
                    }
                default:
                    break;
            }
        }
        // The string is resolved through the item view's context, so it follows that context's
        // resources.
        this.viewHolder.getTitleTextView().setText(((SuggestionsTitleViewHolder) this.viewHolder).itemView.getContext().getString(titleRes));
    }

    @Override
    public CardType getType() {
        return CardType.SUGGESTIONS_TITLE;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder recyclerViewHolder) {
    }

    public SuggestionsTitleCard(ContentDownloadViewingOption selectedCategory, boolean showSuggestions) {
        super(R.layout.card_suggestions_title, selectedCategory, null);
        this.showSuggestions = showSuggestions;
    }
}
