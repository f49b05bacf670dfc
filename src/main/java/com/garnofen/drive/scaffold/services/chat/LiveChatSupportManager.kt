/*
 * Wraps the Freshchat SDK in companion functions that need no instance. initializeFreshChat must
 * run first for the FAQ to open.
 */
package com.garnofen.drive.scaffold.services.chat

import android.app.Activity
import android.content.Context
import com.freshchat.consumer.sdk.Freshchat

/**
 * The app's access to live chat support and its FAQ. Initialised once with the application
 * context, which the FAQ is then opened with.
 */
class LiveChatSupportManager private constructor() {

    companion object {
        @JvmField
        val instance = this

        @Volatile
        private var appContext: Context? = null

        fun initializeFreshChat(context: Context) {
            // Only the application context is kept, so this field never holds on to an activity.
            val app = context.applicationContext
            Freshchat.init(app)
            appContext = app
        }

        /**
         * Opens a conversation; the tag tells support where in the app it was opened from.
         */
        fun launchChat(activity: Activity, tag: String) {
            // Unlike launchFaq, this does not check whether initializeFreshChat has run.
            Freshchat.showConversations(activity, tag)
        }

        /**
         * Does nothing before initializeFreshChat.
         */
        fun launchFaq() {
            appContext?.let(Freshchat::showFaqs)
        }
    }
}
