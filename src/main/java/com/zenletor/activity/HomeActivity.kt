/*
 * Runs the home screen: a five-page ViewPager kept in step with a TabLayout, plus header buttons
 * for profile, kiosk shortcuts, search and casting. inject sets the layout, injects dependencies,
 * wires the views, builds the pager adapter from basePresenter.isPinned, builds the tabs, applies
 * any tab or deep link from the intent and may show a what's-new dialog. setupViewPager and
 * setupTabs always run together, first in inject and again whenever setFavorite flips the
 * adapter's flag. The page fragments are created once as fields, and every adapter instance
 * returns those same objects. The presenter drives the screen through the MovieView callbacks
 * below, which switch pages, badge the downloads tab, open other activities and show or remove the
 * free-movie dialog and bar.
 */
package com.zenletor.activity

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.tabs.TabLayout
import com.zenletor.analytics.EventProperties
import com.zenletor.core.whatsnew.WhatsNewDialog
import com.zenletor.core.logging.AppLog
import com.zenletor.core.ui.screens.MoviePresenter
import com.zenletor.core.ui.screens.MovieView
import com.zenletor.deeplink.DeepLinkHandler
import com.zenletor.fragment.ActorsFragment
import com.zenletor.fragment.AppSettingsFragment
import com.zenletor.fragment.CollectionsFragment
import com.zenletor.fragment.FreeMovieBarFragment
import com.zenletor.fragment.FreeMovieFragment
import com.zenletor.fragment.MoviesFragment
import com.zenletor.di.ScreenInjector
import com.zenletor.logic.presenters.HomePresenter
import com.zenletor.logic.presenters.SearchPresenter.createShortcutArguments
import com.zenletor.plus.R
import com.zenletor.util.HelpCallUtils
import com.zenletor.widget.DownloadsTabView
import com.zenletor.widget.RokTabView
import com.zenletor.worker.ContentSyncWorker

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class HomeActivity : BaseActivity<MovieView, MoviePresenter>(), MovieView {

    /**
     * Set only after showWhatsNew has shown the dialog; isFavorite dismisses it and sets it back
     * to null before showing the free-movie dialog.
     */
    private var whatsNewDialog: WhatsNewDialog? = null

    /**
     * Read from helpView on each access rather than stored, so it reflects whatever listener
     * helpView holds at that moment.
     */
    val recyclerScrollListener: RecyclerView.OnScrollListener
        get() = helpView.recyclerScrollListener

    /**
     * These lateinit views are assigned in inject, so any use before inject runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager

    private lateinit var tabLayout: TabLayout
    private lateinit var homeKioskButton: ImageButton

    private lateinit var castButton: MediaRouteButton

    /**
     * Created in code rather than found in the layout, and used as the custom views of tabs 0 and
     * 4; each setupTabs rebuild reuses the same two instances.
     */
    private lateinit var downloadsTabView: DownloadsTabView
    private lateinit var rokTabView: RokTabView

    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter

    /**
     * Keyed by drawable resource id, so each icon has one mutated drawable that is recoloured in
     * place on every tabIcon call.
     */
    private val tabIconCache = mutableMapOf<Int, Drawable>()

    /**
     * Built once with the activity; isFavorite and refresh both work on this same instance.
     */
    private val freeMovieDialog = FreeMovieFragment.FACTORY.create()

    private val downloadsFragment = AppSettingsFragment.newInstance()

    /**
     * Tab argument ids 1, 2 and 3 give the series, featured and zee pages; all of these fragments
     * live as long as the activity and survive adapter rebuilds.
     */
    private val tvFragment = MoviesFragment.companion.newInstance(HomePresenter.createTabArgumentsById(1))
    private val featuredFragment = MoviesFragment.companion.newInstance(HomePresenter.createTabArgumentsById(2))
    private val collectionsFragment = CollectionsFragment.companion.newInstance(null)
    private val actorsFragment = ActorsFragment.newInstance()
    private val zeeFragment = MoviesFragment.companion.newInstance(HomePresenter.createTabArgumentsById(3))

    /**
     * Filled by component.injectHome in inject and unset before that.
     */
    @Inject
    protected lateinit var helpCallUtils: HelpCallUtils

    @Inject
    protected lateinit var appLinkHandler: DeepLinkHandler

    override fun inject(component: ScreenInjector, savedInstanceState: Bundle?) {
        // The layout must be set before any findViewById below, and injection must happen before
        // helpCallUtils is used.
        setContentView(R.layout.activity_home)

        component.injectHome(this)

        // Hands the activity to helpCallUtils; onDestroy releases it with clearActivity.
        helpCallUtils.setActivity(this)

        helpView.setHelpCallUtils(helpCallUtils)

        // The pager id is read from the com.zenletor.cast R class, not from com.zenletor.plus.R
        // like the other views.
        viewPager = findViewById(com.zenletor.cast.R.id.container)

        tabLayout = findViewById(R.id.tabs)
        homeKioskButton = findViewById(R.id.home_kiosk_button)

        castButton = findViewById(R.id.cast_button)

        downloadsTabView = DownloadsTabView(this)
        rokTabView = RokTabView(this)

        // The profile button asks the presenter for a PIN, and the kiosk button has the presenter
        // refresh its shortcuts.
        findViewById<ImageButton>(R.id.home_profile_button).setOnClickListener { presenter.requestPin() }
        findViewById<ImageButton>(R.id.home_kiosk_button).setOnClickListener { presenter.refreshShortcuts() }

        // One lambda serves both the search icon and the search text, so tapping either opens
        // SearchActivity.
        val launchSearch: (View) -> Unit = {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        findViewById<ImageButton>(R.id.home_search_icon).setOnClickListener(launchSearch)
        findViewById<TextView>(R.id.home_search_text_view).setOnClickListener(launchSearch)

        // The first adapter takes its flag from basePresenter.isPinned; setFavorite replaces it
        // when the presenter later reports a different value.
        sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, basePresenter.isPinned)

        // Swiping pages moves the tab indicator; the other direction, tab to page, is handled by
        // setCurrentItem in onTabSelected.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // Runs before handleIntentTab so that a tab requested by the intent lands on a pager that
        // already has its adapter.
        setupViewPager()

        // While the downloads page is in selection mode the help button is hidden, and it is shown
        // again when that mode ends; toggle events are ignored.
        downloadsFragment.setListener(object: AppSettingsFragment.OnToggleListener {
            override fun onSelectionModeChanged(b: Boolean) {
                if (b) {
                    helpView.hideHelpButton(true)
                } else {
                    helpView.showHelpButton()
                }
            }

            override fun onToggled(b: Boolean) {}
        })

        handleIntentTab()

        showWhatsNew()

    }

    /**
     * The default of 0 is never used, since the extra is read only when present; the deep link
     * handler then runs whether or not a tab was requested.
     */
    private fun handleIntentTab() {
        if (intent.hasExtra("home_shortcut_tab")) {
            val tab = intent.getIntExtra("home_shortcut_tab", 0)
            viewPager.setCurrentItem(tab, true)
        }

        appLinkHandler.handleLink(this, null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent, such as by the deep link
        // handler, see the new one; the tab extra is not re-read here.
        setIntent(intent)

        appLinkHandler.handleLink(this, null)
    }

    /**
     * An index outside 0 until count is ignored while the menu and chat flags still apply, and any
     * exception is logged instead of rethrown.
     */
    override fun showPage(pageNumber: Int, showMenu: Boolean, openChat: Boolean) {

        try {
            if(pageNumber > -1 && pageNumber < sectionsPagerAdapter.count) {
                viewPager.setCurrentItem(pageNumber, true)
            }

            if (showMenu) {
                helpView.startHelpMenuOpenAnimation()
            }
            if (openChat) {
                helpView.onLiveChatClicked(helpView)
            }
        } catch (exp: Exception) {
            AppLog.error(exp)
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so the kiosk button follows changes in shortcut support made
        // while the screen was away.
        updateKioskButton()
    }

    override fun setOfflineVisible(visible: Boolean) {
        // Posted to the UI thread, so callers may use it from a background thread; INVISIBLE keeps
        // the button's space in the layout.
        runOnUiThread {
            if (visible) {
                castButton.visibility = View.VISIBLE
            } else {
                castButton.visibility = View.INVISIBLE
            }
        }
    }

    override fun hideOfflineView() {
        // Connects the cast button to the Cast framework so it can show and pick routes.
        CastButtonFactory.setUpMediaRouteButton(this, castButton)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with setActivity in inject, so helpCallUtils keeps no reference to a destroyed
        // activity.
        helpCallUtils.clearActivity()
    }

    override fun setPage(pageNumber: Int) {
        // The value is passed on as the new-downloads count shown on the downloads tab.
        downloadsTabView.setNewDownloads(pageNumber)
    }

    override fun shouldShowOfflineView() {

        // ShortcutInfo exists only from API 25 (N_MR1), so older devices register nothing; the
        // shortcut intent needs an action, which is why ACTION_VIEW is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // registering the search shortcut
            val shortcuts = ArrayList<ShortcutInfo>()

            val searchIntent = Intent(this, SearchActivity::class.java)
            searchIntent.action = Intent.ACTION_VIEW
            searchIntent.putExtras(createShortcutArguments(true))

            val searchShortcut: ShortcutInfo = ShortcutInfo.Builder(this, EXTRA_SEARCH)
                .setShortLabel(shortcutLabel(EXTRA_SEARCH))
                .setLongLabel(shortcutLabel(EXTRA_SEARCH))
                .setIcon(shortcutIcon(EXTRA_SEARCH))
                .setRank(3)
                .setIntent(searchIntent)
                .build()
            shortcuts.add(searchShortcut)
            presenter.addShortcuts(*shortcuts.toTypedArray())
        }

    }

    /**
     * Only the search id has a drawable, and Icon needs API 23, so every other id, and older
     * devices, get null.
     */
    private fun shortcutIcon(shortcutId: String): Icon? {
        val drawableId = when (shortcutId) {
            EXTRA_SEARCH -> R.drawable.shortcut_search
            else -> -1
        }

        if (drawableId != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Icon.createWithResource(this, drawableId)
        }

        return null
    }

    /**
     * Only the search id has a label; any other id returns the initial value.
     */
    private fun shortcutLabel(shortcutId: String): String {
        var label = ""
        when (shortcutId) {
            EXTRA_SEARCH -> label = resources.getString(R.string.app_shortcut_search)
        }

        return label
    }

    /**
     * If the downloads page is visible, the activity goes back only when that page does not handle
     * the press, even if the help menu was just closed; otherwise it goes back only when no help
     * menu was open. Example: menu open and downloads hidden makes closed true, so the press only
     * closes the menu.
     */
    override fun onBackPressed() {
        var closed = false

        if (helpView.isOpened()) {
            helpView.startHelpMenuCloseAnimation()
            closed = true
        }

        val closedSorting = if (downloadsFragment.isVisible) !downloadsFragment.handleBackPressed() else !closed

        if (closedSorting) { try {
            super.onBackPressed()
        } catch (exp: Exception) { AppLog.error(exp)} }

    }

    override fun initActivityComponent() {
        // This callback opens the profile screen.
        startActivity(Intent(this, ProfileActivity::class.java))
    }

    override fun playTrailer() {
        // This callback opens the locations map screen.
        startActivity(Intent(this, LocationsMapActivity::class.java))
    }

    private fun updateKioskButton() {
        if (presenter.isShortcutSupported()) {
            // GONE takes the button out of the layout, so the header items close the gap.
            homeKioskButton.visibility = View.VISIBLE
        } else {
            homeKioskButton.visibility = View.GONE
        }
    }

    override fun setFavorite(zeeEnabled: Boolean) {
        // The adapter is rebuilt only when the flag actually changes; the new adapter hands back
        // the same fragment objects, and its getItemId lets the pager tell the two position-3
        // pages apart.
        if(sectionsPagerAdapter.isZeeEnabled != zeeEnabled) {
            sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, zeeEnabled)
            setupViewPager()
        }
    }

    private fun setupViewPager() {
        viewPager.adapter = sectionsPagerAdapter
        // With five pages a limit of 5 keeps every page alive once created, so switching tabs does
        // not destroy fragments.
        viewPager.offscreenPageLimit = 5
        setupTabs()
    }

    override fun onDownloadClicked() {
        // The Java class's Companion field; in Kotlin the plain name would be its nested class.
        ContentSyncWorker::Companion.get().scheduleSingle(false)
    }

    private fun setupTabs() {
        // The selected position is read before the tabs are removed, so only that icon tab starts
        // in the selected colour.
        val currentItem = viewPager.currentItem
        tabLayout.removeAllTabs()

        // Positions 0 and 4 use the custom tab views; positions 1 to 3 get tinted icons from
        // tabIcon.
        for (pos in 0 until 5) {

            if(pos == 0) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(rokTabView))
            } else if (pos == 4) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(downloadsTabView))
            } else {
                tabLayout.addTab(tabLayout.newTab().setIcon(tabIcon(pos, pos == currentItem)))
            }
        }

        // The listener of an earlier rebuild is removed first, so each tab event fires once.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView

                when (customView) {
                    is RokTabView -> customView.setActive(true)
                    is DownloadsTabView -> customView.setActive(true)
                    else -> {
                        tab.setIcon(tabIcon(tab.position, selected = true))
                    }
                }

                val tabProperty = EventProperties()
                // Positions are reported one-based, so position 2 is sent as "Tab 3" along with
                // the title from tabTitle.
                tabProperty.put("name", "Tab ${tab.position + 1}")
                tabProperty.put("name of tab", tabTitle(tab.position))
                tabProperty.put("section", "main")
                tabProperty.put("location", "main")
                tabProperty.put("description", "Tapped on Tab ${tab.position + 1} tab on main screen")
                analyticsManager.trackEvent("UI.tap.tab", "view", tabProperty)


                // Moves the pager when a tab is tapped, and the help button is shown again on
                // every tab change.
                viewPager.setCurrentItem(tab.position, true)

                helpView.showHelpButton()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

                val customView = tab.customView
                when (customView) {
                    is RokTabView -> customView.setActive(false)
                    is DownloadsTabView -> customView.setActive(false)
                    else -> {
                        // Restores the unselected tint; tabIcon's selected parameter defaults to
                        // false.
                        tab.setIcon(tabIcon(tab.position))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Labels are used only for analytics; position 3 follows presenter.isPinned, not the adapter's
     * isZeeEnabled, and any position other than 0 to 4 gives null.
     */
    private fun tabTitle(position: Int): String? {
        return when (position) {
            0 -> resources.getString(R.string.tab_collections_label)
            1 -> resources.getString(R.string.tab_series_label)
            2 -> resources.getString(R.string.tab_featured_label)
            3 -> if (presenter.isPinned) { resources.getString(R.string.tab_zee) } else {resources.getString(R.string.tab_top_actors) }
            4 -> resources.getString(R.string.tab_downloads)
            else -> null
        }
    }

    /**
     * Example: tabIcon(2, true) loads ic_best once, wraps and mutates it so its tint does not
     * affect other users of that resource, applies tab_selected with SRC_IN, and caches it; later
     * calls only change the colour filter.
     */
    private fun tabIcon(position: Int, selected: Boolean = false): Drawable? {
        val icon = when (position) {
            0 -> R.drawable.ic_collections
            1 -> R.drawable.ic_series
            2 -> R.drawable.ic_best
            3 -> if (presenter.isPinned) { R.drawable.ic_zee } else {R.drawable.ic_actors }
            else -> -1
        }

        // Position 4 and anything above 3 have no icon resource.
        if (icon == -1) return null

        val color = if(selected) R.color.tab_selected else R.color.tab_unselected

        var drawable = tabIconCache[icon]

        if (drawable != null) {
            drawable.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN)
        } else {
            drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, icon) as Drawable).mutate()
            drawable.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN)
        }

        // Storing again is harmless for a cached drawable and records a newly loaded one.
        tabIconCache[icon] = drawable
        return drawable
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that item id exists in the
     * manager yet, so each screen view below is logged once per new page, not on every visit.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager, val isZeeEnabled: Boolean) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    analyticsManager.trackScreenView("CollectionsTab")
                    collectionsFragment
                }
                1 -> {
                    analyticsManager.trackScreenView("TVTab")
                    tvFragment
                }
                2 -> {
                    analyticsManager.trackScreenView("FeaturedTab")
                    featuredFragment
                }
                3 -> {
                    // Position 3 shows the zee page or the actors page depending on the flag this
                    // adapter was built with.
                    if( isZeeEnabled) {
                        analyticsManager.trackScreenView("ZeeTab")
                        zeeFragment
                    } else {
                        analyticsManager.trackScreenView("ActorsTab")
                        actorsFragment
                    }

                }
                4 -> {
                    analyticsManager.trackScreenView("DownloadsTab")
                    downloadsFragment
                }
                else -> featuredFragment
            }
        }

        override fun getCount(): Int {
            return 5
        }

        // Position 3 holds a different fragment per flag, so it needs its own id.
        override fun getItemId(position: Int): Long {
            // With the flag off the ids run 0 to 4; with it on, position 3 reports 5, so the page
            // cached under id 3 is not reused.
            return if (position == 3 && isZeeEnabled) 5L else position.toLong()
        }
    }

    override fun onWatchlistClicked() {
        // Skipped while finishing; the positive button opens ProfileNameActivity and the negative
        // opens ProfileActivity.
        if (!isFinishing) {
            val builder = InfoDialogActivity.Builder()
            builder.setTitleRes(R.string.profile_dialog_message)
                .setPositiveButtonTextRes(R.string.profile_dialog_ok)
                .setPositiveIntent(Intent(this@HomeActivity, ProfileNameActivity::class.java))
                .setNegativeButtonTextRes(R.string.profile_dialog_later)
                .setNegativeIntent(Intent(this@HomeActivity, ProfileActivity::class.java))
                .show(this@HomeActivity)
        }
    }



    override fun onReviewClicked() {
        val now = DateTime()
        // The day is printed as a yyyyMMdd string in the default time zone, so the promo opens at
        // most once per calendar day.
        val alfaNowStr = DateTimeFormat.forPattern("yyyyMMdd").print(now)
        val sp = preferences
        // The "firstday" default contains no date digits, so the first call always opens the
        // promo; the stored day is then updated.
        if (!(sp.getString("last_launch_date", "firstday")!!).contains(alfaNowStr)) {
            val intent = Intent(this, PromoActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            sp.edit()
                .putString("last_launch_date", alfaNowStr)
                .apply()
        }
    }

    override fun isFavorite(): Boolean {
        // Shows the shared free-movie dialog only when it is not already visible and the activity
        // is not finishing, and returns whether it did; any what's-new dialog still showing is
        // dismissed first.
        if (!freeMovieDialog.isVisible && !isFinishing) {
            val ripDialog = whatsNewDialog
            if(ripDialog != null && ripDialog.isVisible) {
                ripDialog.dismiss()
                whatsNewDialog = null
            }
            freeMovieDialog.setListener(object : FreeMovieFragment.FreeMovieFragmentListener {
                override fun onDismissed() {
                    // Closing the free-movie dialog puts the free-movie bar in place through
                    // isDownloaded.
                    isDownloaded()
                }
            })
            // Not cancelable, so the user can dismiss it only through its own controls.
            freeMovieDialog.isCancelable = false
            freeMovieDialog.show(supportFragmentManager)
            return true
        }
        return false
    }

    override fun isDownloaded(): Boolean {

        if (!isFinishing) {
            // replace rather than add, so repeated calls leave a single bar in the container.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.free_movie_fragment_container, FreeMovieBarFragment.companion.newInstance())
                .commit()
            return true
        }

        return false
    }

    override fun refresh() {
        // Removes both the free-movie dialog and the bar in the container, doing nothing once the
        // activity is finishing.
        if (!isFinishing) {

            if (freeMovieDialog.isVisible) { freeMovieDialog.dismiss() }

            val entitledDialog =
                supportFragmentManager.findFragmentById(R.id.free_movie_fragment_container)
            if (entitledDialog != null) {
                supportFragmentManager.beginTransaction().remove(entitledDialog).commit()
            }
        }
    }

    private fun showWhatsNew() {

        // Any dialog left under the tag, such as one restored after recreation, is removed before
        // a new one may be shown.
        val ripDialog =
            supportFragmentManager.findFragmentByTag(WHATS_NEW_TAG)
        if (ripDialog != null) {
            supportFragmentManager.beginTransaction().remove(ripDialog).commit()
        }

        if (basePresenter.isEnabled) {
            val ripDialog = WhatsNewDialog.WhatsNewBuilder(this)
                .setItems(basePresenter.shortcutItems)
                .setTitle(R.string.whats_new_title)
                .setButtonText(R.string.whats_new_button_label)
                .setTitleTextColor(R.color.text_black)
                .setItemTitleColor(R.color.text_black)
                .setItemDetailsColor(R.color.text_gray)
                .setButtonTextColor(R.color.white)
                .setButtonBackgroundColor(R.color.colorPrimary)
                .setBackgroundColor(R.color.home_background_color)
                .setListener(object : WhatsNewDialog.WhatsNewListener {
                    override fun onButtonClick() {
                        // Acknowledging the dialog has the presenter clear its shortcut items.
                        basePresenter.clearShortcuts()
                    }
                    override fun onShown() {}
                    override fun onDetached() {}
                })
                .build()
            ripDialog.isCancelable = false

            if (!isFinishing) {
                // showNow commits at once, so the dialog can be found by its tag straight away; it
                // is stored only when actually shown.
                ripDialog.showNow(supportFragmentManager, WHATS_NEW_TAG)
                whatsNewDialog = ripDialog
            }
        }
    }

    companion object {
        /**
         * EXTRA_SEARCH is the search shortcut's id and key for its label and icon; WHATS_NEW_TAG
         * is the fragment tag of the what's-new dialog.
         */
        private const val EXTRA_SEARCH = "search_shortcut"
        private const val WHATS_NEW_TAG = "WhatsNewDialog"
    }
}
