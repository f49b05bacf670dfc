/*
 * Builds LocationState from the fine-location permission check and the location settings manager,
 * returning it as on-demand single reads and also pushing each read to a subject that observeState
 * exposes on the main scheduler. observeAvailability reduces the same read to one availability
 * flag. startRemedyProcess builds a LocationRemedyProcess from adapters over the activity and
 * starts it before returning it. The extension functions at the end turn the activity's
 * permission, launch-for-result and resume APIs into those adapters.
 */
package com.garnofen.drive.android.location.settings

import android.content.pm.PackageManager
import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.single.single
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle as Disposable2
import app.core.LocationRemedy
import app.core.LocationServicesStateManager
import app.core.LocationState
import app.core.WeakContext as Navigator2
import com.badoo.reaktive.observable.Observable
import androidx.core.content.ContextCompat as PermissionCompat
import app.core.KeyValueStorage as Preferences
import app.core.SchedulerProvider as ReaktiveSchedulerProvider
import com.pelmerix.powdroid.activity.BaseMajorActivity as SettingsDependencies
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle as wrapSingle
import com.badoo.reaktive.single.Single
import core.AvailabilityProvider
import core.LocationAvailabilityStatus
import android.content.Intent
import android.content.IntentSender
import app.core.ActivityContextProvider
import app.core.ActivityHolder
import app.core.IntentLauncher
import app.core.PermissionResult
import app.core.SettingsFlowSource
import com.badoo.reaktive.observable.subscribe

/**
 * Android implementation of [LocationServicesStateManager]
 */
internal class AndroidLocationServicesStateManager(
    private val locationSettings: LocationSettingsManager,
    private val navigator: Navigator2,
    private val dependencies: SettingsDependencies,
    private val preferences: Preferences,
    private val schedulers: ReaktiveSchedulerProvider
) : LocationServicesStateManager, AvailabilityProvider {

    //State
    private val stateSubject: PublishSubject<LocationState> = PublishSubject()

    /**
     * Every read, from either single, also goes to stateSubject; a PublishSubject keeps no value,
     * so only observers subscribed at that moment see it.
     */
    private fun currentState(): LocationState {
        val state = LocationState(
            isPermissionGranted = isPermissionGranted(),
            isEnabled = isLocationEnabled()
        )
        stateSubject.onNext(state)
        return state
    }

    /**
     * The single is lazy: the state is computed when it is subscribed, once per subscriber.
     */
    override fun getLocationServicesState(): Disposable2<LocationState> = wrapSingle(single { emitter ->
        emitter.onSuccess(currentState())
    })

    /**
     * Location is available when the permission is granted and the setting is on; the state is
     * read when the single is subscribed.
     */
    override fun observeAvailability(): Single<LocationAvailabilityStatus> = single { emitter ->
        val state = currentState()
        // Example: permission granted and isLocationEnabled unknown (null) gives isEnabled true,
        // so availability is true; a denied permission gives false whatever the setting.
        emitter.onSuccess(LocationAvailabilityStatus(state.isPermissionGranted && state.isEnabled))
    }

    private fun isPermissionGranted(): Boolean {
        return PermissionCompat.checkSelfPermission(dependencies, PERMISSION) == PackageManager.PERMISSION_GRANTED
    }

    override fun startRemedyProcess(): LocationRemedy {
        LocationRemedyProcess(
            dependencies.locationClient(),
            this,
            preferences,
            dependencies.permissionRequester(),
            dependencies.settingsLauncher(),
            dependencies.activityLauncher(),
            schedulers
        ).apply {
            // The process is started before it is returned, so the caller receives one already
            // running.
            execute()
            return this
        }
    }

    // An unknown setting state counts as enabled
    private fun isLocationEnabled(): Boolean = locationSettings.isLocationEnabled != false

    companion object {

        private const val PERMISSION = "android.permission.ACCESS_FINE_LOCATION"
    }

    fun observeState(): Observable<LocationState> {
        // Observers get states on the main scheduler, pushed only when some read calls
        // currentState.
        return stateSubject.observeOn(schedulers.main())
    }

}

// What the remedy process takes from the activity: the activity itself, its permission requests,
// its launches for a result (the location settings prompt) and its returns to the foreground.
internal fun SettingsDependencies.locationClient(): ActivityContextProvider = ActivityHolder(this)

/**
 * The launcher's result is cast to PermissionResult before it is handed to the callback.
 */
internal fun SettingsDependencies.permissionRequester(): PermissionCallback = { permission, callback ->
    getPermissionResultCallbackLauncher()(permission) { result -> callback(result as PermissionResult) }
}

/**
 * Both launches pass the result code and data through unchanged.
 */
internal fun SettingsDependencies.settingsLauncher(): IntentLauncher = object : IntentLauncher {
    override fun launchIntent(intent: Intent, callback: (Int, Intent?) -> Unit) =
        launchForResult(intent) { code, data -> callback(code, data) }

    override fun launchIntentSender(intentSender: IntentSender, callback: (Int, Intent?) -> Unit) =
        launchIntentSenderForResult(intentSender) { code, data -> callback(code, data) }
}

// The driver is back from the system settings when the activity next resumes.
internal fun SettingsDependencies.activityLauncher(): SettingsFlowSource = SettingsFlowSource {
    // An RxJava Single that succeeds on the first resume event after subscription; an emitter that
    // has already succeeded ignores later resumes.
    io.reactivex.Single.create { emitter ->
        val resumes = getResumeEvents().subscribe(onNext = { emitter.onSuccess(Unit) })
        // Disposing the Single also disposes the resume subscription, so no resume listener
        // outlives the subscriber.
        emitter.setCancellable { resumes.dispose() }
    }
}
