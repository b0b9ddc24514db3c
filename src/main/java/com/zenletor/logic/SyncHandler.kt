/*
 * Runs a blocking, page-by-page download of content and content lists from a delta API and writes
 * each page into Realm. A sync starts through setEnabled, which cancels any running sync and calls
 * startSync; that refreshes an old login token, fetches content pages, then list pages, and
 * publishes ContentSyncEvent phases along the way. The fetch loops use the trampoline scheduler,
 * so each request's callback runs on the calling thread before the loop checks hasMore again. The
 * syncing, fullSync, hasMore and resultCode fields are shared by all these steps and are cleared
 * by resetState on both exit paths of startSync.
 */
package com.zenletor.logic

import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.analytics.EventProperties
import com.zenletor.core.Toggleable
import com.zenletor.core.logging.AppLog
import com.zenletor.core.storage.RealmProvider
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.core.ui.UserSession
import com.zenletor.db.Content
import com.zenletor.db.ContentList
import com.zenletor.db.ContentMapper
import com.zenletor.db.Entity
import com.zenletor.db.Timestamp
import com.zenletor.entity.BuildConfig
import com.zenletor.entity.Data
import com.zenletor.entity.DataWithMeta
import com.zenletor.entity.FilterBody
import com.zenletor.entity.FilterObject
import com.zenletor.entity.FilterParams
import com.zenletor.entity.Lists
import com.zenletor.entity.Token
import com.zenletor.entity.content.TContent
import com.zenletor.entity.content.TContentList
import com.zenletor.logic.api.AuthApi
import com.zenletor.logic.api.DeltaApi
import com.zenletor.logic.event.ContentSyncEvent
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import java.util.Calendar

