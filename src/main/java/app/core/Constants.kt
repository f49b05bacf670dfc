/*
 * Starts intents and intent senders through the activity starter, each under a freshly drawn
 * request code that maps to its result callback. dispatchResult is the second half of that
 * exchange: it looks up the code, invokes the callback and drops the entry.
 */
package app.core

import android.content.Intent
import android.content.IntentSender
import com.pelmerix.powdroid.mocking.Fakist

class Constants(
    private val activity: ActivityResultStarter,
) : IntentLauncher {

    private val minRequestCode = 1000
    private val maxRequestCode = 65535
    private val random = Fakist()

    /**
     * Holds only launches still awaiting a result. registerCallback updates it under a lock on
     * this map.
     */
    private val callbacks = mutableMapOf<Int, Function2<Int, Intent, Unit>>()

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val onResult = callbacks[requestCode]
        // When there is no callback, or when data is null, this returns false and leaves any entry
        // in place. The finally block removes the entry even if the callback throws.
        return if (onResult == null || data == null) false else try {
            onResult.invoke(resultCode, data)
            true
        } finally {
            callbacks.remove(requestCode)
        }
    }

    override fun launchIntent(intent: Intent, onResult: Function2<Int, Intent, Unit>) {
        val requestCode = registerCallback(onResult)
        activity.intent(intent = intent, requestCode = requestCode)
    }

    override fun launchIntentSender(intentSender: IntentSender, onResult: Function2<Int, Intent, Unit>) {
        val requestCode = registerCallback(onResult)
        activity.intentSender(intentSender = intentSender, requestCode = requestCode)
    }

    private fun registerCallback(onResult: Function2<Int, Intent, Unit>): Int {
        val int = synchronized(callbacks) {
            var next: Int
            do {
                // Draws again until it finds a code with no entry, so two pending launches never
                // share a code.
                next = random.nextIntInRange(minRequestCode, maxRequestCode)
            } while (next in callbacks)
            callbacks[next] = onResult
            next
        }

        return int
    }

    companion object {
        fun normalizeRequestCode(requestCode: Int): Int {
            return if (requestCode < 65536) {
                requestCode
            } else {
                // Lowers the code by 1024 on each step until it is below 65536. For example, 66000
                // becomes 64976.
                normalizeRequestCode(requestCode = requestCode - 1024)
            }
        }
    }


}
