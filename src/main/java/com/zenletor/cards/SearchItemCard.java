/*
 * Card for one search result. It shows a title with the subtitle's words in bold, a label worked
 * out from the industry id and media type, and an image that Picasso loads from a URL built once
 * per card. Tapping the card reports its adapter position, media type and id to the
 * OnDownloadProgressListener handler. Injection has to happen before the URL is built, because
 * building it reads placeholderProvider.
 */
package com.zenletor.cards;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnDownloadProgressListener;
import com.zenletor.core.ui.cards.SearchCardData;
import com.zenletor.di.CardInjector;
import com.zenletor.logic.support.ImageTransform;
import com.zenletor.logic.support.ImageUrlBuilder;
import com.zenletor.plus.R;
import com.zenletor.util.LabelFormatter;

public class SearchItemCard extends BaseCard<SearchCardData, OnDownloadProgressListener, SearchItemCard.ViewHolder> {

    /**
     * Computed once in the constructor, so replacing data later does not change the image URL.
     */
    private final String imageUrl;
    ImageUrlBuilder placeholderProvider;
    Picasso picasso;

    public SearchItemCard(SearchCardData data, CardHandlerProvider<OnDownloadProgressListener> actionsContract, CardInjector injector) {
        super(R.layout.card_search_item, data, actionsContract);
        // Must stay before buildImageUrl, which reads placeholderProvider.
        injector.injectSearchItemCard(this);
        imageUrl = buildImageUrl();
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void bindData() {
        // The subtitle serves as the search query for bolding; see highlightMatches.
        viewHolder.titleTextView.setText(highlightMatches(data.getTitle(), data.getSubtitle()));

        String subtitle = LabelFormatter.getIndustryTitle(viewHolder.getResources(), data.getIndustryId(), data.getMediaType());
        viewHolder.subtitleTextView.setText(subtitle);

        // Clears the old bitmap first, so a reused holder does not show the previous result's
        // image while the new one loads.
        viewHolder.imageView.setImageBitmap(null);
        picasso.load(imageUrl)
                .fit().centerCrop()
                .transform(new ImageTransform())
                .into(viewHolder.imageView, new Callback() {
                    @Override
                    public void onError() {
                        Bitmap placeholder;
                        // A label of exactly "Actress" gets the actor placeholder; any other
                        // label, including a different letter case, gets the generic one.
                        if (subtitle.equals("Actress")) {
                            placeholder = placeholderProvider.getActorPlaceholder();
                        } else {
                            placeholder = placeholderProvider.getPlaceholder();
                        }
                        viewHolder.imageView.setImageBitmap(placeholder);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });

        viewHolder.searchCard.setOnClickListener(this::onCardClicked);
    }

    private void onCardClicked(View view) {
        // The position is read at click time, so it follows moves made after binding.
        getCardHandler().onProgressChanged(viewHolder.getAdapterPosition(), data.getMediaType(), data.getId());
    }

    private String buildImageUrl() {
        // Media types 3 and 4 share one template and 5 uses another, both passing 0L after the id.
        // Every other type uses the content template with the content part id, and all three calls
        // pass false last.
        switch (data.getMediaType()) {
            case 3:
            case 4:
                return placeholderProvider.build("https://images.example/actor/%d/%s/profile.jpg", data.getId(), 0L, false);
            case 5:
                return placeholderProvider.build("https://images.example/series/%d/%s/cover_images/ls_289x160@2x.jpg", data.getId(), 0L, false);
        }
        return placeholderProvider.build("https://images.example/content/%d/%s/%d/cover_images/poster_image_original.jpg", data.getId(), data.getContentPartId(), false);
    }

    private Spannable highlightMatches(String string, String query) {
        Spannable nameSpannable = new SpannableString(string);

        // Bolds only the first case-insensitive match of each whitespace-separated word. For
        // example, title "Lagos Love Story" with query "love story" bolds 6..10 ("Love") and
        // 11..16 ("Story"). An empty title or query adds no spans.
        for (String match : query.split("\\s+")) {
            if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(query)) {
                int position = string.toLowerCase().indexOf(match.toLowerCase());
                int length = match.length();
                if (position != -1) {
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    nameSpannable.setSpan(boldSpan, position, position + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return nameSpannable;
    }

    @Override
    public CardType getType() {
        return CardType.SEARCH_ITEM;
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    protected static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.search_item_card)
        View searchCard;
        @BindView(R.id.search_item_image_view)
        ImageView imageView;
        @BindView(R.id.search_item_title)
        TextView titleTextView;
        @BindView(R.id.search_item_subtitle)
        TextView subtitleTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
