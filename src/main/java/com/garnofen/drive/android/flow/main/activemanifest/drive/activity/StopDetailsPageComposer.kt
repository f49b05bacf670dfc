/*
 * Shows the details page for one stop of an active manifest, built with Jetpack Compose.
 * StopDetailsPageComposer keeps the stop being shown in Compose state. showStop fills that state,
 * and ConditionalStopDetailsPage renders StopDetailsPage only while it is set, adding a
 * delete-confirmation dialog while showingDialog is true. The page receives the composer itself as
 * its interaction handler. As a result, a delete request only raises the dialog, a close clears
 * the state before forwarding, and an edit goes straight to the wrapped handler. The scrolling
 * body is a chain of keyed LazyColumn items, and the private extensions at the end map stop and
 * history fields to the names the page reads.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.PodPhotoDisplayDialog
import com.garnofen.drive.android.flow.main.activemanifest.pod.signature.SignatureDisplayDialog
import com.garnofen.drive.androidcore.ui.compose.dialog.SrAlertDialog
import com.garnofen.drive.androidcore.ui.compose.widget.SrScaffold
import com.garnofen.drive.androidcore.ui.compose.widget.SrShapes
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.MaStatusHistoryViewState

import app.core.ChildFragmentRouter
import app.core.DurationFormatter
import app.core.LocationStatus
import app.core.MaStatusHistoryItem
import app.core.ManifestDateConfig
import app.core.PodPhoto
import app.core.PodSignature
import app.core.StopDetailsViewState
import app.core.StopEventListener
import app.core.StopInteractionHandler
import app.core.StopStyle
import shared.StopStyles
import app.core.TimeFormatter
import app.core.Duration
import app.core.MaStatusEvent
import app.core.TimeConstraint
import app.core.Timestamp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.MaStatusActionCode

/**
 * Implements StopInteractionHandler itself so that delete, close and edit coming from the page
 * pass through the overrides below, while every StopEventListener method is delegated to listener.
 */
