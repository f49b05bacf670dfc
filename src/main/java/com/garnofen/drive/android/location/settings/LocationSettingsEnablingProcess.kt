package com.garnofen.drive.android.location.settings

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import app.core.IntentLauncher as ActivityLauncher
import app.core.Analytics
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable as DisposableBag
import app.core.EventTracker
import com.google.android.gms.location.LocationServices as LocationServicesApi
import app.core.ActivityContextProvider as LocationServicesClient
import app.core.LocationServicesStateManager as LocationSettingsRepo
import com.google.android.gms.location.LocationSettingsRequest
import app.core.SchedulerProvider as SchedulerProvider2
import com.badoo.reaktive.single.observeOn
import com.google.android.gms.common.api.ResolvableApiException
import com.garnofen.drive.location.LocationUpdateManager
import com.garnofen.drive.mpp.location.settings.LocationServicesState
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import io.reactivex.subjects.SingleSubject

/** Worker class to get user to turn on location services.  */
internal class LocationSettingsEnablingProcess(
  private val schedulers: SchedulerProvider2,
  private val locationSettingsRepo: LocationSettingsRepo,
  private val settingsClient: LocationServicesClient,
  private val activityLauncher: ActivityLauncher
) : Cancellable {

  private val disposables = DisposableBag()
  private val resultSubject = SingleSubject.create<LocationServicesState>()

  /**
   * Callers receive whatever completeWith() publishes. That is always the state re-read from the
   * repo, never the assumed value.
   */
  fun getResultSingle() = resultSubject.subscribeOn(SchedulerProvider.computationScheduler)
      .observeOn(SchedulerProvider.computationScheduler)

  /**
   * Are the necessary location settings enabled? If not, prompt user via [activityLauncher].
   * Response will be handled in [handleActivityResult]
   *
   */
  fun checkSettings() {
    // Checks the settings against the same location requests that LocationUpdateManager uses, so
    // the check matches real updates.
    val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(LocationUpdateManager.getLocationRequest())
    LocationServicesApi.getSettingsClient(settingsClient.activity)
        .checkLocationSettings(settingsRequest.build())
        .addOnSuccessListener { publishEnabled() }
        .addOnFailureListener { e -> handleLocationNotEnabled(e) }
  }

  /**
   * Receive incoming activity results.
   *
   * @param resultCode result code from the activity, of which we're only interested in OK/Not OK.
   * @param intent     intent, unused.
   */
  private fun handleActivityResult(resultCode: Int, intent: Intent?) {
    // Any code other than RESULT_OK counts as not enabled, including the user cancelling the
    // dialog.
    val isEnabled = resultCode == Activity.RESULT_OK
    EventTracker.INSTANCE.logAuto("LocationSettings_services_activityResult",
        Analytics.fromPairs(
            "isEnabled" to isEnabled
        )
    )

    // Either branch re-reads the real state before publishing.
    if (isEnabled) {
      publishEnabled()
    } else {
      publishDisabled()
    }
  }

  /**
   * We have decided that location services cannot be enabled.
   *
   * @param e why we could not go through
   */
  private fun handleLocationNotEnabled(e: Exception) {
    // Only a ResolvableApiException carries a resolution that can prompt the user.
    Axe.logError("LSEP-HLNE", e)
    if (e is ResolvableApiException) {
      try {
        // The activity result comes back through this callback into handleActivityResult.
        activityLauncher.launchIntentSender(e.resolution.intentSender) { i, intent ->
          handleActivityResult(i, intent)
        }
      } catch (sie: IntentSender.SendIntentException) {
        // The resolution could not be launched, so report the services as disabled
        publishDisabled()
      }
    } else {
      publishDisabled()
    }
  }

  /**
   * Given that we have disabled all methods to enable location services,
   * we can only publish that the services are not enabled.
   */
  private fun publishDisabled() {
    evaluteCurrentStateAndPublishResult(false)
  }

  /**
   * At this point thu user should have enabled the location services.
   * However, it is possible that they may have not.
   * Let's evaluate the current coordinate service state and pass along.
   */
  private fun publishEnabled() {
    evaluteCurrentStateAndPublishResult(true)
  }

  /**
   * Evaluate the current coordinate services state again,
   * as the user (according to assumed flows here) should have taken action on the services
   *
   * @param assumedEnabled what we are assuming as the service status before checking
   */
  private fun evaluteCurrentStateAndPublishResult(assumedEnabled: Boolean) {
    // Re-reads the state instead of trusting the prompt's outcome, since the user may not have
    // changed anything. Errors are logged and dropped, so no result is published for them.
    locationSettingsRepo.getLocationServicesState()
        .observeOn(schedulers.main())
        .subscribeIgnoringErrors("LoSeEnPr_puRe"
        ) { completeWith(it) }
  }

  /**
   * Publishes once and then clears the subscriptions held by this process.
   */
  private fun completeWith(by: LocationServicesState) {
    resultSubject.onSuccess(by)
    dispose()
  }

  fun dispose() {
    disposables.clear()
  }

  override fun cancel() = dispose()
}
