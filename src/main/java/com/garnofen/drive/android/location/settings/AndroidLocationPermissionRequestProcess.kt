/*
 * Runs a fine-location permission request through rationale dialogs, the system prompt and, after
 * repeated denial, the app settings screen, and emits one LocationState as the outcome.
 * startPermissionFlow saves a preference flag and then either reports a permission already held or
 * shows a rationale dialog whose OK button calls requestPermissionIfNeeded. The system prompt's
 * answer comes back through the injected permissionRequester into handleRequestPermissionResult,
 * which branches on the grant and on permissionRequestCount. The outcome paths read the state from
 * locationStateProvider and pass it to handleResult, which completes resultSubject and clears the
 * pending subscriptions. Callers subscribe through observeResult.
 */
package com.garnofen.drive.android.location.settings

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import com.badoo.reaktive.single.observeOn
import com.garnofen.drive.R
import com.garnofen.drive.mpp.location.settings.LocationServicesEventType
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.pelmerix.powdroid.react.recordNameOnError
import com.pelmerix.powdroid.react.subscribeIgnoringErrors as subscribeSingleIgnoringErrors
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import app.core.Analytics
import app.core.ActivityContextProvider
import app.core.Cancellable
import app.core.DialogFactory
import com.badoo.reaktive.disposable.CompositeDisposable as DisposableBag
import app.core.EventTracker
import app.core.InstantTimePoint
import app.core.LocationServicesEvent
import app.core.LocationState
import app.core.LocationServicesStateManager as LocationStateProvider
import androidx.core.content.ContextCompat as PermissionCompat
import app.core.PermissionResult as PermissionRequestResult
import app.core.KeyValueStorage as Preferences
import app.core.SchedulerProvider as ReaktiveSchedulerProvider
import app.core.SettingsFlowSource
import app.core.SettingsNavigator
import com.garnofen.drive.mpp.util.time.Solstice
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.util.UUID

/**
 * Android implementation of the location permission request process
 *
 * Exposes:
 *  - Out of the box implementation of UI to request permission
 *  - Location state that is representative of Location Permission state
 */
