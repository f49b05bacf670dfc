/*
 * Nothing is reported back, and NEW_TASK lets the dial activity start from a context that is not
 * an activity.
 */
package app.core

import android.content.Intent
import android.net.Uri

/**
 * Opens the phone's dialer with a number filled in (the driver still places the call), from the
 * application's context.
 */
object PhoneDialer {
    fun dial(phoneNumber: String) {
        // Returns without dialing when no context provider is set.
        val context = ProviderRegistry.contextProvider?.get() ?: return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