class SyncHandler(
    private val syncService: DeltaApi,
    private val loginService: AuthApi,
    private val dbProvider: RealmProvider,
    private val userHandler: UserSession,
    private val analyticsManager: AnalyticsTracker,
    private val configHandler: AppConfigStore
) : Toggleable {
    /**
     * Read from the provider on every access, so each published event carries the value stored at
     * that moment.
     */
    private val currentTimestamp: Long
        get() {
            return dbProvider.getLastTimestamp()
        }

    /**
     * Marked volatile so a write is visible to threads reading isEnabled; setting it to false ends
     * both fetch loops at their next loop check.
     */
    @Volatile private var syncing: Boolean = false

    /**
     * Returns every sync field to its idle value and disposes any pending subscription; called on
     * cancel and at both exits of startSync.
     */
    private fun resetState() {
        hasMore = false
        if (contentDisposable != null) contentDisposable!!.dispose()
        contentDisposable = null
        if (listDisposable != null) listDisposable!!.dispose()
        listDisposable = null
        resultCode = 0
        fullSync = false
        syncing = false
    }
    /**
     * Counts finished phases: fetchContent adds one when it reaches an empty page and
     * fetchContentLists adds one on the last page, so 2 means both completed.
     */
    private var resultCode = 0
    /**
     * When true, both fetches ignore the stored timestamps and start from 0.
     */
    private var fullSync = false
    /**
     * Loop flag shared by both fetch loops; each sets it true before looping, and the callbacks
     * set it false on the last page or on an error.
     */
    private var hasMore = false

    private var contentDisposable: Disposable? = null
    private var listDisposable: Disposable? = null
    override fun isEnabled(): Boolean = syncing
    /**
     * The argument does not turn syncing off: it is passed on as the full-sync flag, so false runs
     * an incremental sync from the stored timestamps and true runs a full one.
     */
    override fun setEnabled(enable: Boolean) {
        if (syncing) {
            cancelCurrentSync()
        }
        startSync(enable)
    }

        private fun cancelCurrentSync() {
            AppLog.debug("Cancelling current content sync...")
            resetState()
        }

        /**
         * Runs the whole sync on the calling thread and returns only when it has finished or was
         * skipped; without a ready realm it publishes cancelled and stopped, then resets without
         * fetching.
         */
        private fun startSync(f: Boolean) {
          syncing = true
            resultCode = 0
            fullSync = f
            ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_SERVICE_STARTED, currentTimestamp).publish()
            if (!dbProvider.isRealmReady) {
                AppLog.debug("Not syncing as there is no default realm yet")
                ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_CANCELLED, currentTimestamp).publish()
                ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_SERVICE_STOPPED, currentTimestamp).publish()
                configHandler.refreshConfig()
                resetState()
                return
            }
            AppLog.debug("Performing content sync")
            ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_IN_PROGRESS, currentTimestamp).publish()
            fetchTokenIfExpired()
            syncContentTimestamps()
            // Any value other than 2 is reported as incomplete, for example 1 when content
            // finished but the list fetch failed.
            if (resultCode !== 2) {
                val props = EventProperties()
                props.put("Description", "The app sync failed")
                analyticsManager.trackEvent("Core.sync.failed", "sync", props)
                ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_INCOMPLETE, currentTimestamp).publish()
            } else {
                val props = EventProperties()
                props.put("Description", "The app synced successfully")
                analyticsManager.trackEvent("Core.sync.successful", "sync", props)
                ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_COMPLETE, currentTimestamp).publish()
            }
            // Stopped, the config refresh and the reset follow on both outcomes, so the next sync
            // starts from idle fields.
            ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_SERVICE_STOPPED, currentTimestamp).publish()
            configHandler.refreshConfig()
            resetState()
        }

        private fun fetchTokenIfExpired() {
            val calendar = Calendar.getInstance()
            val now = calendar.timeInMillis
            // 86400 * 30 * 1000 ms is 30 days. A login time of 0 or less means no login has
            // been recorded, and then no refresh is attempted.
            if (now - userHandler.getLoginTime() > 86400L * 30L * 1000 && userHandler.getLoginTime() > 0) {
                // A new token is stored only on success; a failed refresh is logged through
                // ErrorLogger and the sync carries on.
                loginService.refreshToken().subscribe(Consumer<Data<Token>> { dataToken -> userHandler.setToken(dataToken.data) }, ErrorLogger)
            }
        }

        /**
         * Content is fetched and stored before lists, because persistContentListUpdate filters
         * list entities against the Content rows already in Realm.
         */
        private fun syncContentTimestamps() {

            ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_IN_PROGRESS, currentTimestamp).publish()
            val contentTimestamp = getLastModified(Content::class.java)
            AppLog.debug("SyncAdapter content start timestamp: $contentTimestamp")
            fetchContent(contentTimestamp)
            val listTimestamp = getLastModified(ContentList::class.java)
            AppLog.debug("Content List SyncAdapter start timestamp: $listTimestamp")
            fetchContentLists(listTimestamp)
        }

        /**
         * Returns the newest lastModified of the given Realm type in seconds, or 0 when no row has
         * one or ignoreLastSync is set; a newest date of 12,345,678 ms gives 12,345. The realm is
         * closed before returning, so only the primitive value leaves this method.
         */
        private fun <T : RealmModel> getLastModified(aClass: Class<T>): Long {
            val realm = dbProvider.getRealm()
            val latest = realm.where<T>(aClass).maximumDate("lastModified")
            realm.close()
            return if (ignoreLastSync || latest == null) 0 else latest.time / 1000
        }

        /**
         * When true, getLastModified returns 0 for every type.
         */
        private var ignoreLastSync: Boolean = false
        /**
         * Fetches the content from the API page by page.
         * Each following request starts from the timestamp and id of the last item of the previous batch.
         *
         * @param timestamp the start timestamp to download content from.
         */
        private fun fetchContent(timestamp: Long) {
            AppLog.debug("Starting to fetch content")

            var syncTimestamp = timestamp
            if (fullSync) syncTimestamp = 0L
            var lastSyncId: Long = 0
            // Incremented before each request, so the first call asks for page 0 with a limit of
            // 50.
            var page = -1
            hasMore = true
            // Trampoline runs the request and its callback synchronously on this thread, so
            // hasMore, syncTimestamp and lastSyncId are updated before the while condition is read
            // again.
            val sch = Schedulers.trampoline()
            while (hasMore && syncing) {
                val start = System.currentTimeMillis()
                contentDisposable = syncService.getDelta(syncTimestamp, lastSyncId, 50, ++page, false, CANAL_VALUE, LANGUAGE_VALUE)
                        .subscribeOn(sch)
                        .observeOn(sch)
                        .subscribe(Consumer<DataWithMeta<List<TContent>>> { contentDataWithMeta ->
                            AppLog.debug("Content Update received, in " + (System.currentTimeMillis() - start) + "ms")
                            if (!contentDataWithMeta.data.isEmpty()) {
                                val content = contentDataWithMeta.data.last()
                                // Milliseconds to whole seconds, matching getLastModified:
                                // 12,345,678 ms becomes 12,345.
                                syncTimestamp = content.lastModified.time / 1000
                                lastSyncId = content.id

                                persistContentUpdate(contentDataWithMeta.data)
                                AppLog.debug("Content Update applied to ContentRealm")
                                ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_IN_PROGRESS, currentTimestamp).publish()
                            } else {
                                // An empty page marks the end of content; only this path counts
                                // toward resultCode.
                                AppLog.debug("Content Update finished in " + (System.currentTimeMillis() - start) + "ms")
                                ++resultCode
                                userHandler.setLastSyncTime(currentTimestamp)
                                ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_IN_PROGRESS, currentTimestamp).publish()
                                hasMore = false
                            }
                        }, Consumer<Throwable> { error ->
                            AppLog.warn("Content Sync failed")
                            AppLog.warn(error)
                            hasMore = false
                        })
            }
            AppLog.debug("Ending fetch content")
        }

        /**
         * All changes from one page go into a single transaction, so a page is either fully
         * applied or not applied at all.
         */
        private fun persistContentUpdate(contents: List<TContent>) {
            val realm = dbProvider.getRealm()
            realm.executeTransaction { realm1 ->
                val inactiveContentIds = ArrayList<Long>()
                val activeItems = ArrayList<Content>()
                val start = System.currentTimeMillis()
                var latestUpdate: Long = 0
                AppLog.debug("Starting Content Update")
                AppLog.debug("Content Update list size: " + contents.size)
                for (content in contents) {
                    if (content.cast != null && content.cast.data != null) {
                        // drop duplicate cast members and order them by billing order
                        content.cast.data = content.cast.data.asSequence().distinctBy(CastIdMapper).sortedWith(compareBy { it.billing_order }).toList().toMutableList()
                    }
                    val c = ContentMapper.toContent(content)
                    // Inactive items are collected for deletion instead of being stored, so they
                    // are removed from Realm.
                    if (!c.isActive) {
                        inactiveContentIds.add(c.id)
                    } else {
                        activeItems.add(c)
                    }
                    // latestUpdate ends as the newest lastModified of the page in seconds; it
                    // stays 0 only for an empty list, which fetchContent never passes here.
                    if (latestUpdate < content.lastModified.time / 1000) {
                        latestUpdate = content.lastModified.time / 1000
                    }
                }
                deleteContents(realm1,  inactiveContentIds.toTypedArray())
                realm1.copyToRealmOrUpdate(activeItems)
                val timestamp = Timestamp()
                timestamp.status = TIMESTAMP_STATUS
                timestamp.time = latestUpdate
                // Clearing the table first leaves exactly one Timestamp row, holding the newest
                // time of the most recently persisted page.
                realm1.delete(Timestamp::class.java)
                realm1.copyToRealm(timestamp)
                AppLog.debugf("Persisted Content Update to Realm in %d ms.", System.currentTimeMillis() - start)
            }
            realm.close()
        }

        /**
         * Pages through content lists with one filter body; the same FilterParams object is
         * changed in place, so setting its page before each call changes the request.
         */
        private fun fetchContentLists(timestamp: Long) {

            val filterParams = FilterParams()
            if (fullSync) filterParams.timestamp = 0L else filterParams.timestamp = timestamp
            filterParams.limit = (50)
            val filter = FilterBody()
            val objectParams = FilterObject()
            objectParams.lists = filterParams
            filter.filters = objectParams
            hasMore = true
            val sch = Schedulers.trampoline()
            var page = -1
            while (hasMore && syncing) {
                val start = System.currentTimeMillis()
                AppLog.debug("Starting to fetch content lists")
                filterParams.page = ++page


                listDisposable = syncService.getDeltaLists(filter)
                        .subscribeOn(sch)
                        .observeOn(sch)
                        .subscribe(Consumer<Lists<DataWithMeta<List<TContentList>>>> { TContentListDataWithMeta ->
                            try {
                                AppLog.debug("Content List Update received, in " + (System.currentTimeMillis() - start) + "ms")
                                if (TContentListDataWithMeta.lists != null && TContentListDataWithMeta.lists.data != null && !TContentListDataWithMeta.lists.data.isEmpty()) {
                                    persistContentListUpdate(TContentListDataWithMeta.lists.data)
                                    AppLog.debug("Content List Update applied to Realm")
                                }
                                ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_IN_PROGRESS, currentTimestamp).publish()
                                // Ends when the server reports the current page as the last, for
                                // example currentPage 3 of totalPages 3; a page with no lists does
                                // not end the loop on its own.
                                if (TContentListDataWithMeta.lists.meta.pagination.currentPage >= TContentListDataWithMeta.lists.meta.pagination.totalPages) {
                                    ++resultCode
                                    userHandler.setLastSyncTime(currentTimestamp)
                                    ContentSyncEvent(ContentSyncEvent.SyncPhase.SYNC_IN_PROGRESS, currentTimestamp).publish()
                                    hasMore = false
                                }
                            } catch (er: Exception) {
                                AppLog.warn(er)
                                hasMore = false
                            }
                        }, Consumer<Throwable> { error ->
                            AppLog.warn("Content List Sync failed")
                            AppLog.warn(error)
                            hasMore = false
                        })

                AppLog.debug("Ending fetch content lists")
            }
        }

        /**
         * Replaces each active list as a whole within one transaction: the stored list with the
         * same id and its entities are deleted first, then the new list is inserted with only the
         * entities whose content is active.
         */
        private fun persistContentListUpdate(contentLists: List<TContentList>) {
            val realm = dbProvider.getRealm()
            realm.executeTransaction { realm1 ->
                val start = System.currentTimeMillis()
                AppLog.debug("Starting Content List Update")
                val savedLists = ArrayList<ContentList>()
                val inactivelist = ArrayList<Long>()
                for (contentList in contentLists) {
                      val cl = ContentMapper.toContentList(contentList);

                    // A list that is inactive or has no entities is deleted rather than stored.
                    if (!cl.isActive || cl.entities == null || cl.entities.isEmpty()) {
                        inactivelist.add(cl.id)
                    } else {
                         val listWithSameId = realm1
                                .where(ContentList::class.java)
                                .equalTo("id", cl.id)
                                .findFirst();
                        // Realm does not cascade deletes, so the old Entity rows are removed
                        // explicitly; deleting the list alone would leave them behind.
                        if (listWithSameId != null && listWithSameId.entities != null) {
                            listWithSameId.entities.deleteAllFromRealm();
                        }

                        listWithSameId?.deleteFromRealm();
                        cl.entities = filterEntities(realm1, cl.entities, cl.listType)
                        savedLists.add(cl)
                    }
                }

                deleteContentLists(realm1, inactivelist.toTypedArray())
                realm1.copyToRealmOrUpdate(savedLists);
                AppLog.debugf("Persisted Content List Update to Realm in %d ms.", System.currentTimeMillis() - start);
            }
            realm.close()
        }

        /**
         * A null list gives an empty RealmList. In a series list, entity 7 is kept if some active
         * Content has season.series.id 7, or otherwise if Content 7 itself is active; other lists
         * use only the second check.
         */
        private fun filterEntities(realm: Realm?, entities: List<Entity>?, listType: String): RealmList<Entity> {
            val filtered = RealmList<Entity>()
            if (entities == null) {
                return filtered
            }
            val isSeries = ContentList.isSeriesList(listType)
            for (entity in entities) {
                if (isSeries && hasActiveSeriesContent(realm, entity.entityId)) {
                    filtered.add(entity)
                } else if (isContentActive(realm, entity.entityId)) {
                    filtered.add(entity)
                }
            }
            return filtered
        }

        private fun hasActiveSeriesContent(realm: Realm?, seriesId: Long): Boolean {
            // Counts active Content whose season's series has this id; the realm must be non-null.
            return realm!!.where(Content::class.java).equalTo("season.series.id", seriesId).equalTo("active", true).count() > 0
        }

        private fun isContentActive(realm: Realm?, entityId: Long): Boolean {
            val content = realm!!.where(Content::class.java).equalTo("id", entityId).findFirst()
            // An episode needs both its own flag and its season's flag set; a missing season or
            // missing Content counts as inactive.
            return content != null && if (content.contentType == "tv_episode") {
                content.season != null && content.season.isActive && content.isActive
            } else {
                content.isActive
            }
        }

        private fun deleteContents(realm: Realm, ls: Array<Long>) {
            // Skips the query when nothing is to be deleted.
            if (ls.isEmpty()) return
            val items = realm.where(Content::class.java).`in`("id", ls).findAll()
            items.deleteAllFromRealm()
        }

        private fun deleteContentLists(realm: Realm, ls: Array<Long>) {
            // Same empty guard as deleteContents, applied to lists.
            if (ls.isEmpty()) return
            val items = realm.where(ContentList::class.java).`in`("id", ls).findAll()
            items.deleteAllFromRealm()
        }

        companion object {
            /**
             * The "canal" build flavor sends 1 and "French" with each getDelta call; any other
             * flavor sends 0 and "English".
             */
            private val CANAL_VALUE = if (BuildConfig.FLAVOR == "canal") 1 else 0
            private val LANGUAGE_VALUE = if (BuildConfig.FLAVOR == "canal") "French" else "English"
            /**
             * Written into the status of the single Timestamp row stored by persistContentUpdate.
             */
            private val TIMESTAMP_STATUS = 16
        }

}
