/*
 * Global RxJava error hook. Every intercepted error is logged with its stack trace, and an
 * OnErrorNotImplementedException is then rethrown unless its cause is a TimeoutException.
 */
package com.pelmerix.powdroid.activity

import app.core.Logger
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.util.concurrent.TimeoutException

internal object RxErrorHandler: (Throwable) -> Unit by {
    Logger.e("RxErrorNotImplemented; INTERCEPTED RX ERROR: $it; message=${it.message};")
    it.printStackTrace()
    if (it is OnErrorNotImplementedException) {
        // Timeouts that reach here without an onError handler are only logged, not rethrown.
        if (it.cause !is TimeoutException) {
            // Rethrow unhandled
            Logger.e("RxErrorNotImplemented_unhandled; Intercepted Rx Error is not OnErrorNotImplementedException and will be re-thrown.")
            throw it
        } else {
            Logger.e("RxErrorNotImplemented_timeout; Intercepted Rx Timeout Error.")
        }
    }
}
