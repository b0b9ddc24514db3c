/*
 * A placeholder card holding only a progress bar, with no data and no handler. Binding tints the
 * bar's progress and indeterminate drawables with the accent colour.
 */
package com.zenletor.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.support.UiHelpers;
import com.zenletor.plus.R;

public final class LoadingCard
    extends BaseCard {

  /**
   * Passes null data and a null handler provider up to BaseCard; nothing in this card reads
   * either.
   */
  public LoadingCard() {
    super(R.layout.card_loading, null, null);
  }

  public LoadingViewHolder newViewHolder(View view) {
    return new LoadingViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    return newViewHolder(view);
  }

  @Override
  public void bindData() {
    // Both the holder and its progress bar are null-checked, so binding before a holder exists
    // does nothing.
    LoadingViewHolder holder = (LoadingViewHolder) viewHolder;
    UiHelpers.Companion companion;
    if (holder != null) {
      ProgressBar progressBar2 = holder.getProgressBar();
      if (progressBar2 != null) {
        ProgressBar progressBar = progressBar2;
        Context ctx = progressBar.getContext();
        Drawable progressDrawable = progressBar.getProgressDrawable();
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        // Each drawable is tinted and set back on its own, so a missing drawable is skipped while
        // the other is still tinted.
        if (progressDrawable != null) {
          companion = UiHelpers.companion;
          progressBar.setProgressDrawable(companion.tintDrawable(ctx, progressDrawable, R.color.colorAccent));
        }
        if (indeterminateDrawable != null) {
          companion = UiHelpers.companion;
          progressBar.setIndeterminateDrawable(companion.tintDrawable(ctx, indeterminateDrawable, R.color.colorAccent));
        }
      }
    }
  }

  @Override
  public void recycle(RecyclerView.ViewHolder viewHolder) {}

  @Override
  public CardType getType() {
    return CardType.LOADING_CARD;
  }

  /**
   * Extends plain RecyclerView.ViewHolder, not BaseViewHolder like the other cards' holders.
   */
  public static final class LoadingViewHolder extends RecyclerView.ViewHolder {

    private final ProgressBar progressBar;

    public LoadingViewHolder(View view) {
      super(view);
      View progressBarView = view.findViewById(R.id.loading_progress_bar);
      progressBar = (ProgressBar) progressBarView;
    }

    public ProgressBar getProgressBar() {
      return progressBar;
    }
  }
}
