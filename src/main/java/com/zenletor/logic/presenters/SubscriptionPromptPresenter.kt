/*
 * Routes a subscription prompt to the screen for the payment provider the user chose. attachView
 * stores the link intent from the arguments and the country code from LocationSource, and both go
 * into every argument bundle the other methods build. renameDownload searches the USSD providers
 * from MainApi by operator and country. cancelDownload and pauseDownload search the
 * ProviderRepository cards by title and differ only in which view method gets the result. Each
 * lookup shows the loading dialog first and hides it on a result or an error; a name that matches
 * nothing shows an invalid-payment-method message.
 */
package com.zenletor.logic.presenters

import android.content.Intent
import android.os.Bundle
import com.zenletor.core.contract.DownloadContract
import com.zenletor.core.logging.AppLog
import com.zenletor.core.support.PhoneNumbers
import com.zenletor.core.ui.LocationSource
import com.zenletor.core.ui.cards.ItemData
import com.zenletor.entity.Data
import com.zenletor.entity.subscriptions.Provider
import com.zenletor.entity.subscriptions.USSDProvider
import com.zenletor.logic.ProviderRepository
import com.zenletor.logic.R
import com.zenletor.logic.api.MainApi
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class SubscriptionPromptPresenter(
    private val mobileService: MainApi,
    private val plansProvider: ProviderRepository,
    private val locationHandler: LocationSource,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : BasePresenter<DownloadContract.DownloadView>(), DownloadContract.DownloadPresenter {

    private var linkViewIntent: Intent? = null
    private var countryIso: String? = null

    override fun attachView(adapter: DownloadContract.DownloadView, bundle: Bundle?) {
        super.attachView(adapter, bundle)
        // Null when there is no bundle or no such entry; the argument builders receive it
        // unchanged.
        linkViewIntent = bundle?.getParcelable("link_view_intent")
        countryIso = locationHandler.getCountryCode()
        // A missing country code is shown as an empty string, while the field itself stays null.
        adapter.showMessage(countryIso ?: "")
    }

    /**
     * Collects every emitted Provider into one list, so the Single succeeds only once the provider
     * stream completes.
     */
    private fun loadProviderCards(isoCode: String?): Single<List<ItemData>> {
        return plansProvider.fetchProviders(isoCode)
            .map { provider -> toCardData(provider) }
            .toList()
    }

    /**
     * Copies id, display name, description and logo; other ItemData fields keep their defaults.
     */
    private fun toCardData(provider: Provider): ItemData {
        val item = ItemData()
        item.id = provider.id
        item.title = provider.displayName
        item.subtitle = provider.description
        item.imageUrl = provider.logo
        return item
    }

    override fun renameDownload(iso2: String, providerName: String) {
        showLoadingDialog()

        // observeOn comes before map, so ProviderListMapper runs on uiScheduler while the request
        // itself is subscribed on ioScheduler.
        mobileService.getUssdProviders()
            .observeOn(uiScheduler)
            .subscribeOn(ioScheduler)
            .map(ProviderListMapper)
            .subscribe(object : Observer<List<USSDProvider>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(providers: List<USSDProvider>) {
                    hideLoadingDialog()
                    for (provider in providers) {
                        // The first match wins. operator must contain providerName as a
                        // case-sensitive substring and iso2 must be equal, so "Alpha" with "GH"
                        // matches operator "Alpha Mobile" in "GH".
                        if (provider.operator.contains(providerName) && provider.iso2 == iso2) {
                            adapter?.openDetails(BankSubscriptionPresenter.createArguments(provider.id, countryIso, linkViewIntent))
                            // Returns from onNext only; any later emission would be searched
                            // again.
                            return
                        }
                    }
                    adapter?.showProgress(R.string.error_invalid_payment_method)
                }

                override fun onError(e: Throwable) {
                    hideLoadingDialog()
                    // Unlike the two card lookups below, this error path also logs the exception.
                    AppLog.error(e)
                    adapter?.showWarning(e.message ?: "Subscription Error")
                }

                override fun onComplete() {
                }
            })
    }

    override fun cancelDownload(providerName: String) {
        showLoadingDialog()
        loadProviderCards(countryIso)
            .observeOn(uiScheduler)
            .subscribeOn(ioScheduler)
            .subscribe(object : SingleObserver<List<ItemData>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(providers: List<ItemData>) {
                    hideLoadingDialog()
                    for (data in providers) {
                        // Substring match on the card title, which holds the provider's
                        // displayName.
                        if (data.title.contains(providerName)) {
                            // This path and pauseDownload differ only in the view method called:
                            // restoreState3 here, saveState there.
                            adapter?.restoreState3(PaymentProviderPresenter.createArgs(data.id, countryIso, linkViewIntent))
                            return
                        }
                    }
                    adapter?.showProgress(R.string.error_invalid_payment_method)
                }

                override fun onError(e: Throwable) {
                    hideLoadingDialog()
                    adapter?.showWarning(e.message ?: "Subscription Error")
                }
            })
    }

    override fun pauseDownload(providerName: String) {
        showLoadingDialog()
        loadProviderCards(countryIso)
            .observeOn(uiScheduler)
            .subscribeOn(ioScheduler)
            .subscribe(object : SingleObserver<List<ItemData>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(providers: List<ItemData>) {
                    hideLoadingDialog()
                    for (data in providers) {
                        if (data.title.contains(providerName)) {
                            adapter?.saveState(PaymentProviderPresenter.createArgs(data.id, countryIso, linkViewIntent))
                            return
                        }
                    }
                    adapter?.showProgress(R.string.error_invalid_payment_method)
                }

                override fun onError(e: Throwable) {
                    hideLoadingDialog()
                    adapter?.showWarning(e.message ?: "Subscription Error")
                }
            })
    }

    override fun startDownload() {
        adapter?.openPlayer(FacebookLoginPresenter.createArguments(linkViewIntent, true, true))
    }

    override fun pauseAll() {
        adapter?.openSeason(VoucherPresenter.createArguments(linkViewIntent))
    }

    override fun resumeAll() {
        // Passes id 0 instead of a chosen provider.
        adapter?.openEpisode(PaymentProviderPresenter.createArgs(0, countryIso, linkViewIntent))
    }

    override fun resumeDownload(countryCode: String?) {
        // "GH" in any case selects the Ghana list; every other code, including null, uses the
        // Nigeria list.
        val item = when (countryCode?.toUpperCase()) {
            "GH" -> {
                val phoneNumbers = PhoneNumbers.getGhanaNumbers()
                // Math.random() is in [0,1), so with 4 numbers 0.99 * 4 = 3.96 truncates to index
                // 3; an empty list would throw here.
                phoneNumbers[(Math.random() * PhoneNumbers.getGhanaNumbers().size).toInt()]
            }
            else -> {
                val phoneNumbers = PhoneNumbers.getNigeriaNumbers()
                phoneNumbers[(Math.random() * PhoneNumbers.getNigeriaNumbers().size).toInt()]
            }
        }
        AppLog.debug("Starting WhatsApp chat with phone number $item")
        adapter?.openTrailer(Bundle().apply { putString("phoneNumber", item) })
    }

    object ProviderListMapper : Function<Data<List<USSDProvider>>, List<USSDProvider>> {
        /**
         * Unwraps the data field of the API envelope into the plain provider list.
         */
        override fun apply(providerList: Data<List<USSDProvider>>): List<USSDProvider> = providerList.data
    }
}
