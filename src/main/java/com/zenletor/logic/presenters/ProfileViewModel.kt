package com.zenletor.logic.presenters

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.core.model.DialogData
import com.zenletor.core.model.DownloadFilterCardData
import com.zenletor.core.model.DownloadInfoCardDataResults
import com.zenletor.core.model.DownloadSeasonInfoData
import com.zenletor.core.model.DownloadSeriesInfoDataResults
import com.zenletor.core.storage.RealmProvider
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.core.ui.cards.DownloadCardListener
import com.zenletor.core.ui.cards.DownloadCardState
import com.zenletor.core.ui.cards.OnDownloadFilterListener
import com.zenletor.core.ui.cards.OnDownloadProgressListener
import com.zenletor.core.ui.cards.SearchCardData
import com.zenletor.core.ui.screens.DownloadsFragmentPresenter
import com.zenletor.core.ui.screens.DownloadsView
import com.zenletor.downloader.ContentDownloadManager
import com.zenletor.downloader.DownloadCallback
import com.zenletor.downloader.listener.DownloadListenerAdapter
import com.zenletor.drm.DrmManager
import com.zenletor.entity.FreeMovieData
import com.zenletor.entity.content.ContentDownloadMediaType
import com.zenletor.entity.content.ContentDownloadViewingOption
import com.zenletor.entity.content.ContentDownloadWatchedMode
import com.zenletor.entity.download.ContentDownload
import com.zenletor.entity.download.Status
import com.zenletor.logic.R
import com.zenletor.logic.playback.PlaybackHandler
import com.zenletor.logic.playback.PlaybackListener
import io.reactivex.Scheduler
import kotlin.reflect.KProperty0

/**
 * The downloads screen (Home's Downloads tab and one series' downloads): the downloads as cards,
 * filtered by a viewing option, with play, pause, resume, retry and delete. A bundle from
 * [createArguments] with a series id limits the list to that series, grouped by season.
 */
