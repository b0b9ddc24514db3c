/*
 * Plain RecyclerView holder that also exposes its item view's resources, so cards can resolve
 * strings and labels from the holder alone.
 */
package com.zenletor.cards;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Resources getResources() {
        return itemView.getResources();
    }
}
