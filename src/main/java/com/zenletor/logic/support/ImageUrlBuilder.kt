package com.zenletor.logic.support

import android.app.Application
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

    private fun densityName(dpi: Int): String = when {
        dpi <= 120 -> "ldpi"
        dpi <= 160 -> "mdpi"
        dpi <= 240 -> "hdpi"
        dpi <= 320 -> "xhdpi"
        dpi <= 480 -> "xxhdpi"
        else -> "xxxhdpi"
    }
}