class ProfileViewModel(
    private val contentDownloadManager: ContentDownloadManager,
    private val realmProvider: RealmProvider,
    private val observeSched: Scheduler,
    private val subscribeSched: Scheduler,
    private val application: Application,
    private val analyticsManager: AnalyticsTracker,
    private val drmManager: DrmManager,
    private val configHandler: AppConfigStore,
    private val preferences: SharedPreferences,
    private val contentHandler: ContentHandler,
    private val playbackHandler: PlaybackLauncher
) : FragmentPresenter<DownloadsView>(), DownloadsFragmentPresenter, DownloadCardListener, CardHandlerProvider<DownloadCardListener> {

    private val handler = Handler(Looper.getMainLooper())
    // The Java static SearchCardData.Companion (the name alone also means its class).
    private val searchCards: KProperty0<SearchCardData.Companion> = SearchCardData::Companion
    private var args = Bundle()
    private var seriesId = -1L
    private var viewingOption = ContentDownloadViewingOption.ALL_DOWNLOADS
    // Content ids of the cards selected for deleting; selection mode lasts while there are some.
    private val selected = HashSet<Long>()
    // Downloads by content id: a card knows its content id, the manager wants the download's id.
    private val downloads = LinkedHashMap<Long, ContentDownload>()

    private val downloadListener = object : DownloadListenerAdapter() {
        override fun onDownloadAdded(contentDownload: ContentDownload) {
            handler.post { onDownloadChanged(contentDownload) }
        }
    }

    override fun getCardHandler(): DownloadCardListener = this

    override fun getArgs(): Bundle = args

    override fun attachView(view: DownloadsView, args: Bundle?, savedInstanceState: Bundle?) {
        super.attachView(view, args, savedInstanceState)
        this.args = args ?: Bundle()
        seriesId = this.args.getLong(EXTRA_SERIES_ID, -1L)
        viewingOption = ContentDownloadViewingOption.valueOf(preferences.getInt(PREF_VIEWING_OPTION, 0))
    }

    override fun onStart() {
        super.onStart()
        contentDownloadManager.addListener(downloadListener, false)
        loadDownloads()
    }

    override fun onStop() {
        contentDownloadManager.removeListener(downloadListener)
        super.onStop()
    }

    override fun handleIntent(intent: Intent) {
        loadDownloads()
    }

    override fun loadViewingOptions(option: ContentDownloadViewingOption) {
        viewingOption = option
        preferences.edit().putInt(PREF_VIEWING_OPTION, option.value).apply()
        analyticsManager.trackEventWithProperties("Downloads Filter", hashMapOf("option" to option.name))
        loadDownloads()
    }

    override fun scrollToPosition(id: Int) {
        args.putInt(EXTRA_POSITION, id)
    }

    override fun selectTab(id: Int) {
        args.putInt(EXTRA_TAB, id)
    }

    override fun getFreeMovie(): FreeMovieData? = configHandler.getFreeMovieData()

    override fun canPlay(currentCard: DownloadCardState, currentOption: ContentDownloadViewingOption): Boolean =
        currentCard.status == Status.COMPLETED.value && !currentCard.isLicenseRequired && matches(currentCard, currentOption)

    override fun showViewingDialog(
        option: ContentDownloadViewingOption,
        fac: (List<SearchCardData>, Boolean, CardHandlerProvider<OnDownloadProgressListener>) -> Unit
    ) {
        // Suggestions: titles of the catalogue's lists that are not downloaded yet.
        val suggestions = ArrayList<SearchCardData>()
        for (list in contentHandler.getContentLists(LongArray(0), ContentHandler.SortOrder.ASCENDING)) {
            for (content in contentHandler.getListContents(list.id) ?: emptyList()) {
                if (suggestions.size < MAX_SUGGESTIONS && !downloads.containsKey(content.id) && suggestions.none { it.id == content.id }) {
                    suggestions.add(searchCards.get().fromContent(content))
                }
            }
        }
        // A suggestion opens its details: mediaType 1 is a film, 2 an episode (SearchCardData.fromContent).
        fac(suggestions, suggestions.isNotEmpty(), CardHandlerProvider {
            OnDownloadProgressListener { _, mediaType, id ->
                adapter?.openFileDetail(mediaType, id,
                    if (mediaType == 1) MovieDetailsPresenter.createArguments(id) else SeriesDetailPresenter.createContentArgs(id))
            }
        })
    }

    override fun confirmDelete(selection: List<DownloadCardState>, onRemoveCallback: () -> Unit) {
        for (card in selection) {
            val download = downloads[card.contentId] ?: continue
            contentDownloadManager.delete(download.id, DownloadCallback { onDownloadChanged(it) }, null)
        }
        selected.clear()
        onRemoveCallback()
    }

    override fun getCardFactory(): CardHandlerProvider<OnDownloadFilterListener> = CardHandlerProvider { adapter }

    override fun isSelectionMode(): Boolean = selected.isNotEmpty()

    private fun loadDownloads() {
        adapter?.setRefreshing(true)
        contentDownloadManager.getDownloads(DownloadCallback { list ->
            downloads.clear()
            val cards = ArrayList<DownloadCardState>()
            for (download in list) {
                if (download.downloadStats.isDeleted) continue
                if (seriesId != -1L && seriesOf(download.contentId) != seriesId) continue
                downloads[download.contentId] = download
                val card = toCardState(download)
                if (matches(card, viewingOption)) cards.add(card)
            }
            handler.post { showDownloads(cards) }
        })
    }

    private fun showDownloads(cards: List<DownloadCardState>) {
        val view = adapter ?: return
        view.setRefreshing(false)
        view.setDownloadCount(downloads.size)
        if (seriesId != -1L) {
            // One series: its episodes grouped by season, seasons in order.
            val seasons = cards.groupBy { it.seasonNumber }.toSortedMap().map { (season, episodes) ->
                DownloadSeasonInfoData(contentHandler.getSeasonId(episodes[0].contentId),
                    application.getString(R.string.download_season_title, season),
                    episodes.sortedBy { it.episodeNumber })
            }
            view.showSeriesDownloads(DownloadSeriesInfoDataResults(seriesId, seasons, viewingOption, this))
        } else {
            // All downloads: films one by one, each series once as a group card.
            val shown = ArrayList<DownloadCardState>()
            val seriesShown = HashSet<Long>()
            for (card in cards) {
                if (card.mediaType != ContentDownloadMediaType.TV_SERIES || seriesShown.add(seriesOf(card.contentId))) {
                    shown.add(card)
                }
            }
            view.showMovieDownloads(DownloadInfoCardDataResults(shown, viewingOption, this))
        }
    }

    // ContentHandler.getSeriesId gives 1 for a film; -1 here, so a film is never in a series.
    private fun seriesOf(contentId: Long): Long =
        if (contentHandler.isEpisode(contentId)) contentHandler.getSeriesId(contentId) else -1L

    private fun toCardState(download: ContentDownload): DownloadCardState {
        val content = contentHandler.getContent(download.contentId)
        val stats = download.downloadStats
        return DownloadCardState().apply {
            contentId = download.contentId
            title = content?.title ?: ""
            mediaType = if (content?.season != null) ContentDownloadMediaType.TV_SERIES else ContentDownloadMediaType.FILM
            seriesTitle = content?.season?.series?.title ?: ""
            seasonNumber = content?.season?.order ?: -1
            episodeNumber = content?.seasonEpisodeNumber ?: -1
            status = stats.status.value
            progress = stats.progress
            eta = stats.estimatedDownloadTimeInMillis
            isLicenseRequired = download.drmLicenseInfo?.needsRenewal == true
            isSelected = download.contentId in this@ProfileViewModel.selected
            watchedMode = when {
                !stats.isCompleted -> ContentDownloadWatchedMode.NOT_READY
                download.playbackStats?.played == true -> ContentDownloadWatchedMode.COMPLETED
                (download.playbackStats?.lastPlaybackPosition ?: 0L) > 0L -> ContentDownloadWatchedMode.PARTIALLY
                else -> ContentDownloadWatchedMode.READY
            }
        }
    }

    private fun matches(card: DownloadCardState, option: ContentDownloadViewingOption): Boolean = when (option) {
        ContentDownloadViewingOption.MOVIES_ONLY -> card.mediaType == ContentDownloadMediaType.FILM
        ContentDownloadViewingOption.SERIES_ONLY -> card.mediaType == ContentDownloadMediaType.TV_SERIES
        ContentDownloadViewingOption.READY_TO_WATCH -> card.watchedMode == ContentDownloadWatchedMode.READY
        ContentDownloadViewingOption.WATCHED -> card.watchedMode == ContentDownloadWatchedMode.COMPLETED
        ContentDownloadViewingOption.DOWNLOADING -> card.status == Status.DOWNLOADING.value || card.status == Status.QUEUED.value
        ContentDownloadViewingOption.PAUSED -> card.status == Status.PAUSED.value
        else -> true
    }

    private fun onDownloadChanged(download: ContentDownload) {
        if (seriesId != -1L && seriesOf(download.contentId) != seriesId) return
        val view = adapter ?: return
        val card = toCardState(download)
        if (download.downloadStats.isDeleted) {
            downloads.remove(download.contentId)
            view.removeCard(card)
        } else {
            val isNew = downloads.put(download.contentId, download) == null
            if (!matches(card, viewingOption)) {
                view.removeCard(card)
            } else if (isNew) {
                view.insertCard(card, this)
            } else {
                view.replaceCard(card, this)
            }
        }
        view.setDownloadCount(downloads.size)
    }

    private fun withDownload(card: DownloadCardState, action: (ContentDownload) -> Unit) {
        downloads[card.contentId]?.let(action)
    }

    private fun play(card: DownloadCardState) {
        val request = PlaybackHandler(card.contentId).apply {
            setTag("DownloadsPlayButton")
            setContext(fragment?.activity)
        }
        playbackHandler.startPlayback(request, object : PlaybackListener() {
            override fun notifyDialogData(contentId: Long, dialogData: DialogData) {
                showDialog(dialogData)
            }
        })
    }

    // --- Card taps ---

    override fun onCardClicked(position: Int, state: DownloadCardState) {
        if (seriesId == -1L && state.mediaType == ContentDownloadMediaType.TV_SERIES) {
            // A series group opens that series' downloads (0: neither a film nor an episode).
            adapter?.openFileDetail(0, seriesOf(state.contentId), args)
        } else if (canPlay(state, viewingOption)) {
            play(state)
        }
    }

    override fun onPlayClicked(position: Int, state: DownloadCardState) = play(state)

    override fun onLicenseClicked(position: Int, state: DownloadCardState) = play(state)

    override fun onDetailsClicked(position: Int, state: DownloadCardState) {
        adapter?.showItemMenu(position, args)
    }

    override fun onPauseClicked(state: DownloadCardState) = withDownload(state) {
        contentDownloadManager.pause(it.id, DownloadCallback { d -> onDownloadChanged(d) }, null)
    }

    override fun onResumeClicked(state: DownloadCardState) = withDownload(state) {
        contentDownloadManager.resume(it.id, DownloadCallback { d -> onDownloadChanged(d) }, null)
    }

    override fun onRetryClicked(state: DownloadCardState) = withDownload(state) {
        contentDownloadManager.retry(it.id, DownloadCallback { d -> onDownloadChanged(d) }, null)
    }

    override fun onErrorClicked(state: DownloadCardState) = onRetryClicked(state)

    override fun onDeleteClicked(state: DownloadCardState) = confirmDelete(listOf(state)) {}

    override fun onLongClicked(state: DownloadCardState) {
        onItemSelected(state)
        adapter?.replaceCard(state, this)
    }

    override fun onItemSelected(state: DownloadCardState) {
        state.isSelected = true
        selected.add(state.contentId)
    }

    override fun onItemDeselected(state: DownloadCardState) {
        state.isSelected = false
        selected.remove(state.contentId)
    }

    override fun onGroupSelected(state: DownloadCardState) {
        if (state.isSelected) onItemDeselected(state) else onItemSelected(state)
    }

    override fun requestEpisodeCount(state: DownloadCardState, callback: (Int, DownloadCardState) -> Unit) {
        val series = seriesOf(state.contentId)
        callback(downloads.keys.count { seriesOf(it) == series }, state)
    }

    // The card list's own events; the cards above call only the handlers before this line.
    override fun onItemDownload(state: DownloadCardState) = onResumeClicked(state)
    override fun onItemOpened(state: DownloadCardState) = play(state)
    override fun onItemPaused(state: DownloadCardState) = onPauseClicked(state)
    override fun onItemResumed(state: DownloadCardState) = onResumeClicked(state)
    override fun onItemCancelled(state: DownloadCardState) = onDeleteClicked(state)
    override fun onItemRetried(state: DownloadCardState) = onRetryClicked(state)
    override fun onItemDeleted(state: DownloadCardState) = onDeleteClicked(state)
    override fun onItemClicked(state: DownloadCardState) = onCardClicked(state.position, state)
    override fun onItemAction(state: DownloadCardState, callback: (Int, DownloadCardState) -> Unit) = requestEpisodeCount(state, callback)
    override fun onPositionChanged(position: Int) = scrollToPosition(position)
    override fun onItemInserted(position: Int, state: DownloadCardState) { state.position = position }
    override fun onItemRemoved(state: DownloadCardState) { downloads.remove(state.contentId) }
    override fun onItemUpdated(position: Int, state: DownloadCardState) { state.position = position }
    override fun onItemMoved(position: Int, state: DownloadCardState) { state.position = position }
    override fun onItemSelected(position: Int, state: DownloadCardState) = onItemSelected(state)
    override fun onBind(position: Int) {}

    companion object {
        private const val EXTRA_SERIES_ID = "seriesId"
        private const val EXTRA_POSITION = "position"
        private const val EXTRA_TAB = "tab"
        private const val PREF_VIEWING_OPTION = "downloads_viewing_option"
        private const val MAX_SUGGESTIONS = 10

        @JvmStatic
        fun createArguments(seriesId: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong(EXTRA_SERIES_ID, seriesId)
            return bundle
        }
    }
}
