/*
 * Declares a view that shows dealer, hot spot and kiosk location lists, with one method per list
 * type; LocationListener mirrors these three as load callbacks.
 */
package com.zenletor.core.ui.map;

import com.zenletor.core.model.DealerLocationData;
import com.zenletor.core.model.HotSpotLocationData;
import com.zenletor.core.model.KioskLocationData;
import com.zenletor.core.ui.BaseView;

import java.util.List;

public interface LocationListView extends BaseView {
    void showDealers(List<DealerLocationData> data);
    void showHotSpots(List<HotSpotLocationData> data);
    void showKiosks(List<KioskLocationData> data);
}
