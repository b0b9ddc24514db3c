package com.zenletor.activity

import android.content.SharedPreferences
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.zenletor.core.model.DealerLocationData
import com.zenletor.core.model.HotSpotLocationData
import com.zenletor.core.model.KioskLocationData
import com.zenletor.core.ui.LocationSource
import com.zenletor.core.ui.map.LocationListener
import com.zenletor.core.ui.map.MarkersPresenter
import com.zenletor.core.ui.map.MarkersView
import com.zenletor.di.ScreenInjector
import com.zenletor.fragment.LocationMapFragment
import com.zenletor.fragment.LocationsListFragment
import com.zenletor.plus.R
import javax.inject.Inject

/**
 * Kiosks, hotspots and dealers: one tab per kind, its map (LocationMapFragment) above and the
 * places it finds listed below (LocationsListFragment). The presenter preloads dealers and
 * hotspots when it attaches; the map hands each loaded list here and it goes on to the list.
 */
class LocationsMapActivity : BaseActivity<MarkersView, MarkersPresenter>(), MarkersView, LocationListener {

    @Inject
    protected lateinit var appPreferences: SharedPreferences

    @Inject
    protected lateinit var locationHandler: LocationSource

    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.analyticsManager.trackScreenView("LocationsMapActivity")
    }

    override fun inject(screenInjector: ScreenInjector, savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_locations_map)
        screenInjector.inject(this)

        this.tabs = findViewById(R.id.locations_tabs)
        this.tabs.addTab(this.tabs.newTab().setText(R.string.locations_tab_kiosks).setTag(KIOSK_LOCATION_TYPE))
        this.tabs.addTab(this.tabs.newTab().setText(R.string.locations_tab_hotspots).setTag(HOT_SPOT_LOCATION_TYPE))
        this.tabs.addTab(this.tabs.newTab().setText(R.string.locations_tab_dealers).setTag(DEALER_LOCATION_TYPE))

        // The kind last looked at is shown again; the fragments themselves survive recreation.
        val locationType = this.appPreferences.getInt(PREF_LOCATION_TYPE, KIOSK_LOCATION_TYPE)
        for (i in 0 until this.tabs.tabCount) {
            if (this.tabs.getTabAt(i)?.tag == locationType) {
                this.tabs.getTabAt(i)?.select()
            }
        }
        if (savedInstanceState == null) {
            showLocations(locationType)
        }

        this.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val type = tab.tag as Int
                appPreferences.edit().putInt(PREF_LOCATION_TYPE, type).apply()
                showLocations(type)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * A new map for the kind and a new, empty list that the map fills through this activity.
     */
    private fun showLocations(locationType: Int) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.locations_map_container, LocationMapFragment.newInstance(locationType))
                .replace(R.id.locations_list_container, LocationsListFragment.companion.create())
                .commit()
    }

    private val locationsList: LocationListener?
        get() = supportFragmentManager.findFragmentById(R.id.locations_list_container) as? LocationListener

    override fun onKiosksLoaded(data: List<KioskLocationData>) {
        locationsList?.onKiosksLoaded(data)
    }

    override fun onHotSpotsLoaded(data: List<HotSpotLocationData>) {
        locationsList?.onHotSpotsLoaded(data)
    }

    override fun onDealersLoaded(data: List<DealerLocationData>) {
        locationsList?.onDealersLoaded(data)
    }

    override fun shouldHandleHomeAsBack(): Boolean {
        return true
    }

    companion object {
        private const val PREF_LOCATION_TYPE = "locations_map_type"
        // The types LocationMapFragment.newInstance takes; any value but kiosk and hotspot means dealers.
        private const val DEALER_LOCATION_TYPE = 0
        private const val KIOSK_LOCATION_TYPE = 1
        private const val HOT_SPOT_LOCATION_TYPE = 2
    }
}
