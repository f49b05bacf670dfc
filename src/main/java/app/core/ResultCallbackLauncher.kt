/*
 * Both launch methods take the same callback type, which receives the result code and the returned
 * Intent, possibly null.
 */
package app.core

import android.content.Intent
import android.content.IntentSender

/**
 * Launches an intent or intent sender for a result and hands the result code and data to the
 * callback.
 */
interface ResultCallbackLauncher {
    fun launchForResult(intent: Intent, function: (Int, Intent?) -> Unit)

    fun launchIntentSenderForResult(sender: IntentSender, function: (Int, Intent?) -> Unit)
}
