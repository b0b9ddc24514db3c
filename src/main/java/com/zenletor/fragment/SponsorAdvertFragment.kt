/*
 * Shows a sponsor banner for the weekly free movie, styled from the FreeMovieData held in the
 * injected config store. onCreate injects picasso, configHandler and analyticsManager, and
 * onViewCreated reads them. onViewCreated binds the views, then fills in colors, title, image,
 * body, expiry text and button from the data. It stops early when contentId is not positive, or
 * before adding click handling when there is no sponsor URL. onResume hides the whole view while
 * the data still equals INVALID.
 */
package com.zenletor.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.zenletor.IrokoApplication
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.entity.FreeMovieData
import com.zenletor.plus.R
import com.squareup.picasso.Picasso
import org.joda.time.DateTime
import org.joda.time.Seconds

class SponsorAdvertFragment : Fragment() {

    protected lateinit var picasso: Picasso

    protected lateinit var configHandler: AppConfigStore

    protected lateinit var analyticsManager: AnalyticsTracker

    private lateinit var titleTextView: TextView

    private lateinit var detailTextView: TextView

    private lateinit var bodyTextView: TextView

    private lateinit var posterImageView: ImageView

    private lateinit var detailButton: Button

    private lateinit var container: View

    /**
     * Replaced in onViewCreated. It is read again by onResume for visibility, by the click
     * listener and by buildExpiryText.
     */
    private var freeMovieData: FreeMovieData = FreeMovieData.INVALID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IrokoApplication.getSharedInstance()
                .getFeatureComponent()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_sponsor_advert, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null from the store falls back to INVALID, so the fields below are read without null
        // checks.
        freeMovieData = configHandler.freeMovieData ?: FreeMovieData.INVALID

        container = view.findViewById(R.id.sponsor_container)
        titleTextView = view.findViewById(R.id.title_text_view)
        detailTextView = view.findViewById(R.id.detail_text_view)
        posterImageView = view.findViewById(R.id.sponsor_image_view)
        bodyTextView = view.findViewById(R.id.sponsor_description_text_view)
        detailButton = view.findViewById(R.id.sponsor_button)

        // Data without a positive contentId leaves the inflated layout unstyled. The views above
        // are still bound, so later code that touches them finds them set.
        if (freeMovieData.contentId <= 0) return

        container.setBackgroundColor(Color.parseColor(freeMovieData.primaryColor))

        // One secondary color is shared by the title, body, expiry text and button, while the
        // primary color fills the container.
        val titleColor = Color.parseColor(freeMovieData.secondaryColor)

        val title_1 = SpannableString(requireContext().getString(R.string.weekly_free_sponsor_title_one))
        val title_2 = SpannableString(requireContext().getString(R.string.weekly_free_sponsor_title_two, freeMovieData.sponsorName))
        // Only the second part, which carries the sponsor name, gets the bold style; title_1 stays
        // regular.
        title_2.setSpan(StyleSpan(Typeface.BOLD), 0, title_2.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val finalTitle = TextUtils.concat(title_1, " ", title_2)
        titleTextView.text = finalTitle
        titleTextView.setTextColor(titleColor)

        if (freeMovieData.sponsorImageUrl.isNotEmpty()) {
            picasso
                    .load(freeMovieData.sponsorImageUrl)
                    .into(posterImageView)
        }

        bodyTextView.text = freeMovieData.sponsorDescription
        bodyTextView.setTextColor(titleColor)

        detailTextView.text = buildExpiryText()
        detailTextView.setTextColor(titleColor)

        detailButton.background = createButtonBackground(titleColor)
        detailButton.setTextColor(titleColor)
        detailButton.text = freeMovieData.sponsorButtonText

        // Without a sponsor URL, neither the button nor the poster gets a click listener.
        if (freeMovieData.sponsorUrl.isEmpty()) return

        // Shared by the button and the poster. It opens the sponsor URL in whatever handles
        // ACTION_VIEW, then logs the event with the content id and link. If activity is null,
        // nothing is started, but the event is still tracked.
        val clickListener = View.OnClickListener {
            val openLinkIntent = Intent(Intent.ACTION_VIEW)
            openLinkIntent.setData(Uri.parse(freeMovieData.sponsorUrl))
            activity?.startActivity(openLinkIntent)

            val attr: HashMap<String, Any> = HashMap()
            attr.put("contentId", freeMovieData.contentId)
            attr.put("sponsorLink", freeMovieData.sponsorUrl)
            analyticsManager.trackEventWithProperties("Free Weekly Movie Sponsor Link Viewed", attr)
        }

        detailButton.setOnClickListener(clickListener)
        posterImageView.setOnClickListener(clickListener)
    }

