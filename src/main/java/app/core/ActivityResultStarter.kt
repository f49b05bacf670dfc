/*
 * The request code comes back with the result in the activity's result callback, and that is how
 * callers tell their results apart.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.content.IntentSender

/**
 * Starts intents and intent senders from [activity] for a result under a request code.
 */
class ActivityResultStarter(private val activity: Activity) {

    fun intent(intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }

    fun intentSender(intentSender: IntentSender, requestCode: Int) {
        // No fill-in intent and no flag changes are passed, so the sender starts exactly as it was
        // built.
        activity.startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0)
    }
}
