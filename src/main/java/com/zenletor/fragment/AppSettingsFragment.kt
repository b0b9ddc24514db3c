package com.zenletor.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.zenletor.activity.DownloadSeriesActivity
import com.zenletor.activity.MovieDetailsActivity
import com.zenletor.activity.SeriesActivity
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.cards.BaseCard
import com.zenletor.cards.CardAdapter
import com.zenletor.cards.DownloadFilterCard
import com.zenletor.cards.DownloadInfoCard
import com.zenletor.cards.DownloadTitleCard
import com.zenletor.cards.SearchItemCard
import com.zenletor.cards.SuggestionsTitleCard
import com.zenletor.core.model.DownloadFilterCardData
import com.zenletor.core.model.DownloadInfoCardDataResults
import com.zenletor.core.model.DownloadSeriesInfoDataResults
import com.zenletor.core.ui.UserSession
import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.core.ui.cards.DownloadCardListener
import com.zenletor.core.ui.cards.DownloadCardState
import com.zenletor.core.ui.cards.FileInfoData
import com.zenletor.core.ui.screens.DownloadsFragmentPresenter
import com.zenletor.core.ui.screens.DownloadsView
import com.zenletor.di.ScreenInjector
import com.zenletor.entity.content.ContentDownloadMediaType
import com.zenletor.entity.content.ContentDownloadViewingOption
import com.zenletor.plus.R

/**
 * Home's Downloads tab: the downloads as cards under a filter card, a view of
 * [DownloadsFragmentPresenter]. Long-tapping a card starts selection mode, which the host hears
 * of through [OnToggleListener] and leaves with back.
 */
open class AppSettingsFragment : BaseFragment<DownloadsView, DownloadsFragmentPresenter>(), DownloadsView {

    interface OnToggleListener {
        fun onSelectionModeChanged(b: Boolean)
        fun onToggled(b: Boolean)
    }

    lateinit var picasso: Picasso
    lateinit var preferences: SharedPreferences
    lateinit var userSession: UserSession
    lateinit var analyticsTracker: AnalyticsTracker

    private var listener: OnToggleListener? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var cardAdapter: CardAdapter
    private var selectionMode = false

    fun setListener(listener: OnToggleListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.fragment_app_settings

    override fun injectComponent(component: ScreenInjector) {
        component.inject(this)
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.downloads_recycler_view)
        emptyView = view.findViewById(R.id.downloads_empty_view)
        progressBar = view.findViewById(R.id.downloads_progress)
        cardAdapter = CardAdapter(view.context)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = cardAdapter
    }

    /**
     * Leaves selection mode; true when back was used for that.
     */
    fun handleBackPressed(): Boolean {
        if (!selectionMode) return false
        setSelectionMode(false)
        return true
    }

    private fun setSelectionMode(on: Boolean) {
        if (selectionMode == on) return
        selectionMode = on
        for (card in infoCards()) {
            card.setSelectable(on)
            if (!on && card.data.isSelected) card.cardHandler.onItemDeselected(card.data)
        }
        cardAdapter.notifyDataSetChanged()
        activity?.invalidateOptionsMenu()
        listener?.onSelectionModeChanged(on)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.removeItem(R.id.action_delete_downloads)
        if (selectionMode) {
            menu.add(Menu.NONE, R.id.action_delete_downloads, Menu.NONE, R.string.downloads_delete_selected)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_delete_downloads) return super.onOptionsItemSelected(item)
        requireHandler().confirmDelete(infoCards().map { it.data }.filter { it.isSelected }) { setSelectionMode(false) }
        return true
    }

    private fun infoCards(): List<DownloadInfoCard> = cardAdapter.cards.filterIsInstance<DownloadInfoCard>()

    private fun indexOf(state: DownloadCardState): Int =
        cardAdapter.cards.indexOfFirst { it is DownloadInfoCard && it.data.contentId == state.contentId }

    private fun newCard(state: DownloadCardState, fac: CardHandlerProvider<DownloadCardListener>, grouped: Boolean) =
        DownloadInfoCard(state, grouped && state.mediaType == ContentDownloadMediaType.TV_SERIES, requireHandler().isSelectionMode, fac, picasso)

    private fun showFilter() {
        val option = ContentDownloadViewingOption.valueOf(preferences.getInt(PREF_VIEWING_OPTION, 0))
        val labels = resources.getStringArray(R.array.downloads_viewing_options)
        val subtitle = if (option == ContentDownloadViewingOption.ALL_DOWNLOADS) null else labels[option.value]
        cardAdapter.add(DownloadFilterCard(DownloadFilterCardData(getString(R.string.downloads_filter_title), subtitle), requireHandler().cardFactory))
    }

    protected open fun showCards(cards: List<BaseCard<*, *, *>>) {
        cardAdapter.clear()
        if (arguments?.getBoolean(EXTRA_SHOW_FILTER, true) != false) showFilter()
        cardAdapter.addAll(cards)
        cardAdapter.notifyDataSetChanged()
    }

