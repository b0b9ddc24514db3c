/*
 * Supplies the device's location to LocationSource clients. It prefers a network lookup, then a
 * cached copy, then a guess built from telephony and locale settings. A network result is kept in
 * memory, saved as JSON in SharedPreferences under LOCATION_INFO, and posted on the EventBus. The
 * constructor reloads the saved copy, fetches at once, and fetches again every hour. Reads drop
 * any cached copy older than seven days, and network errors resolve to the cached or fallback
 * location.
 */
package com.zenletor.logic.connectivity

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zenletor.core.logging.AppLog
import com.zenletor.core.logging.EventLogger
import com.zenletor.core.ui.LocationSource
import com.zenletor.entity.Location
import com.zenletor.logic.CountryManager
import com.zenletor.logic.api.MainApi
import com.zenletor.logic.event.EventBus
import com.zenletor.logic.event.LocationUpdateEvent
import com.zenletor.logic.locator.CountryUtils
import com.zenletor.logic.locator.DateUtils2
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

class LocationProvider(
    private val context: Context,
    mobileService: MainApi,
    ioScheduler: Scheduler,
    uiScheduler: Scheduler,
    private val sharedPreferences: SharedPreferences
) : LocationSource {

    @Volatile
    private var cachedLocation: Location? = null
    /**
     * Both the success and the error handling check this flag; while it is true, results are not
     * cached and errors return the current cache unchanged.
     */
    private var syncing = false

    private val locationObservable: Observable<Location> =
        mobileService.geoLocation
            .subscribeOn(ioScheduler)
            .map { it.data }
            .doOnNext { location: Location ->
                if (syncing.not()) {
                    cachedLocation = location
                    // The stamp records when the location was fetched, and isFresh measures the
                    // seven-day window from it.
                    cachedLocation?.timeStamp = Date().time
                    EventBus.instance.post(LocationUpdateEvent(location))
                    EventLogger.INSTANCE.logGeneral("LocationProvider, Network: $cachedLocation")

                    // Serialization runs on ioScheduler and the preference write on uiScheduler,
                    // apart from the outer stream; a failure here is only logged.
                    Observable.just<Location>(location)
                        .subscribeOn(ioScheduler)
                        .map<String> { item -> Gson().toJson(item) }
                        .observeOn(uiScheduler)
                        .subscribe(
                            { json ->
                                sharedPreferences.edit().putString(
                                    "LOCATION_INFO",
                                    json
                                ).apply()
                                AppLog.debug("Cached Last Location to disk")
                            },
                            { AppLog.debug("Failed to Location to disk") }
                        )
                }
            }
            .onErrorReturn { error: Throwable ->
                AppLog.error(error.toString())
                if (syncing.not()) {
                    // Drops a cache older than seven days first, so an error does not serve it.
                    clearIfStale()
                    if (cachedLocation == null) {
                        // The fallback is returned to the subscriber but not stored in
                        // cachedLocation.
                        createFallbackLocation().also {
                            EventLogger.INSTANCE.logGeneral("LocationProvider, Network Failed, using fallback location: $it")
                        }
                    } else {
                        cachedLocation.also {
                            EventLogger.INSTANCE.logGeneral("LocationProvider, Network Failed, using cached location: $it")
                        }
                    }
                } else {
                    cachedLocation
                }
            }
            .observeOn(uiScheduler)

    /**
     * The first fetch comes only after 3600 seconds; each later tick subscribes to
     * locationObservable again.
     */
    val syncObservable: Observable<Location> =
        Observable.interval(
            3600L,
            TimeUnit.SECONDS,
            Schedulers.newThread()
        ).flatMap { locationObservable }
            .observeOn(uiScheduler)

    init {
        // Runs first, so the saved copy is in memory before the immediate fetch and before any
        // getLastLocation call.
        loadCachedLocation()
        syncObservable.subscribe(
            { AppLog.info("Location updated") },
            { error -> AppLog.info("Error occurred when Syncing Location: ${error.message}") }
        )
        observeLocationUpdates()
    }

    override fun observeLocation(): Observable<Location> {
        return locationObservable
    }

    override fun getLastLocation(): Location {
        clearIfStale()
        // A new fallback is built on each call while no fresh cache exists.
        return cachedLocation ?: createFallbackLocation()
    }

    override fun getCountryCode(): String {
        return getLastLocation().iso
    }

    override fun getCity(): String {
        return getLastLocation().country
    }

    fun clearCachedLocation() {
        cachedLocation = null
        sharedPreferences.edit().remove("LOCATION_INFO").apply()
    }

    /**
     * Clearing first means that a failed fetch here falls back to the telephony and locale guess
     * instead of the old cache.
     */
    override fun observeLocationChanges(): Observable<Location> {
        clearCachedLocation()
        return observeLocation()
    }

    private fun clearIfStale() {
        if (hasStaleLocation()) {
            clearCachedLocation()
        }
    }

    private fun hasStaleLocation(): Boolean {
        val loc = cachedLocation
        return loc != null && !isFresh(loc)
    }

    /**
     * Fresh while daysBetween reports at most 7, so a location stamped 7 days ago is fresh and one
     * stamped 8 days ago is stale.
     */
    fun isFresh(location: Location): Boolean {
        return DateUtils2.daysBetween(
            DateUtils2.toUTCDateTime(location.timeStamp), DateUtils2.toUTCDateTime(
                Date()
            )
        ) <= 7
    }

    private fun observeLocationUpdates() {
        locationObservable.subscribe(
            { AppLog.info("Location updated") },
            { error -> AppLog.info("Error occurred while updating location: ${error.message}") }
        )
    }

    private fun loadCachedLocation() {
        if (sharedPreferences.contains("LOCATION_INFO")) {
            val location = sharedPreferences.getString("LOCATION_INFO", null)
            if (location != null) {
                val cachedLocation = try {
                    Gson().fromJson(location, Location::class.java)
                } catch (cce: JsonSyntaxException) {
                    AppLog.debug("error getting Location from disk cache on init: ${cce.message}")
                    // Malformed JSON is replaced by a fallback stamped now, which passes the
                    // staleness check.
                    createFallbackLocation()
                }
                // Gson returns null for an empty stored string; then no event is posted and the
                // cache stays null.
                if (cachedLocation != null) {
                    EventBus.instance.post(LocationUpdateEvent(cachedLocation))
                    EventLogger.INSTANCE.logGeneral("LocationProvider, InitialLocation: $cachedLocation")
                }
                this.cachedLocation = cachedLocation
                // The event is posted before this check, so a stale saved copy is announced once
                // before it is cleared.
                clearIfStale()
            }
        }
    }

    private fun createFallbackLocation(): Location {
        val location = Location()
        location.timeStamp = Date().time
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        var iso = telephonyManager?.networkCountryIso
        // The network country is tried first; a code that is not exactly two letters long is
        // replaced by the SIM's code.
        if (iso == null || iso.length != 2) {
            iso = telephonyManager?.simCountryIso
        }
        val country = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources?.configuration?.locales?.get(0)?.displayCountry ?: ""
        } else {
            @Suppress("DEPRECATION")
            context.resources?.configuration?.locale?.displayCountry ?: ""
        }
        location.country = country
        val countries = CountryManager.getLoadedCountries()
        if (countries != null) {
            // The name lookup runs only when the telephony code is null or empty; for example, the
            // locale country "France" matches a loaded entry named "FRANCE" and takes its iso.
            if (iso.isNullOrEmpty()) {
                iso =
                        countries.find { it?.name?.equals(country, ignoreCase = true) == true }?.iso
            }
        }

        // As a last resort the uppercased display name is looked up in the table; iso stays null
        // if the name is not there.
        if (iso == null || iso.length != 2) {
            val countryCode = CountryUtils.countryNameToCode[country.toUpperCase()]
            iso = countryCode
        }
        location.iso = iso
        return location
    }

    companion object
}
