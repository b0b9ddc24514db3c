package com.zenletor.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.zenletor.core.model.DialogData
import com.zenletor.core.ui.screens.PlaybackPresenter
import com.zenletor.core.ui.screens.PlaybackView
import com.zenletor.di.ScreenInjector
import com.zenletor.plus.R

/**
 * Renews the DRM licences of a title before it plays (and of the downloads whose licences run out), with the
 * progress its presenter reports; then goes on to the player intent it was given. A title whose licence
 * could not be renewed is not played; without an active subscription the subscription prompt opens.
 */
class VerifyLicenseActivity : BaseActivity<PlaybackView, PlaybackPresenter>(), PlaybackView {

    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView

    override fun inject(component: ScreenInjector, savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_verify_license)
        component.inject(this)
        progressBar = findViewById(R.id.verify_license_progress_bar)
        progressText = findViewById(R.id.verify_license_progress_text_view)
    }

    override fun onStart() {
        super.onStart()
        getHandlerOrThrow().onPlaybackReady()
    }

    override fun showProgress(mediaSize: Int) {
        progressBar.progress = mediaSize
        progressText.text = getString(R.string.verify_license_progress, mediaSize)
    }

    /** Every licence was renewed: on to the player. */
    override fun showOfflineView() {
        continueToPlayer()
    }

    /** Nothing could be checked here (offline, or the subscription is not known): the player checks the licence itself. */
    override fun hideOfflineView() {
        continueToPlayer()
    }

    /** The title's own licence was not renewed. */
    override fun shouldShowOfflineView() {
        showDialog(DialogData.createErrorDialogInstance(R.string.playback_license_error_msg).apply {
            setPositiveCallback(Runnable { finish() })
            setDismissCallback(Runnable { finish() })
        })
    }

    /** The subscription is not active. */
    override fun initActivityComponent() {
        startSubscriptionPrompt()
        finish()
    }

    private fun continueToPlayer() {
        intent.getParcelableExtra<Intent>(EXTRA_NEXT_INTENT)?.let { startActivity(it) }
        finish()
    }

    companion object {
        private const val EXTRA_CONTENT_ID = "content_id"
        private const val EXTRA_NEXT_INTENT = "next_intent"

        fun createIntent(context: Context, contentId: Long, nextIntent: Intent?): Intent =
            Intent(context, VerifyLicenseActivity::class.java)
                .putExtra(EXTRA_CONTENT_ID, contentId)
                .putExtra(EXTRA_NEXT_INTENT, nextIntent)
    }
}
