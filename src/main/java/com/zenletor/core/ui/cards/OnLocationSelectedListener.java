/*
 * Callbacks for a selected location, with one method each for a dealer, a hotspot and a kiosk,
 * plus one that asks for directions to a dealer.
 */
package com.zenletor.core.ui.cards;

import com.zenletor.core.model.DealerLocationData;
import com.zenletor.core.model.HotSpotLocationData;
import com.zenletor.core.model.KioskLocationData;

public interface OnLocationSelectedListener {
   void onDealerSelected(DealerLocationData dealer);

   void onHotSpotSelected(HotSpotLocationData hotSpot);

   void onKioskSelected(KioskLocationData kiosk);

   void onDealerDirections(DealerLocationData dealer);
}
