package com.zenletor.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenletor.core.contract.DownloadContract
import com.zenletor.core.model.DialogData
import com.zenletor.di.ScreenInjector
import com.zenletor.plus.R
import com.zenletor.util.IntentHelper

/**
 * Asks how the user wants to subscribe: mobile money, card, voucher, linking an existing account,
 * every other provider, or a WhatsApp chat with support. Each choice goes to the presenter, which
 * finds the provider and hands back the screen to open.
 */
class SubscriptionPromptActivity : BasePresenterActivity<DownloadContract.DownloadView, DownloadContract.DownloadPresenter>(),
        DownloadContract.DownloadView {

    private var countryIso = ""

    override fun inject(component: ScreenInjector, savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_subscription_prompt)
        component.inject(this)
        // The presenter's DownloadPresenter names stand for the prompt's choices.
        onClick(R.id.subscription_prompt_mtn) { presenter.renameDownload(countryIso, "MTN") }
        onClick(R.id.subscription_prompt_vodafone) { presenter.renameDownload(countryIso, "Vodafone") }
        onClick(R.id.subscription_prompt_card) { presenter.cancelDownload("card") }
        onClick(R.id.subscription_prompt_link) { presenter.startDownload() }
        onClick(R.id.subscription_prompt_voucher) { presenter.pauseAll() }
        onClick(R.id.subscription_prompt_other) { presenter.resumeAll() }
        onClick(R.id.subscription_prompt_whatsapp) { presenter.resumeDownload(countryIso) }
    }

    private fun onClick(id: Int, action: () -> Unit) {
        findViewById<View>(id).setOnClickListener { action() }
    }

    override fun shouldHandleHomeAsBack() = true

    /** The user's country, as the presenter found it. */
    override fun showMessage(text: String) {
        countryIso = text
    }

    /** A card provider's plans. */
    override fun restoreState3(args: Bundle) = open(PlanSelectionActivity::class.java, args)

    override fun saveState(args: Bundle) = open(PlanSelectionActivity::class.java, args)

    /** Link an existing account. */
    override fun openPlayer(args: Bundle) = open(LinkAccountActivity::class.java, args)

    /** Voucher. */
    override fun openSeason(args: Bundle) = open(VoucherActivity::class.java, args)

    /** Every provider of the country. */
    override fun openEpisode(args: Bundle) = open(SubscriptionActivity::class.java, args)

    /** A mobile-money operator. */
    override fun openDetails(args: Bundle) = open(USSDPaymentActivity::class.java, args)

    /** Chat with support on WhatsApp. */
    override fun openTrailer(args: Bundle) {
        val phone = args.getString("phoneNumber") ?: return
        try {
            startActivity(IntentHelper.createWhatsAppIntent(phone, getString(R.string.chat_on_whats_app_initial_message)))
        } catch (e: ActivityNotFoundException) {
            showDialog(IntentHelper.createWhatsAppErrorDialog(this))
        }
    }

    override fun showProgress(percentage: Int) {
        val data = DialogData(DialogData.Type.ALERT)
        data.setTitleResId(R.string.subscription_error_title)
        data.messageResId = percentage
        showDialog(data)
    }

    override fun showWarning(message: String) {
        val data = DialogData(DialogData.Type.ERROR)
        data.setTitleResId(R.string.subscription_error_title)
        data.message = message
        showDialog(data)
    }

    private fun open(screen: Class<*>, args: Bundle) {
        val intent = Intent(this, screen)
        intent.putExtras(args)
        startActivity(intent)
    }

    companion object {
        /**
         * The prompt, with the screen to go on to once subscribed (read back as
         * "link_view_intent").
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, nextIntent: Intent? = null): Intent {
            val intent = Intent(context, SubscriptionPromptActivity::class.java)
            if (nextIntent != null) {
                intent.putExtra("link_view_intent", nextIntent)
            }
            return intent
        }
    }
}
