/*
 * An Rx error consumer for the ratings request; it logs each throwable at warning level and
 * swallows it.
 */
package com.zenletor.logic.presenters

import com.zenletor.core.logging.AppLog
import io.reactivex.functions.Consumer

internal class RatedMoviesErrorHandler : Consumer<Throwable>{
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        logError(throwable)
    }

    fun logError(throwable: Throwable) {
        AppLog.warn(throwable)
    }
}
