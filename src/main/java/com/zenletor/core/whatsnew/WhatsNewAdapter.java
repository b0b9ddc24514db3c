/*
 * Binds a list of WhatsNewItem values to RecyclerView rows. Colors that are the same for every row
 * are applied once, when onCreateViewHolder creates a holder. onBindViewHolder then fills in the
 * icon, title and details for the item at each position. Each color is optional: a null value
 * leaves the layout's own color in place.
 */
package com.zenletor.core.whatsnew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.support.UiHelpers;
import com.zenletor.plus.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/* WhatsNewAdapter generates views for each item, using the linked WhatsNewItem for the data that gets displayed. */
public final class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.WhatsNewViewHolder> {
    /**
     * Looks up the three child views once per row, so binding does not search the view tree again;
     * the whats_new_item layout must contain all three ids or these fields are null.
     */
    public static final class WhatsNewViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleTextView;
        private final TextView detailsTextView;

        public WhatsNewViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.iconView = (ImageView)view.findViewById(R.id.icon_image_view);
            this.titleTextView = (TextView)view.findViewById(R.id.title_text_view);
            this.detailsTextView = (TextView)view.findViewById(R.id.details_text_view);
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getTitleTextView() {
            return this.titleTextView;
        }

        public final TextView getDetailsTextView() {
            return this.detailsTextView;
        }
    }

    /**
     * Held as passed in, not copied; getItemCount and binding read it directly.
     */
    private final List<WhatsNewItem> items;
    private final Integer titleColor;
    private final Integer detailsColor;
    private final Integer iconTint;
    private final Integer backgroundColor;

    public WhatsNewAdapter(List<WhatsNewItem> itemsList, Integer titleColor, Integer detailsColor, Integer tint, Integer backgroundColor) {
        super();
        Intrinsics.checkParameterIsNotNull(itemsList, "itemsList");
        this.items = itemsList;
        this.titleColor = titleColor;
        this.detailsColor = detailsColor;
        this.iconTint = tint;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public WhatsNewAdapter.WhatsNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.whats_new_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026_new_item, parent, false)");
        WhatsNewAdapter.WhatsNewViewHolder holder = new WhatsNewAdapter.WhatsNewViewHolder(view);
        // The null check comes first because setTextColor takes an int, and unboxing a null
        // Integer would throw NullPointerException.
        if (this.titleColor != null) {
            holder.getTitleTextView().setTextColor(this.titleColor);
        }

        if (this.detailsColor != null) {
            holder.getDetailsTextView().setTextColor(this.detailsColor);
        }

        if (this.backgroundColor != null) {
            // In WhatsNewDialog this is the dialog's background color, which the builder sets to
            // white by default.
            holder.itemView.setBackgroundColor(this.backgroundColor);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(WhatsNewViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // position comes from RecyclerView and ranges from 0 to getItemCount() - 1, so it indexes
        // items directly.
        WhatsNewItem item = items.get(position);
        View view = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
        Context context = view.getContext();
        // The icon is a drawable resource id. When both a tint and a drawable are present, the
        // drawable returned by UiHelpers.tintDrawable is shown in place of the original.
        Drawable drawable = ContextCompat.getDrawable(context, item.getIcon());
        if (this.iconTint != null && drawable != null) {
            UiHelpers.Companion helpers = UiHelpers.companion;
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            int tint = this.iconTint;
            drawable = helpers.tintDrawable(context, drawable, tint);
        }
        holder.getIconView().setImageDrawable(drawable);
        String text = item.getTitle();
        TextView textView = holder.getTitleTextView();
        // Throws here if the layout lacked the title view, rather than failing later in setText.
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.titleTextView");
        textView.setText((CharSequence) text);
        text = item.getDescription();
        textView = holder.getDetailsTextView();
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.detailsTextView");
        textView.setText((CharSequence) text);
    }
}
