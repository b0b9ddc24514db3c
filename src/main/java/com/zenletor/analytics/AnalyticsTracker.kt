package com.zenletor.analytics

import android.app.Activity
import android.app.Application
import com.zenletor.analytics.event.SelfDescribingEvent
import com.zenletor.core.logging.AppLog

/**
 * The app's analytics: events with their properties, and the user they are reported for. There is
 * no analytics service here, so events go to the app log.
 */
class AnalyticsTracker(private val application: Application) {

    private var userId: String? = null

    fun identifyUser(userId: String) {
        this.userId = userId
    }

    fun setProfile(email: String?, phone: String?, facebookId: String?) {
        AppLog.info("Analytics profile of $userId: email=$email phone=$phone facebook=$facebookId")
    }

    fun trackEvent(name: String, category: String, properties: EventProperties) {
        AppLog.info("Analytics event $category/$name $properties")
    }

    fun trackEvent(event: SelfDescribingEvent) {
        AppLog.info("Analytics event ${event.schemaUri} ${event.payload}")
    }

    fun trackEventWithProperties(name: String, properties: Map<String, Any>) {
        AppLog.info("Analytics event $name $properties")
    }

    /**
     * The screen now in front (every screen sets itself when it is created).
     */
    fun setActivity(activity: Activity) {
        AppLog.info("Analytics activity ${activity.localClassName}")
    }

    fun trackScreenView(screenName: String) {
        AppLog.info("Analytics screen $screenName")
    }

    /**
     * A structured event: what was done (action) in which part of the app (category), with an
     * optional label, property and value.
     */
    @JvmOverloads
    fun trackStructuredWithDefaults(category: String, action: String, label: String? = null, property: String? = null, value: Double? = null) {
        AppLog.info("Analytics structured event $category/$action label=$label property=$property value=$value")
    }
}