class AndroidLocationPermissionRequestProcess(
    private val activityProvider: ActivityContextProvider,
    private val locationStateProvider: LocationStateProvider,
    private val preferences: Preferences,
    private val permissionRequester: (String, (PermissionRequestResult) -> Unit) -> Unit,
    private val settingsSource: SettingsFlowSource,
    private val schedulers: ReaktiveSchedulerProvider
) : Cancellable {

    private val requestId: String = UUID.randomUUID().toString()
    /**
     * Holds the state-read subscriptions made by withCurrentLocationState; cancel clears it,
     * including from handleResult once a result is posted.
     */
    private val disposables = DisposableBag()
    private val eventSubject: PublishSubject<LocationServicesEvent> = PublishSubject.create()
    /**
     * A SingleSubject keeps its value, so only the first onSuccess reaches subscribers, and a
     * subscriber arriving after completion still gets that value.
     */
    private val resultSubject: SingleSubject<LocationState> = SingleSubject.create()

    //state
    private var permissionRequestCount = 0

    /**
     * Checked against the activity from activityProvider, so it reflects the permission at the
     * moment of the call.
     */
    private fun isPermissionGranted(): Boolean = PermissionCompat.checkSelfPermission(activityProvider.activity, PERMISSION) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns the negation of the platform call, so it is true when the system would not show a
     * rationale, which on Android is the case before any request and after the user picks "don't
     * ask again".
     */
    private fun shouldShowRationale(): Boolean = !ActivityCompat.shouldShowRequestPermissionRationale(activityProvider.activity, PERMISSION)

    /**
     * Only the first entry is read because one permission is requested; an empty array, which
     * Android returns when the request is interrupted, counts as denied.
     */
    private fun isGrantedResult(grantResults: IntArray): Boolean = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

    private fun openAppSettings() {
        EventTracker.INSTANCE.logAuto("LocationSettings_appSettings_launch", null)
        SettingsNavigator.openAppSettings(activityProvider.activity)
    }

    /**
     * Both subscription and delivery use the computation scheduler, so observers must not touch
     * views directly in their callbacks.
     */
    fun observeResult(): Single<LocationState> = resultSubject.subscribeOn(SchedulerProvider.computationScheduler).observeOn(SchedulerProvider.computationScheduler)

    private fun requestCurrentState() {
        postCurrentStateAsResult()
    }

    override fun cancel() {
        disposables.clear()
    }

    /**
     * Get the current Location State and pass it off as a result
     */
    private fun postCurrentStateAsResult() {
        // The state arrives asynchronously on the main scheduler, and handleResult then ends the
        // flow.
        this.withCurrentLocationState { locationState -> handleResult(locationState) }
    }

    /**
     * Posts events after a Location Permission is granted
     */
    private fun publishLocationPermissionGranted() {
        // The event carries the state read at this point, timestamped with Solstice.now(), and the
        // same state becomes the flow's result.
        withCurrentLocationState { current ->
            val event = LocationServicesEvent(LocationServicesEventType.LOCATION_PERMISSIONS_GRANTED, current, Solstice.now())
            eventSubject.onNext(event)
            handleResult(current)
        }
    }

    private fun handleResult(result: LocationState) {
        EventTracker.INSTANCE.logAuto(
                "LocationSettings_permission_result",
                Analytics.fromPairs(
                        "isGranted" to result.isPermissionGranted
                )
        )
        resultSubject.onSuccess(result)
        // Runs after the subject completes, so the result is delivered before the subscriptions
        // are cleared.
        cancel()
    }

    /**
     * Track event for denied permission and post current LocationState
     */
    private fun onPermissionDenied() {
        EventTracker.INSTANCE.logUser("LocationPermission_result_denied", null)
        postCurrentStateAsResult()
    }

    private fun setPermissionDialogEverShown() {
        preferences.putBoolean(IS_LOCATION_PERMISSION_DIALOG_EVER_SHOWN, true)
    }

    fun startPermissionFlow() {
        // Saved before the permission check, so the flag is set even when the permission is
        // already held and no dialog appears.
        setPermissionDialogEverShown()
        //kick off the permission flow
        if (!isPermissionGranted()) {
            showFirstRationaleDialog()
        } else {
            onPermissionGrantedAlready()
        }
    }

    /**
     * Permission is requested in 1 of 2 ways:
     * 1. In-app permission request: shows system permission dialog (also for user to select Never ask again)
     * 2. Settings Backdoor Flow: Take user to app settings
     *
     * Case 2 is used because if a user selects Never ask again
     * Android automatically sets permission as Denied and will not ask again
     *
     * Once the user's permission decision changes, check the current state of the permission
     */
    private fun requestPermissionIfNeeded() {
        // Example: the first OK tap has count 0, so the system prompt runs and count becomes 1; if
        // the user then taps Allow in the second dialog after picking "don't ask again", count is
        // 1 and shouldShowRationale is true, so the settings route runs instead.
        if (shouldShowRationale() && permissionRequestCount > 0) {
            startAppSettingsBackdoorPermissionFlow()
        } else {
            exeucteLocationPermissionRequest()
        }

        // Incremented after branching, so handlePermissionRequestDenied sees the number of
        // requests made, including the current one.
        ++permissionRequestCount
    }

    /**
     * Subscribe to user returning from Settings, and once they return, check the permission state
     */
    private fun startAppSettingsBackdoorPermissionFlow() {
        val dataCategory = "AnLoPerRePr_stApSeBaPeFl"

        // When the settings flow next succeeds, the current state is read and posted as the
        // result, whatever the user changed.
        settingsSource.settingsFlow().recordNameOnError(dataCategory).subscribeSingleIgnoringErrors(dataCategory) { requestCurrentState() }

        //Open settings dialog
        showAppSettingsBackdoorPermissionInstructionDialog()
    }

    private fun showAppSettingsBackdoorPermissionInstructionDialog() {
        // This dialog has only an OK button, so this path ends only when the user comes back
        // through settingsFlow.
        showDialog(DialogFactory.create(
                messageResId = R.string.location_settings_permission_activation_instructions,
                titleResId = R.string.location_permission_already_denied_title,
                okCallback = {
                    EventTracker.INSTANCE.logUser("LocationSettings_permission_appSettingsInstructions_ok", null)
                    openAppSettings()
                },
                okStringResId = R.string.ok
        ))
    }

    private fun showDialog(fragment: DialogFragment) {
        // Every dialog in this flow uses the same fragment tag.
        fragment.show(activityProvider.activity.supportFragmentManager, "LOCATION_PERMISSION_DIALOG")
    }

    private fun showFirstRationaleDialog() {
        // OK moves on to a permission request; Cancel ends the flow as a denial with the current
        // state.
        showDialog(DialogFactory.create(
                messageResId = R.string.location_permission_rationale,
                titleResId = R.string.location_required,
                okCallback = {
                    EventTracker.INSTANCE.logUser("LocationSettings_permission_firstDialog_ok", null)
                    requestPermissionIfNeeded()
                },
                okStringResId = R.string.ok,
                neutralStringResId = R.string.cancel,
                neutralCallback = {
                    EventTracker.INSTANCE.logUser("LocationSettings_permission_firstDialog_deny", null)
                    onPermissionDenied()
                }
        ))
    }

    private fun showSecondPermissionRationaleDialog() {
        shouldShowRationale()
        // Shown only after the first system denial; Allow re-enters requestPermissionIfNeeded,
        // which can now pick the settings route.
        showDialog(
                DialogFactory.create(
                        messageResId = R.string.location_permission_second_rationale,
                        titleResId = R.string.location_rationale_second_title,
                        okCallback = {
                            EventTracker.INSTANCE.logUser("LocationSettings_permission_secondDialog_ok", null)
                            requestPermissionIfNeeded()
                        },
                        okStringResId = R.string.allow,
                        neutralStringResId = R.string.disable,
                        neutralCallback = {
                            EventTracker.INSTANCE.logUser("LocationSettings_permission_secondDialog_deny", null)
                            onPermissionDenied()
                        }
                ))
    }

    private fun exeucteLocationPermissionRequest() {
        EventTracker.INSTANCE.logAuto("LocationSettings_locationPermission_request", null)
        activityProvider.activity
        // The injected requester delivers the system's answer to handleRequestPermissionResult.
        permissionRequester(PERMISSION, ::handleRequestPermissionResult)
    }

    private fun onPermissionGrantedNewly() {
        // Marks a permission granted by the system prompt in this flow, as opposed to
        // onPermissionGrantedAlready's false.
        val isGranted = true
        EventTracker.INSTANCE.logUser("LocationPermission_result_granted", Analytics.fromPairs("isLocationPermissionNewlyGranted" to isGranted))
        publishLocationPermissionGranted()
    }

    private fun onPermissionGrantedAlready() {
        val isGranted = false
        EventTracker.INSTANCE.logUser("LocationPermission_result_granted", Analytics.fromPairs("isLocationPermissionNewlyGranted" to isGranted))
        publishLocationPermissionGranted()
    }

    private fun withCurrentLocationState(callback: (LocationState) -> Unit) {
        // Each call makes a fresh state read; errors are ignored, so a failing read never calls
        // the callback and no result is emitted.
        disposables.add(
                locationStateProvider
                        .getLocationServicesState()
                        .observeOn(schedulers.main())
                        .subscribeIgnoringErrors(
                                name = "ALPRP-wCLS",
                                onSuccess = { callback(it) }
                        )
        )
    }

    /**
     * Called after the system permission request has been denied
     */
    private fun handlePermissionRequestDenied() {
        EventTracker.INSTANCE.logAuto(
                "LocationPermission_requestDenied",
                Analytics.fromPairs(
                        "permissionRequestCount" to permissionRequestCount
                )
        )
        // The count has already been incremented, so 1 means the first system denial: it gets a
        // second dialog, and later denials end the flow.
        if (permissionRequestCount == 1) {
            // after 1st denial, show a second rationale dialog
            showSecondPermissionRationaleDialog()
        } else {
            onPermissionDenied()
        }
    }

    private fun handleRequestPermissionResult(result: PermissionRequestResult) {
        val isGranted = isGrantedResult(result.grantResults())
        EventTracker.INSTANCE.logAuto("LocationSettings_permission_requestResult", Analytics.fromPairs("isGranted" to isGranted))

        when {
            isGrantedResult(result.grantResults()) -> onPermissionGrantedNewly()
            else -> handlePermissionRequestDenied()
        }
    }

    companion object {

        /**
         * Both the check and the request use this permission string.
         */
        private const val PERMISSION = "android.permission.ACCESS_FINE_LOCATION"
        private const val IS_LOCATION_PERMISSION_DIALOG_EVER_SHOWN = "IS_LOCATION_PERMISSION_DIALOG_EVER_SHOWN"
    }
}
