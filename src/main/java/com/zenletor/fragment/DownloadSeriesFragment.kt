package com.zenletor.fragment

import android.os.Bundle
import com.zenletor.logic.presenters.ProfileViewModel

/**
 * One series' downloads, season by season (DownloadSeriesActivity): the downloads screen given
 * the series id, so its presenter lists only that series.
 */
class DownloadSeriesFragment : AppSettingsFragment() {

    /** Episodes are shown one by one here, never as a series group. */
    override fun isGrouped(): Boolean = false

    companion object {
        /**
         * showFilter keeps the filter card above the seasons.
         */
        fun newInstance(seriesId: Long, showFilter: Boolean): DownloadSeriesFragment {
            val fragment = DownloadSeriesFragment()
            val args = ProfileViewModel.createArguments(seriesId)
            args.putBoolean(AppSettingsFragment.EXTRA_SHOW_FILTER, showFilter)
            fragment.arguments = args
            return fragment
        }
    }
}
