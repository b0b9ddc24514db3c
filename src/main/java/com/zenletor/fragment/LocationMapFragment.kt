/*
 * Shows a map of kiosks, hot spots or dealers, chosen by the location type given to newInstance,
 * and passes every loaded list to the host context's LocationListener. On each resume it checks
 * location services and the fine-location permission. Once permission is held it asks for the map
 * asynchronously, and onMapReady sets up marker clustering and connects the API client.
 * onConnected then starts fused location updates, which refresh currentLatLng and centre the
 * camera once. Whenever the camera settles at or above the minimum zoom, the visible bounds and
 * position go to requireHandler(). Pause stops updates and disconnects, so each resume rebuilds
 * this chain.
 */
package com.zenletor.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.clustering.ClusterManager
import com.zenletor.di.ScreenInjector
import com.zenletor.core.Limits
import com.zenletor.core.model.DealerLocationData
import com.zenletor.core.model.DialogData
import com.zenletor.core.model.HotSpotLocationData
import com.zenletor.core.model.KioskLocationData
import com.zenletor.core.model.MapClusterItem
import com.zenletor.core.support.CountAbbreviator
import com.zenletor.core.ui.map.ClusterPresenter
import com.zenletor.core.ui.map.LocationListView
import com.zenletor.core.ui.map.LocationListener
import com.zenletor.plus.R
import com.zenletor.util.MapPinRenderer

/**
 * The host context must implement LocationListener; onAttach throws a ClassCastException for any
 * other context.
 */
