/*
 * Renders the route settings form of the driver profile as Compose UI and sends each edit straight
 * to the presenter or to preference singletons. The presenter pushes snapshots through
 * updateState, which stores them in Compose state, and RouteConfigSetupPage redraws the form from
 * the latest snapshot. Nothing is drawn until the first snapshot arrives. Tapping a field either
 * sets subScreen, which makes SubScreenDialogs show one picker until its onDismiss calls
 * clearSubScreen, or hands off to the navigator for location search. The scope, snackbar
 * controller, scaffold state and weak context are captured during composition and later used by
 * callbacks, so showTransientErrorMessage does nothing until the page has been composed.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.cache.AndroidActiveManifestCacheHelper
import com.garnofen.drive.android.flow.main.manifest.config.widget.DwellTimeSetupDialog
import com.garnofen.drive.android.flow.main.manifest.config.widget.EndTimeSetupDialog
import com.garnofen.drive.android.flow.main.manifest.config.widget.StartTimeSetupDialog
import com.garnofen.drive.android.flow.main.profile.router.DriverProfileSceneNavigator
import com.garnofen.drive.android.location.navigation.NavigationApp
import com.garnofen.drive.android.location.navigation.NavigationAppManager
import com.garnofen.drive.androidcore.ui.compose.control.SnackbarController
import com.garnofen.drive.androidcore.ui.compose.dialog.SrAlertDialog
import com.garnofen.drive.androidcore.ui.compose.widget.form.DeleteButtonUnderInput
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.util.time.toDuration
import com.garnofen.drive.lifecycle.profile.territory.SelectTerritoryDialog
import com.garnofen.drive.mpp.flow.main.profile.routeconfig.RouteConfigSetupPresenter
import com.garnofen.drive.mpp.location.DistanceUnit
import app.core.Analytics
import app.core.DurationFormatter
import app.core.InstantFormatter
import app.core.NavigationOverlayPreferences
import app.core.PairFactory
import app.core.RouteConfigState as RouteConfigViewState
import app.core.WeakContext
import app.core.rememberWeakContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * UI state lives in fields of this object rather than in the composition, so it lasts as long as
 * the composer instance does, across recompositions of the page.
 */