    override fun showMovieDownloads(movie: DownloadInfoCardDataResults) {
        setSelectionMode(requireHandler().isSelectionMode)
        showCards(movie.downloads.map { newCard(it, movie.cardHandlerProvider, true) })
        if (movie.downloads.isEmpty()) {
            // Nothing to show: titles to download instead.
            requireHandler().showViewingDialog(movie.contentDownloadViewingOption) { suggestions, show, fac ->
                cardAdapter.add(SuggestionsTitleCard(movie.contentDownloadViewingOption, show))
                suggestions.forEach { cardAdapter.add(SearchItemCard(it, fac, activityComponent)) }
                cardAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun showSeriesDownloads(series: DownloadSeriesInfoDataResults) {
        val cards = ArrayList<BaseCard<*, *, *>>()
        for (season in series.seasons) {
            cards.add(DownloadTitleCard(season.title))
            season.downloads.mapTo(cards) { newCard(it, series.cardHandlerProvider, false) }
        }
        showCards(cards)
    }

    override fun showFileInfo(fileInfo: FileInfoData) {
        val dialog = FileInfoDialogFragment()
        dialog.setFileInfo(fileInfo)
        dialog.show(childFragmentManager, dialog.getDialogTag())
    }

    override fun addCard(cardState: DownloadCardState) {
        insertCard(cardState, requireHandler() as CardHandlerProvider<DownloadCardListener>)
    }

    override fun insertCard(cardState: DownloadCardState, fac: CardHandlerProvider<DownloadCardListener>) {
        cardAdapter.add(newCard(cardState, fac, true))
        cardAdapter.notifyItemInserted(cardAdapter.itemCount - 1)
    }

    override fun showGroupedCards(group: DownloadCardState, cards: List<DownloadCardState>) {
        val fac = requireHandler() as CardHandlerProvider<DownloadCardListener>
        showCards(listOf<BaseCard<*, *, *>>(DownloadTitleCard(group.seriesTitle)) + cards.map { newCard(it, fac, false) })
    }

    override fun renameItem(cardState: DownloadCardState, newTitle: String) {
        val index = indexOf(cardState)
        if (index < 0) return
        (cardAdapter.getCard(index) as DownloadInfoCard).data.title = newTitle
        cardAdapter.notifyItemChanged(index)
    }

    override fun setDownloadCount(count: Int) {
        emptyView.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    override fun setRefreshing(swipeRefresh: Boolean) {
        progressBar.visibility = if (swipeRefresh) View.VISIBLE else View.GONE
    }

    override fun updateItemState(groupIndex: Int, extras: Bundle) {
        val cards = infoCards()
        if (groupIndex in cards.indices) cardAdapter.notifyItemChanged(cardAdapter.indexOf(cards[groupIndex]))
    }

    override fun updateItemExtras(adapterPosition: Int, extras: Bundle) {
        cardAdapter.notifyItemChanged(adapterPosition)
    }

    override fun removeCard(state: DownloadCardState) {
        val index = indexOf(state)
        if (index >= 0) cardAdapter.removeAt(index)
    }

    override fun replaceCard(state: DownloadCardState, fac: CardHandlerProvider<DownloadCardListener>) {
        val index = indexOf(state)
        if (index < 0) {
            insertCard(state, fac)
            return
        }
        val old = cardAdapter.getCard(index) as DownloadInfoCard
        cardAdapter.removeAt(index)
        cardAdapter.insert(index, newCard(state, fac, old.data.mediaType == ContentDownloadMediaType.TV_SERIES && state.seriesTitle == old.data.seriesTitle && isGrouped()))
        if (state.isSelected) setSelectionMode(true)
    }

    /** Series are shown as one group card each in this tab. */
    protected open fun isGrouped(): Boolean = true

    /**
     * id 1 opens a film's details, 2 an episode's series, anything else the series' downloads.
     */
    override fun openFileDetail(id: Int, contentFileId: Long, args: Bundle) {
        val intent = when (id) {
            1 -> Intent(requireContext(), MovieDetailsActivity::class.java).putExtras(args)
            2 -> Intent(requireContext(), SeriesActivity::class.java).putExtras(args)
            else -> Intent(requireContext(), DownloadSeriesActivity::class.java).putExtra("seriesId", contentFileId)
        }
        startActivity(intent)
    }

    override fun startIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun showItemMenu(id: Int, extras: Bundle) {
        if (id in 0 until cardAdapter.itemCount) recyclerView.scrollToPosition(id)
    }

    override fun showMessage(stringId: Int, extra: String) {
        Toast.makeText(requireContext(), getString(stringId, extra), Toast.LENGTH_SHORT).show()
    }

    override fun onFilterRemoved(filter: DownloadFilterCardData) {
        requireHandler().loadViewingOptions(ContentDownloadViewingOption.ALL_DOWNLOADS)
    }

    override fun onFilterApplied(filter: DownloadFilterCardData) {
        val labels = resources.getStringArray(R.array.downloads_viewing_options)
        val current = preferences.getInt(PREF_VIEWING_OPTION, 0)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.downloads_filter_title)
            .setSingleChoiceItems(labels, current) { dialog, which ->
                dialog.dismiss()
                requireHandler().loadViewingOptions(ContentDownloadViewingOption.valueOf(which))
            }
            .show()
    }

    companion object {
        // The same setting the presenter keeps the chosen option in.
        private const val PREF_VIEWING_OPTION = "downloads_viewing_option"
        internal const val EXTRA_SHOW_FILTER = "show_filter"

        @JvmStatic
        fun newInstance(): AppSettingsFragment = AppSettingsFragment()
    }
}
