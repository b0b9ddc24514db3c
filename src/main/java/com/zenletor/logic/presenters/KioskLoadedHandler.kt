/*
 * An Rx success consumer for the store-list load; it logs a fixed debug message and ignores the
 * emitted value, even null.
 */
package com.zenletor.logic.presenters

import com.zenletor.core.logging.AppLog
import io.reactivex.functions.Consumer

internal class KioskLoadedHandler : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(value: Boolean?) {
        logKioskLoaded(value)
    }

    fun logKioskLoaded(value: Boolean?) {
        AppLog.debug("kiosk loaded")
    }
}
