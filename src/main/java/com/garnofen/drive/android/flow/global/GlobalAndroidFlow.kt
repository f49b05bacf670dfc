/*
 * Holds process-wide Android state: the application context, a weak reference to the current
 * activity, and a lazily created random session id for event tracking. Both initialize and
 * setCurrentActivity go through setContext. setContext reruns the context-change hook, the 24-hour
 * clock setting, logging, chat and analytics setup only when the context differs from the stored
 * one. The activity is held weakly, so storing it here does not keep it alive.
 */
package com.garnofen.drive.android.flow.global

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.format.DateFormat
import app.core.ActivityTracker
import app.core.AnalyticsConfig
import app.core.AnalyticsInitializer
import app.core.Logger as AppLog
import app.core.ContextChangeHandler
import app.core.InstantFormatter
import app.core.LoggingInitializer
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.scaffold.services.chat.LiveChatSupportManager
import java.lang.ref.WeakReference
import java.util.UUID

object GlobalAndroidFlow {

    /**
     * Note that is Android application context, so holding references are acceptable
     */
    private var appContext: Context? = null
    private var activityRef: WeakReference<Activity>? = null

    /**
     * The UUID is created on the first read of value and stays the same for the rest of the
     * process.
     */
    val eventTrackingSessionId: Lazy<String> = lazy { UUID.randomUUID().toString() }

    fun getAppContext() = appContext

    fun getActivity() = activityRef?.get()

    fun initialize(application: Application) {
        setContext(application)
    }


    fun setContext(context: Context) {
        // Each new activity passes the same application context, so after the first call this
        // check skips all the setup below.
        if (appContext != context) {
            appContext = context

            ContextChangeHandler.onContextChanged()

            InstantFormatter.setUse24Hour(DateFormat.is24HourFormat(context))

            initLogging(context)

            initChatSdk(context)

            initAnalytics()
        }
    }

    fun initAnalytics() {
        AnalyticsInitializer.initialize(AnalyticsConfig.current())
    }


    private fun initLogging(context: Context) {
        LoggingInitializer.initialize(context)
    }


    private fun initChatSdk(context: Context) {
        // A failure here is only logged, so the analytics setup after it still runs.
        try {
            LiveChatSupportManager.initializeFreshChat(context)
        } catch (e: Exception) {
            val errorResponse = Axe.stackTraceOf(e)
            AppLog.error("initializeChatSdk-fail; error=${errorResponse};")
        }
    }

    fun setCurrentActivity(activity: Activity) {
        activityRef = WeakReference(activity)

        setContext(activity.applicationContext)

        ActivityTracker.track(activity)
    }

}
