/*
 * Renders one hotspot location as a RecyclerView card. BaseCard supplies the data, the layout id
 * and the holder. createViewHolder builds a HotSpotLocationViewHolder, and bindData fills it with
 * an icon chosen from the hotspot's type list, the name, the address and a formatted distance from
 * the user. A tap on the whole item goes to the card handler's onHotSpotSelected.
 */
package com.zenletor.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.model.HotSpotLocationData;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnLocationSelectedListener;
import com.zenletor.logic.locator.CountryUtils;
import com.zenletor.plus.R;

import java.text.DecimalFormat;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HotSpotLocationCard
    extends BaseCard<HotSpotLocationData, OnLocationSelectedListener, HotSpotLocationCard.HotSpotLocationViewHolder> {

  public HotSpotLocationCard(
      HotSpotLocationData data, CardHandlerProvider<OnLocationSelectedListener> cardHandlerProvider) {
    super(R.layout.card_hotspot_location, data, cardHandlerProvider);
  }

  public HotSpotLocationViewHolder newViewHolder(View view) {
    return new HotSpotLocationViewHolder(view);
  }

  @Override
  public HotSpotLocationViewHolder createViewHolder(View view) {
    return newViewHolder(view);
  }

  @Override
  public void bindData() {
    // The item view's context resolves both the icon drawable and the distance strings.
    Context context = viewHolder.itemView.getContext();
    ((HotSpotLocationViewHolder) viewHolder)
        .getImage()
        .setImageDrawable(getHotspotIcon(context, data.getTypes()));
    ((HotSpotLocationViewHolder) viewHolder).getName2().setText(getData().getName());
    ((HotSpotLocationViewHolder) viewHolder).getAddress2().setText(getData().getAddress());
    // The listener is set again on every bind and reads getData() at tap time, so a reused holder
    // reports the card that bound it last.
    viewHolder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            getCardHandler().onHotSpotSelected(getData());
          }
        });

    // From 500 m on the distance is shown in kilometres.
    long distance = CountryUtils.roundToLong(getData().getDistanceFromUser());
    // Example: a rounded 499 prints through distance_meters as 499. At 500 or more the value goes
    // through metersToKilometers and the "#.#" pattern, which keeps at most one decimal and drops
    // a trailing zero, so 2.0 prints as "2".
    String distanceStr = distance >= 500 ? context.getString(R.string.distance_kilometers_string,
            new DecimalFormat("#.#").format(
                CountryUtils.metersToKilometers(distance))
    ) : context.getString(R.string.distance_meters, distance);
    ((HotSpotLocationViewHolder) viewHolder).getDistance().setText(distanceStr);
  }

  /**
   * A brand icon is picked only when the list holds exactly one type. An empty list, several types
   * or an unrecognised name all give the default round icon.
   */
  private Drawable getHotspotIcon(Context context, List<String> types) {
    int resId;
    if (types.size() == 1) {
      String type = CollectionsKt.first(types);
      switch (type) {
        case "cheetah":
          resId = R.drawable.ic_cheetah_hotspot_round;
          break;
        case "google":
          resId = R.drawable.ic_google_hotspot_round;
          break;
        case "facebook":
          resId = R.drawable.ic_facebook_hotspot_round;
          break;
        default:
          resId = R.drawable.ic_default_hotspot_round;
          break;
      }
    } else {
      resId = R.drawable.ic_default_hotspot_round;
    }
    return ContextCompat.getDrawable(context, resId);
  }

  @Override
  public CardType getType() {
    return CardType.HOTSPOT_LOCATION;
  }

  /**
   * Nothing to release here, since bindData starts no asynchronous work.
   */
  @Override
  public void recycle(RecyclerView.ViewHolder viewHolder) {
  }

  /**
   * Looks up the four child views once per inflated item so binding does no view searches. The
   * casts assume the layout ids name an ImageView and three TextViews.
   */
  public static final class HotSpotLocationViewHolder extends BaseViewHolder {

    private final ImageView image;
    private final TextView name;
    private final TextView address;
    private final TextView distance;

    public HotSpotLocationViewHolder(View view) {
      super(view);
      View imageView = view.findViewById(R.id.hotspot_image);
      image = (ImageView) imageView;
      View nameView = view.findViewById(R.id.hotspot_name);
      name = (TextView) nameView;
      View addressView = view.findViewById(R.id.hotspot_address);
      address = (TextView) addressView;
      View distanceView = view.findViewById(R.id.hotspot_distance);
      distance = (TextView) distanceView;
    }

    public ImageView getImage() {
      return image;
    }

    public TextView getName2() {
      return name;
    }

    public TextView getAddress2() {
      return address;
    }

    public TextView getDistance() {
      return distance;
    }
  }
}
