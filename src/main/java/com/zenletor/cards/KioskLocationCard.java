/*
 * Renders one kiosk location as a RecyclerView card in the same way as the hotspot card, but with
 * a text number in place of an icon. createViewHolder builds the holder, and bindData fills in the
 * number, name, address and distance from the user. Taps on the item go to the card handler's
 * onKioskSelected.
 */
package com.zenletor.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenletor.core.model.KioskLocationData;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnLocationSelectedListener;
import com.zenletor.logic.locator.CountryUtils;
import com.zenletor.plus.R;

import java.text.DecimalFormat;

public final class KioskLocationCard
    extends BaseCard<KioskLocationData, OnLocationSelectedListener, KioskLocationCard.KioskLocationViewHolder> {

  public KioskLocationCard(
      KioskLocationData data, CardHandlerProvider<OnLocationSelectedListener> cardHandlerProvider) {
    super(R.layout.card_kiosk_location, data, cardHandlerProvider);
  }

  public KioskLocationViewHolder newViewHolder(View view) {
    return new KioskLocationViewHolder(view);
  }

  @Override
  public KioskLocationViewHolder createViewHolder(View view) {
    return newViewHolder(view);
  }

  @Override
  public void bindData() {
    Context context = viewHolder.itemView.getContext();
    ((KioskLocationViewHolder) viewHolder).getNumber2().setText(String.valueOf(getData().getNumber()));
    ((KioskLocationViewHolder) viewHolder).getName3().setText(getData().getName());
    ((KioskLocationViewHolder) viewHolder).getAddress3().setText(getData().getAddress());
    // Replaced on each bind; the data is read when the tap happens, not when the listener is made.
    viewHolder.itemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCardHandler().onKioskSelected(getData());
                }
            });

      // From 500 m on the distance is shown in kilometres.
      long distance = CountryUtils.roundToLong(getData().getDistanceFromUser());
      // Same 500 m threshold as the hotspot card: 120 shows through distance_meters as a whole
      // number, and 500 and above shows as kilometres with at most one decimal place.
      String distanceStr = distance >= 500 ? context.getString(R.string.distance_kilometers_string,
              new DecimalFormat("#.#").format(
                      CountryUtils.metersToKilometers(distance))
      ) : context.getString(R.string.distance_meters, distance);
      ((KioskLocationViewHolder) viewHolder).getDistance().setText(distanceStr);
  }

  @Override
  public CardType getType() {
    return CardType.KIOSK_LOCATION;
  }

  /**
   * Empty because binding starts no request that would need cancelling.
   */
  @Override
  public void recycle(RecyclerView.ViewHolder viewHolder) {}

  /**
   * Finds the number, name, address and distance TextViews once, when the holder is created, for
   * bindData to fill.
   */
  public static final class KioskLocationViewHolder extends BaseViewHolder {

    private final TextView number;
    private final TextView name;
    private final TextView address;
    private final TextView distance;

    public KioskLocationViewHolder(View view) {
      super(view);
      View numberView = view.findViewById(R.id.kiosk_number);
      number = (TextView) numberView;
      View nameView = view.findViewById(R.id.kiosk_name);
      name = (TextView) nameView;
      View addressView = view.findViewById(R.id.kiosk_address);
      address = (TextView) addressView;
      View distanceView = view.findViewById(R.id.kiosk_distance);
      distance = (TextView) distanceView;
    }

    public TextView getNumber2() {
      return number;
    }

    public TextView getName3() {
      return name;
    }

    public TextView getAddress3() {
      return address;
    }

    public TextView getDistance() {
      return distance;
    }
  }
}
