/*
 * Presents completed downloads as transfer cards and sends the cards the user queues to a
 * connected peer, one file at a time. Completed downloads arrive through the download listener and
 * are stored by content id. User actions put cards into a first-in, first-out queue, and
 * startNextTransfer hands the head of that queue to the P2P connector as the single active card.
 * Transfer callbacks then update that card's status, clear it and start the next queued card,
 * while refreshCards rebuilds the sorted list for the view. attachView registers the listeners
 * before any of this runs, and onStop removes them and drops all card state.
 */
package com.zenletor.logic.p2p

import android.os.Bundle
import com.zenletor.core.contract.device.TransferHistoryContract
import com.zenletor.core.contract.transfer.TransferContract
import com.zenletor.core.model.MovieTransferCardData
import com.zenletor.core.model.MovieTransferCardData.Status.CANCELLED_RETRY
import com.zenletor.core.model.MovieTransferCardData.Status.COMPLETE
import com.zenletor.core.model.MovieTransferCardData.Status.ERROR_RETRY
import com.zenletor.core.model.MovieTransferCardData.Status.IDLE
import com.zenletor.core.model.MovieTransferCardData.Status.PREPARING
import com.zenletor.core.model.MovieTransferCardData.Status.QUEUED
import com.zenletor.core.model.MovieTransferCardData.Status.TRANSFERRING
import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.downloader.ContentDownloadManager
import com.zenletor.downloader.listener.DownloadListener
import com.zenletor.downloader.listener.DownloadListenerAdapter
import com.zenletor.entity.download.ContentDownload
import com.zenletor.logic.presenters.ContentHandler
import com.zenletor.logic.presenters.FragmentPresenter
import com.zenletor.p2p.P2PError
import com.zenletor.p2p.P2pConnector
import com.zenletor.p2p.P2pConnector.FileTransferListener
import com.zenletor.p2p.P2pListener
import com.zenletor.p2p.Peer
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

class TransferPresenter(private val contentDownloadManager: ContentDownloadManager, private val p2pConnector: P2pConnector, private val contentHandler: ContentHandler) : FragmentPresenter<TransferHistoryContract.HistoryView>(), TransferContract.TransferCardListener, TransferHistoryContract.HistoryPresenter, CardHandlerProvider<TransferContract.TransferCardListener> {

    /**
     * Set to true in onStart and to false in onResume; while it is true, refreshCards does nothing
     * and progress updates are not pushed to the view.
     */
    private var paused: Boolean = false
    /**
     * The one card currently being sent; null means startNextTransfer may begin another.
     */
    private var activeCard: MovieTransferCardData? = null
    /**
     * Values from System.nanoTime() used by the progress throttle; 0 means the timer is reset.
     */
    private var transferStartTime: Long = 0
    private var lastProgressTime: Long = 0
    private val cards = ArrayList<MovieTransferCardData>()
    /**
     * Every known card, keyed by contentId, so a download reported twice yields only one card.
     */
    private val cardsById = LinkedHashMap<Long, MovieTransferCardData>()
    /**
     * Cards waiting to be sent, in the order they were queued; membership checks use the card's
     * equals.
     */
    private val queuedCards = LinkedHashSet<MovieTransferCardData>()

    /**
     * Minimum gap, in milliseconds, between progress pushes to the view.
     */
    private val progressThresholdMillis: Long = 1500

    private val downloadListener: DownloadListener = object : DownloadListenerAdapter() {
        override fun onDownloadsAdded(contentDownloads: List<ContentDownload>) {
            // Only completed downloads become cards; all others are ignored.
            val cards = contentDownloads.filter { d -> d.downloadStats.isCompleted }

            cards.forEach { d ->
                if (!cardsById.containsKey(d.contentId)) {
                    val card = d.toCard()
                    cardsById[card.contentId] = card
                }
            }

            refreshCards()
        }
    }

    private val p2pListener: P2pListener = object : P2pListener() {
        override fun onDisconnected(peer: Peer, error: P2PError) {
            // When the peer drops, the view is put into the loading state.
            adapter?.setLoading(true)
        }
    }

