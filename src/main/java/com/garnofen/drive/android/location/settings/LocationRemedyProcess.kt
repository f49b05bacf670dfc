package com.garnofen.drive.android.location.settings

import app.core.IntentLauncher as ActivityLauncher
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle as Disposable2
import app.core.LocationRemedy
import app.core.ActivityContextProvider as LocationServicesClient
import app.core.LocationServicesStateManager as LocationSettingsRepo
import app.core.KeyValueStorage as PermissionChecker
import app.core.SettingsFlowSource as PermissionRequester
import app.core.SchedulerProvider as SchedulerProvider2
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle as toDisposable2
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.mpp.location.settings.LocationServicesState
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.rx.SingleSubject
import app.core.PermissionResult as PermissionRequestResult
import io.reactivex.Single
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import java.util.concurrent.atomic.AtomicReference

/**
 * Initiate a process to require correct location service state.
 *
 * The process will:
 *  - Request permission from user if not granted
 *  - Prompt user of the location specific settings if disabled
 */
internal class LocationRemedyProcess(
  private val locationClient: LocationServicesClient,
  private val locationSettingsRepo: LocationSettingsRepo,
  private val permissionChecker: PermissionChecker,
  private val permissionCallback: PermissionCallback,
  private val activityLauncher: ActivityLauncher,
  private val permissionRequester: PermissionRequester,
  private val schedulers: SchedulerProvider2
) : LocationRemedy {

  /**
   * Holds the running permission flow so that a later execute() or cancel() can dispose it.
   */
  private val permissionProcess = AtomicReference<AndroidLocationPermissionRequestProcess>()
  /**
   * Holds the running settings flow so that cancel() can dispose it. It is set only after that
   * flow has subscribed to its result.
   */
  private val settingsProcess = AtomicReference<LocationSettingsEnablingProcess>()
  /**
   * Only the first succeed or fail settles the result. Later publishes cannot change what
   * toSingle() subscribers receive.
   */
  private val resultSubject = SingleSubject<LocationServicesState>()

  /**
   * Disposes both flows and clears their references. Nothing is published to resultSubject here.
   */
  override fun cancel() {
    permissionProcess.get()?.cancel()
    permissionProcess.set(null)
    settingsProcess.get()?.dispose()
    settingsProcess.set(null)
  }

  /**
   * Flow order: permission first, then location services only if permission is granted and
   * services are off.
   */
  fun execute() {
    // Disposes any previous permission flow before starting another. Otherwise two flows could
    // race to publish one result.
    permissionProcess.get()?.cancel()

    // Both a success and an error end in a publish to resultSubject, so each execute() settles it
    // at most once.
    startPermissionRequestProcess().observeResult()
        .logSingle("LoRePr_stPeRePr")
        .subscribeHandling(
            onError = {
              handleLocationStateError(it)
            },
            onSuccess = {
              handlePermissionResult(it)
            }
        )
  }

  /** Fire up the callback for the permission request flow.  */
  private fun startPermissionRequestProcess(): AndroidLocationPermissionRequestProcess =
      AndroidLocationPermissionRequestProcess(
          activityProvider = locationClient,
          locationStateProvider = locationSettingsRepo,
          preferences = permissionChecker,
          permissionRequester = permissionCallback,
          settingsSource = permissionRequester,
          schedulers = schedulers
      ).apply {
        // The flow is started before it is stored, so cancel() only ever sees a started process.
        startPermissionFlow()
        permissionProcess.set(this)
      }

  /** Start the flow that asks the user to turn on location services.  */
  private fun startLocationServicesEnablingProcess() {
    // This runs only after permission is granted and services were reported off.
    LocationSettingsEnablingProcess(
        schedulers = schedulers,
        locationSettingsRepo = locationSettingsRepo,
        settingsClient = locationClient,
        activityLauncher = activityLauncher
    ).apply {
      // This checks settings before subscribing to the result below.
      checkSettings()

      this.getResultSingle()
          .observeOn(SchedulerProvider.computationScheduler)
          .logSingle("LoRePr_LoSeEnPr")
          .subscribeHandling(
              onError = {
                handleLocationStateError(it)
              },
              onSuccess = {
                handleLocationSettingsEnableProcessResult(it)
              }
          )

      // Stored after subscribing, so cancel() can dispose it while the user is still in the
      // settings prompt.
      settingsProcess.set(this)
    }
  }

  /**
   * Subscription and delivery both happen on the main scheduler, so callers receive the state on
   * the main thread.
   */
  override fun toSingle(): Disposable2<LocationServicesState> =
      resultSubject.subscribeOn(schedulers.main())
          .observeOn(schedulers.main())
          .toDisposable2()

  /** Handle a [LocationServicesState] once the permission has been granted.  */
  private fun handleLocationState(state: LocationServicesState) {
    // An enabled state needs no prompt, so it is published at once.
    if (state.isEnabled) {
      // Location is enabled, so we're done
      publishState(state)
      return
    }

    // We're all good with permissions, let's handle turn-ons next
    startLocationServicesEnablingProcess()
  }

  /**
   * Receive incoming location services permission request result and
   * handle with [handleLocationState]
   */
  private fun handlePermissionResult(by: LocationServicesState) {
    // A denied permission is final for this run, so the settings prompt is never shown.
    if (!by.isPermissionGranted) {
      // We need to stop it here because the permission is not granted
      publishState(by)
      return
    }

    // We're all good with permissions, let's handle turn-ons next.
    handleLocationState(by)
  }

  /**
   * Handler for incoming activity results from [startLocationServicesEnablingProcess].
   */
  private fun handleLocationSettingsEnableProcessResult(by: LocationServicesState) {
    publishState(by)
  }

  private fun publishState(by: LocationServicesState) {
    resultSubject.succeed(by)
  }

  /**
   * Errors from either flow are logged and then end the remedy with a failure, not a state.
   */
  private fun handleLocationStateError(e: Throwable) {
    Axe.logException("LocationSettings_enableProcess_error", e)
    resultSubject.fail(e)
  }
}

/** Asks the system for one permission and hands the driver's answer to the callback. */
typealias PermissionCallback = (String, (PermissionRequestResult) -> Unit) -> Unit

// Logs and reports a failed step of the remedy under its name; the error still reaches the
// subscriber.
private fun <T : Any> Single<T>.logSingle(name: String): Single<T> = doOnError { Axe.logException(name, it) }

private fun <T : Any> Single<T>.subscribeHandling(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) =
  subscribe(onSuccess, onError)
