/*
 * Stores the app configuration in SharedPreferences and keeps an in-memory Config that
 * loadFromPreferences rebuilds after every save. observeConfig serves the cached copy unless an
 * hour has passed since the last save. After an hour, fetchConfig loads from MainApi on the io
 * scheduler, keeps the locally held free-movie flags, saves and reloads. Content-download events
 * from EventBus mark the matching free movie as downloaded. Every change to the free-movie data
 * uses the same save-then-reload sequence under lock, so callers read the stored state back
 * through the rebuilt Config.
 */
package com.zenletor.logic

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenletor.core.logging.AppLog
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.core.ui.LocationSource
import com.zenletor.entity.AppVersion
import com.zenletor.entity.Config
import com.zenletor.entity.Data
import com.zenletor.entity.Feature
import com.zenletor.entity.FreeMovieData
import com.zenletor.entity.SupportContacts
import com.zenletor.logic.api.MainApi
import com.zenletor.logic.event.ContentDownloadCompletedEvent
import com.zenletor.logic.event.EventBus
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class ConfigRepository(private val sharedPreferences: SharedPreferences, private val mobileService: MainApi,
                       private val locationHandler: LocationSource, private val ioScheduler: Scheduler) : AppConfigStore {
    /**
     * Epoch millis of the last save, as read back from preferences. A value of 0 means nothing was
     * saved or the stored value was unreadable. It drives both the one-hour refresh and the
     * fetch-error fallback.
     */
    private var lastUpdated: Long = 0
    private var supportSkype: String? = null
    /**
     * Returns the value held in supportSkype.
     */
    override fun getLanguage(): String? = this.supportSkype

    /**
     * Replaced as a whole by loadFromPreferences. Volatile lets readers that skip the lock, such
     * as observeConfig, see the newest reference.
     */
    @Volatile
    private var config: Config? = null
    /**
     * Set the first time isFeatureEnabled returns true, so that method returns true at most once
     * per instance.
     */
    private var updateRequested = false
    private val lock = Any()
    /**
     * Ids of every completed download. They are kept so that a config fetched later can be marked
     * downloaded even if the event arrived first.
     */
    private val downloadedContentIds = mutableSetOf<Long>()


    private var configSubscription: Disposable? = null


    /**
     * Picks a support contact string by the location's country code, matching two- or three-letter
     * codes in any case. For example, "ZAF" selects southAfrica. A null code becomes "", which
     * falls to null, as does any unlisted code.
     */
    override fun getAppVersion(): String? {
            if (config == null) {
                return null
            }

            val version: String?
            val locationCode = locationHandler.countryCode ?: ""
            when (locationCode.toLowerCase()) {
                "us", "usa" -> version = config!!.contacts.unitedStates
                "za", "zaf" -> version = config!!.contacts.southAfrica
                "ng", "nga" -> version = config!!.contacts.nigeria
                else -> version = null
            }

            return version
        }

    /**
     * Loads from preferences before subscribing, so config is set before any other member runs.
     */
    init {

        // Load any initial values from preferences
        this.loadFromPreferences()

        // Events are handled on the main thread. The lock is still needed because fetchConfig
        // updates the same state on the io scheduler.
        this.configSubscription = EventBus.instance.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseEvent ->
                    if (baseEvent is ContentDownloadCompletedEvent) {
                        // The id is recorded even when no free movie matches, for use by
                        // fetchConfig.
                        synchronized(lock) {
                            downloadedContentIds.add(baseEvent.contentDownload.contentId)
                            if (this.config != null) {
                                val existingFreeMovieData = this.config!!.oneMovie
                                // Only a matching free movie is flagged. Saving then reloading
                                // swaps config for a freshly parsed object.
                                if (existingFreeMovieData != null &&
                                        existingFreeMovieData.contentId == baseEvent.contentDownload.contentId) {
                                    existingFreeMovieData.didDownloadMovie = true
                                    saveToPreferences(this.config!!)
                                    loadFromPreferences()
                                }
                            }
                        }
                    }
                }, ErrorLogger)


    }

    fun setSupportSkype(skype: String?) {
        this.supportSkype = skype
    }

    /**
     * Builds a new Config from the stored keys. Missing keys give status "active", versions 0, an
     * empty feature list and no free movie.
     */
    private fun loadFromPreferences() {
        try {
            // getLong throws ClassCastException when the key holds a different type. Treating that
            // as 0 forces a fetch on the next observeConfig.
            this.lastUpdated = this.sharedPreferences.getLong(PREF_LAST_UPDATED, 0)
        } catch (ex: ClassCastException) {
            this.lastUpdated = 0
        }

        this.setSupportSkype(this.sharedPreferences.getString(PREF_SUPPORT_SKYPE, "support.example"))
        val contacts = SupportContacts()
        contacts.unitedStates = this.sharedPreferences.getString(PREF_SUPPORT_NUMBER_US, null)
        contacts.nigeria = this.sharedPreferences.getString(PREF_SUPPORT_NUMBER_NG, null)
        contacts.southAfrica = this.sharedPreferences.getString(PREF_SUPPORT_NUMBER_ZA, null)

        val versions = AppVersion()
        var latest = 0
        var minimum = 0
        try {
            latest = this.sharedPreferences.getInt(PREF_VERSION_LATEST, 0)
        } catch (ex: ClassCastException) {
            AppLog.warn(ex);
            latest = 0
        }

        // If reading minimum fails, it stays at 0.
        try {
            minimum = this.sharedPreferences.getInt(PREF_VERSION_MINIMUM, 0)
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
        }

        versions.latest = latest
        versions.minimum = minimum

        val config = Config()
        config.status = this.sharedPreferences.getString(PREF_API_STATUS, "active")
        config.contacts = contacts
        config.versions = versions

        val featuresFromPref = this.sharedPreferences.getString(PREF_FEATURES, null)
        var features: ArrayList<Feature>? = null
        // A missing or empty stored string gives an empty list rather than null.
        if (featuresFromPref.isNullOrEmpty()) {
            features = ArrayList()
        } else {
            val gson = Gson()
            features = gson.fromJson(featuresFromPref, object : TypeToken<ArrayList<Feature>>() {

            }.type)
        }

        config.features = features

        val freeMovieDataString = this.sharedPreferences.getString(EXTRA_FREE_MOVIE_DATA, null)
        if (!freeMovieDataString.isNullOrEmpty()) {
            val freeMovieData = FreeMovieData.deserialize(freeMovieDataString)
            // An expired free movie is removed from storage and not set on the config.
            if (!freeMovieData.isExpired) {

                config.oneMovie = freeMovieData
            } else {
                this.sharedPreferences.edit().remove(EXTRA_FREE_MOVIE_DATA).apply()
            }
        }

        this.config = config
    }

    /**
     * toHours truncates. A save 90 minutes ago gives 5,400,000 ms, which is 1 hour, so the config
     * is fetched; 59 minutes gives 0, so the cache is used. With lastUpdated at 0 the elapsed time
     * is huge, so it always fetches.
     */
    override fun observeConfig(): Observable<Config> {
        val sinceLastUpdate = System.currentTimeMillis() - this.lastUpdated
        val hours = TimeUnit.MILLISECONDS.toHours(sinceLastUpdate)

        return if (hours >= 1) {
            fetchConfig()
        } else Observable.just(this.config)
    }


    override fun isRegionAllowed(requestedFeature: String): Boolean {
        return true
    }

    /**
     * Attempts to determine if the app should be updated.
     */
    override fun isFeatureEnabled(latestVersion: Int): Boolean {
        // With a stored latest of 42, passing 40 returns true the first time and false after that.
        // Passing 42 or more always returns false.
        synchronized(lock) {
            if (config?.versions == null) {
                return false
            }

            if (config!!.versions.latest <= latestVersion) {
                return false
            }

            if (updateRequested) {
                return false
            }

            updateRequested = true

            return true
        }
    }

    /**
     * Nothing runs until the returned Observable is subscribed. On error, the cached config is
     * emitted only if a save has happened (lastUpdated > 0); otherwise the error passes to the
     * subscriber.
     */
    private fun fetchConfig(): Observable<Config> {
        return this.mobileService.config
                .subscribeOn(ioScheduler)
                .map(ConfigDataExtractor)
                .doOnNext( {config ->
                    synchronized(lock) {
                        // -1 marks a fetched config without a free movie.
                        val contentId = config.oneMovie?.contentId ?: -1L
                        if (contentId != -1L && downloadedContentIds.contains(contentId)) {
                            config.oneMovie?.didDownloadMovie = true
                        }
                        // This runs before config is replaced, so saveToPreferences can still copy
                        // flags from the previous free movie.
                        saveToPreferences(config)
                        loadFromPreferences()
                    }
                })
                .onErrorResumeNext(Function<Throwable, ObservableSource<out Config>> { throwable ->
                    AppLog.warn(throwable)
                    if (config != null && lastUpdated > 0) {
                        Observable.just(config!!)
                    } else {
                        Observable.error(throwable)
                    }
                })
    }

    /**
     * Writes the current time as lastUpdated, so every save restarts the one-hour window,
     * including saves from flag changes.
     */
    private fun saveToPreferences(config: Config) {
        val editor = this.sharedPreferences.edit()
        val gson = Gson()

        editor.putLong(PREF_LAST_UPDATED, System.currentTimeMillis())
        editor.putString(PREF_API_STATUS, config.status)
        editor.putString(PREF_SUPPORT_NUMBER_US, config.contacts.unitedStates)
        editor.putString(PREF_SUPPORT_NUMBER_NG, config.contacts.nigeria)
        editor.putString(PREF_SUPPORT_NUMBER_ZA, config.contacts.southAfrica)
        editor.putInt(PREF_VERSION_LATEST, config.versions.latest)
        editor.putInt(PREF_VERSION_MINIMUM, config.versions.minimum)
        editor.putString(PREF_FEATURES, gson.toJson(config.features))

        if (config.oneMovie != null) {

            // this.config is the previous in-memory copy. When the incoming free movie has the
            // same contentId, the four local flags are carried over so that a fetch does not reset
            // them. A different id keeps the fetched values.
            val existingFreeMovieData = this.config?.oneMovie

            if (existingFreeMovieData != null &&
                    existingFreeMovieData.contentId == config.oneMovie!!.contentId) {

                //check the watched state.
                config.oneMovie!!.watched = existingFreeMovieData.watched
                config.oneMovie!!.didDownloadMovie = existingFreeMovieData.didDownloadMovie
                config.oneMovie!!.showWeeklyPopUp = existingFreeMovieData.showWeeklyPopUp
                config.oneMovie!!.showWeeklySubscribePopUp = existingFreeMovieData.showWeeklySubscribePopUp
            }

            val freeMovieDataString = FreeMovieData.serialize(config.oneMovie)
            editor.putString(EXTRA_FREE_MOVIE_DATA,
                    freeMovieDataString)
        } else {
            // A config without a free movie removes the stored entry.
            editor.remove(EXTRA_FREE_MOVIE_DATA)
        }

        // apply updates the in-memory preferences at once and writes to disk later, so the
        // loadFromPreferences call that follows each save reads the new values.
        editor.apply()
    }

    /**
     * Subscribes right away and only logs the outcome. The subscription is not kept.
     */
    override fun refreshConfig() {
        this.fetchConfig()
                .subscribe(FreeMovieSyncSuccess, FreeMovieSyncFailure)
    }

    override fun setDebugMode(watched: Boolean) {
        synchronized(lock) {
            if (this.config?.oneMovie == null
                ) {
                return
            }
            // Nothing changes when there is no config or no free movie.
            config!!.oneMovie.watched = watched
            // The reload creates a new FreeMovieData object, so objects that callers got earlier
            // do not see this change.
            saveToPreferences(this.config!!)
            loadFromPreferences()

        }
    }

    /**
     * Turns off showWeeklyPopUp on the free movie and persists it. Does nothing without a free
     * movie.
     */
    override fun clearConfig() {
        synchronized(lock) {
            if (this.config?.oneMovie == null
                ) {
                return
            }

            config!!.oneMovie.showWeeklyPopUp = false
            saveToPreferences(this.config!!)
            loadFromPreferences()

        }
    }

    /**
     * Turns off showWeeklySubscribePopUp on the free movie and persists it. Does nothing without a
     * free movie.
     */
    override fun saveConfig() {
        synchronized(lock) {
            if (this.config?.oneMovie == null
                ) {
                return
            }

            config!!.oneMovie.showWeeklySubscribePopUp = false
            saveToPreferences(this.config!!)
            loadFromPreferences()

        }
    }

    /**
     * Returns the current object. Any later save and reload replaces it, so a caller's reference
     * stops tracking stored state.
     */
    override fun getFreeMovieData(): FreeMovieData? {
            synchronized(lock) {
                return this.config?.oneMovie
            }
        }

    /**
     * Drops the free movie. The save then removes its preference key.
     */
    override fun loadConfig() {
        synchronized(lock) {
            if (this.config == null
                ) {
                return
            }
            config!!.oneMovie = null
            saveToPreferences(this.config!!)
            loadFromPreferences()

        }
    }

    companion object Companion {

        /**
         * Preference keys shared by saveToPreferences and loadFromPreferences. Renaming one
         * orphans data that is already stored.
         */
        private val EXTRA_FREE_MOVIE_DATA = "com.zenletor.EXTRA_FREE_MOVIE_DATA"

        private val PREF_LAST_UPDATED = "last_updated"
        private val PREF_API_STATUS = "api_status"
        private val PREF_SUPPORT_NUMBER_US = "support_number_us"
        private val PREF_SUPPORT_NUMBER_NG = "support_number_ng"
        private val PREF_SUPPORT_NUMBER_ZA = "support_number_za"
        private val PREF_SUPPORT_SKYPE = "support_skype"
        private val PREF_VERSION_LATEST = "version_latest"
        private val PREF_VERSION_MINIMUM = "version_minimum"
        private val PREF_FEATURES = "features"
    }

    /**
     * Unwraps the API response envelope to its Config.
     */
    private object ConfigDataExtractor : Function<Data<Config>, Config> {

        override fun apply(configData: Data<Config>): Config {
            return configData.data
        }
    }

    /**
     * Logs only. The emitted config is already saved by fetchConfig.
     */
    private object FreeMovieSyncSuccess : Consumer<Config> {
        override fun accept(configData: Config?) {
            AppLog.debug("FreeMovieData synced successfully");
        }
    }

    private object FreeMovieSyncFailure : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            AppLog.warn(e)
            AppLog.debug("FreeMovieData failed to sync successfully");
        }
    }

    /**
     * An error ends the EventBus subscription, after which no more download events are handled.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            AppLog.warn(t)
        }
    }

}
