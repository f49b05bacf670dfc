/*
 * Keeps an ongoing, low-priority notification on the "driving_mode" channel while a manifest is
 * active, and redraws it through the ActiveManifestNotifier callbacks for driving, current or next
 * stop, and activity end. Buttons in the notification send PendingIntents back to this same
 * service, and onStartCommand dispatches them by action. Each handled tap is logged to analytics
 * and pushed as an ActiveManifestNotificationEvent to clients, which read it from
 * LocalBinder.events. Clients bind to get LocalBinder, attach a binding that is held until stop or
 * destroy, and may supply a StopIndexResolver for stop numbers. ACTION_START_FOREGROUND_SERVICE
 * must come first so that the channel exists, and the companion stop sends the action that tears
 * everything down.
 */
package com.garnofen.drive.lifecycle.main.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.garnofen.drive.R
import com.garnofen.drive.GarnoFenApplication
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.util.log.Axe

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import core.ActiveManifestBinding
import core.ActiveManifestNotificationEvent
import core.ActiveManifestNotifier
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import app.core.Analytics
import app.core.EndActivity
import app.core.EventTracker
import app.core.Stop
import app.core.StopIndexResolver

class ActiveManifestForegroundService :
    Service(),
    ActiveManifestNotifier {

    /**
     * Set through LocalBinder.attachResolver. While it is null, every stop notification hides its
     * stop number.
     */
    var stopIndexResolver: StopIndexResolver? = null

    /**
     * Every startForeground call in this class passes this same id, so each new notification
     * replaces the shown one instead of adding another.
     */
    private val notificationId = -609825028
    /**
     * As a PublishSubject it replays nothing, so events emitted while no client is subscribed are
     * lost. After stopDrivingMode completes it, further onNext calls are ignored.
     */
    private val eventSubject: PublishSubject<ActiveManifestNotificationEvent> = PublishSubject.create()
    private val stateSubject: PublishSubject<Any> = PublishSubject.create()
    private val binder: LocalBinder = LocalBinder()
    /**
     * Holds the bindings added by LocalBinder.attach. It is disposed both in stopDrivingMode and
     * in onDestroy.
     */
    private val disposables = DisposableBag()

    /**
     * Shows the compact end-of-activity view. Its done button sends ACTION_FINISH_MANIFEST with
     * the activity's local id, which handleDone turns into a FinishStop event.
     */
    override fun onActivityEnd(end: EndActivity) {
        val builder = createBuilder()

        val notificationLayout =
            RemoteViews(GarnoFenApplication.appPackageName(), R.layout.notification_end_activity_compact)

        val doneIntent = Intent(baseContext, ActiveManifestForegroundService::class.java).apply {
            action = "ACTION_FINISH_MANIFEST"
            putExtra("activity_id", end.id.localId)
        }

        notificationLayout.setOnClickPendingIntent(
            R.id.notification_doneButton,
            pendingServiceIntent(doneIntent)
        )

        // Falls back to the default message when either the waypoint or its address is null.
        val addressSummary =
            end.waypoint?.address?.displayAddress()
                ?: resources.getString(R.string.end_notification_message_default)

        notificationLayout.setTextViewText(
            R.id.notification_endSummary,
            addressSummary
        )

        builder.setCustomContentView(notificationLayout)

        startForeground(notificationId, builder.build())
    }

    /**
     * Renders the same way as onCurrentStop, with the navigate button hidden because
     * navigateAvailable is false.
     */
    override fun onNextStop(stop: Stop) {
        showNavigationNotification(
            activityId = stop.id.localId,
            waypoint = stop.waypoint,
            index = stopIndexResolver?.resolve(stop.id.localId),
            navigateAvailable = false
        )
    }

    /**
     * Uses the standard big-text style rather than custom views, and the same string serves as
     * both title and summary.
     */
    override fun onDriving() {
        val builder = createBuilder()

        val notificationStyle = NotificationCompat.BigTextStyle()
        notificationStyle.setBigContentTitle(getString(R.string.driving_mode_notification_default_title))
        notificationStyle.setSummaryText(getString(R.string.driving_mode_notification_default_title))
        notificationStyle.bigText(getString(R.string.driving_mode_notification_default_body))

        builder.setStyle(notificationStyle)

        startForeground(notificationId, builder.build())
    }

    override fun onCurrentStop(stop: Stop) {
        showNavigationNotification(
            activityId = stop.id.localId,
            waypoint = stop.waypoint,
            index = stopIndexResolver?.resolve(stop.id.localId),
            navigateAvailable = false
        )
    }

    /**
     * The channel id must match the one registered in createNotificationChannel. Tapping the
     * notification body goes to this service as RETURN_TO_APP, not straight to an activity.
     */
    private fun createBuilder(): NotificationCompat.Builder {
        val returnToAppIntent = returnToAppIntent()
        val builder = NotificationCompat.Builder(this, "driving_mode").apply {
            setOngoing(true)
            setShowWhen(false)
            setSmallIcon(R.drawable.ic_truck_black_24dp)
            setPriority(NotificationCompat.PRIORITY_LOW)
            setContentIntent(returnToAppIntent)
            // CATEGORY_NAVIGATION is only set on Android P and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            }
        }
        return builder
    }

    private fun activityIdOf(intent: Intent): String? {
        return intent.getStringExtra("activity_id")
    }

    /**
     * All intents share request code 0. PendingIntent matching ignores extras, so each action maps
     * to one PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras with the newest ones.
     * For example, redrawing for stop "B" after stop "A" makes the existing done button carry "B".
     * FLAG_IMMUTABLE satisfies the mutability flag that Android S and above require.
     */
    private fun pendingServiceIntent(intent: Intent): PendingIntent {
        return PendingIntent.getService(
            baseContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun returnToAppIntent(): PendingIntent {
        val returnToAppIntent = Intent(baseContext, ActiveManifestForegroundService::class.java).apply {
            action = "RETURN_TO_APP"
        }

        return pendingServiceIntent(returnToAppIntent)
    }

    /**
     * Exposed so that LocalBinder.attach can add bindings to the bag.
     */
    val disposableBag: DisposableBag
        get() = disposables

    /**
     * The channel must be created before onDriving posts the first foreground notification on it.
     */
    private fun startDrivingMode() {
        createNotificationChannel()
        onDriving()
    }

    /**
     * The activity_id extra is required. Without it the method only logs and emits nothing, and
     * otherwise analytics is logged before the Navigate event is emitted.
     */
    private fun handleNavigate(intent: Intent) {
        val activityId = activityIdOf(intent)
        if (activityId != null) {
            val params = Analytics.fromPairs(
                "activityId" to activityId
            )

            val type = ActiveManifestNotificationEventType.Navigate
            val event = ActiveManifestNotificationEvent(type, activityId)

            EventTracker.INSTANCE.logUser(
                "navigationNotification_navigate",
                params
            )

            eventSubject.onNext(event)
        } else {
            Axe.logger.log("Unexpected NAVIGATE action from notification, activityId arg is missing")
        }
    }

    /**
     * No stop is involved here, so the literal action string fills the event's activityId slot.
     */
    private fun handleReturnToApp() {
        EventTracker.INSTANCE.logUser(
            "foregroundNotification_returnToApp"
        , null)

        val type = ActiveManifestNotificationEventType.ReturnToApp
        val event = ActiveManifestNotificationEvent(type, "RETURN_TO_APP")

        eventSubject.onNext(event)
    }

    /**
     * Every client receives the same binder instance.
     */
    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.dispose()
    }

    /**
     * A null intent or an unrecognised action does nothing. START_NOT_STICKY asks the system not
     * to recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { intentArg ->
            when(intentArg.action) {
                "ACTION_START_FOREGROUND_SERVICE" -> {
                    startDrivingMode()
                }
                "NAVIGATE" -> {
                    handleNavigate(intentArg)
                }
                "RETURN_TO_APP" -> {
                    handleReturnToApp()
                }
                "ACTION_DONE" -> {
                    handleDone(intentArg)
                }
                "ACTION_FINISH_MANIFEST" -> {
                    handleDone(intentArg)
                }
                "ACTION_STOP_FOREGROUND_SERVICE" -> {
                    stopDrivingMode()
                }
            }
        }

        return START_NOT_STICKY
    }

    private fun createNotificationChannel() {
        // Channels exist only on Android O and above. Registering the same id again on every start
        // only updates the name and description, and leaves the importance as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val name = getString(R.string.driving_mode_notification_channel_name)

            val channel = NotificationChannel("driving_mode", name, NotificationManager.IMPORTANCE_LOW).apply {
                enableLights(false)
                enableVibration(false)
                description = "Allows you to return to your route when you are navigating."
            }

            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Builds a collapsed and an expanded custom view, and only the expanded one can show the
     * navigate button.
     */
    private fun showNavigationNotification(
        activityId: String,
        waypoint: Waypoint,
        index: Int?,
        navigateAvailable: Boolean
    ) {
        val builder = createBuilder()

        val notificationLayout =
            RemoteViews(GarnoFenApplication.appPackageName(), R.layout.notification_navigation_compact)

        val notificationLayoutExpanded =
            RemoteViews(GarnoFenApplication.appPackageName(), R.layout.notification_navigation_expanded)

        val doneIntent = Intent(baseContext, ActiveManifestForegroundService::class.java).apply {
            action = "ACTION_DONE"
            putExtra("activity_id", activityId)
        }

        val doneIntentPending = pendingServiceIntent(doneIntent)

        if (navigateAvailable) {
            val navigateIntent = Intent(baseContext, ActiveManifestForegroundService::class.java).apply {
                action = "NAVIGATE"
                putExtra("activity_id", activityId)
            }

            notificationLayoutExpanded.setOnClickPendingIntent(
                R.id.notification_navigateButton,
                pendingServiceIntent(navigateIntent)
            )

            notificationLayoutExpanded.setViewVisibility(
                R.id.notification_navigateButton,
                View.VISIBLE
            )
        } else {
            notificationLayoutExpanded.setViewVisibility(
                R.id.notification_navigateButton,
                View.GONE
            )
        }

        // Stop number, address and done button are applied to both layouts so the collapsed and
        // expanded views stay consistent.
        val layouts = listOf(notificationLayout, notificationLayoutExpanded)

        layouts.forEach { layout ->
            if (index != null) {
                layout.setTextViewText(
                    R.id.notification_stopNumber,
                    index.toString()
                )

                layout.setViewVisibility(
                    R.id.notification_stopNumber,
                    View.VISIBLE
                )
            } else {
                // INVISIBLE rather than GONE keeps the number's space, so the address text does
                // not shift.
                layout.setViewVisibility(
                    R.id.notification_stopNumber,
                    View.INVISIBLE
                )
            }

            // A null address leaves the layout's default text, because each call builds fresh
            // RemoteViews.
            waypoint.address?.let { address ->
                layout.setTextViewText(
                    R.id.notification_addressPrimary,
                    address.shortDisplay.line1
                )

                layout.setTextViewText(
                    R.id.notification_addressSecondary,
                    address.shortDisplay.line2
                )
            }

            layout.setOnClickPendingIntent(
                R.id.notification_doneButton,
                doneIntentPending
            )
        }

        builder.setCustomContentView(notificationLayout)
        builder.setCustomBigContentView(notificationLayoutExpanded)

        startForeground(notificationId, builder.build())
    }

    /**
     * Completes the event stream first so subscribers get onComplete, then disposes the bindings,
     * removes the notification and stops the service.
     */
    private fun stopDrivingMode() {
        eventSubject.onComplete()

        disposables.dispose()

        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * A missing activity_id logs a message and emits nothing.
     */
    private fun handleDone(intent: Intent) {
        val activityId = intent.getStringExtra("activity_id")

        if (activityId != null) {
            val params = Analytics.fromPairs(
                "activityId" to activityId
            )

            EventTracker.INSTANCE.logUser("navigationNotification_done", params)

            val event = ActiveManifestNotificationEvent(
                type = ActiveManifestNotificationEventType.FinishStop,
                activityId = activityId
            )

            eventSubject.onNext(event)
        } else {
            Axe.logMessage("NOTIFICATION_ACTION_FINISH_INVALID", "")
        }
    }

    /**
     * Returns the service object itself, so it only works for clients in the same process.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ActiveManifestForegroundService {
            return this@ActiveManifestForegroundService
        }

        fun getListener(): ActiveManifestNotifier {
            return getService()
        }

        /**
         * Registers the service with the binding's lifecycle, then adds the binding to the bag so
         * it is disposed when the service stops or is destroyed.
         */
        fun attach(binding: ActiveManifestBinding) {
            binding.lifecycle().register(getService())
            getService().disposableBag.add(binding)
        }

        /**
         * Replaces any earlier resolver, and the new one takes effect at the next stop
         * notification.
         */
        fun attachResolver(resolver: StopIndexResolver) {
            getService().stopIndexResolver = resolver
        }

        /**
         * Exposed as Observables so that clients can subscribe but cannot emit.
         */
        val events: Observable<ActiveManifestNotificationEvent> = eventSubject
        val states: Observable<Any> = stateSubject
    }

    companion object {
        /**
         * Routes through startService rather than stopService, so that onStartCommand runs
         * stopDrivingMode, which completes the events and removes the notification.
         */
        fun stop(context: Context) {
            val i = Intent(context, ActiveManifestForegroundService::class.java).apply {
                action = "ACTION_STOP_FOREGROUND_SERVICE"
            }

            context.startService(i)
        }
    }
}
