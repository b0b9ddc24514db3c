package com.zenletor.logic.support

import android.app.Application

/**
 * Builds the image urls of actors, contents, series and lists from the CDN url templates, for the
 * screens of this application.
 */
class ImageUrlBuilder(private val application: Application)
