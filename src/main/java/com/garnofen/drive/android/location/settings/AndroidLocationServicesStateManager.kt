package com.garnofen.drive.android.location.settings

import android.content.pm.PackageManager
import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.single.single
import app.core.Disposable2
import app.core.LocationRemedy
import app.core.LocationServicesStateManager
import app.core.LocationState
import app.core.WeakContext as Navigator2
import com.badoo.reaktive.observable.Observable as Observable2
import app.core.PermissionCompat
import app.core.KeyValueStorage as Preferences
import app.core.ReaktiveSchedulerProvider
import app.core.SettingsDependencies
import com.badoo.reaktive.subject.behavior.BehaviorSubject as StateSubject
import app.core.createStateSubject
import app.core.wrapSingle
import com.badoo.reaktive.single.Single
import core.AvailabilityProvider
import core.LocationAvailabilityStatus

/**
 * Android implementation of [LocationServicesStateManager]
 */
class AndroidLocationServicesStateManager(
    private val locationSettings: LocationSettingsManager,
    private val navigator: Navigator2,
    private val dependencies: SettingsDependencies,
    private val preferences: Preferences,
    private val schedulers: ReaktiveSchedulerProvider
) : LocationServicesStateManager, AvailabilityProvider {

    //State
    private val stateSubject: StateSubject<LocationState> = createStateSubject()

    /**
     * Every read also pushes the fresh state into stateSubject, so observeState subscribers see
     * the result of each query, not only changes.
     */
    private fun currentState(): LocationState {
        val state = LocationState(
            isPermissionGranted = isPermissionGranted(),
            isSettingEnabled = isLocationEnabled()
        )
        stateSubject.onNext(state)
        return state
    }

    /**
     * The state is computed when the single is subscribed, not when this method is called.
     */
    override fun getLocationServicesState(): Disposable2 = wrapSingle(single { emitter ->
        emitter.onSuccess(currentState())
    })

    /**
     * Location is available when the permission is granted and the setting is on; the state is
     * read when the single is subscribed.
     */
    override fun observeAvailability(): Single<LocationAvailabilityStatus> = single { emitter ->
        val state = currentState()
        emitter.onSuccess(LocationAvailabilityStatus(state.isPermissionGranted && state.isSettingEnabled))
    }

    private fun isPermissionGranted(): Boolean {
        return PermissionCompat.checkSelfPermission(navigator.context, PERMISSION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The remedy process starts running inside apply and is returned already started.
     */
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
            execute()
            return this
        }
    }

    // An unknown setting state counts as enabled
    private fun isLocationEnabled(): Boolean = locationSettings.isLocationEnabled() != false

    companion object {

        private const val PERMISSION = "android.permission.ACCESS_FINE_LOCATION"
    }

    /**
     * Emissions are delivered on the main scheduler, regardless of which thread called
     * currentState.
     */
    fun observeState(): Observable2<LocationState> {
        return stateSubject.observeOn(schedulers.main)
    }

}
