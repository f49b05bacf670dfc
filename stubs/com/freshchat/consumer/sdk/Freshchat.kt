// Stand-in for the Freshchat live-chat and FAQ service (its SDK is served by no registry, and its
// service can't be reached here). It only notes what the app asked for, so the app's chat and FAQ
// buttons run; no chat or FAQ screen opens.
package com.freshchat.consumer.sdk

import android.content.Context
import android.util.Log

object Freshchat {
    private const val TAG = "Freshchat"

    @Volatile
    var isInitialised = false
        private set

    fun init(context: Context) {
        isInitialised = true
        Log.i(TAG, "live chat stand-in initialised for ${context.packageName}")
    }

    fun showConversations(context: Context, tag: String) {
        check(isInitialised) { "Freshchat is not initialised" }
        Log.i(TAG, "live chat unavailable; conversation requested from $tag")
    }

    fun showFaqs(context: Context) {
        check(isInitialised) { "Freshchat is not initialised" }
        Log.i(TAG, "live chat unavailable; FAQ requested")
    }
}
