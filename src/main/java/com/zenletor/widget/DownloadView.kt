package com.zenletor.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.github.lzyzsd.circleprogress.DonutProgress
import com.zenletor.core.model.DialogData
import com.zenletor.core.support.UiHelpers
import com.zenletor.entity.download.ContentDownload
import com.zenletor.entity.download.Status
import com.zenletor.logic.locator.TimeFormatter
import com.zenletor.plus.R

/**
 * A list-row view that shows one content download in one of several states: preparing,
 * unavailable, downloading, queued, paused, completed or failed. Each state sets the text,
 * progress ring, left image and right button, and attaches click listeners. User actions are
 * passed to the delegate, and dialogs are shown through it rather than by the view itself.
 */
class DownloadView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var rightActionButton: ImageButton
    private lateinit var detailTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var progressView: DonutProgress
    private lateinit var leftActionImageView: ImageView

    /**
     * Whether the detail info is shown. The details menu item reads this to pick its title, and
     * toggling that item flips it. Only reset() and setIsShowingActionDetails clear it; bind keeps
     * it.
     */
    private var showingActionDetails = false

    private lateinit var moreActionDrawable: Drawable
    private lateinit var deleteDrawable: Drawable
    private lateinit var playDrawable: Drawable
    private lateinit var errorDrawable: Drawable

    /**
     * Receives every user action and every dialog request. While it is null, taps, menu choices
     * and dialog callbacks do nothing.
     */
    var delegate: DownloadDelegate? = null
    /**
     * Assigned only by bind when the download is non-null. The listeners that read it are attached
     * only in states reached with a non-null download. After bind(null, ...), the field still
     * holds the previous download.
     */
    private lateinit var contentDownload: ContentDownload

    private val moreMenuClickListener: View.OnClickListener = View.OnClickListener {
        showMoreMenu()
    }

    /**
     * Behaves the same as moreMenuClickListener. The popup menu then reads isPaused to title its
     * pause item as either resume or pause.
     */
    private val pausedMenuClickListener: View.OnClickListener = View.OnClickListener {
        showMoreMenu()
    }

    private val deleteClickListener: View.OnClickListener = View.OnClickListener {
        showDeleteDialog()
    }

    private val playClickListener: View.OnClickListener = View.OnClickListener {
        delegate?.onPlayRequested(contentDownload)
    }

    private val errorClickListener: View.OnClickListener = View.OnClickListener {
        showErrorDialog()
    }

    /**
     * Set on every bind from the error argument, using "" when that is null. The error dialogs of
     * the failed and unavailable states show this text.
     */
    private var errorMessage = ""

    /**
     * Chooses which menu resource showMoreMenu inflates. Only reset() and setActionMenuContext
     * change it; bind leaves it as it is.
     */
    private var actionMenuContext = ActionMenuContext.DOWNLOAD_ACTIONS_ONLY

    init {
        bindViews()
    }

    private fun bindViews() {
        // The layout is attached to this view, so the findViewById calls below must run after this
        // line.
        LayoutInflater.from(context).inflate(R.layout.download_view, this, true)

        rightActionButton = findViewById(R.id.rightActionButton)
        detailTextView = findViewById(R.id.detailTextView)
        titleTextView = findViewById(R.id.titleTextView)
        progressView = findViewById(R.id.progressView)
        leftActionImageView = findViewById(R.id.leftActionImageView)

        // Drawables are loaded once here and reused by every bind. This avoids a fresh lookup each
        // time the row is rebound.
        moreActionDrawable =
            UiHelpers.companion.loadTintedDrawable(context, R.drawable.ic_more_vert_white_24dp, R.color.white) as Drawable
        deleteDrawable = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24dp) as Drawable
        errorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_download_bar_error_36) as Drawable
        playDrawable = ContextCompat.getDrawable(context, R.drawable.ic_download_bar_play_48) as Drawable
    }

    /**
     * Clears listeners, text, images and progress back to a neutral layout, so nothing from the
     * previous bind leaks into the next state. It does not touch showingActionDetails or
     * actionMenuContext.
     */
    private fun resetViews() {
        setOnClickListener(null)
        titleTextView.setOnClickListener(null)
        detailTextView.setOnClickListener(null)

        detailTextView.visibility = View.VISIBLE
        titleTextView.visibility = View.VISIBLE

        titleTextView.text = ""
        detailTextView.text = ""

        rightActionButton.setOnClickListener(null)
        rightActionButton.setImageDrawable(null)
        rightActionButton.visibility = View.VISIBLE

        leftActionImageView.setOnClickListener(null)
        leftActionImageView.setImageDrawable(null)
        leftActionImageView.visibility = View.VISIBLE

        progressView.progress = 0f
        progressView.max = 100
        progressView.visibility = View.GONE

        errorMessage = ""
    }

    /**
     * Fully resets the view, including the menu mode and the details flag that resetViews keeps.
     * This is useful when the row is recycled for a different item.
     */
    fun reset() {
        showingActionDetails = false
        actionMenuContext = ActionMenuContext.DOWNLOAD_ACTIONS_ONLY // Default
        resetViews()
    }

    fun setIsShowingActionDetails(isShowing: Boolean) {
        showingActionDetails = isShowing
    }

    /**
     * Picks a state from the two arguments. Null download with non-null error shows unavailable,
     * and both null shows preparing. A non-null download goes by its status, and in that case the
     * error argument is kept only as errorMessage.
     */
    fun bind(download: ContentDownload?, error: String?) {
        resetViews()
        errorMessage = error ?: ""
        if (download == null && error != null) {
            showUnavailableState()
            return
        }

        if (download == null && error == null) {
            showPreparingState()
            return
        }

        if (download != null) {
            this.contentDownload = download
            val status = download.downloadStats.status

            // A status not listed here falls to the empty branch. The row then keeps the
            // resetViews layout: blank texts, both image views visible with no image, and no
            // listeners.
            when (status) {
                Status.DOWNLOADING -> showDownloadingState(download)
                Status.FAILED -> showFailedState(download, error)
                Status.COMPLETED -> showCompletedState(download)
                Status.QUEUED -> showQueuedState(download)
                Status.PAUSED -> showPausedState(download)
                else -> { }
            }
        }
    }

    /**
     * This takes effect the next time the menu opens, because showMoreMenu reads the field each
     * time.
     */
    fun setActionMenuContext(actionActionMenuContext: ActionMenuContext) {
        actionMenuContext = actionActionMenuContext
    }

    /**
     * The progress value fills the title string and the ring, whose max is 100. For example,
     * progress 42 sets the ring to 42f of 100, and the detail line shows the formatted estimate of
     * the remaining time.
     */
    private fun showDownloadingState(download: ContentDownload) {
        val progress = download.downloadStats.progress
        val downloadingProgressText = context.getString(R.string.download_card_downloading_progress, progress)
        val etaText = TimeFormatter.formatEta(context.resources, download.downloadStats.estimatedDownloadTimeInMillis)

        titleTextView.text = downloadingProgressText
        detailTextView.text = etaText

        rightActionButton.setOnClickListener(moreMenuClickListener)
        rightActionButton.setImageDrawable(moreActionDrawable)
        rightActionButton.visibility = View.VISIBLE

        progressView.progress = progress.toFloat()
        progressView.max = 100
        progressView.visibility = View.VISIBLE

        leftActionImageView.setImageDrawable(null)
        leftActionImageView.visibility = View.GONE
    }

    /**
     * Tapping the left image calls onPlayRequested and the right button asks before deleting. The
     * ring is hidden and both texts stay blank.
     */
    private fun showCompletedState(download: ContentDownload) {
        titleTextView.text = ""
        detailTextView.text = ""

        rightActionButton.setOnClickListener(deleteClickListener)
        rightActionButton.setImageDrawable(deleteDrawable)
        rightActionButton.visibility = View.VISIBLE

        leftActionImageView.setImageDrawable(playDrawable)
        leftActionImageView.setOnClickListener(playClickListener)

        progressView.progress = 0f
        progressView.max = 100
        progressView.visibility = View.GONE
    }

    /**
     * Tapping either text line resumes the download. The right button still opens the menu, where
     * the pause item reads as resume because the download is paused.
     */
    private fun showPausedState(download: ContentDownload) {
        titleTextView.text = context.getString(R.string.download_paused)
        detailTextView.text = ""

        rightActionButton.setOnClickListener(pausedMenuClickListener)
        rightActionButton.setImageDrawable(moreActionDrawable)
        rightActionButton.visibility = View.VISIBLE

        progressView.progress = download.downloadStats.progress.toFloat()
        progressView.max = 100
        progressView.visibility = View.VISIBLE

        leftActionImageView.setImageDrawable(null)
        leftActionImageView.setOnClickListener(null)
        leftActionImageView.visibility = GONE

        // This listener is created on each bind. It captures this download, not the field, so a
        // tap always resumes the item that was bound here.
        val clickListener = View.OnClickListener {
            delegate?.onResumeRequested(download)
        }

        titleTextView.setOnClickListener(clickListener)
        detailTextView.setOnClickListener(clickListener)
    }

    /**
     * All three tappable views open the same retry-or-delete dialog. That dialog shows
     * errorMessage, which bind set from the error argument.
     */
    private fun showFailedState(download: ContentDownload, error: String?) {
        titleTextView.text = context.getString(R.string.download_error)
        detailTextView.text = ""

        rightActionButton.setOnClickListener(null)
        rightActionButton.setImageDrawable(null)
        rightActionButton.visibility = GONE

        leftActionImageView.setImageDrawable(errorDrawable)
        leftActionImageView.visibility = View.VISIBLE

        progressView.progress = 0f
        progressView.max = 100
        progressView.visibility = View.GONE

        leftActionImageView.setOnClickListener(errorClickListener)
        titleTextView.setOnClickListener(errorClickListener)
        detailTextView.setOnClickListener(errorClickListener)
    }

    /**
     * The ring shows whatever progress the queued download already reports. The right button opens
     * the same menu as in the downloading state.
     */
    private fun showQueuedState(download: ContentDownload) {
        titleTextView.text = context.getString(R.string.download_preparing)
        detailTextView.text = context.getString(R.string.download_card_queued)

        rightActionButton.setOnClickListener(moreMenuClickListener)
        rightActionButton.setImageDrawable(moreActionDrawable)
        rightActionButton.visibility = View.VISIBLE

        progressView.progress = download.downloadStats.progress.toFloat()
        progressView.max = 100
        progressView.visibility = View.VISIBLE

        leftActionImageView.setImageDrawable(null)
        leftActionImageView.setOnClickListener(null)
        leftActionImageView.visibility = GONE
    }

    private fun showErrorDialog() {
        val dialogData = DialogData.createErrorDialogInstance(0)
        dialogData.message = errorMessage
        dialogData.titleResId = R.string.error_download_title
        dialogData.positiveButtonResId = R.string.retry
        // The current download is copied to a local value, so the dialog callbacks act on it even
        // if the row is rebound before the user answers.
        val download = contentDownload
        dialogData.positiveCallback = Runnable { delegate?.onRetryRequested(download) }
        dialogData.negativeButtonResId = R.string.delete_title
        dialogData.negativeCallback = Runnable { delegate?.onDeleteRequested(download) }

        delegate?.showDialog(dialogData)
    }

    /**
     * The confirm message includes the content title. Only the positive button has a callback, so
     * cancelling just closes the dialog.
     */
    private fun showDeleteDialog() {
        val download = contentDownload
        val movieTitle = download.contentStats.contentTitle
        val message = context.getString(R.string.movie_delete_download, movieTitle)

        val dialogData = DialogData.createAlertDialogInstance()
        dialogData.message = message
        dialogData.titleResId = R.string.delete_title
        dialogData.positiveButtonResId = R.string.delete_yes
        dialogData.positiveCallback =
            Runnable { delegate?.onDeleteRequested(download) }
        dialogData.negativeButtonResId = R.string.cancel

        delegate?.showDialog(dialogData)
    }

    /**
     * The menu is built fresh on each open. Its titles and colours come from the current download,
     * actionMenuContext and showingActionDetails.
     */
    private fun showMoreMenu() {
        val menu = PopupMenu(context, rightActionButton)
        
        // The when covers both enum values, so it is exhaustive and needs no else branch.
        val menuResId = when (actionMenuContext) {
            ActionMenuContext.DOWNLOAD_ACTIONS_ONLY -> R.menu.menu_content_download
            ActionMenuContext.DOWNLOAD_ACTIONS_DETAIL_INFO -> R.menu.menu_download_view
        }
        
        menu.menuInflater.inflate(menuResId, menu.menu)

        val pauseItem = menu.menu.findItem(R.id.action_pause)
        // The title reflects the paused state, and the click handler later reads this title to
        // decide between resume and pause.
        pauseItem.setTitle(if (contentDownload.downloadStats.isPaused) R.string.action_resume else R.string.action_pause)

        val deleteItem = menu.menu.findItem(R.id.action_cancel)
        UiHelpers.companion.setMenuItemTextColor(
            deleteItem,
            ContextCompat.getColor(context, R.color.destructive_text)
        )

        // The details toggle is titled only in the detail-info mode.
        if (actionMenuContext == ActionMenuContext.DOWNLOAD_ACTIONS_DETAIL_INFO) {
            val detailsItem = menu.menu.findItem(R.id.action_details)
            detailsItem.setTitle(if (showingActionDetails) R.string.action_hide_info else R.string.action_view_info)
        }

        // Progress is read once when the menu opens. The play handler uses this captured value,
        // not a fresh one.
        val progress = contentDownload.downloadStats.progress
        // Below 100, the play item is only greyed out. For example, at 87 it stays tappable, but
        // the handler ignores the tap.
        if (progress < 100) {
            val playItem = menu.menu.findItem(R.id.action_play)

            UiHelpers.companion.setMenuItemTextColor(
                playItem,
                ContextCompat.getColor(context, R.color.disable)
            )
        }

        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {

                    R.id.action_cancel -> showDeleteDialog()

                    R.id.action_details -> {
                        // The flag is flipped before the delegate call, so the delegate receives
                        // the new value. For example, false becomes true and onDetailsToggled gets
                        // true.
                        showingActionDetails = !showingActionDetails
                        delegate?.onDetailsToggled(contentDownload, showingActionDetails)
                    }

                    R.id.action_pause -> {
                        // The choice works by comparing the item title to the resume string. If
                        // the title was set to action_resume above, resume is requested; otherwise
                        // pause is.
                        when (menuItem.title) {
                            context.getString(R.string.action_resume) -> delegate?.onResumeRequested(
                                contentDownload
                            )
                            else -> delegate?.onPauseRequested(contentDownload)
                        }
                    }

                    R.id.action_play -> {
                        if (progress >= 100) {
                            delegate?.onPlayRequested(contentDownload)
                        }
                    }
                }
                // Returning true marks every menu click as handled, including ids not matched
                // above.
                return true
            }

        })
        menu.show()
    }

    /**
     * This state has no download, so its listener builds an acknowledge-only dialog instead of the
     * retry-or-delete one, which needs contentDownload.
     */
    private fun showUnavailableState() {
        titleTextView.text = context.getString(R.string.download_error)
        detailTextView.text = ""

        rightActionButton.setOnClickListener(null)
        rightActionButton.setImageDrawable(null)
        rightActionButton.visibility = View.GONE

        leftActionImageView.setImageDrawable(errorDrawable)
        leftActionImageView.visibility = View.VISIBLE

        progressView.progress = 0f
        progressView.max = 100
        progressView.visibility = View.GONE

        val view = View.OnClickListener {
            val dialogData = DialogData.createErrorDialogInstance(0)
            dialogData.message = errorMessage
            dialogData.titleResId = R.string.error_download_title
            dialogData.positiveButtonResId = R.string.ok
            dialogData.positiveCallback = Runnable { delegate?.onAcknowledged() }
            delegate?.showDialog(dialogData)
        }
        leftActionImageView.setOnClickListener(view)
        titleTextView.setOnClickListener(view)
        detailTextView.setOnClickListener(view)
    }

    /**
     * The ring is visible at 0 with no buttons, so the row has nothing to act on until a download
     * arrives.
     */
    private fun showPreparingState() {
        titleTextView.text = context.getString(R.string.download_preparing)
        detailTextView.text = ""

        rightActionButton.setOnClickListener(null)
        rightActionButton.setImageDrawable(null)
        rightActionButton.visibility = View.GONE

        progressView.progress = 0f
        progressView.max = 100
        progressView.visibility = View.VISIBLE

        leftActionImageView.setImageDrawable(null)
        leftActionImageView.setOnClickListener(null)
        leftActionImageView.visibility = View.GONE
    }

    /**
     * DOWNLOAD_ACTIONS_ONLY inflates menu_content_download. DOWNLOAD_ACTIONS_DETAIL_INFO inflates
     * menu_download_view and also titles the details toggle.
     */
    enum class ActionMenuContext {
        DOWNLOAD_ACTIONS_ONLY,
        DOWNLOAD_ACTIONS_DETAIL_INFO
    }

    /**
     * Callbacks the host implements. showDialog receives ready-built dialog data whose button
     * callbacks call back into the other methods here.
     */
    interface DownloadDelegate {
        fun showDialog(dialogData: DialogData)
        fun onPlayRequested(contentDownload: ContentDownload)
        fun onDetailsToggled(download: ContentDownload, showingActionDetails: Boolean)
        fun onDeleteRequested(download: ContentDownload)
        fun onPauseRequested(download: ContentDownload)
        fun onResumeRequested(download: ContentDownload)
        fun onRetryRequested(download: ContentDownload)
        fun onAcknowledged()
    }
}
