/*
 * Shows one location passed in the launching intent as a kiosk, hotspot or dealer, filling text
 * views and a single map marker from whichever of the three types arrived. createIntent puts the
 * Parcelable under LOCATION_DATA_EXTRA. inject inflates the layout, reads the data back into
 * locationData, binds the views and wires the buttons, and onResume requests the map so onMapReady
 * can place the marker. locationData is the shared state that the click handlers, the view setup
 * and the map callback all branch on by type. Kiosks and hotspots show a directions button,
 * dealers show WhatsApp chat and a photo, and only kiosks show the return button.
 */
package com.zenletor.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DealerLocationData
import com.zenletor.core.model.HotSpotLocationData
import com.zenletor.core.model.KioskLocationData
import com.zenletor.core.ui.LocationSource
import com.zenletor.core.ui.map.LocationsPresenter
import com.zenletor.core.ui.map.LocationsView
import com.zenletor.di.ScreenInjector
import com.zenletor.plus.R
import com.zenletor.util.IntentHelper
import javax.inject.Inject

class LocationsDetailActivity : BaseActivity<LocationsView, LocationsPresenter>(), OnMapReadyCallback, LocationsView {

    @Inject
    protected lateinit var picasso: Picasso

    @Inject
    protected lateinit var locationHandler: LocationSource

    /**
     * Held as a plain Parcelable and narrowed with is-checks wherever it is used; it stays null if
     * the intent carried no extra, and then no type branch below matches.
     */
    private var locationData: Parcelable? = null

