package com.zenletor.logic.support

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zenletor.plus.R
import java.util.Locale

/**
 * Builds the image urls of actors, contents, series and lists from the CDN url templates, for the
 * screens of this application: the first %d takes the id, %s the density of this screen (the CDN
 * keeps one size a density) and a second %d the content part id. highDensity asks for the largest
 * images whatever the screen.
 */
class ImageUrlBuilder(private val application: Application) {

    @JvmOverloads
    fun build(template: String, id: Long?, partId: Long = 0L, highDensity: Boolean = false): String {
        val density = if (highDensity) "xxhdpi" else densityName(application.resources.displayMetrics.densityDpi)
        return String.format(Locale.US, template, id, density, partId)
    }

    /** The drawables shown when an actor's photo cannot be had. */
    fun malePlaceholder(): Int = R.drawable.default_actor_male_364x205

    fun femalePlaceholder(): Int = R.drawable.default_actor_female_364x205

    val actorPlaceholder: Bitmap
        get() = BitmapFactory.decodeResource(application.resources, R.drawable.default_actor_female_364x205)

    /** Shown when a title's cover cannot be had. */
    val placeholder: Bitmap
        get() = BitmapFactory.decodeResource(application.resources, R.drawable.default_cover_placeholder)

    private fun densityName(dpi: Int): String = when {
        dpi <= 120 -> "ldpi"
        dpi <= 160 -> "mdpi"
        dpi <= 240 -> "hdpi"
        dpi <= 320 -> "xhdpi"
        dpi <= 480 -> "xxhdpi"
        else -> "xxxhdpi"
    }
}