    private val transferListener: FileTransferListener = object : FileTransferListener {
        override fun onTransferStarted(file: File, fileMeta: Map<String, String>) {
            activeCard?.status = PREPARING
            activeCard?.progress = 0
            refreshCards()
            startTransferTimer()
        }

        override fun onTransferProgress(file: File, fileMeta: Map<String, String>, progress: Int) {
            activeCard?.status = TRANSFERRING
            activeCard?.progress = progress

            // This is a throttle: progress is pushed only once at least 1500 ms have passed since
            // the timer started, and then the timer restarts. For example, with the timer started
            // at 0, progress at 1.0 s is held back because 1000 < 1500, and progress at 1.6 s is
            // pushed.
            lastProgressTime = System.nanoTime()
            if (isProgressStalled()) {
                val card = activeCard
                if (!paused && card != null) {
                    adapter?.addTransfer(card)
                }
                startTransferTimer()
            }
        }

        override fun onTransferSucceeded(file: File, fileMeta: Map<String, String>) {
            resetTransferTimer()
            activeCard?.status = COMPLETE
            activeCard?.progress = 100
            // The active card is cleared before startNextTransfer runs, so the next queued card
            // can begin.
            activeCard = null
            refreshCards()
            startNextTransfer()
        }

        override fun onTransferFailed(file: File, fileMeta: Map<String, String>) {
            resetTransferTimer()
            activeCard?.status = ERROR_RETRY
            activeCard?.progress = 0
            activeCard = null
            refreshCards()
            startNextTransfer()
        }

        override fun onTransferCancelled(file: File, fileMeta: Map<String, String>) {
            resetTransferTimer()
            activeCard?.status = CANCELLED_RETRY
            activeCard?.progress = 0
            activeCard = null
            refreshCards()
            startNextTransfer()
        }

        override fun onMessageReceived(message: String) {
            // When the peer sends the storage-full message, every queued card and the active card
            // go back to IDLE. The queue therefore ends empty, and startNextTransfer below finds
            // nothing to send.
            if (message == "com.iroko.tv_storage_full") {
                resetTransferTimer()
                queuedCards.forEach { card -> card.status = IDLE; card.progress = 0 }
                queuedCards.clear()
                activeCard?.status = IDLE
                activeCard?.progress = 0
                activeCard = null
                refreshCards()
                adapter?.showEmpty()
                startNextTransfer()
            }
        }
    }

    override fun attachView(fragmentAdapter: TransferHistoryContract.HistoryView, savedState: Bundle?, arguments: Bundle?) {
        super.attachView(fragmentAdapter, savedState, arguments)
        // Shows the peer's name, or a short random code if no peer is connected.
        showConnectionCode()

        p2pConnector.setPeerListener(p2pListener)
        p2pConnector.setFileTransferListener(transferListener)
        contentDownloadManager.addListener(downloadListener, true)
    }

    override fun onStart() {
        super.onStart()

        paused = true
    }

    override fun onResume() {
        super.onResume()

        paused = false
        refreshCards()
    }

    override fun onStop() {
        // Cancels any in-flight send before the listeners and state are dropped.
        activeCard?.let { removeTransfer(it) }

        contentDownloadManager.removeListener(downloadListener)

        p2pConnector.setFileTransferListener(null)
        p2pConnector.setPeerListener(null)

        cardsById.clear()
        queuedCards.clear()
        cards.clear()

        activeCard = null

        resetTransferTimer()
        super.onStop()
    }

    private fun showConnectionCode() {
        val currentPeer = p2pConnector.connectedPeer
        if (currentPeer != null) {
            adapter?.showError(currentPeer.displayName)
        } else {
            // no peer yet: show a short random code instead
            val uuid = UUID.randomUUID().toString()
            // A UUID string is 36 characters long, so the first five characters are always taken.
            adapter?.showError((if (uuid.length > 5) uuid.substring(0, 5) else uuid))
        }
    }

    private fun refreshCards() {
        if (paused) {
            return
        }

        // The same list instance is cleared and refilled on every call and handed to the view,
        // sorted by created in ascending order.
        cards.apply {
            clear()
            addAll(cardsById.values)

            if (size > 1) {
                sortWith(compareBy { it.created })
            }
        }.also {
            adapter?.showTransfers(it)
        }
    }

