package com.zenletor.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenletor.db.Content;
import com.zenletor.di.CardInjector;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnContentClickListener;
import com.zenletor.downloader.ContentDownloadCallback;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.DownloadStats;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.plus.R;
import com.zenletor.widget.AspectRatioCardView;
import com.zenletor.widget.ContentInfoView;

import kotlin.text.StringsKt;

/**
 * Cover tile for one piece of content: cover image, title fallback, a rating or season count, and
 * a downloaded marker for films.
 */
public final class MovieCoverCard
    extends BaseCard<Content, OnContentClickListener, MovieCoverCard.MovieCoverViewHolder> {

  protected ContentDownloadManager downloadManager;

  protected ContentHandler contentHandler;
  protected Picasso picasso;
  private final String imageUrl;
  private final View.OnClickListener clickListener;

  public MovieCoverCard(Content data, CardHandlerProvider<OnContentClickListener> cardHandlerProvider, CardInjector injector) {
    super(R.layout.card_movie_cover, data, cardHandlerProvider);
    // Injection has to happen before contentHandler is used on the next line, or that call fails
    // on a null field.
    injector.injectMovieCoverCard(this);
    imageUrl = contentHandler.getCoverUrl(data.getId());
    clickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        getCardHandler().onContentClicked(getData());
      }
    };
  }

  /**
   * These setters are reached only through CardFieldSetters, which the injector uses.
   */
  protected final void setDownloadManager(ContentDownloadManager downloadManager) {
    this.downloadManager = downloadManager;
  }

  protected final void setContentHandler(ContentHandler contentHandler) {
    this.contentHandler = contentHandler;
  }

  protected final void setPicasso(Picasso picasso) {
    this.picasso = picasso;
  }

  public MovieCoverViewHolder newViewHolder(View view) {
    return new MovieCoverViewHolder(view);
  }

  @Override
  public MovieCoverViewHolder createViewHolder(View view) {
    return newViewHolder(view);
  }

  @Override
  public void bindData() {
    ((MovieCoverViewHolder) viewHolder).getRatingsInfo().setOnClickListener(null);
    ((MovieCoverViewHolder) viewHolder).getMovieCard().setOnClickListener(null);
    // The views may still belong to a card bound earlier, so any pending image load is cancelled
    // and the old image, marker and listeners are cleared before new data is shown.
    picasso.cancelRequest(((MovieCoverViewHolder) viewHolder).getCoverImage());
    ((MovieCoverViewHolder) viewHolder).getCoverImage().setImageDrawable(null);
    ((MovieCoverViewHolder) viewHolder).getDownloadedIcon().setVisibility(4);
    // Content type is compared ignoring case; a type that is neither film nor tv_episode leaves
    // the info view as the previous binding left it.
    if (StringsKt.equals("film", getData().getContentType(), true)) {
      // The rating is scaled by 100 and truncated, so 0.876 shows as 87.
      int rating = (int) (getData().getRating() * 100);
      String ratingString = ((MovieCoverViewHolder) viewHolder).getResources().getString(R.string.rating_movie_info, rating);
      ((MovieCoverViewHolder) viewHolder).getRatingsInfo().setInfo(R.drawable.ic_thumb_up_white_24px, ratingString, R.color.inactive_icon_gray);
      // The callback may run after this holder was recycled, so it reads viewHolder again and
      // skips if it is null.
      downloadManager.getContentDownload(getData().getId(), new ContentDownloadCallback() {
        @Override
        public void call(Object arg) {
          updateIcon((ContentDownload) arg);
        }

        public final void updateIcon(ContentDownload contentDownload) {
          int visibility;
          DownloadStats stats;
          if (contentDownload != null && (stats = contentDownload.getDownloadStats()) != null
              && stats.isCompleted()) {
            // 0 and 4 are View.VISIBLE and View.INVISIBLE; INVISIBLE keeps the icon's space in the
            // layout.
            visibility = 0;
          } else {
            visibility = 4;
          }
          MovieCoverViewHolder holder = (MovieCoverViewHolder) viewHolder;
          ImageView icon;
          if (holder != null) {
            icon = holder.getDownloadedIcon();
            if (icon != null) {
              icon.setVisibility(visibility);
            }
          }
        }
      });
    } else if (StringsKt.equals("tv_episode", getData().getContentType(), true)) {
      long seasonsCount = contentHandler.countSeasons(getData().getId());
      // The second format argument adds a plural "s" for any count other than 1, including 0.
      String ratingString = ((MovieCoverViewHolder) viewHolder).getResources().getString(R.string.rating_series_info, seasonsCount,
              seasonsCount == 1 ? "" : "s");
      ((MovieCoverViewHolder) viewHolder).getRatingsInfo().setInfo(R.drawable.ic_series, ratingString, R.color.inactive_icon_gray);
    }
    ((MovieCoverViewHolder) viewHolder).getNameText().setText(contentHandler.getEpisodeTitle(data.getId()));
    ((MovieCoverViewHolder) viewHolder).getNameText().setVisibility(0);
    picasso
        .load(imageUrl)
        .fit()
        .centerCrop()
        .into(((MovieCoverViewHolder) getViewHolder()).getCoverImage(), new Callback() {
          @Override
          public void onSuccess() {
            MovieCoverViewHolder holder = (MovieCoverViewHolder) viewHolder;
            if (holder != null) {
              TextView nameView = holder.getNameText();
              if (nameView != null) {
                nameView.setVisibility(8);
              }
            }
          }

          @Override
          public void onError() {
            MovieCoverViewHolder holder = (MovieCoverViewHolder) viewHolder;
            if (holder != null) {
              ImageView coverView = holder.getCoverImage();
              if (coverView != null) {
                coverView.setBackgroundResource(R.color.average_color);
              }
            }
          }
        });

    ((MovieCoverViewHolder) viewHolder).getMovieCard().setOnClickListener(clickListener);
    ((MovieCoverViewHolder) viewHolder).getRatingsInfo().setOnClickListener(clickListener);
  }

  /**
   * Cancels the pending load so a late result cannot reach a view that another card now uses, then
   * detaches this card from the holder.
   */
  @Override
  public void recycle(RecyclerView.ViewHolder viewHolder) {
    if (viewHolder instanceof MovieCoverViewHolder) {
      picasso.cancelRequest(((MovieCoverViewHolder) viewHolder).getCoverImage());
      ((MovieCoverViewHolder) viewHolder).getCoverImage().setImageDrawable(null);
    }
    this.viewHolder = null;
  }

  @Override
  public CardType getType() {
    return CardType.MOVIE_COVER;
  }

  /**
   * Holds the views of card_movie_cover; each id must exist there with the matching view class, or
   * the cast fails.
   */
  public static final class MovieCoverViewHolder extends BaseViewHolder {

    private final AspectRatioCardView movieCard;
    private final ImageView coverImage;
    private final TextView nameText;
    private final ContentInfoView ratingsInfo;
    private final ImageView downloadedIcon;

    public MovieCoverViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(R.id.movie_card);
      movieCard = (AspectRatioCardView) view;
      View coverView = itemView.findViewById(R.id.movie_card_cover_image);
      coverImage = (ImageView) coverView;
      View nameView = itemView.findViewById(R.id.movie_name_text_view);
      nameText = (TextView) nameView;
      View ratingsView = itemView.findViewById(R.id.movie_ratings_info);
      ratingsInfo = (ContentInfoView) ratingsView;
      View downloadedView = itemView.findViewById(R.id.movie_downloaded);
      downloadedIcon = (ImageView) downloadedView;
    }

    public AspectRatioCardView getMovieCard() {
      return movieCard;
    }

    public ImageView getCoverImage() {
      return coverImage;
    }

    public TextView getNameText() {
      return nameText;
    }

    public ContentInfoView getRatingsInfo() {
      return ratingsInfo;
    }

    public ImageView getDownloadedIcon() {
      return downloadedIcon;
    }
  }
}
