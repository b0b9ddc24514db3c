/*
 * Declares callbacks for loaded dealer, hot spot and kiosk location lists; unlike
 * LocationListView, it does not extend BaseView.
 */
package com.zenletor.core.ui.map;

import com.zenletor.core.model.DealerLocationData;
import com.zenletor.core.model.HotSpotLocationData;
import com.zenletor.core.model.KioskLocationData;

import java.util.List;

public interface LocationListener {
    void onDealersLoaded(List<DealerLocationData> data);
    void onHotSpotsLoaded(List<HotSpotLocationData> data);
    void onKiosksLoaded(List<KioskLocationData> data);
}