class LocationMapFragment : BaseFragment<LocationListView, ClusterPresenter>(),
        GoogleApiClient.ConnectionCallbacks,
        GoogleMap.OnMyLocationButtonClickListener,
        OnMapReadyCallback,
        LocationListView {

    /**
     * Must be assigned before onMapReady or onPause reads it, or Kotlin throws an
     * uninitialized-property error.
     */
    protected lateinit var googleApiClient: GoogleApiClient
    private var mapView: MapView? = null // The map view.
    /**
     * A value of 1 selects kiosks and 2 selects hot spots; any other value, including the default
     * 0, selects dealers.
     */
    private var locationType: Int = 0
    /**
     * Set after the first fix centres the camera and never reset, so later fixes and resumes only
     * update currentLatLng.
     */
    private var isLocationInitialized = false
    private var googleMap: GoogleMap? = null // The Google Map object which will be initialized asynchronously.
    private var eventCallback: LocationListener? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Shares its name with the showPermissionRationale() method. It starts true, so the first
     * resume without permission asks for it.
     */
    private var showPermissionRationale = true
    /**
     * Stays at (0.0, 0.0) until the first location result, so cluster requests made before a fix
     * pass that point.
     */
    private var currentLatLng = LatLng(0.0, 0.0)
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    override fun getLayoutId(): Int = R.layout.fragment_map

    /**
     * Registered on the main looper in onConnected, so updateLocation runs on the UI thread.
     * Results with no last location are ignored.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            if (result?.lastLocation != null) {
                val location = result.lastLocation
                updateLocation(location)
            }
        }
    }

    override fun initView(view: View) {
        mapView = view.findViewById(R.id.map)
        // Missing arguments also fall back to 0, which selects the dealer mode.
        locationType = arguments?.getInt(ARG_LOCATION_TYPE, 0) ?: 0
    }

    override fun injectComponent(injector: ScreenInjector) {
        injector.inject(this)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // onDestroyView clears eventCallback, so it is read again here when the view is recreated
        // while the fragment stays attached.
        eventCallback = context as? LocationListener
        // Each MapView lifecycle call is forwarded from the matching fragment callback, and the
        // saved bundle lets the map restore its state.
        mapView?.onCreate(bundle)
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // There are three outcomes. With permission held, the map loads. On the first miss,
        // permission is requested. On later misses, or when location services are off, the
        // listener receives an empty list for the current mode.
        if (isLocationServiceEnabled) {
            when {
                hasLocationPermission() -> {
                    // Map is initialised on successful permission
                    mapView?.getMapAsync(this)
                    dismissLoading()
                }
                // Asks only once; the flag stays cleared when a permission result arrives, so a
                // denial does not re-prompt on every resume.
                showPermissionRationale -> {
                    showPermissionRationale = false
                    requestLocationPermission()
                }
                else -> {
                    when {
                        isKioskMode -> eventCallback?.onKiosksLoaded(listOf())
                        isHotSpotMode -> eventCallback?.onHotSpotsLoaded(listOf())
                        else -> eventCallback?.onDealersLoaded(listOf())
                    }
                }
            }
        } else {
            showLocationSettingsPrompt()
            when {
                isKioskMode -> eventCallback?.onKiosksLoaded(listOf())
                isHotSpotMode -> eventCallback?.onHotSpotsLoaded(listOf())
                else -> eventCallback?.onDealersLoaded(listOf())
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // Removes the same callback object registered in onConnected; nothing happens while
        // fusedLocationClient is still null.
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        // Only a connected client is unregistered and disconnected, and its map is cleared. The
        // next resume's getMapAsync leads to onMapReady, which reconnects.
        if (googleApiClient.isConnected()) {
            googleApiClient.unregisterConnectionCallbacks(this)
            googleApiClient.disconnect()
            googleMap?.clear()
        }
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Forwards destroy to the MapView, then drops the references to the map, location
            // client, listener and view.
            mapView?.onDestroy()
            googleMap?.setOnMarkerClickListener(null)
            googleMap = null
            fusedLocationClient = null
            eventCallback = null
            mapView = null
        } catch (ignored: Exception) {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LocationListener) {
            eventCallback = context
        } else {
            throw ClassCastException("Context needs to be of type LocationMapOnEventCallback")
        }
    }

    /**
     * Manipulates the map when it's available.
     * The API invokes this callback when the map is ready to be used.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        // Stored even when the checks below fail. In that case no listeners are set and the client
        // is not connected, so no location updates or clusters follow.
        this.googleMap = googleMap
        if (hasLocationPermission()) {
            // Setup runs only while the fragment is visible. A map delivered at any other time
            // stays unconfigured until a later resume requests it again.
            if (isVisible) {
                val settings = googleMap.uiSettings
                settings.setMapToolbarEnabled(false)
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)
                // Turns on the my-location layer and its button. onMyLocationButtonClick returns
                // false, so the map's default recentring still happens.
                googleMap.setMyLocationEnabled(true)
                googleMap.setOnMyLocationButtonClickListener(this)
                // Add a cluster manager to handle markers clustering.
                val clusterManager = ClusterManager<MapClusterItem>(requireActivity(), googleMap)

                // Add custom renderer to handle displaying clusters.
                clusterManager.setRenderer(MapPinRenderer(requireActivity(), googleMap, clusterManager, locationType))
                // A new ClusterManager is built every time the map becomes ready, and this
                // listener forwards marker taps to it.
                googleMap.setOnMarkerClickListener(ClusterMarkerClickListener(clusterManager))
                googleMap.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
                    override fun onCameraIdle() {
                        val position = googleMap.cameraPosition
                        // Keep the camera at or above the minimum zoom level before loading locations
                        if (position.zoom < Limits.instance.scale) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position.target, Limits.instance.scale))
                        } else {
                            // Old items are dropped first, so each settle shows only the results
                            // for the new visible region.
                            clusterManager.clearItems()
                            // The mode picks the handler call. Each call gets the visible bounds,
                            // the last known position and the cluster manager to fill.
                            when {
                                isKioskMode -> requireHandler().onClustersRequested(googleMap.projection.visibleRegion.latLngBounds, currentLatLng, clusterManager)
                                isHotSpotMode -> requireHandler().onClusterRendered(googleMap.projection.visibleRegion.latLngBounds, currentLatLng, clusterManager)
                                else -> requireHandler().onClusterTapped(googleMap.projection.visibleRegion.latLngBounds, currentLatLng, clusterManager)
                            }
                        }
                    }
                })
                // Registering before connect lets onConnected fire for this connection; onPause
                // undoes both steps.
                googleApiClient.registerConnectionCallbacks(this)
                googleApiClient.connect()
            }
        }
    }

    /**
     * Results from the LocationListView calls are handed straight to the host listener; nothing is
     * kept in this fragment.
     */
    override fun showKiosks(kiosksList: List<KioskLocationData>) {
        eventCallback?.onKiosksLoaded(kiosksList)
    }

    override fun showDealers(dealersList: List<DealerLocationData>) {
        eventCallback?.onDealersLoaded(dealersList)
    }

    override fun showHotSpots(hotSpotList: List<HotSpotLocationData>) {
        eventCallback?.onHotSpotsLoaded(hotSpotList)
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {
        val locationRequest = LocationRequest.create()
        // 120 * 1000 gives 120000 ms, which is two minutes between updates.
        locationRequest.setInterval((120 * 1000).toLong())
        locationRequest.setPriority(102)
        if (hasLocationPermission()) {
            if (isVisible) {
                // Detaches the callback from any earlier client before a new client is created, so
                // reconnects do not register it twice.
                fusedLocationClient?.removeLocationUpdates(locationCallback)
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
                fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            }
        }
    }

    /**
     * Stores the new location and, the first time, centers the map on it.
     */
    private fun updateLocation(location: Location) {
        // Every fix replaces the position that the next camera-idle load sends.
        currentLatLng = LatLng(location.latitude, location.longitude)
        if (!isLocationInitialized) {
            // On the first fix only, an invisible circle centred on the position is added, with
            // radius Limits.instance.timeoutMillis. CountAbbreviator.clusterCount of that circle
            // then gives the zoom for the initial camera move.
            val circle = googleMap?.addCircle(CircleOptions()
                    .center(currentLatLng)
                    .radius(Limits.instance.timeoutMillis.toDouble()))
            circle?.setVisible(false)
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, CountAbbreviator.clusterCount(circle).toFloat()))
            isLocationInitialized = true
        }
    }

    private fun requestLocationPermission() {
        // When the system says a rationale is due, the snackbar explains first and its OK button
        // makes the request. Otherwise the system dialog opens directly.
        if (shouldShowRequestPermissionRationale(permissions.first())) {
            showPermissionRationale()
        } else {
            requestPermissions(permissions, REQUEST_LOCATION_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Keeps the flag cleared so the next resume delivers the empty list instead of asking again.
        showPermissionRationale = false
        // The request code keeps other results out. hasLocationPermission rechecks the real grant
        // state rather than reading grantResults.
        if (requestCode == REQUEST_LOCATION_PERMISSION && hasLocationPermission()) {
            // Location permission has been granted, so the map is initialised now
            mapView?.getMapAsync(this)
            dismissLoading()
        } else {
            // Permission request was denied.
            // Display the missing permission's message
            if (shouldShowRequestPermissionRationale(this.permissions.first())) {
                showPermissionRationale()
            } else {
                showPermissionMessage()
            }
        }
    }

    private fun showLocationSettingsPrompt() {
        showSnackbar(
                R.string.enable_location_service_text,
                R.string.action_settings
        ) { startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
    }

    private fun showPermissionRationale() {
        showSnackbar(
                R.string.enable_location_permission_text,
                android.R.string.ok
        ) {
            requestPermissions(
                    permissions,
                    REQUEST_LOCATION_PERMISSION
            )
        }
    }

    /**
     * Passes 0 and no listener, so showSnackbar sets no button and the message offers no action.
     */
    private fun showPermissionMessage() {
        showSnackbar(
                R.string.enable_location_permission_text,
                0
        )
    }

    /**
     * The snackbar is shown indefinitely through showDialog. The button and its callback are set
     * only when a listener is given, and the callback calls the listener with this fragment's
     * view.
     */
    private fun showSnackbar(@StringRes messageResId: Int, @StringRes positiveButtonResId: Int, listener: View.OnClickListener? = null) {
        val snackbarData = DialogData(DialogData.Type.SNACKBAR)
        snackbarData.messageResId = messageResId
        snackbarData.displayLength = Snackbar.LENGTH_INDEFINITE
        if (listener != null) {
            snackbarData.positiveButtonResId = positiveButtonResId
            snackbarData.positiveCallback = Runnable { listener.onClick(view) }
        }
        showDialog(snackbarData)
    }

    override fun onConnectionSuspended(cause: Int) {}

    override fun onMyLocationButtonClick(): Boolean {
        return false
    }

    private fun hasLocationPermission(): Boolean {
        return try {
            // requireActivity throws when the fragment is detached, and the catch turns that into
            // false.
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } catch (ignored: Exception) {
            false
        }
    }

    private val isLocationServiceEnabled: Boolean
        get() {
            val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // True when either the GPS or the network provider is on. It needs an attached
            // activity, which holds when it is called from onResume.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

    private val isKioskMode: Boolean
        get() = locationType == KIOSK_LOCATION_TYPE

    private val isHotSpotMode: Boolean
        get() = locationType == HOT_SPOT_LOCATION_TYPE

    companion object {
        private const val ARG_LOCATION_TYPE = "location_type_extra"
        private const val KIOSK_LOCATION_TYPE = 1
        private const val HOT_SPOT_LOCATION_TYPE = 2
        private const val REQUEST_LOCATION_PERMISSION = 101

        /**
         * Stores the type in the fragment arguments, which the framework restores when it
         * recreates the fragment; initView reads the type back from there.
         */
        fun newInstance(locationType: Int): LocationMapFragment {
            val locationMapFragment = LocationMapFragment()
            val args = Bundle()
            args.putInt(ARG_LOCATION_TYPE, locationType)
            locationMapFragment.arguments = args
            return locationMapFragment
        }
    }
}