class StopDetailsPageComposer(
  private val router: ChildFragmentRouter,
  private val interactionHandler: StopInteractionHandler,
  private val addressDisplayFormat: LocationStatus,
  private val listener: StopEventListener
) : StopInteractionHandler,
  StopEventListener by listener {

  /**
   * Null means no stop is shown; because this is a MutableState, each write recomposes
   * ConditionalStopDetailsPage.
   */
  private val viewState: MutableState<StopDetailsViewState?> = mutableStateOf(null)
  /**
   * Set by onDeleteStop and reset by the dialog's dismiss callback and by clear; the dialog itself
   * is composed only while viewState is non-null.
   */
  val showingDialog: MutableState<Boolean> = mutableStateOf(false)

  @Composable
  fun ConditionalStopDetailsPage() {
    // Nothing at all is composed while no stop is set, so clearing viewState hides both the page
    // and the dialog.
    viewState.value?.also { state ->
      if (showingDialog.value) {
        // Confirm calls the wrapped handler directly, because this composer's own onDeleteStop
        // would only reopen the dialog, and then closes the page for the same stop id.
        ConfirmDeleteStopDialog(
          onConfirmClick = {
            interactionHandler.onDeleteStop(state.stopItem().id())
            onCloseStopDetails(state.stopItem().id())
          },
          onDismissListener = { showingDialog.value = false }
        )
      }
      // Passing this instead of interactionHandler routes the page's delete and close through the
      // overrides here. If the router has no fragment manager, the signature and photo dialogs are
      // simply not shown.
      StopDetailsPage(
        manifestDateConfig = state.dateConfig(),
        stop = state.stopItem(),
        addressDisplayFormat = addressDisplayFormat,
        interactionHandler = this,
        showSignatureListener = { signature ->
          router.fragmentManager?.also { fm ->
            SignatureDisplayDialog.create(signature)
              .show(fm, "PodSignatureDisplay")
          }
        },
        showPodPhotosListener = { photos ->
          router.fragmentManager?.also { fm ->
            PodPhotoDisplayDialog.newInstance(photos)
              .show(fm, "PodPhotoDisplay")
          }
        }
      )
    }
  }

  // Deleting only asks for confirmation here; the dialog's confirm button performs it.
  override fun onDeleteStop(stopId: ActivityId) {
    // The stopId is not kept; the dialog's confirm callback reads the id from the current view
    // state instead.
    showingDialog.value = true
  }

  override fun onCloseStopDetails(stopId: ActivityId) {
    // Clears the shown stop first, so the page leaves the composition, and then notifies the
    // wrapped handler.
    viewState.value = null
    interactionHandler.onCloseStopDetails(stopId)
  }

  override fun onEditStop(stopId: ActivityId) {
    interactionHandler.onEditStop(stopId)
  }

  /**
   * Hides the page and any open dialog without notifying interactionHandler, unlike
   * onCloseStopDetails.
   */
  fun clear() {
    showingDialog.value = false
    viewState.value = null
  }

  /**
   * Replaces whatever stop is already shown; showingDialog is left unchanged.
   */
  fun showStop(dateConfig: ManifestDateConfig, stopItem: ActiveManifestActivityItem.StopItem) {
    viewState.value = StopDetailsViewState(stopItem, dateConfig)
  }

  companion object {

    @Composable
    fun StopDetailsPage(
      manifestDateConfig: ManifestDateConfig,
      stop: ActiveManifestActivityItem.StopItem,
      addressDisplayFormat: LocationStatus,
      interactionHandler: StopInteractionHandler,
      showSignatureListener: (PodSignature) -> Unit,
      showPodPhotosListener: (List<PodPhoto>) -> Unit
    ) {
      // The colour style is chosen from the code of the stop's latest status event.
      val stopStyle = StopStyles.forStatus(stop.latestMaStatusEvent.status.code)

      Surface(
        modifier = Modifier
          .fillMaxWidth()
          .padding(StopActivityComposer.pagePadding())
      ) {
        // The header holds the close button, the middle slot is the scrolling body, and the footer
        // holds the Edit button, which stays visible while the body scrolls.
        SrForm.FormLayout(
          {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.End,
              verticalAlignment = Alignment.CenterVertically
            ) {
              // When the page is built by ConditionalStopDetailsPage, this handler is the
              // composer, so closing also clears its view state.
              SrScaffold.CloseButton { interactionHandler.onCloseStopDetails(stop.id) }
            }
          },
          {
            // The trailing lambda becomes onClickDeleteStop; it ignores the ActivityId it receives
            // and uses stop.id instead.
            stopDetailsScrollableContent(
              manifestDateConfig,
              stop,
              stopStyle,
              addressDisplayFormat,
              interactionHandler,
              showSignatureListener,
              showPodPhotosListener
            ) { interactionHandler.onDeleteStop(stop.id) }
          },
          {
            // Edit is forwarded with this stop's id.
            FooterButtons { interactionHandler.onEditStop(stop.id) }
          }
        )
      }
    }

    @Composable
    private fun ColumnScope.FooterButtons(onClickEditStop: () -> Unit) {
      // Adds the full-width Edit button inside the footer column.
      SrForm.FormButton(stringResource(id = R.string.edit), onClick = onClickEditStop)
    }

    @Composable
    fun ConfirmDeleteStopDialog(
      onConfirmClick: () -> Unit,
      onDismissListener: () -> Unit
    ) {
      // Both the cancel button and an outside dismissal go to onDismissListener.
      SrAlertDialog.Show(
        title = stringResource(id = R.string.delete_stop_title),
        text = stringResource(id = R.string.delete_stop_confirm_message),
        confirmButtonText = stringResource(id = R.string.delete),
        confirmButtonIcon = R.drawable.ic_trash_alt,
        onConfirm = onConfirmClick,
        onDismiss = onDismissListener
      )
    }

    /**
     * Emits LazyColumn items with fixed string keys, which must stay unique within the list. The
     * postcode, addressLine2, Pod and PodPhoto items appear only when their data exists.
     */
    private fun LazyListScope.stopDetailsScrollableContent(
      manifestDateConfig: ManifestDateConfig,
      stop: ActiveManifestActivityItem.StopItem,
      stopStyle: StopStyle,
      addressDisplayFormat: LocationStatus,
      interactionHandler: StopInteractionHandler,
      showSignatureListener: (PodSignature) -> Unit,
      showPodPhotosListener: (List<PodPhoto>) -> Unit,
      onClickDeleteStop: (ActivityId) -> Unit
    ) {
      item("addressLine1") {
        StopActivityComposer.AddressLine1Text(stopStyle, stop.address.line1, true)
      }
      // The postcode row appears only when addressDisplayFormat allows it and the postcode has
      // text; a null or whitespace-only postcode is skipped.
      stop
        .address
        .postcode
        .takeIf { addressDisplayFormat.showPostcode() && !it.isNullOrBlank() }
        ?.also { postcode ->
          item("postcode") {
            Spacer(modifier = Modifier.height(8.dp))
            StopActivityComposer.ProminentPostcodeText(stopStyle, postcode)
          }
        }
      // The second address line gets its own item only when it is non-blank.
      stop
        .address
        .line2
        .takeIf { !it.isNullOrBlank() }
        ?.also { customAddress ->
          item("addressLine2") {
            Spacer(modifier = Modifier.height(8.dp))
            StopActivityComposer.AddressLine2Text(stopStyle, customAddress)
          }
        }

      // One row shows the stop's route position ordinal, the ETA when there is one, and the latest
      // status event time, separated by dividers.
      item(key = "itineraryDataRow") {
        Spacer(Modifier.height(24.dp))
        Row(
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          StopActivityComposer.ManifestMetrics(
            stopStyle = stopStyle,
            metricsData = stop.metrics()
          )
          with(StopActivityComposer) { RowDivider() }
          stop.eta
            ?.also { eta ->
              StopActivityComposer.EtaLabel(stopStyle.accentColor, manifestDateConfig, eta)
            }
          with(StopActivityComposer) { RowDivider() }
          // activity() returns latestMaStatusEvent, the same event that chose stopStyle.
          StopActivityComposer.ActivityTimeLabel(stopStyle, manifestDateConfig, stop.activity())
        }
        Spacer(Modifier.height(16.dp))
        SrShapes.HorizontalDivider()
      }

      // The fixed stop-data block is a single item, not a chain of lazy rows.
      item("inlineData") {
        InlineStopDataLayout(stop)
      }

      // The signature button opens only the first signature and does nothing if the list is empty;
      // the photo button passes the whole photo list.
      podSection(
        stop.podSignatures(),
        stop.podPhotos(),
        { stop.podSignatures().firstOrNull()?.also(showSignatureListener) },
        { showPodPhotosListener(stop.podPhotos()) }
      )
      // Adds the history title and one item per status event after the proof-of-delivery section.
      eventHistoryLayout(manifestDateConfig, stop.statusHistory())

      // Divider and spacing separate the action buttons from the history above them.
      item(key = "actionButtonRow") {
        Spacer(Modifier.height(32.dp))
        SrShapes.HorizontalDivider()
        Spacer(Modifier.height(12.dp))
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceAround,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The status action button is given a callback that closes the details page.
          StopActivityComposer.InlineStopMaStatusActionButton(stop, interactionHandler) {
            interactionHandler.onCloseStopDetails(stop.id)
          }
          StopActivityComposer.InlineActionButton(
            modifier = Modifier.weight(1f),
            text = stringResource(id = R.string.show_on_map),
            icon = R.drawable.ic_map_fine,
            onClick = { interactionHandler.onShowOnMap(stop.id) }
          )
          // Goes through onClickDeleteStop to interactionHandler.onDeleteStop, which in the
          // composer only shows the confirmation dialog.
          StopActivityComposer.InlineActionButton(
            modifier = Modifier.weight(1f),
            text = stringResource(id = R.string.delete),
            icon = R.drawable.ic_trash_alt,
            color = GarnoFenAppTheme.colors.error,
            onClick = { onClickDeleteStop(stop.activityId) }
          )
        }
        Spacer(Modifier.height(16.dp))
      }

      // Leaves 64dp of empty space after the last row at the bottom of the scroll.
      item("footer") {
        Spacer(modifier = Modifier.height(64.dp))
      }
    }

    @Composable
    private fun InlineStopDataLayout(stopItem: ActiveManifestActivityItem.StopItem) {
      // Rows are added only for the data the stop has, except service type, which is always shown.
      Column(
        modifier = Modifier
          .fillMaxWidth()
      ) {
        StopActivityComposer.SectionTitle(stringResource(id = R.string.stop_details_label))
        Spacer(modifier = Modifier.height(8.dp))
        // timeWindow() is null both when there is no constraint and when it is not set, so either
        // case skips the row.
        stopItem.timeWindow()
          ?.let { window ->
            StopActivityComposer.InfoRow(
              icon = R.drawable.ic_time_lock,
              label = stringResource(id = R.string.time_window_label),
              value = TimeFormatter.formatTimeWindow(window)
            )
          }
        // Shown only when the waiting duration is above zero milliseconds; the row reads the stop
        // itself rather than that value.
        stopItem.scheduleInfo()
          ?.also {
            StopActivityComposer.ScheduleInfoRow(stopItem)
          }
        stopItem.contactName()
          ?.also { contact ->
            StopActivityComposer.InfoRow(
              icon = R.drawable.ic_person,
              label = stringResource(id = R.string.contact_name_label),
              value = contact
            )
          }
        // Dwell time is skipped when it is zero.
        if (!stopItem.dwellTime.isZero) {
          StopActivityComposer.InfoRow(
            icon = R.drawable.ic_dwell_time,
            label = stringResource(id = R.string.dwell_time_label),
            value = DurationFormatter.format(stopItem.dwellTime.duration)
          )
        }
        // The result is a pair: first supplies the label's string resource and second supplies its
        // colour.
        val serviceType = TimeFormatter.serviceTypeDisplay(stopItem.serviceType())
        StopActivityComposer.InfoRow(
          icon = R.drawable.ic_service_type,
          label = stringResource(R.string.service_type),
          value = stringResource(serviceType.first.stringRes()),
          valueColor = serviceType.second.color()
        )
        // Notes get a multi-line row of their own and are skipped when null.
        stopItem.notes()
          ?.also { notes ->
            StopActivityComposer.NotesRow(
              icon = R.drawable.ic_notes_scroll,
              label = stringResource(id = R.string.custom_notes_label),
              notes = notes
            )
          }
        Spacer(modifier = Modifier.height(8.dp))
      }
    }

    fun LazyListScope.podSection(
      podSignatures: List<PodSignature>,
      podPhotos: List<PodPhoto>,
      onClickShowSignature: () -> Unit,
      onClickShowPhoto: () -> Unit
    ) {
      // The Pod item exists only if at least one list is non-empty; inside it, each row is added
      // only for a non-empty list. For example, photos alone give a title and a single camera row.
      if ((podSignatures.isNotEmpty()) || (podPhotos.isNotEmpty())) {
        item("Pod") {
          StopActivityComposer.SectionTitle(text = stringResource(id = R.string.proof_of_delivery_label))
          if (podSignatures.isNotEmpty()) {
            StopActivityComposer.PodRow(
              icon = R.drawable.ic_signature,
              label = stringResource(id = R.string.signature_available),
              actionButton = {
                TextButton(onClickShowSignature) {
                  Text(text = stringResource(id = R.string.show))
                }
              },
              leadingContent = {}
            )
          }
          if (podPhotos.isNotEmpty()) {
            StopActivityComposer.PodRow(
              icon = R.drawable.ic_camera,
              label = stringResource(id = R.string.pod_photo_available),
              actionButton = {
                TextButton(onClickShowPhoto) {
                  Text(text = stringResource(id = R.string.show))
                }
              },
              leadingContent = {}
            )
          }
        }
      }
      // Photos add an extra 8dp spacer as a separate keyed item after the Pod item.
      if (podPhotos.isNotEmpty()) {
        item(key = "PodPhoto") {
          Spacer(modifier = Modifier.height(8.dp))
        }
      }
    }

    fun LazyListScope.eventHistoryLayout(
      manifestDateConfig: ManifestDateConfig,
      eventHistory: MaStatusHistoryViewState
    ) {
      item("EventHistoryTitle") {
        StopActivityComposer.SectionTitle(stringResource(id = R.string.event_history_label))
      }
      // Items are keyed by event id; when itemAt finds no event at an index, the index string
      // becomes the key and nothing is drawn for it.
      items(
        count = eventHistory.count(),
        key = { eventHistory.itemAt(it)?.id() ?: it.toString() }
      ) {
        val statusData = eventHistory.itemAt(it)
        statusData?.also { status: MaStatusHistoryItem ->
          val (label, icon) = TimeFormatter.statusDisplay(status.type())
          // Despite its name, this holds the formatted event time, relative to the manifest's
          // reference date and timezone.
          val duration = TimeFormatter.formatDateTime(
            status.time(),
            manifestDateConfig.referenceDate,
            manifestDateConfig.timezone,
            false
          )
          // loggedInDevice reads the event's note field.
          StopActivityComposer.StatusHistoryRow(
            icon = icon.iconRes(),
            status = stringResource(id = label.stringRes()),
            timestamp = duration,
            loggedInDevice = status.loggedInDevice()
          )
        }
      }
    }
  }
}

