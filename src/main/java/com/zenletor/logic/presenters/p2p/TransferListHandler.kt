package com.zenletor.logic.presenters.p2p

import android.os.Bundle
import com.google.gson.Gson
import com.zenletor.core.StorageHelper
import com.zenletor.core.contract.device.TransferListContract
import com.zenletor.core.contract.transfer.ConfirmContract
import com.zenletor.core.contract.transfer.TransferContract
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.MovieTransferCardData
import com.zenletor.core.model.MovieTransferCardData.Status.CANCELLED
import com.zenletor.core.model.MovieTransferCardData.Status.COMPLETE
import com.zenletor.core.model.MovieTransferCardData.Status.ERROR
import com.zenletor.core.model.MovieTransferCardData.Status.PREPARING
import com.zenletor.core.model.MovieTransferCardData.Status.SAVING
import com.zenletor.core.model.MovieTransferCardData.Status.TRANSFERRING
import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.db.ContentMapper
import com.zenletor.downloader.ContentDownloadManager
import com.zenletor.downloader.DownloadCallback
import com.zenletor.entity.download.ContentDownload
import com.zenletor.entity.download.ContentDownloadError
import com.zenletor.logic.files.DownloadedFileScanner
import com.zenletor.logic.presenters.ContentHandler
import com.zenletor.logic.presenters.FragmentPresenter
import com.zenletor.p2p.P2PError
import com.zenletor.p2p.P2pConnector
import com.zenletor.p2p.P2pConnector.FileTransferListener
import com.zenletor.p2p.P2pListener
import com.zenletor.p2p.Peer
import io.reactivex.Completable
import io.reactivex.Scheduler
import java.io.File

/**
 * The receiving side of a transfer: one card per incoming file, with its progress. A finished file
 * is moved into the download folder and added to the downloads, with its content read from the
 * package when the catalogue does not know it yet.
 */