    /**
     * New cards start as IDLE at 0 progress; the file name is the last path element of the stored
     * file path.
     */
    private fun ContentDownload.toCard(): MovieTransferCardData = File(fileStats.filePath).let {
        MovieTransferCardData().apply {
            contentId = this@toCard.contentId
            title = contentStats.contentTitle
            fileName = it.name
            file = it
            fileLength = fileStats.size
            coverUrl = contentHandler.getPosterUrl(this@toCard.contentId)
            downloadQuality = metaStats.quality.valueString
            url = downloadStats.url
            created = this@toCard.created
            progress = 0
            status = IDLE
        }
    }

    /**
     * Builds the metadata sent with the file: seven string entries in a fixed insertion order,
     * with numbers converted by toString.
     */
    private fun buildTransferParams(card: MovieTransferCardData): Map<String, String> {
        return LinkedHashMap<String, String>().apply {
            put("fileName", card.fileName)
            put("fileLength", card.fileLength.toString())
            put("title", card.title)
            put("contentId", card.contentId.toString())
            put("downloadQuality", card.downloadQuality)
            put("url", card.url)
            put("coverUrl", card.coverUrl)
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        p2pConnector.setPeerListener(null)
        adapter?.setLoading(refreshing)
    }

    override fun onCardPlay(movieTransferCardData: MovieTransferCardData) {
        adapter?.updateTransfer(movieTransferCardData)
    }

    override fun removeTransfer(movieTransferCardData: MovieTransferCardData) {
        val transferId: Long = movieTransferCardData.contentId

        // Only the active card can be cancelled here; for any other card this does nothing.
        activeCard?.let {
            if (transferId == it.contentId) {
                p2pConnector.cancelFileTransfer(movieTransferCardData.file)
            }
        }
    }

    override fun onCardDetails(movieTransferCardData: MovieTransferCardData) {
        // Tapping a card that is already queued leaves its place in the queue unchanged, but still
        // refreshes the list and tries to start a transfer.
        if (!queuedCards.contains(movieTransferCardData)) {
            movieTransferCardData.apply {
                status = QUEUED
                progress = 0
            }.also {
                queuedCards.add(it)
            }
        }

        refreshCards()
        startNextTransfer()
    }

    override fun onCardRemove(movieTransferCardData: MovieTransferCardData) {
        val current = activeCard
        // The active card is cancelled through the connector, and its status is left for the
        // transfer callbacks to set. Any other card is dropped from the queue and reset to IDLE.
        if (current != null && current.contentId == movieTransferCardData.contentId) {
            removeTransfer(movieTransferCardData)
        } else {
            queuedCards.remove(movieTransferCardData)
            movieTransferCardData.status = IDLE
            movieTransferCardData.progress = 0

            refreshCards()

            startNextTransfer()
        }
    }

    /**
     * Method will check if there are any items to share and any current transfers.
     * If there are items to share and no current transfers, transfer will start.
     */
    private fun startNextTransfer() {
        if (queuedCards.isNotEmpty() && activeCard == null) {
            queuedCards.firstOrNull().let { card ->
                card?.takeIf { !p2pConnector.hasQueuedTransfer(it.file) }?.let {
                    // activeCard is set before sendFile so that the transfer callbacks update this
                    // card.
                    this.activeCard = it
                    queuedCards.remove(it)
                    p2pConnector.sendFile(it.file, buildTransferParams(it))
                }
            }
        }
    }

    private fun startTransferTimer() {
        // lastProgressTime is zeroed so the stall check measures from this new start.
        lastProgressTime = 0
        transferStartTime = System.nanoTime()
    }

    private fun resetTransferTimer() {
        transferStartTime = 0
        lastProgressTime = 0
    }

    fun isProgressStalled(): Boolean {
        // Compares the milliseconds between the timer start and the latest progress with the 1500
        // ms threshold.
        return TimeUnit.NANOSECONDS.toMillis(lastProgressTime - transferStartTime) >= progressThresholdMillis
    }

    override fun getCardHandler(): TransferPresenter = this

    override fun getTransferAdapter(): TransferPresenter = this

}
