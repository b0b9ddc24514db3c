/*
 * Logs any received error as a warning through AppLog.
 */
package com.zenletor.logic

import com.zenletor.core.logging.AppLog
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
   override fun accept(t: Throwable) {
        AppLog.warn(t)
    }

}