    /**
     * Wrapping and mutating give this button its own drawable state, so the tint does not spread
     * to other users of button_border. SRC_IN paints every non-transparent pixel in color and
     * keeps its alpha.
     */
    private fun createButtonBackground(color: Int): Drawable {
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.button_border) as Drawable
        val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()
        wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        return wrappedDrawable
    }

    /**
     * Turns expiresAt, in epoch seconds, into the largest non-zero units left. For example, 90061
     * seconds left gives 1 day, then 1 hour from the 3661 remaining, then 1 minute from 61. The
     * result is the days-and-hours text with the minutes dropped. A value below 1 yields an empty
     * string.
     */
    private fun buildExpiryText(): String {
        if (freeMovieData.expiresAt < 1) {
            return ""
        }

        // expiresAt is in seconds since the epoch
        val expiry = DateTime(freeMovieData.expiresAt * 1000)
        // Negative once the expiry has passed. Integer division truncates toward zero, so -100
        // gives 0 days, 0 hours and -1 minutes, which leads to the already-expired text.
        val seconds = Seconds.secondsBetween(DateTime.now(), expiry).seconds

        val remainingDays = seconds / 86400

        val secondsRemByDay = seconds - (remainingDays * 86400)
        val remainingHours = secondsRemByDay / 3600

        val secondsRemByHour = secondsRemByDay - (remainingHours * 3600)
        val remainingMins = secondsRemByHour / 60

        return if (remainingDays > 0) {
            if (remainingHours > 0)
                requireContext().getString(R.string.weekly_free_expires_in_days_and_hours, remainingDays, dayUnit(remainingDays), remainingHours, hourUnit(remainingHours))
            else
                requireContext().getString(R.string.weekly_free_expires_in_days, remainingDays, dayUnit(remainingDays))
        } else if (remainingHours > 0) {
            requireContext().getString(R.string.weekly_free_expires_in_hours, remainingHours, hourUnit(remainingHours))
        } else if (remainingMins > 0) {
            requireContext().getString(R.string.weekly_free_expires_in_minutes, remainingMins, minuteUnit(remainingMins))
        } else {
            requireContext().getString(R.string.weekly_free_already_expired)
        }
    }

    /**
     * Returns empty below 1, the singular string for exactly 1 and the plural otherwise.
     * buildExpiryText only passes positive counts.
     */
    private fun hourUnit(hour: Int): String = if (hour < 1) "" else if (hour == 1) requireContext().getString(R.string.hour) else requireContext().getString(R.string.hours)

    /**
     * Same rule as hourUnit, applied to days.
     */
    private fun dayUnit(day: Int): String = if (day < 1) "" else if (day == 1) requireContext().getString(R.string.day) else requireContext().getString(R.string.days)

    /**
     * Same rule as hourUnit, applied to minutes.
     */
    private fun minuteUnit(minute: Int): String = if (minute < 1) "" else if (minute == 1) requireContext().getString(R.string.minute) else requireContext().getString(R.string.minutes)


    override fun onResume() {
        super.onResume()
        // Only the INVALID value hides the view. Data that differs from INVALID but has a
        // non-positive contentId stays visible with the unstyled layout.
        view?.visibility = if (freeMovieData == FreeMovieData.INVALID) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments; all content comes from the config store when the view is created.
         */
        fun create(): SponsorAdvertFragment {
            return SponsorAdvertFragment();
        }
    }

}
