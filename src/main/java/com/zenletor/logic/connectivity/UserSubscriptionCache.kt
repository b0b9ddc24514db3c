/*
 * Keeps the user's subscription in memory and in SharedPreferences, and refreshes it from the
 * network on creation, on request and every hour. Successful fetches are stored in memory at once
 * and written to disk as JSON with a write timestamp. On a failed fetch, the code falls back to
 * the cached value, or to an inactive placeholder if nothing usable is cached. An override stored
 * under its own preference key replaces the cache whenever it holds parseable JSON. The disk copy
 * is dropped after 30 days or once it is expired or inactive.
 */
package com.zenletor.logic.connectivity

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zenletor.core.logging.AppLog
import com.zenletor.core.logging.EventLogger
import com.zenletor.entity.Data
import com.zenletor.entity.subscriptions.UserSubscription
import com.zenletor.logic.api.MainApi
import com.zenletor.logic.event.UserLogOutEvent
import com.zenletor.logic.locator.DateUtils2
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A cache for storing a personal user's [UserSubscription]. This cache
 * transparently syncs with a network endpoint periodically.
 */
class UserSubscriptionCache(mobileService: MainApi, ioScheduler: Scheduler,
                            uiScheduler: Scheduler, private val context: Context,
                            private val sharedPreferences: SharedPreferences) {

    /**
     * Read and written from scheduler threads as well as callers' threads. The setter logs every
     * non-null value before storing it.
     */
    @Volatile
    private var cachedSubscription: UserSubscription? = null
        set(userSubscription) {
            userSubscription?.let { EventLogger.INSTANCE.logSubscription(it.toString()) }
            field = userSubscription
        }

    /**
     * A cold chain, so each subscriber starts its own network request. Errors never reach
     * subscribers, because onErrorReturn always turns them into an emitted subscription.
     */
    private val remoteObservable = mobileService.userSubscription
            .subscribeOn(ioScheduler)
            .map(SubscriptionDataUnwrapper::unwrap)
            .doOnNext { subscription ->
                // 1. set subscription type to network
                subscription.type = UserSubscription.Type.NETWORK
                // 2. cache subscription to memory
                cachedSubscription = subscription
                // 3. write to disk on the io scheduler
                Observable.just(subscription).subscribeOn(ioScheduler)
                        // 4. map subscription to json
                        .map(SubscriptionJsonMapper::toJson2)
                        // 5. deliver on the ui scheduler
                        .observeOn(uiScheduler)
                        // 6. save modification date and cache subscription to disk
                        .subscribe(
                                {
                                    // The timestamp written here is what isRecentlyModified later
                                    // measures the 30-day limit against.
                                    sharedPreferences.edit()
                                            .putString(USER_SUBSCRIPTION_INFO, it)
                                            .putLong(USER_SUBSCRIPTION_INFO_LAST_MODIFIED, Date().time)
                                            .apply()
                                    AppLog.debug("Cached UserSubscription to disk")
                                },
                                // 7. log caching error
                                CacheWriteErrorLogger::logCacheError
                        )
            }
            .onErrorReturn { throwable ->
                if (throwable is HttpException && throwable.code() == 401) {
                    // A 401 posts a logout event but does not stop the fallback below. The caller
                    // still receives a cached or placeholder subscription.
                    UserLogOutEvent(throwable).post()
                }

                // Runs before the fallback checks, so a stale cache is cleared and cannot be
                // returned as CACHED.
                evictIfStale()

                // A 404 replaces the cache with an inactive subscription typed NETWORK. The cache
                // is therefore non-null below, and that object is returned, retyped as CACHED.
                if (throwable is HttpException && throwable.code() == 404) {
                    clearCache()
                    cachedSubscription = UserSubscription().apply {
                        type = UserSubscription.Type.NETWORK
                        isActive = false
                    }
                }

                // If nothing survives eviction, an inactive INDETERMINATE subscription is cached
                // and emitted.
                if (cachedSubscription == null) {
                    UserSubscription().apply {
                        isActive = false
                        type = UserSubscription.Type.INDETERMINATE
                    }.also {
                        cachedSubscription = it
                    }
                } else {
                    // Changing type does not pass through the setter, so the updated value is
                    // logged explicitly on the next line.
                    cachedSubscription?.type = UserSubscription.Type.CACHED
                    cachedSubscription?.let { EventLogger.INSTANCE.logSubscription(it.toString()) }

                    cachedSubscription as UserSubscription
                }
            }
            .observeOn(uiScheduler)

    /**
     * An [Observable] that emits updated [UserSubscription] instances every hour,
     * observed on the UI scheduler passed in the constructor.
     */
    val periodicSync = Observable.interval(3600,
            TimeUnit.SECONDS, Schedulers.newThread())
            .flatMap {
                // Each tick starts a fresh remote fetch. The first tick comes 3600 seconds after
                // creation, not immediately.
                remoteObservable
            }
            .observeOn(uiScheduler)

    /**
     * Order matters here. A valid override wins over the disk copy. The disk copy is then checked
     * for staleness before the hourly and immediate network syncs start.
     */
    init {
        // load initial disk-saved subscription, if it exists
        if (!applyOverride() && sharedPreferences.contains(USER_SUBSCRIPTION_INFO)) {
            sharedPreferences.getString(USER_SUBSCRIPTION_INFO, null)?.let {
                // Malformed JSON yields a null subscription. The cache stays empty and later falls
                // back to the network.
                val subscription: UserSubscription? = try {
                    Gson().fromJson(it, UserSubscription::class.java)
                } catch (e: JsonSyntaxException) {
                    AppLog.debug("error getting UserSubscription from disk cache on init: ${e.message}")
                    null
                }.also { it?.type = UserSubscription.Type.CACHED }
                cachedSubscription = subscription
                // For example, a copy saved 31 days ago fails isRecentlyModified and is cleared
                // here.
                evictIfStale()
            }
        }

        // Starts the hourly sync as soon as the cache is constructed.
        periodicSync.subscribe(
                { InitSubscriptionUpdateLogger.logUpdated(it) },
                { InitSubscriptionSyncErrorLogger.logError(it) }
        )

        // Starts an immediate fetch so the cache does not wait an hour for its first network
        // value.
        refreshFromRemote()
    }

    /**
     * Returns true only when the override key holds JSON that Gson parses. That value is placed in
     * memory with its type left as stored. The return inside the catch exits applyOverride itself
     * with false.
     */
    private fun applyOverride(): Boolean {
        return sharedPreferences.getString(OVERRIDE_SUBSCRIPTION, null)?.let {
            val subscription: UserSubscription? = try {
                Gson().fromJson(it, UserSubscription::class.java)
            } catch (e: JsonSyntaxException) {
                AppLog.debug("Error getting subscription from preference override: ${e.message}")
                return false
            }

            cachedSubscription = subscription
            true
        } ?: false
    }

    /**
     * Retrieves the personal user's [UserSubscription]
     *
     * @param fresh indicates whether the most up-to-date value is required. If false and a
     * subscription is cached, the cached subscription is emitted immediately while a refresh
     * from the network is started in the background.
     */
    @JvmOverloads
    fun getSubscription(fresh: Boolean = true): Observable<UserSubscription> {
        if (fresh) {
            // While an override is present, staleness eviction is skipped, so the override is not
            // cleared by age or expiry checks.
            if (applyOverride().not()) {
                evictIfStale()
            }
            return remoteObservable
        } else {
            if (applyOverride().not()) {
                evictIfStale()
            }

            // With a cached value, it is emitted at once while a background fetch updates the
            // cache. Without one, the caller waits for the network.
            return cachedSubscription?.let {
                refreshFromRemote()
                Observable.just(it)
            } ?: remoteObservable
        }
    }

    /**
     * Removes the UserSubscription from memory, as well as the disk file-stored cache.
     */
    fun clearCache() {
        // Both keys are removed together, so a later isRecentlyModified sees no timestamp and
        // reports stale.
        sharedPreferences.edit()
            .remove(USER_SUBSCRIPTION_INFO)
            .remove(USER_SUBSCRIPTION_INFO_LAST_MODIFIED)
            .apply()

        cachedSubscription = null
    }

    /**
     * Clears memory and disk when isCacheStale reports stale. It is a no-op otherwise.
     */
    private fun evictIfStale() {
        val isStale = isCacheStale()
        if (isStale) {
            clearCache()
        }
    }

    /**
     * The cache is stale when there is no timestamp or the write is 30 or more days old. It is
     * also stale when the cached subscription has an expiryTime and is either past it or inactive.
     * A missing subscription or missing expiryTime counts as fresh if the timestamp is recent.
     */
    private fun isCacheStale(): Boolean {
        var isStale = false
        if (isRecentlyModified().not()) {
            isStale = true
        } else {
            cachedSubscription?.expiryTime?.let {
                val isExpiryValid = isExpiryValid()
                val isCachedActive = isCachedActive()

                AppLog.debug("cachedSub date valid? $isExpiryValid. Sub active? $isCachedActive")

                if (isExpiryValid.not() || isCachedActive.not()) {
                    isStale = true
                }
            }
        }

        return isStale
    }

    private fun isCachedActive() = cachedSubscription?.isActive ?: false

    /**
     * Compares both instants in UTC. An expiry equal to now counts as invalid unless
     * DateUtils2.isAfter treats equality otherwise.
     */
    private fun isExpiryValid(): Boolean {
        val cachedSub = cachedSubscription ?: return false

        val expiry = DateUtils2.toUTCDateTime(cachedSub.expiryTime)
        val now = DateUtils2.toUTCDateTime(Date())
        return DateUtils2.isAfter(expiry, now)
    }

    private fun isRecentlyModified(): Boolean {
        // -1 marks a missing timestamp, which is treated as not recent.
        val lastModifiedEpoch = sharedPreferences.getLong(USER_SUBSCRIPTION_INFO_LAST_MODIFIED, -1)
        if (lastModifiedEpoch == -1L) {
            return false
        }
        val lastModified = DateUtils2.toUTCDateTime(Date(lastModifiedEpoch))
        val now = DateUtils2.toUTCDateTime(Date())
        val daysSinceModified = DateUtils2.daysBetween(lastModified, now)

        // For example, 29 days since the last write keeps the cache, while 30 evicts it.
        return daysSinceModified < 30
    }

    /**
     * A fire-and-forget fetch whose only visible effect is updating the cache and logging. Errors
     * are already replaced by onErrorReturn.
     */
    private fun refreshFromRemote() {
        remoteObservable
                .subscribe(
                        { SubscriptionUpdateLogger.logUpdated(it) },
                        { SubscriptionSyncErrorLogger.logError(it) }
                )
    }

    /**
     * Strips the Data envelope returned by the API, leaving the subscription itself.
     */
    private object SubscriptionDataUnwrapper {
        fun unwrap(subscription: Data<UserSubscription>) = subscription.data
    }

    private object SubscriptionJsonMapper {

        /**
         * Produces the JSON string stored under USER_SUBSCRIPTION_INFO, the same form that init
         * and applyOverride parse back.
         */
        fun toJson2(subscription: UserSubscription) = subscription.run {
            Gson().toJson(this)
        }
    }

    /**
     * Logs a failed disk write. The in-memory value set earlier in doOnNext is kept.
     */
    private object CacheWriteErrorLogger {
        fun logCacheError(throwable: Throwable) {
            AppLog.debug("Failed to cache UserSubscription to disk")
        }
    }

    private object SubscriptionUpdateLogger {
        fun logUpdated(subscription: UserSubscription) {
            AppLog.info("UserSubscription updated")
        }
    }

    private object SubscriptionSyncErrorLogger {
        fun logError(throwable: Throwable) {
            AppLog.info("Error occurred when Syncing UserSubscription: ${throwable.message}")
        }
    }

    private object InitSubscriptionUpdateLogger {
        fun logUpdated(subscription: UserSubscription) {
            AppLog.info("UserSubscription updated")
        }
    }

    private object InitSubscriptionSyncErrorLogger {
        fun logError(throwable: Throwable) {
            AppLog.info("Error occurred when Syncing UserSubscription: ${throwable.message}")
        }
    }

    companion object {
        /**
         * Preference keys: the cached JSON, its write time in epoch milliseconds, and the override
         * JSON.
         */
        private const val USER_SUBSCRIPTION_INFO = "USER_SUBSCRIPTION_INFO"
        private const val USER_SUBSCRIPTION_INFO_LAST_MODIFIED = "USER_SUBSCRIPTION_INFO_LAST_MODIFIED"
        private const val OVERRIDE_SUBSCRIPTION = "OVERRIDE_SUBSCRIPTION"
    }
}
