/*
 * Loads one content collection for a screen and hands it to the attached CollectionInfoView. It
 * also sets up cast discovery when both the device and the region allow it. attachView reads the
 * collection id from the arguments built by ArgsFactory, starts cast discovery, then calls
 * loadCollection. loadCollection builds the card list on ioScheduler and delivers it on
 * uiScheduler. The presenter is also its own card handler: a tapped card's part id comes back
 * through onPartIdChanged, which builds series or movie arguments. collectionDisposable and
 * castSession are shared state, and onActivityDestroyed releases both.
 */
package com.zenletor.logic.presenters

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.cast.Cast
import com.zenletor.cast.ConnectChangeListener
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.CollectionData
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.core.ui.cards.CollectionCardData
import com.zenletor.core.ui.cards.OnPartIdChangedListener
import com.zenletor.core.ui.screens.CollectionInfoPresenter
import com.zenletor.core.ui.screens.CollectionInfoView
import com.zenletor.db.Content
import com.zenletor.downloader.ContentDownloadManager
import com.zenletor.logic.R
import com.zenletor.logic.support.ImageUrlBuilder
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CollectionPresenter(
    private val analyticsManager: AnalyticsTracker,
    private val application: Application,
    private val configHandler: AppConfigStore,
    private val contentDownloadManager: ContentDownloadManager,
    private val contentHandler: ContentHandler,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val cdnImage: ImageUrlBuilder
) : BasePresenter<CollectionInfoView>(), CollectionInfoPresenter, CardHandlerProvider<OnPartIdChangedListener>, OnPartIdChangedListener {

    private var collectionDisposable: Disposable? = null
    private var castSession: Cast? = null
    /**
     * Handler on the main looper, so discovery callbacks update the view on the main thread
     * whatever thread reports them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val connectListener = object : ConnectChangeListener {
        override fun onConnected(castDeviceName: String) = Unit

        override fun onDisconnected(castDeviceName: String) = Unit

        override fun onDiscovery(hasDevices: Boolean) {
            // The loading indicator follows discovery: it is shown while devices are found and
            // hidden when none are.
            mainHandler.post { adapter?.setInfoLoading(hasDevices) }
        }
    }

    override fun getCardHandler(): OnPartIdChangedListener = asCardHandler()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // Drops any session left from an earlier activity; attachView creates a new one through
        // initCast.
        castSession = null
    }

    override fun attachView(adapter: CollectionInfoView, savedState: Bundle?) {
        super.attachView(adapter, savedState)

        // -1 means no id, and both a null bundle and a bundle without "@CI" end up here; in the
        // shown code only buildArgs writes that key.
        val listId = savedState?.getLong("@CI", -1L) ?: -1L
        if (listId != -1L) {
            initCast()
            loadCollection(listId)
        } else {
            adapter.setSelectedTab(R.string.error_unknown)
        }
    }

    private fun initCast() {
        val castAvailable = Cast.Service.isAvailableOnDevice(application)
        val castRegionAllowed = configHandler.isRegionAllowed("chromecast")
        if (castAvailable && castRegionAllowed) {
            // Needs the presenter's activity to be a FragmentActivity; any other activity type
            // makes this cast throw.
            castSession = Cast(activity as FragmentActivity, contentDownloadManager)
            adapter?.showInfoEmpty()
            adapter?.setInfoLoading(true)

            castSession?.addConnectChangeListener(connectListener)
        } else {
            adapter?.setInfoLoading(false)
        }
    }

    private fun loadCollection(id: Long) {
        // Disposes any earlier load first, so a late result for an old id cannot overwrite the new
        // one.
        cancelCollectionLoad()

        // Everything inside map runs on ioScheduler and the result is delivered on uiScheduler; a
        // failure is only logged by ThrowableLogger and leaves the view unchanged.
        collectionDisposable = Observable.just(id)
            .subscribeOn(ioScheduler)
            .map {
                //send analytics
                val collectionInfo = contentHandler.getContentList(id)
                if (collectionInfo != null) {
                    analyticsManager.trackEventWithProperties("Collection View", hashMapOf("list_id" to id, "name" to (collectionInfo.title ?: ""), "type" to (collectionInfo.listType ?: "")))
                }

                val contentList = contentHandler.getListContents(id)
                // Card type is 1 for contentType "film" and 2 for anything else, including null; a
                // null content list stays null here and becomes an empty card list below.
                val cards = contentList?.map { content ->
                    CollectionCardData(content.id,
                        contentHandler.getCoverUrl(content.id),
                        content.contentPartId,
                        if ("film" == content.contentType) 1 else 2,
                        contentHandler.getEpisodeTitle(content.id),
                        formatCastNames(content))
                }

                val image = cdnImage.build("https://s-img.streaming.example/list/%d/%s/cover_images/poster_image_original.jpg", id)
                // A missing title becomes an empty string, so the view always gets a non-null
                // title and card list.
                CollectionData(id, collectionInfo?.title ?: "", image, cards ?: listOf())
            }
            .observeOn(uiScheduler)
            .subscribe({ collectionData -> adapter?.showCollectionData(collectionData, this) }, ThrowableLogger)
    }

    /**
     * Joins cast members as "first last" separated by ", ", so Ada Obi and Kofi Mensah give "Ada
     * Obi, Kofi Mensah". A null name part becomes empty, so a member with only a last name gives "
     * Obi", and a null cast gives "".
     */
    private fun formatCastNames(it: Content): String {
        val castNames = StringBuilder()
        it.cast?.forEach { c ->
            castNames.append(c.firstName ?: "")
            castNames.append(" ")
            castNames.append(c.lastName ?: "")
            // Compares against the final element so that no separator follows the last name.
            if (c != it.cast?.last()) {
                castNames.append(", ")
            }
        }
        return castNames.toString()
    }

    override fun onPartIdChanged(id: Long) {
        // Episodes get series arguments, including the season id when the content has a season;
        // anything else gets movie arguments.
        when (contentHandler.isEpisode(id)) {
            true -> {
                contentHandler.getContent(id)?.season?.let { adapter?.saveInfoState(SeriesDetailPresenter.createContentArgs(id, it.id)) } ?:
                    adapter?.saveInfoState(SeriesDetailPresenter.createContentArgs(id))
            }

            else -> adapter?.restoreInfoState(MovieDetailsPresenter.createArguments(id))
        }
    }

    fun asCardHandler(): OnPartIdChangedListener = this

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        cancelCollectionLoad()
        // The listener is removed before the reference is cleared, so it can no longer post into a
        // destroyed view.
        castSession?.removeConnectChangeListener(connectListener)
        castSession = null
    }

    private fun cancelCollectionLoad() {
        // Disposes only if not already disposed; the field is cleared either way, so the next load
        // starts from null.
        collectionDisposable?.takeIf { !it.isDisposed }?.apply { collectionDisposable?.dispose() }
        collectionDisposable = null
    }

    /**
     * Error callback for the collection load; failures are logged as warnings.
     */
    object ThrowableLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            AppLog.warn(e)
        }
    }

    companion object ArgsFactory {
        fun buildArgs(id: Long) = Bundle().apply { putLong("@CI", id) }
    }
}