// The stop item's fields under the names this page reads.
private val ActiveManifestActivityItem.StopItem.id: ActivityId get() = activityId
/**
 * Call form of id, used where the page needs a function rather than the property.
 */
private fun ActiveManifestActivityItem.StopItem.id(): ActivityId = activityId
private val ActiveManifestActivityItem.StopItem.address get() = displayAddress
private fun ActiveManifestActivityItem.StopItem.activity(): MaStatusEvent = latestMaStatusEvent
private fun ActiveManifestActivityItem.StopItem.metrics(): Int = routePositionOrdinal
private fun ActiveManifestActivityItem.StopItem.podSignatures(): List<PodSignature> = podSignatures
private fun ActiveManifestActivityItem.StopItem.podPhotos(): List<PodPhoto> = podPhotos
private fun ActiveManifestActivityItem.StopItem.statusHistory(): MaStatusHistoryViewState = eventHistory
/**
 * A constraint that exists but is not set is treated the same as having none.
 */
private fun ActiveManifestActivityItem.StopItem.timeWindow(): TimeConstraint? = timeConstraint?.takeIf { it.isSet }
private fun ActiveManifestActivityItem.StopItem.contactName(): String? = contactName
private fun ActiveManifestActivityItem.StopItem.serviceType(): ServiceType = serviceType
private fun ActiveManifestActivityItem.StopItem.notes(): String? = notes

