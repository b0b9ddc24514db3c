/*
 * Renders one ItemData entry as a card with an image, an optional price and duration, a title and
 * a subtitle. bindData resets the shared views and sets the title and subtitle from the data, then
 * lets the numeric type pick one helper that overrides parts of that. Type 17 gets price and
 * duration, types 19, 20 and 33 get fixed strings and icons, and all other types get an image.
 * Tapping the card sends the item's type and id to an OnSegmentChangedListener.
 */
package com.zenletor.cards;

import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ItemData;
import com.zenletor.core.ui.cards.OnSegmentChangedListener;
import com.zenletor.di.CardInjector;
import com.zenletor.logic.support.ImageTransform;
import com.zenletor.plus.R;
import com.zenletor.util.LabelFormatter;
import com.zenletor.util.SvgLoader;

public class PlanCard extends BaseCard {

    @Inject
    Picasso picasso;

    public PlanCard(ItemData itemData, CardHandlerProvider<OnSegmentChangedListener> handler, CardInjector cardInjector) {
        super(R.layout.card_plan, itemData, handler);
        // Injection runs in the constructor, so picasso is set before bindImage can use it.
        cardInjector.injectPlanCard(this);
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    /**
     * The views are reset first because holders are reused. A row last bound with type 17 had its
     * image hidden and its price shown, and these calls undo that before the type-specific helper
     * runs.
     */
    @Override
    public void bindData() {
        ((ViewHolder) getViewHolder()).planItemPrice.setVisibility(View.GONE);
        ((ViewHolder) getViewHolder()).planItemDuration.setVisibility(View.GONE);
        ((ViewHolder) getViewHolder()).planItemImageView.setVisibility(View.VISIBLE);
        ((ViewHolder) getViewHolder()).planItemTitle.setText(((ItemData) getData()).title);
        ((ViewHolder) getViewHolder()).planItemSubtitle.setText(((ItemData) getData()).subtitle);

        // Only one helper runs. Each overrides the title and subtitle just set, except bindImage,
        // which keeps the values from the data.
        if (((ItemData) getData()).type == 17) {
            bindSubscription();
        } else if (((ItemData) getData()).type == 19) {
            bindVoucher();
        } else if (((ItemData) getData()).type == 20) {
            bindLinkAccount();
        } else if (((ItemData) getData()).type == 33) {
            bindKiosk();
        } else {
            bindImage();
        }

        ((ViewHolder) getViewHolder()).planCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnSegmentChangedListener) getCardHandler()).onSegmentChanged(((ItemData) getData()).type, ((ItemData) getData()).id);
            }
        });
    }

    /**
     * Hides the image and shows the price and duration instead, with the title and subtitle built
     * from the period. For example, periodCount 3 and period "month" give the duration "3M".
     */
    private void bindSubscription() {
        ((ViewHolder) getViewHolder()).planItemImageView.setVisibility(View.GONE);
        // A price that already contains ".00", such as "5.00", is left unchanged; only prices with
        // ".0" but no ".00" are padded.
        String price = ((ItemData) getData()).price;
        // Pad a single decimal digit, e.g. "5.0" becomes "5.00"
        if (!price.contains(".00") && price.contains(".0")) {
            price = price.replace(".0", ".00");
        }
        ((ViewHolder) getViewHolder()).planItemPrice.setText(price);
        ((ViewHolder) getViewHolder()).planItemPrice.setVisibility(View.VISIBLE);

        int periodCount = ((ItemData) getData()).periodCount;
        String period = ((ItemData) getData()).period;

        String duration = periodCount + period.substring(0, 1).toUpperCase();
        ((ViewHolder) getViewHolder()).planItemDuration.setText(duration);
        ((ViewHolder) getViewHolder()).planItemDuration.setVisibility(View.VISIBLE);

        // The two LabelFormatter results become the title and, placed into the
        // subscription_access_for string, the subtitle.
        String title = LabelFormatter.formatPeriodWithCase(((ViewHolder) getViewHolder()).getResources(), periodCount, period, true);
        String subtitle = LabelFormatter.formatPeriodInDays(((ViewHolder) getViewHolder()).getResources(), periodCount, period);
        ((ViewHolder) getViewHolder()).planItemTitle.setText(title);
        ((ViewHolder) getViewHolder()).planItemSubtitle.setText(((ViewHolder) getViewHolder()).getResources().getString(R.string.subscription_access_for, subtitle));
    }

    /**
     * Ignores the item's own title, subtitle and image, and shows the voucher strings and icon
     * instead.
     */
    private void bindVoucher() {
        ((ViewHolder) getViewHolder()).planItemTitle.setText(R.string.voucher_provider_title);
        ((ViewHolder) getViewHolder()).planItemSubtitle.setText(R.string.voucher_provider_subtitle);
        ((ViewHolder) getViewHolder()).planItemImageView.setImageResource(R.drawable.ic_payment_voucher);
    }

    private void bindKiosk() {
        ((ViewHolder) getViewHolder()).planItemTitle.setText(R.string.kiosk_provider_title);
        ((ViewHolder) getViewHolder()).planItemSubtitle.setText(R.string.kiosk_provider_subtitle);
        ((ViewHolder) getViewHolder()).planItemImageView.setImageResource(R.drawable.ic_payment_kiosk);
    }

    private void bindLinkAccount() {
        ((ViewHolder) getViewHolder()).planItemTitle.setText(R.string.subscription_link_account_title);
        ((ViewHolder) getViewHolder()).planItemSubtitle.setText(R.string.subscription_link_account_subtitle);
        ((ViewHolder) getViewHolder()).planItemImageView.setImageResource(R.drawable.ic_payment_link);
    }

    /**
     * Chooses the image source: type 23 gets a bundled drawable, a non-empty imageUrl is loaded
     * from its URI, and a null or empty URL leaves the image view as it is.
     */
    private void bindImage() {
        if (((ItemData) getData()).type == 23) {
            ((ViewHolder) getViewHolder()).planItemImageView.setImageResource(R.drawable.bank_payment);
        } else if (((ItemData) getData()).imageUrl != null && !((ItemData) getData()).imageUrl.isEmpty()) {
            Uri imageUri = Uri.parse(((ItemData) getData()).imageUrl);
            String extension = MimeTypeMap.getFileExtensionFromUrl(((ItemData) getData()).imageUrl);
            // The MIME type comes from the URL's extension. An unknown extension yields null,
            // which fails the SVG test and falls through to Picasso. For example, a URL ending in
            // ".svg" maps to a type containing "image/svg" and goes to SvgLoader.
            String mimeType = extension == null ? "" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // SVG images need a dedicated loader
            if (mimeType != null && mimeType.contains("image/svg")) {
                // DiskCacheStrategy.SOURCE keeps the downloaded source data in the disk cache, and
                // the placeholder shows until the SVG is drawn.
                SvgLoader.INSTANCE.buildRequest(((ViewHolder) getViewHolder()).itemView.getContext())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.plan_item_image_background)
                        .load(imageUri)
                        .into(((ViewHolder) getViewHolder()).planItemImageView);
            } else {
                // fit and centerInside scale the bitmap to the view's size while keeping its
                // aspect ratio, and then ImageTransform is applied before display.
                picasso.load(imageUri)
                        .fit()
                        .centerInside()
                        .transform(new ImageTransform())
                        .into(((ViewHolder) getViewHolder()).planItemImageView);
            }
        }
    }

    @Override
    public void recycle(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public CardType getType() {
        return CardType.PLAN;
    }

    /**
     * The field names must match PlanCard$ViewHolder_ViewBinding, which ButterKnife.bind uses in
     * the constructor to fill them.
     */
    static protected class ViewHolder extends BaseViewHolder {
        @BindView(R.id.plan_item_card)
        View planCard;
        @BindView(R.id.plan_item_image_view)
        ImageView planItemImageView;
        @BindView(R.id.plan_item_price)
        TextView planItemPrice;
        @BindView(R.id.plan_item_duration)
        TextView planItemDuration;
        @BindView(R.id.plan_item_title)
        TextView planItemTitle;
        @BindView(R.id.plan_item_subtitle)
        TextView planItemSubtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