class RouteConfigSetupPageComposer(
  private val presenter: RouteConfigSetupPresenter,
  private val navigator: DriverProfileSceneNavigator,
  private val fragmentManager: FragmentManager,
) {

  /**
   * Read by PageContent for the top bar title.
   */
  internal val pageTitleRes: Int = R.string.routeConfigSetup_pageTitle

  /**
   * Null until updateState is first called, and while it is null the Scaffold content stays empty.
   */
  private val viewState = mutableStateOf<RouteConfigViewState?>(null)
  /**
   * Holds the picker dialog that is open. Because it is a single value, at most one picker shows
   * at a time, and null means none.
   */
  private val subScreen = mutableStateOf<RouteConfigSetupSubScreen?>(null)
  /**
   * Mirrors NavigationAppManager's preferred app. It is refreshed on every updateState and written
   * when the user picks an app. Null is shown as SYSTEM_DEFAULT.
   */
  private val navigationApp = mutableStateOf<NavigationApp?>(null)
  /**
   * Refreshed from NavigationOverlayPreferences on each updateState. The switch writes both this
   * field and the preference, so the UI moves without waiting for a new snapshot.
   */
  private val overlayBubbleEnabled = mutableStateOf<Boolean>(false)
  /**
   * Assigned during composition and null before it. While it is null, showTransientErrorMessage
   * launches nothing.
   */
  private var coroutineScope: CoroutineScope? = null
  private var snackbarController: SnackbarController? = null
  /**
   * A weak reference to the Context, so this object does not keep it alive. Both the cache read
   * and the cache write skip silently once it has been cleared.
   */
  private var contextSource: WeakContext? = null
  private lateinit var scaffoldState: ScaffoldState
  /**
   * Defaults to true until the LaunchedEffect in RouteConfigSetupPage reads the stored value from
   * the helper.
   */
  private val manifestCacheEnabled = mutableStateOf<Boolean>(true)

  /**
   * Each flag is raised by the Clear button under its location and handed to SrAlertDialog as
   * dismissibleState.
   */
  private val showStartLocationClearDialog = mutableStateOf(false)
  private val showEndLocationClearDialog = mutableStateOf(false)

  @Composable
  fun RouteConfigSetupPage() {
    // Reading the state value here makes a new snapshot from updateState recompose the page.
    val vs = viewState.value
    // System back takes the same path as the top bar back button and the Done button, which is
    // popping the navigator.
    BackHandler {
      goBack()
    }
    // These fields are reassigned on every recomposition. rememberScaffoldState and
    // rememberCoroutineScope return the same instances across recompositions, so the fields keep
    // pointing at the objects of the live composition.
    contextSource = rememberWeakContext()
    scaffoldState = rememberScaffoldState()
    coroutineScope = rememberCoroutineScope()
    // remember has no keys, so the controller is built once with the first scope. The !! relies on
    // the assignment on the line above.
    snackbarController = remember { SnackbarController(coroutineScope!!) }

    // Keyed on Unit, so the cache flag is read once when the page enters composition, not on each
    // recomposition. If the context is already gone, the default of true stays.
    LaunchedEffect(Unit) {
      contextSource?.get()?.let {
        manifestCacheEnabled.value = AndroidActiveManifestCacheHelper.isManifestCacheEnabled(it)
      }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        content = {
          vs?.let { PageContent(it) }
        }
    )
  }

  @Composable
  private fun SubScreenDialogs(vs: RouteConfigViewState) {
    // Location clear confirmation dialogs
    if (showStartLocationClearDialog.value) {
      // The tracked event and the presenter call run only on the positive button. Dismissing the
      // dialog leaves the location unchanged.
      SrAlertDialog(
          title = stringResource(R.string.start_location_remove_dialog_title),
          body = stringResource(R.string.start_location_remove_dialog_body),
          positiveButtonText = stringResource(R.string.clear),
          onPositiveButtonClick = {
            Analytics.trackEvent("defaultStartLocation_clear_confirm")
            presenter.clearStartLocation()
          },
          dismissibleState = showStartLocationClearDialog
      )
    }
    if (showEndLocationClearDialog.value) {
      SrAlertDialog(
          title = stringResource(R.string.end_location_remove_dialog_title),
          body = stringResource(R.string.end_location_remove_dialog_body),
          positiveButtonText = stringResource(R.string.clear),
          onPositiveButtonClick = {
            Analytics.trackEvent("defaultEndLocation_clear_confirm")
            presenter.clearEndLocation()
          },
          dismissibleState = showEndLocationClearDialog
      )
    }

    // Sub-screen dialogs
    when (subScreen.value) {
      // Each picker passes clearSubScreen as onDismiss, which resets subScreen to null and removes
      // the dialog on the next recomposition.
      RouteConfigSetupSubScreen.DwellTime -> {
        DwellTimeDialog(vs)
      }
      RouteConfigSetupSubScreen.NavigationAppSelector -> {
        NavigationAppDialog()
      }
      RouteConfigSetupSubScreen.StartTime -> {
        StartTimeDialog(vs)
      }
      RouteConfigSetupSubScreen.EndTime -> {
        EndTimeDialog(vs)
      }
      null -> {}
      else -> {}
    }
  }

  @Composable
  internal fun PageContent(vs: RouteConfigViewState) {
    // Dialogs and form are drawn from the same snapshot, so a picker always starts from the values
    // the form shows.
    SubScreenDialogs(vs)
    // Done only pops the scene. Every field is sent to the presenter or to a preference as soon as
    // it changes, so there is nothing left to save here.
    SrForm.formScaffold(
        topBar = {
          SrForm.backButton {
            goBack()
          }
          SrForm.pageTitle(stringResource(pageTitleRes))
        },
        scrollableFormContent = {
          scrollableFormContent(vs)
        },
        bottomButton = {
          SrForm.doneButton {
            goBack()
          }
        }
    )
  }

  /**
   * Back from the top bar, back from the system and Done all end here.
   */
  internal fun goBack() {
    navigator.popBack()
  }

  /**
   * Stable keys let the lazy list keep each row's identity across recompositions, and the order of
   * the calls is the on-screen order. The last item groups the advanced section header with the
   * cache switch.
   */
  private fun LazyListScope.scrollableFormContent(
    vs: RouteConfigViewState
  ) {
    item(key = "territory") {
      TerritoryItem(vs)
    }

    item(key = "dwellTime") {
      DwellTimeItem(vs)
    }

    item(key = "startTime") {
      StartTimeItem(vs)
    }

    item(key = "startLocation") {
      StartLocation(vs)
    }

    item(key = "endTime") {
      EndTimeItem(vs)
    }

    item(key = "endLocation") {
      EndLocation(vs)
    }

    item(key = "navigationApp") {
      NavigationAppItem()
    }

    item(key = "overlayBubble") {
      NavigationOverlayBubbleItem()
    }

    item(key = "distanceUnit") {
      DistanceUnitItem(vs.distanceUnit)
    }

    item(key = "manifestCacheItem") {
      SrForm.sectionHeader(stringResource(R.string.routeSettings_advanced))
      ManifestCacheItem()
    }
  }

  @Composable
  private fun TerritoryItem(
    vs: RouteConfigViewState
  ) {
    SrForm.inputLabel(stringResource(R.string.routeConfigSetup_territory_label))
    SrForm.listOptionSpacer()
    SrForm.inputFieldDescription(stringResource(R.string.routeConfigSetup_territory_description))
    SrForm.listOptionSpacer()
    // The link text depends on hasTerritory, but both texts open the same territory dialog.
    SrForm.textLink(stringResource(if(vs.hasTerritory) R.string.routeConfigSetup_viewTerritory else R.string.set_territory)) {
      handleTerritoryClick()
    }
    SrForm.interSectionSpacer()
  }

  @Composable
  private fun DwellTimeItem(
    vs: RouteConfigViewState
  ) {
    SrForm.inputLabel(stringResource(R.string.service_time_per_stop))
    SrForm.listOptionSpacer()
    // Keyed on dwellTime, so the duration is converted and formatted again only when the value
    // changes, not on every recomposition.
    val dwellTimeDisplay = remember(vs.dwellTime) {
      val timeDuration = vs.dwellTime.toDuration()
      InstantFormatter.formatDuration(timeDuration)
    }
    SrForm.clickableInputBox(
        value = dwellTimeDisplay
    ) {
      openDwellTimeSubScreen()
    }
    SrForm.interSectionSpacer()
  }

  @Composable
  private fun StartTimeItem(
    vs: RouteConfigViewState
  ) {
    SrForm.inputLabel(stringResource(R.string.start_time_label))
    SrForm.listOptionSpacer()
    SrForm.inputFieldDescription(stringResource(R.string.routeConfigSetup_startTime_description))
    SrForm.listOptionSpacer()

    // When no start time is set, the not_set text is shown. Otherwise hour, minute and second are
    // copied into a threeten LocalTime for formatting, so 8, 30, 0 becomes 08:30:00. LocalTime.of
    // throws for an hour outside 0–23, or a minute or second outside 0–59.
    val startTimeDisplay = if (vs.startTime != null) {
      // Kotlin does not smart-cast this property, so !! is used. The null check just above
      // guarantees that it holds a value.
      val startTime = vs.startTime!!
      val localTime = org.threeten.bp.LocalTime.of(startTime.hour, startTime.minute, startTime.second)
      InstantFormatter.formatLocalTime(localTime)
    } else {
      stringResource(R.string.not_set)
    }

    SrForm.clickableInputBox(
        value = startTimeDisplay,
        error = vs.startTime != null
    ) {
      openStartTimeSubScreen()
    }
    SrForm.interSectionSpacer()
  }

  @Composable
  private fun StartLocation(
    vs: RouteConfigViewState
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top
    ) {
      SrForm.inputLabel(stringResource(R.string.routeConfigSetup_startLocation_label))
      SrForm.listOptionSpacer()
      SrForm.inputFieldDescription(stringResource(R.string.routeConfigSetup_startLocation_description))
      SrForm.listOptionSpacer()
      // Shows the stored location text, or not_set when there is none. A tap starts the location
      // search instead of opening a local dialog.
      SrForm.clickableInputBox(
        value = vs.startLocation ?: stringResource(R.string.not_set),
        error = vs.startLocation != null,
        showIcon = false
      ) {
        launchStartLocationSearch()
      }
      // Clear is offered only when a location exists. It raises the flag instead of clearing, so
      // the user must confirm in SubScreenDialogs first.
      if (vs.startLocation != null) {
        DeleteButtonUnderInput(
          label = stringResource(R.string.clear),
          onDelete = { showStartLocationClearDialog.value = true }
        )
      }

      SrForm.interSectionSpacer()
    }
  }

  @Composable
  private fun EndTimeItem(
    vs: RouteConfigViewState
  ) {
    SrForm.inputLabel(stringResource(R.string.end_time_label))
    SrForm.listOptionSpacer()
    SrForm.inputFieldDescription(stringResource(R.string.routeConfigSetup_endTime_description))
    SrForm.listOptionSpacer()

    // Same conversion as the start time, written with let and elvis. A null end time falls through
    // to the not_set text.
    val endTimeDisplay = vs.endTime?.let { endTime ->
      val localTime = org.threeten.bp.LocalTime.of(endTime.hour, endTime.minute, endTime.second)
      InstantFormatter.formatLocalTime(localTime)
    } ?: stringResource(R.string.not_set)

    SrForm.clickableInputBox(
        value = endTimeDisplay,
        error = vs.startTime != null
    ) {
      openEndTimeSubScreen()
    }
    SrForm.interSectionSpacer()
  }

  @Composable
  private fun EndLocation(
    vs: RouteConfigViewState
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top
    ) {
      SrForm.inputLabel(stringResource(R.string.routeConfigSetup_endLocation_label))
      SrForm.listOptionSpacer()
      SrForm.inputFieldDescription(stringResource(R.string.routeConfigSetup_endLocation_description))
      SrForm.listOptionSpacer()
      SrForm.clickableInputBox(
        value = vs.endLocation ?: stringResource(R.string.not_set),
        error = vs.endLocation != null,
        showIcon = false
      ) {
        launchEndLocationSearch()
      }
      if (vs.endLocation != null) {
        DeleteButtonUnderInput(
          label = stringResource(R.string.clear),
          onDelete = { showEndLocationClearDialog.value = true }
        )
      }

      SrForm.interSectionSpacer()
    }
  }

  @Composable
  private fun DistanceUnitItem(
    distanceUnit: DistanceUnit
  ) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
      SrForm.inputLabel(stringResource(R.string.distanceUnit_label))
      SrForm.listOptionSpacer()
      // Both options compare against the unit from the snapshot. A tap only asks the presenter, so
      // the checked mark moves once the presenter delivers a state with the new unit.
      SrForm.radioOption(
        checked = (distanceUnit == DistanceUnit.METRIC),
        title = stringResource(R.string.distanceUnit_km)
      ) {
        presenter.setDistanceUnit(DistanceUnit.METRIC)
      }
      SrForm.radioOptionSeparator()
      SrForm.radioOption(
        checked = (distanceUnit == DistanceUnit.IMPERIAL),
        title = stringResource(R.string.distanceUnit_miles)
      ) {
        presenter.setDistanceUnit(DistanceUnit.IMPERIAL)
      }
      SrForm.interSectionSpacer()
    }
  }

  @Composable
  private fun NavigationOverlayBubbleItem() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
      SrForm.inputLabel(stringResource(R.string.navigationOverlay_preference_label))
      SrForm.listOptionSpacer()
      Row(
          verticalAlignment = Alignment.CenterVertically
      ) {
        // The local state and the preference are both set in the handler, so the switch moves at
        // once. The next updateState re-reads the preference anyway.
        Switch(
            checked = overlayBubbleEnabled.value,
            onCheckedChange = { isChecked ->
              overlayBubbleEnabled.value = isChecked
              NavigationOverlayPreferences.setEnabled(isChecked)
            }
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.navigationOverlay_preference_message),
            modifier = Modifier,
            textAlign = TextAlign.Start,
            style = SrForm.captionTextStyle
        )
      }
      SrForm.interSectionSpacer()
    }
  }

  @Composable
  private fun ManifestCacheItem() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
      SrForm.inputLabel(stringResource(R.string.manifestCache_preference_label))
      SrForm.listOptionSpacer()
      Row(
          verticalAlignment = Alignment.CenterVertically
      ) {
        // Unlike the overlay switch, the state change and the write both need a live context. If
        // it has been cleared, a tap does nothing and the switch stays where it was.
        Switch(
            checked = manifestCacheEnabled.value,
            onCheckedChange = { isChecked ->
              contextSource?.get()?.let {
                manifestCacheEnabled.value = isChecked
                AndroidActiveManifestCacheHelper.setManifestCacheEnabled(it, isChecked)
              }
            }
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.manifestCache_preference_message),
            modifier = Modifier,
            textAlign = TextAlign.Start,
            style = SrForm.captionTextStyle
        )
      }
      SrForm.interSectionSpacer()
    }
  }

  @Composable
  private fun NavigationAppItem() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
      SrForm.inputLabel(stringResource(R.string.preferred_navigation_app_label))
      SrForm.listOptionSpacer()
      SrForm.inputFieldDescription(stringResource(R.string.routeConfigSetup_preferredNavigationApp_description))
      SrForm.listOptionSpacer()

      // getAppDetails returns a string resource id for the chosen app, which is resolved by
      // stringResource below. A null selection falls back to SYSTEM_DEFAULT.
      val appDetails = NavigationAppManager.getAppDetails(
          navigationApp.value ?: NavigationApp.SYSTEM_DEFAULT
      )
      SrForm.clickableInputBox(
          value = stringResource(appDetails)
      ) {
        openNavigationAppSubScreen()
      }
      SrForm.interSectionSpacer()
    }
  }

  @Composable
  private fun DwellTimeDialog(vs: RouteConfigViewState) {
    // The duration is first logged as a formatted analytics parameter and then passed to
    // presenter.setRouteOption.
    DwellTimeSetupDialog(
        dwellTime = vs.dwellTime,
        onValueChange = { travelTime ->
          Analytics.logEvent(
            "defaultServiceTime_set",
            Analytics.fromPairs(PairFactory.create("serviceTime", DurationFormatter.format(travelTime)))
          )
          presenter.setRouteOption(travelTime)
        },
        onDismiss = { clearSubScreen() }
    )
  }

  @Composable
  private fun StartTimeDialog(vs: RouteConfigViewState) {
    // Gets both the current start and end times. Error text from the dialog is shown as a
    // snackbar. A result whose value is null clears the start time instead of setting it.
    StartTimeSetupDialog(
        initialStartTime = vs.startTime,
        endTime = vs.endTime,
        errorMessageReceiver = { errMessage ->
          showTransientErrorMessage(errMessage)
        },
        resultListener = { result ->
          val time = result.value
          if (time != null) {
            presenter.setStartTime(time)
          } else {
            presenter.clearStartTime()
          }
        },
        onDismiss = { clearSubScreen() }
    )
  }

  @Composable
  private fun EndTimeDialog(vs: RouteConfigViewState) {
    // Mirror of the start time dialog. A null result.value calls clearEndTime, and any other value
    // goes to setEndTime.
    EndTimeSetupDialog(
        initialEndTime = vs.endTime,
        startTime = vs.startTime,
        errorMessageReceiver = { errMessage ->
          showTransientErrorMessage(errMessage)
        },
        resultListener = { result ->
          val time = result.value
          if (time != null) {
            presenter.setEndTime(time)
          } else {
            presenter.clearEndTime()
          }
        },
        onDismiss = { clearSubScreen() }
    )
  }

  @Composable
  private fun NavigationAppDialog() {
    val currentApp = navigationApp.value ?: NavigationApp.SYSTEM_DEFAULT
    // Writes both the local state and the manager. updateState re-reads the manager later, so the
    // two stay in step.
    SelectNavigationAppDialog(
        initialNavAppCode = currentApp,
        onValueChange = { app ->
          navigationApp.value = app
          NavigationAppManager.setPreferredApp(app)
        },
        onDismiss = { clearSubScreen() }
    )
  }

  /**
   * Each open function only sets subScreen. Opening one replaces whatever picker was showing
   * before.
   */
  private fun openEndTimeSubScreen() {
    subScreen.value = RouteConfigSetupSubScreen.EndTime
  }

  private fun openStartTimeSubScreen() {
    subScreen.value = RouteConfigSetupSubScreen.StartTime
  }

  private fun openDwellTimeSubScreen() {
    subScreen.value = RouteConfigSetupSubScreen.DwellTime
  }

  private fun openNavigationAppSubScreen() {
    subScreen.value = RouteConfigSetupSubScreen.NavigationAppSelector
  }

  /**
   * The presenter is prepared before the navigator shows the start location search scene, and the
   * analytics event fires first.
   */
  private fun launchStartLocationSearch() {
    Analytics.trackEvent("SELECT_DEFAULT_START_LOCATION_LAUNCH")
    presenter.prepareStartLocationSearch()
    navigator.showEditStartLocation()
  }

  /**
   * Same order as the start location search: track, prepare the presenter, then navigate.
   */
  private fun launchEndLocationSearch() {
    Analytics.trackEvent("defaultEndLocation_search_launch")
    presenter.prepareEndLocationSearch()
    navigator.showEditEndLocation()
  }

  private fun handleTerritoryClick() {
    Analytics.trackEvent("SETUP_TERRITORY_LAUNCH")
    // Shown through the FragmentManager under the tag SetTerritory, outside the Compose tree.
    SelectTerritoryDialog.create {
    }.show(fragmentManager, "SetTerritory")
  }

  /**
   * Replaces the snapshot and also re-syncs the overlay and navigation app preferences, so changes
   * made to them elsewhere appear with the next state.
   */
  fun updateState(newState: RouteConfigViewState) {
    viewState.value = newState

    // Sync overlay bubble state
    overlayBubbleEnabled.value = NavigationOverlayPreferences.isEnabled()

    // Sync navigation app from manager
    navigationApp.value = NavigationAppManager.getPreferredApp()
  }

  /**
   * Passed as onDismiss to every picker dialog, so closing any of them returns the page to no open
   * sub-screen.
   */
  internal fun clearSubScreen() {
    subScreen.value = null
  }

  /**
   * Before the first composition the scope is null, so no snackbar is launched. runCatching
   * catches and drops any exception thrown while showing the snackbar inside the launched
   * coroutine.
   */
  internal fun showTransientErrorMessage(errMessage: String) {
    coroutineScope?.launch {
      runCatching {
        snackbarController?.showSnackbar(
            snackbarHostState = scaffoldState.snackbarHostState,
            message = errMessage
        )
      }
    }
  }
}