/** The stop's wait at its time window, when it has one. */
private fun ActiveManifestActivityItem.StopItem.scheduleInfo(): Duration? =
  waitingDuration.takeIf { it.millis > 0 }

/**
 * Returns null for an out-of-range index instead of throwing, which the history keys and rows
 * above rely on.
 */
private fun MaStatusHistoryViewState.itemAt(index: Int): MaStatusHistoryItem? = events.getOrNull(index)
private fun MaStatusHistoryItem.id(): String = id
private fun MaStatusHistoryItem.type(): MaStatusActionCode = type
private fun MaStatusHistoryItem.time(): Timestamp = time
private fun MaStatusHistoryItem.loggedInDevice(): String? = note

/**
 * Closing uses the scaffold's DismissButton.
 */
@Composable
private fun SrScaffold.CloseButton(onClick: () -> Unit) = DismissButton(onClick = onClick)

/**
 * A plain Material Divider with default thickness and colour.
 */
@Composable
private fun SrShapes.HorizontalDivider() = Divider()

/**
 * Maps named arguments onto ConfirmActionWarningDialog's order, where onConfirm comes before the
 * icon; onDismiss serves as both the cancel and dismiss callback.
 */
@Composable
private fun SrAlertDialog.Show(
  title: String,
  text: String,
  confirmButtonText: String,
  confirmButtonIcon: Int,
  onConfirm: () -> Unit,
  onDismiss: () -> Unit,
) = ConfirmActionWarningDialog(
  title, text, confirmButtonText, onConfirm, confirmButtonIcon,
  onCancelClick = onDismiss, onDismissListener = onDismiss,
)

/** A fixed header, the scrolling [content] and a fixed footer. */
@Composable
private fun SrForm.FormLayout(
  header: @Composable () -> Unit,
  content: LazyListScope.() -> Unit,
  footer: @Composable ColumnScope.() -> Unit,
) {
  // The column fills the screen and the LazyColumn takes all remaining height with weight 1f, so
  // the header and footer keep their natural size.
  Column(modifier = Modifier.fillMaxSize()) {
    header()
    LazyColumn(modifier = Modifier.weight(1f), content = content)
    footer()
  }
}

/**
 * Wraps FullWidthActionButton for use in the form footer.
 */
@Composable
private fun SrForm.FormButton(text: String, onClick: () -> Unit) = FullWidthActionButton(text = text, onClick = onClick)