class TransferListHandler(
    private val contentDownloadManager: ContentDownloadManager,
    private val storageHelper: StorageHelper,
    private val p2pConnector: P2pConnector,
    private val contentHandler: ContentHandler,
    private val gson: Gson,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : FragmentPresenter<TransferListContract.TransferView>(), TransferListContract.TransferListPresenter,
    TransferContract.TransferCardListener, ConfirmContract.ConfirmView {

    private val cardsByPath = LinkedHashMap<String, MovieTransferCardData>()

    private val p2pListener: P2pListener = object : P2pListener() {
        override fun onDisconnected(peer: Peer, error: P2PError) {
            adapter?.setRefreshing(true)
        }
    }

    private val transferListener: FileTransferListener = object : FileTransferListener {
        override fun onTransferStarted(file: File, fileMeta: Map<String, String>) {
            val card = fileMeta.toCard(file)
            cardsByPath[file.absolutePath] = card
            refreshCards()
            // The sender is told when this device has no room for the file, and the file is
            // refused.
            if (!storageHelper.hasEnoughSpace(contentDownloadManager.getDownloadPath(), card.fileLength)) {
                p2pConnector.cancelFileTransfer(file)
                p2pConnector.sendMessage(STORAGE_FULL_MESSAGE)
                adapter?.showEmptyState()
            }
        }

        override fun onTransferProgress(file: File, fileMeta: Map<String, String>, percentage: Int) {
            val card = cardsByPath[file.absolutePath] ?: return
            card.status = TRANSFERRING
            card.progress = percentage
            adapter?.addTransfer(card)
        }

        override fun onTransferSucceeded(file: File, fileMeta: Map<String, String>) {
            val card = cardsByPath[file.absolutePath] ?: fileMeta.toCard(file).also { cardsByPath[file.absolutePath] = it }
            card.status = SAVING
            card.progress = 100
            refreshCards()
            saveDownload(card, file)
        }

        override fun onTransferFailed(file: File, fileMeta: Map<String, String>) {
            finish(file, ERROR)
        }

        override fun onTransferCancelled(file: File, fileMeta: Map<String, String>) {
            finish(file, CANCELLED)
        }

        override fun onMessageReceived(message: String) {
        }
    }

    override fun attachView(fragmentAdapter: TransferListContract.TransferView, bundle: Bundle?, savedState: Bundle?) {
        super.attachView(fragmentAdapter, bundle, savedState)
        p2pConnector.setPeerListener(p2pListener)
        p2pConnector.setFileTransferListener(transferListener)
        refreshCards()
    }

    /**
     * The file-transfer listener stays while the screen is away, so a file that finishes then is
     * still saved; the connector lets go of it when the session is disposed.
     */
    override fun onStop() {
        p2pConnector.setPeerListener(null)
        super.onStop()
    }

    private fun finish(file: File, status: MovieTransferCardData.Status) {
        val card = cardsByPath[file.absolutePath] ?: return
        card.status = status
        card.progress = 0
        refreshCards()
    }

    /**
     * Moves the received file to the download folder under the sender's file name, saves the
     * content it carries when it is new here, then adds the download.
     */
    private fun saveDownload(card: MovieTransferCardData, received: File) {
        val safeName = File(card.fileName).name.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: received.name
        val target = File(contentDownloadManager.getDownloadPath(), safeName)
        Completable.fromAction {
            if (received.absolutePath != target.absolutePath && !received.renameTo(target)) {
                received.copyTo(target, true)
                received.delete()
            }
            if (!contentHandler.hasContent(card.contentId)) {
                DownloadedFileScanner.Companion.readMetadata(target, gson)?.let {
                    contentHandler.saveNewContents(listOf(ContentMapper.toContent(it)))
                }
            }
        }.subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe({
            card.file = target
            contentDownloadManager.attachDownloadedFile(card.contentId, target,
                DownloadCallback<ContentDownload> { setStatus(card, COMPLETE) },
                DownloadCallback<ContentDownloadError> { error ->
                    AppLog.debug("P2P received file not added to downloads: $error")
                    setStatus(card, ERROR)
                })
        }, { error ->
            AppLog.error(error)
            setStatus(card, ERROR)
        })
    }

    private fun setStatus(card: MovieTransferCardData, status: MovieTransferCardData.Status) {
        card.status = status
        refreshCards()
    }

    private fun refreshCards() {
        val cards = ArrayList(cardsByPath.values)
        cards.sortWith(compareBy { it.created })
        adapter?.showTransfers(cards)
    }

    private fun Map<String, String>.toCard(file: File): MovieTransferCardData = MovieTransferCardData().apply {
        contentId = this@toCard["contentId"]?.toLongOrNull() ?: 0
        title = this@toCard["title"] ?: ""
        fileName = this@toCard["fileName"] ?: file.name
        this.file = file
        fileLength = this@toCard["fileLength"]?.toLongOrNull() ?: 0
        coverUrl = this@toCard["coverUrl"] ?: ""
        downloadQuality = this@toCard["downloadQuality"] ?: ""
        url = this@toCard["url"] ?: ""
        created = System.currentTimeMillis()
        progress = 0
        status = PREPARING
    }

    /**
     * The disconnect dialog's answer: the view ends the session.
     */
    override fun refresh() {
        adapter?.setRefreshing(false)
    }

    override fun removeTransfer(transfer: MovieTransferCardData) {
        p2pConnector.cancelFileTransfer(transfer.file)
    }

    /** Cancel tapped on a card in progress: the view asks first. */
    override fun onCardPlay(transfer: MovieTransferCardData) {
        adapter?.updateTransfer(transfer)
    }

    /** A received card is never queued or retried, so these two are not reached. */
    override fun onCardRemove(transfer: MovieTransferCardData) {
    }

    override fun onCardDetails(transfer: MovieTransferCardData) {
    }

    /** The waiting card's help link. */
    override fun confirm() {
        adapter?.hideEmptyState()
    }

    override fun getTransferAdapter(): CardHandlerProvider<TransferContract.TransferCardListener> =
        CardHandlerProvider { this }

    override fun getConfirmAdapter(): CardHandlerProvider<ConfirmContract.ConfirmView> =
        CardHandlerProvider { this }

    companion object {
        /** What the sending side's TransferPresenter waits for. */
        const val STORAGE_FULL_MESSAGE = "com.iroko.tv_storage_full"
    }
}
