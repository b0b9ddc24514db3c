/*
 * Shows one cast member as a list card with a name and photo, and passes taps to the card handler.
 * The constructor injects dependencies and builds the photo address once. Each bindData call then
 * fills the view holder and starts a Picasso load that falls back to a gender-based placeholder.
 * It also wires the tap handler. Injection in init must run before anything reads the injected
 * fields.
 */
package com.zenletor.cards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.analytics.EventProperties
import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.core.ui.cards.OnIdSelectedListener
import com.zenletor.db.Cast
import com.zenletor.di.CardInjector
import com.zenletor.logic.support.ImageUrlBuilder
import com.zenletor.plus.R
import javax.inject.Inject

class ActorCard(data: Cast, cardHandlerProvider: CardHandlerProvider<OnIdSelectedListener>,
                injector: CardInjector, private val showMargins: Boolean, layoutResId: Int) :
        BaseCard<Cast, OnIdSelectedListener, ActorCard.ActorViewHolder>(layoutResId, data, cardHandlerProvider), View.OnClickListener {

    /**
     * Looks up the card's views once per holder, so binding does not repeat findViewById.
     */
    class ActorViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.actor_card)
        val nameText: TextView = itemView.findViewById(R.id.actor_name_text_view)
        val imageView: ImageView = itemView.findViewById(R.id.actor_image_view)
    }

    /**
     * Built once in init from the cast id, so rebinding a recycled holder reuses the same address.
     */
    private val imageUrl: String

    @Inject protected lateinit var picasso: Picasso

    @Inject protected lateinit var cdnImage: ImageUrlBuilder

    @Inject protected lateinit var analyticsManager: AnalyticsTracker

    init {
        // Must come before the next line, because cdnImage is lateinit and reading it before
        // injection throws.
        injector.injectActorCard(this)
        imageUrl = cdnImage.build("https://img.media.example/actor/%d/%s/profile.jpg", data.id, 0L, true)
    }

    override fun createViewHolder(view: View): ActorViewHolder {
        return createActorHolder(view)
    }

    fun createActorHolder(view: View): ActorViewHolder {
        return ActorViewHolder(view)
    }

    override fun bindData() {
        var name = ""

        // An invalid cast leaves the name empty instead of showing partial names.
        if ((data as Cast).isValid()) {
            name = (data as Cast).firstName + " " + (data as Cast).lastName
        }

        viewHolder.nameText.text = name
        // Clearing the bitmap and setting a plain background first keeps a recycled holder from
        // showing the previous actor's photo while the new one loads.
        viewHolder.imageView.setImageBitmap(null)
        viewHolder.imageView.setBackgroundResource(R.color.average_color)
        picasso.load(imageUrl).fit().centerCrop().into(viewHolder.imageView, object : Callback {
            override fun onError() {
                // Show the gender-specific placeholder image instead
                viewHolder.imageView.setBackgroundResource(R.color.movie_card_title_background)
                // Any gender other than exactly "male" falls back to the female placeholder.
                val placeholder = if ((data as Cast).gender == "male") cdnImage.malePlaceholder() else cdnImage.femalePlaceholder()
                picasso.load(placeholder)
                        .fit()
                        .centerCrop()
                        .into(viewHolder.imageView)
            }

            override fun onSuccess() {

            }
        })

        viewHolder.cardView.setOnClickListener {
            val properties = EventProperties().apply {
                put("Location", "Tab 4")
                put("Description", "Tapped on actor on Tab 4 screen")
            }
            analyticsManager.trackEvent("UI.tap.card.actor", "view", properties)
            // Analytics is logged on every tap, but only a valid cast reaches the handler.
            if ((data as Cast).isValid()) {
                (cardHandler as OnIdSelectedListener).onIdSelected((data as Cast).id)
            }
        }

        if (showMargins) {
            applyMargins()
        }
    }

    private fun applyMargins() {
        val layoutParams = viewHolder.cardView.layoutParams as RecyclerView.LayoutParams
        // Values are pixels: 20 left and right, 10 top, none at the bottom.
        layoutParams.setMargins(20, 10, 20, 0)
        viewHolder.cardView.layoutParams = layoutParams
    }

    override fun getType(): CardType = CardType.ACTOR

    override fun onClick(view: View) {
        (cardHandler as OnIdSelectedListener).onIdSelected((data as Cast).id)
    }

    override fun recycle(viewHolder: RecyclerView.ViewHolder) {
    }
}