    private lateinit var posterImageView: ImageView
    private lateinit var nameTextView: TextView
    private lateinit var addressTextView: TextView
    private lateinit var townTextView: TextView
    private lateinit var hoursTextView: TextView
    private lateinit var hoursTextViewLabel: TextView
    private lateinit var phoneTextViewLabel: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var whatsAppChatButton: View
    private lateinit var returnButton: View
    private lateinit var directionsButton: View
    private lateinit var hotspotDetailsViewContainer: View
    private lateinit var hotspotDetailsTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reports the screen by a fixed name on every creation, including recreation after a
        // configuration change.
        this.analyticsManager.trackScreenView("LocationsDetailActivity")
    }

    override fun inject(screenInjector: ScreenInjector, savedInstanceState: Bundle?) {
        // The layout must be set before the findViewById calls below, which search the inflated
        // content; injection runs before the click handlers are wired, so picasso and
        // locationHandler are set by the time they are used.
        setContentView(R.layout.activity_locations_detail)
        screenInjector.inject(this)

        val locationData = intent.getParcelableExtra<Parcelable>(LOCATION_DATA_EXTRA)
        this.locationData = locationData

        this.posterImageView = findViewById(R.id.poster_image_view)
        this.nameTextView = findViewById(R.id.location_name)
        this.addressTextView = findViewById(R.id.location_address)
        this.townTextView = findViewById(R.id.location_town)
        this.hoursTextView = findViewById(R.id.location_hours)
        this.hoursTextViewLabel = findViewById(R.id.hours_text_view_label)
        this.phoneTextView = findViewById(R.id.location_phone)
        this.phoneTextViewLabel = findViewById(R.id.phone_text_view_label)
        this.whatsAppChatButton = findViewById(R.id.whats_app_button)
        this.returnButton = findViewById(R.id.return_button)
        this.directionsButton = findViewById(R.id.directions_button)
        this.hotspotDetailsViewContainer = findViewById(R.id.hotspot_details_view_container)
        this.hotspotDetailsTextView = findViewById(R.id.hotspot_details_text_view)

        this.returnButton.setOnClickListener { finish() }
        // Looked up again as a FloatingActionButton; it is the same view already stored in
        // directionsButton.
        val directionsButton = findViewById<FloatingActionButton>(R.id.directions_button)
        directionsButton.setOnClickListener {
            val locationData = this.locationData
            // Stays at 0.0, 0.0 when locationData is none of the three known types, so navigation
            // then targets that point.
            var latitude = 0.0
            var longitude = 0.0
            if (locationData is KioskLocationData) {
                latitude = locationData.latitude
                longitude = locationData.longitude
            } else if (locationData is DealerLocationData) {
                latitude = locationData.latitude
                longitude = locationData.longitude
            } else if (locationData is HotSpotLocationData) {
                latitude = locationData.latitude
                longitude = locationData.longitude
            }

            // For example, latitude 1.5 and longitude -2.25 give
            // "google.navigation:q=1.5,-2.25&mode=w", using the default Double formatting from
            // string concatenation.
            val navIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude + "&mode=w")
            val mapIntent = Intent(Intent.ACTION_VIEW, navIntentUri)
            // Limiting the intent to one package makes startActivity throw when that app is not
            // installed; the catch only logs, so the tap then has no visible effect.
            mapIntent.`package` = "com.google.android.apps.maps"
            try {
                startActivity(mapIntent)
            } catch (e: Exception) {
                AppLog.warn(e)
            }
        }

        // Acts only for dealers; for the other types the button is hidden anyway.
        this.whatsAppChatButton.setOnClickListener {
            val locationData = this.locationData
            if (locationData is DealerLocationData) {
                try {
                    startActivity(IntentHelper.createWhatsAppIntent(locationData.phoneNumber, this.resources.getString(R.string.chat_on_whats_app_initial_message)))
                    // This lookup and the analytics call sit in the same try as the WhatsApp
                    // launch, so an exception in any of these steps also leads to the fallback
                    // intent.
                    val loc = this.locationHandler.lastLocation

                    val metaData = HashMap<String, Any>()
                    // A null iso or country becomes an empty string, so the properties map holds
                    // no null values.
                    metaData["iso"] = if (loc.iso != null) loc.iso ?: "" else ""
                    metaData["country"] = if (loc.country != null) loc.country ?: "" else ""
                    metaData["phone"] = locationData.phoneNumber
                    metaData["dealerId"] = locationData.id

                    this.analyticsManager.trackEventWithProperties("Locations WhatsApp Open", metaData)
                } catch (e: Exception) {
                    try {
                        // Errors from the fallback launch are swallowed, so a device that can
                        // handle neither intent shows no response to the tap.
                        startActivity(IntentHelper.whatsAppFallbackIntent(this@LocationsDetailActivity))
                    } catch (e2: Exception) {
                        // ignored
                    }
                }
            }
        }

        // Branches set visibility for the controls that differ by type; a null or unrecognised
        // locationData matches none, and the layout is left as inflated.
        when (locationData) {
            is KioskLocationData -> {
                this.supportActionBar?.setTitle(locationData.name)
                this.posterImageView.visibility = View.GONE
                this.nameTextView.text = locationData.name
                this.addressTextView.text = locationData.address
                this.townTextView.text = locationData.town
                this.hoursTextViewLabel.visibility = View.VISIBLE
                // An empty hours string hides both the label and the value; the not-available text
                // is still assigned to the hidden view.
                this.hoursTextView.text = if (locationData.hours.isEmpty()) {
                    this.hoursTextViewLabel.visibility = View.GONE
                    this.hoursTextView.visibility = View.GONE
                    getString(R.string.not_available_label)
                } else {
                    locationData.hours
                }
                // The phone follows the same rule: an empty number hides both the label and the
                // value.
                this.phoneTextView.text = if (locationData.phoneNumber.isEmpty()) {
                    this.phoneTextView.visibility = View.GONE
                    this.phoneTextViewLabel.visibility = View.GONE
                    getString(R.string.not_available_label)
                } else {
                    locationData.phoneNumber
                }
                this.whatsAppChatButton.visibility = View.GONE
                this.returnButton.visibility = View.VISIBLE
                this.directionsButton.visibility = View.VISIBLE
                this.hotspotDetailsViewContainer.visibility = View.GONE
            }
            is HotSpotLocationData -> {
                this.supportActionBar?.setTitle(locationData.name)
                this.posterImageView.visibility = View.GONE
                this.nameTextView.text = locationData.name
                this.addressTextView.text = locationData.address
                this.townTextView.text = locationData.town
                this.hoursTextViewLabel.visibility = View.VISIBLE
                this.hoursTextView.text = if (locationData.hours.isEmpty()) {
                    this.hoursTextViewLabel.visibility = View.GONE
                    this.hoursTextView.visibility = View.GONE
                    getString(R.string.not_available_label)
                } else {
                    locationData.hours
                }
                this.phoneTextView.text = if (locationData.phoneNumber.isEmpty()) {
                    this.phoneTextView.visibility = View.GONE
                    this.phoneTextViewLabel.visibility = View.GONE
                    getString(R.string.not_available_label)
                } else {
                    locationData.phoneNumber
                }
                this.whatsAppChatButton.visibility = View.GONE
                this.returnButton.visibility = View.GONE
                this.directionsButton.visibility = View.VISIBLE
                // The details block appears only when there is text to put in it.
                if (locationData.details.isNotEmpty()) {
                    this.hotspotDetailsViewContainer.visibility = View.VISIBLE
                    this.hotspotDetailsTextView.text = locationData.details
                } else {
                    this.hotspotDetailsViewContainer.visibility = View.GONE
                }
            }
            is DealerLocationData -> {
                this.supportActionBar?.setTitle(locationData.name)
                this.posterImageView.visibility = View.VISIBLE
                // The dealer icon is shown while loading and again if the download fails, so the
                // poster view always has an image.
                this.picasso.load(getDealerImageUrl(locationData.id))
                        .placeholder(R.drawable.ic_dealer_person_circle)
                        .error(R.drawable.ic_dealer_person_circle)
                        .into(this.posterImageView)
                this.nameTextView.text = locationData.name
                this.addressTextView.text = locationData.address
                this.townTextView.text = locationData.town
                // Dealers never show hours, whatever the data holds.
                this.hoursTextViewLabel.visibility = View.GONE
                this.hoursTextView.visibility = View.GONE
                this.phoneTextView.text = if (locationData.phoneNumber.isEmpty()) {
                    this.phoneTextView.visibility = View.GONE
                    this.phoneTextViewLabel.visibility = View.GONE
                    getString(R.string.not_available_label)
                } else {
                    locationData.phoneNumber
                }
                this.whatsAppChatButton.visibility = View.VISIBLE
                this.returnButton.visibility = View.GONE
                this.directionsButton.visibility = View.GONE
                this.hotspotDetailsViewContainer.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The cast assumes the layout's map fragment is a SupportMapFragment; getMapAsync calls
        // onMapReady on the main thread once the map is usable.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val locationData = this.locationData
        val markerAsset = MarkerOptions()
        // Gives the marker a position even when the data type is unknown, so the camera step below
        // always has a point to centre on.
        markerAsset.position(LatLng(0.0, 0.0))

        // build flavor compared against "production"
        val pin = if ("canal" == "production") R.drawable.ic_kiosk_pin_version_two else R.drawable.ic_kiosk_pin

        // Kiosks use pin, dealers a fixed dealer pin and hotspots an icon chosen from their types;
        // any other value gets an untitled marker at 0,0.
        when (locationData) {
            is KioskLocationData -> {
                markerAsset.title(locationData.name)
                markerAsset.icon(BitmapDescriptorFactory.fromResource(pin))
                markerAsset.position(LatLng(locationData.latitude, locationData.longitude))
            }
            is DealerLocationData -> {
                markerAsset.title(locationData.name)
                markerAsset.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dealer_pin_version_two))
                markerAsset.position(LatLng(locationData.latitude, locationData.longitude))
            }
            is HotSpotLocationData -> {
                markerAsset.title(locationData.name)
                markerAsset.icon(BitmapDescriptorFactory.fromResource(getMarkerIcon(locationData)))
                markerAsset.position(LatLng(locationData.latitude, locationData.longitude))
            }
            else -> {
                markerAsset.title("")
                markerAsset.icon(BitmapDescriptorFactory.fromResource(pin))
            }
        }

        val uiSettings = googleMap.uiSettings
        // Hides the map toolbar, which would otherwise offer its own directions and open-in-Maps
        // shortcuts when the marker is tapped.
        uiSettings.setMapToolbarEnabled(false)
        googleMap.addMarker(markerAsset)
        // Centres on the marker at zoom 15, reading the position back from the options so it
        // matches whichever branch set it.
        val cameraAsset = CameraUpdateFactory.newLatLngZoom(markerAsset.position, 15.0f)
        googleMap.moveCamera(cameraAsset)
    }

    /**
     * Brand pins apply only when a hotspot has exactly one type: ["facebook"] gives the facebook
     * pin, while ["google", "facebook"], an empty list or an unrecognised single type all give the
     * default pin.
     */
    private fun getMarkerIcon(hotspot: HotSpotLocationData): Int {
        val size = hotspot.types.size

        return if (size == 1) {
            when (hotspot.types.single()) {
                "google" -> R.drawable.ic_google_hotspot_pin
                "facebook" -> R.drawable.ic_facebook_hotspot_pin
                "cheetah" -> R.drawable.ic_red_cheetah_hotspot_pin
                else -> R.drawable.ic_default_map_pin
            }
        } else {
            R.drawable.ic_default_map_pin
        }
    }

    /**
     * Fills the resource's format placeholder with the id, so the URL pattern is kept in string
     * resources.
     */
    private fun getDealerImageUrl(dealerId: Long): String {
        return this.getString(R.string.dealer_image_dynamic_url, dealerId)
    }

    override fun shouldHandleHomeAsBack(): Boolean {
        return true
    }

    companion object {
        const val LOCATION_DATA_EXTRA = "location_data_extra"
        /**
         * The data is expected to be one of the three location types; any other Parcelable is
         * accepted but gets no type-specific setup and a marker at 0,0.
         */
        fun createIntent(context: Context, locationData: Parcelable): Intent {
            val intent = Intent(context, LocationsDetailActivity::class.java)
            intent.putExtra(LOCATION_DATA_EXTRA, locationData)
            return intent
        }
    }
}
