/*
 * Shows a Compose dialog for recording a stop's outcome as finished or cancelled, with optional
 * notes and proof-of-delivery photos and signatures. The host registers a callback with
 * setOnResult, opens the form with selectStop and composes ConditionalDialog; the form stays
 * visible while selectedStop is non-null. Saving builds an MaStatusResult from the shared status
 * and notes state, passes it to the callback and clears the stop. Photo and signature lists are
 * class-level state: they are seeded from the stop when the form appears, and capture callbacks
 * append to them after writing each event to podRepository. If a capture cannot start, a flag
 * turns on the pro-subscription dialog.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.action

import android.os.Build
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.ActivityContextProvider
import app.core.ChildFragmentRouter
import app.core.MaStatusResult
import app.core.PodPhoto
import app.core.PodSignature
import app.core.SessionIdProvider
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.PhotoPermissionRequestManager
import com.garnofen.drive.android.flow.main.activemanifest.pod.photo.PodPhotoCaptureDialog
import com.garnofen.drive.android.flow.main.activemanifest.pod.signature.SignatureCaptureDialog
import com.garnofen.drive.android.flow.main.appsession.subscription.ui.ProSubscriptionRequiredDialog
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrFormDialog
import com.garnofen.drive.androidcore.ui.compose.widget.selector.SrSelectableColumnItem
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodEventSink
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StopItem
import com.garnofen.drive.mpp.util.time.Solstice
import com.pelmerix.powdroid.activity.BaseMajorActivity
import unnamed.SrTooltip

/**
 * All UI state lives in Compose state objects held by this instance, so changes from callbacks
 * outside composition, such as capture results or selectStop, trigger recomposition of whatever
 * ConditionalDialog draws.
 */
class MaStatusActionEventDialog(
  private val activityHost: ActivityContextProvider,
  private val fragmentHost: ChildFragmentRouter,
  private val dismissListener: SessionIdProvider,
  private val podRepository: PodEventSink,
) {
  /**
   * Built from the same fragmentHost as the capture dialogs; PodSection uses it to draw thumbnails
   * of the two lists below.
   */
  private val podImageGallery = PodImageGallery(fragmentHost)

  /**
   * Set to true by either launch function when its checks fail and read by ConditionalDialog; the
   * state object itself, not its value, is handed to FeatureUnavailableDialog.
   */
  private val showProRequired = mutableStateOf(false)

  /**
   * Not per stop: one pair of lists serves whichever stop is open, and MaStatusPageContent
   * replaces their contents when the form appears or the activity changes.
   */
  private val podPhotos = mutableStateListOf<PodPhoto>()
  private val podSignatures = mutableStateListOf<PodSignature>()

  /**
   * Null means no form is shown; this value alone decides whether MaStatusFormDialog is composed.
   */
  private val selectedStop: MutableState<StopItem?> = mutableStateOf(null)
  private val statusCode: MutableState<MaStatusCode> = mutableStateOf(MaStatusCode.FINISHED)
  private val notes: MutableState<String> = mutableStateOf("")

  /**
   * Optional callback; if it was never set, saving still closes the form but the result is
   * dropped.
   */
  private var onResult: ((MaStatusResult) -> Unit)? = null
  private val largeSpacing = 42.dp
  private val smallSpacing = 12.dp

  @Composable
  fun ConditionalDialog() {
    if (showProRequired.value) {
      ProSubscriptionRequiredDialog.FeatureUnavailableDialog(
        showProRequired,
        stringResource(R.string.pod_onlyAvailableInPro_message)
      ) { dismissListener.action.invoke() }
    }

    // Only while a stop is selected is the form composed, so clearSelectedStop from any path
    // (save, dismiss link, outside tap) removes it.
    selectedStop.value?.let {
      MaStatusFormDialog(it)
    }
  }

  fun setOnResult(onResult: (MaStatusResult) -> Unit) {
    this.onResult = onResult
  }

  /**
   * Status and notes are reset before the stop is set, so the form never opens with a previous
   * stop's choices; photos and signatures are reset separately by the LaunchedEffect.
   */
  fun selectStop(stop: StopItem) {
    statusCode.value = MaStatusCode.FINISHED
    notes.value = ""
    selectedStop.value = stop
  }

  fun clearSelectedStop() {
    selectedStop.value = null
  }

  @Composable
  private fun MaStatusFormDialog(stopItem: StopItem) {
    SrFormDialog.DialogScaffold(
      widthOverride = 0.9f,
      onDismissRequest = this::clearSelectedStop
    ) {
      // The save handler reads status and notes at click time, turns blank notes such as "   "
      // into null, and clears the stop only after the callback has run.
      MaStatusPageContent(
        activityId = stopItem.activityId,
        statusCode = statusCode,
        notes = notes,
        existingPodPhotos = stopItem.podPhotos,
        existingPodSignatures = stopItem.podSignatures,
        onSaveClick = {
          val result = MaStatusResult(
            stopItem.activityId,
            statusCode.value,
            notes.value.run { if (isBlank()) null else this },
            null,
          )
          this@MaStatusActionEventDialog.onResult?.invoke(result)

          clearSelectedStop()
        },
      )
    }
  }

  @Composable
  private fun MaStatusPageContent(
    activityId: ActivityId,
    statusCode: MutableState<MaStatusCode>,
    notes: MutableState<String>,
    existingPodPhotos: List<PodPhoto>,
    existingPodSignatures: List<PodSignature>,
    onSaveClick: () -> Unit,
  ) {
    /*
    Accommodate the case where the data was provided before hand.
     */
    LaunchedEffect(activityId) {
      // The effect restarts each time the form enters composition or the activityId changes, so
      // clearing first stops items captured for one stop from showing under the next.
      podPhotos.clear()
      podPhotos.addAll(existingPodPhotos)

      podSignatures.clear()
      podSignatures.addAll(existingPodSignatures)
    }

    val formContent: LazyListScope.() -> Unit = {
      buildFormContent(statusCode, notes)
    }

    SrForm.DialogFormScaffold(
      topSection = {},
      scrollableFormContent = formContent,
      bottomButtons = {
        Spacer(Modifier.height(8.dp))

        val actionText = remember(statusCode.value) {
          // Keyed on the status value, so the button label switches between the save-cancelled and
          // save-done texts as soon as the selector changes.
          if (statusCode.value == MaStatusCode.CANCELLED)
            R.string.maStatusCreator_actionButton_saveCancelled
          else
            R.string.maStatusCreator_actionButton_saveDone
        }

        SrForm.FullWidthActionButton(
          text = stringResource(actionText),
          backgroundColor = GarnoFenAppTheme.colors.success,
          onClick = onSaveClick,
        )

        Spacer(Modifier.height(8.dp))

        SrForm.TextLink(
          text = stringResource(R.string.dismiss),
          onClick = this@MaStatusActionEventDialog::clearSelectedStop,
        )
      },
    )
  }

  /**
   * Each section is a separate lazy item with a fixed key, followed by its own bottom spacing; the
   * notes item uses the page style's large padding instead of largeSpacing.
   */
  private fun LazyListScope.buildFormContent(
    statusCode: MutableState<MaStatusCode>,
    notes: MutableState<String>,
  ) {
    item(key = "PodSection") {
      PodSection()

      Spacer(Modifier.height(largeSpacing))
    }

    item(key = "StatusSelector") {
      StatusSelector(statusCode)

      Spacer(Modifier.height(largeSpacing))
    }

    item(key = "NotesSection") {
      NotesSection(notes)

      Spacer(Modifier.height(SrPageStyle.largePadding))
    }
  }

  @Composable
  private fun PodSection() {
    Column(
      modifier = Modifier.fillMaxWidth(),
    ) {
      Text(
        text = stringResource(R.string.maStatusCreator_pod_label),
        style = SrForm.subTitleTextStyle(),
      )

      Spacer(Modifier.height(12.dp))

      Text(
        text = stringResource(R.string.maStatusCreator_pod_description),
        style = SrForm.captionTextStyle,
      )

      Spacer(Modifier.height(12.dp))

      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // Both launcher buttons use weight 1f, so with the 8dp spacer between them they split the
        // row's width equally.
        PodPhotoLauncherButton()

        Spacer(Modifier.width(8.dp))

        PodLauncherButton(
          text = stringResource(R.string.signature_capture_button),
          icon = R.drawable.ic_signature,
          onClick = this@MaStatusActionEventDialog::launchSignatureCapture,
          isEnabled = true,
        )
      }

      Spacer(Modifier.height(8.dp))

      // Signatures are passed before photos; both are snapshot state lists, so new captures appear
      // without further wiring.
      podImageGallery.ThumbnailRow(podSignatures, podPhotos)
    }
  }

  @Composable
  private fun RowScope.PodPhotoLauncherButton() {
    // Photo capture is not offered from Android 13 on; a tooltip explains why instead.
    val canLaunch = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
    // Remembered per composition, so the tooltip flag is lost when the form leaves composition.
    val showTooltip = remember { mutableStateOf(false) }

    PodLauncherButton(
      text = stringResource(R.string.pod_photo_capture_button),
      icon = R.drawable.ic_camera,
      onClick = {
        if (canLaunch) {
          // Reached only below Android 13; on newer versions the click just raises the tooltip.
          launchPhotoCapture()
        } else {
          showTooltip.value = true
        }
      },
      isEnabled = canLaunch,
    )

    SrTooltip(
      isVisible = showTooltip,
    ) { Text(text = stringResource(R.string.pod_photo_android13_disabledMessage)) }
  }

  @Composable
  private fun RowScope.PodLauncherButton(
    text: String,
    icon: Int,
    onClick: () -> Unit,
    isEnabled: Boolean = true,
  ) {
    // isEnabled only changes the background to 70% alpha; the Button itself stays clickable, which
    // is what lets the disabled photo button still raise its tooltip.
    Button(
      modifier = Modifier
        .height(64.dp)
        .weight(1f),
      colors = ButtonDefaults.buttonColors(
        backgroundColor = if (isEnabled) {
          GarnoFenAppTheme.colors.secondary
        } else {
          GarnoFenAppTheme.colors.secondary.copy(alpha = 0.7f)
        },
        contentColor = GarnoFenAppTheme.colors.onSecondary,
      ),
      onClick = onClick,
      content = {
        Icon(
          painter = painterResource(icon),
          contentDescription = null,
          modifier = Modifier.size(24.dp),
        )

        Spacer(Modifier.width(8.dp))

        Text(
          text = text,
          textAlign = TextAlign.Center,
        )
      },
    )
  }

  @Composable
  private fun NotesSection(notes: MutableState<String>) {
    Column(
      modifier = Modifier.fillMaxWidth(),
    ) {
      Text(
        text = stringResource(R.string.maStatusCreator_note_label),
        style = SrForm.subTitleTextStyle(),
      )

      Spacer(Modifier.height(8.dp))

      // The field is controlled: it shows notes.value and writes every edit straight back, and the
      // same state object is read by the save handler.
      SrForm.MultiLineInputBox(
        text = notes.value,
        hint = stringResource(R.string.maStatusCreator_note_hint),
        onValueChange = { notes.value = it },
      )
    }
  }

  @OptIn(ExperimentalAnimationApi::class)
  @Composable
  private fun StatusSelector(statusCode: MutableState<MaStatusCode>) {
    Text(
      text = stringResource(R.string.maStatusCreator_statusSelector_label),
      style = SrForm.subTitleTextStyle(),
    )

    // With no size given, padding of 8dp on every side makes this spacer 16dp tall, twice the 8dp
    // gap used in the notes section.
    Spacer(Modifier.padding(8.dp))

    val selectorContainer = Modifier
      .fillMaxWidth()
      .background(
        color = GarnoFenAppTheme.colors.background,
        shape = GarnoFenAppTheme.shapes.medium
      )
      .padding(smallSpacing)

    Column(
      modifier = selectorContainer,
    ) {
      // Each option writes its code into the shared status state; selection is derived by
      // comparing against that state, so exactly one of the two options is highlighted when the
      // code is FINISHED or CANCELLED.
      StatusOption(
        icon = R.drawable.ic_ma_status_finished,
        text = stringResource(R.string.ma_status_finished),
        isSelected = statusCode.value == MaStatusCode.FINISHED,
        selectedColor = GarnoFenAppTheme.colors.primary,
        onClickListener = { statusCode.value = MaStatusCode.FINISHED },
      )

      Spacer(Modifier.height(smallSpacing))

      StatusOption(
        icon = R.drawable.ic_ma_status_cancel,
        text = stringResource(R.string.ma_status_cancelled),
        isSelected = statusCode.value == MaStatusCode.CANCELLED,
        selectedColor = GarnoFenAppTheme.colors.error,
        onClickListener = { statusCode.value = MaStatusCode.CANCELLED },
      )
    }

    // Any code other than FINISHED or CANCELLED maps to the no-status description.
    val statusCodeResource = remember(statusCode.value) {
      when (statusCode.value) {
        MaStatusCode.FINISHED -> R.string.maStatusCreator_status_finished_description
        MaStatusCode.CANCELLED -> R.string.maStatusCreator_status_cancelled_description
        else -> R.string.maStatusCreator_status_noStatus_description
      }
    }

    Spacer(Modifier.height(smallSpacing))

    // The target is the string resource id, so the caption animates only when the description
    // actually changes.
    AnimatedContent(
      targetState = statusCodeResource,
      content = { resourceId ->
        Text(
          text = stringResource(id = resourceId),
          style = SrForm.captionTextStyle,
        )
      },
    )
  }

  @Composable
  private fun StatusOption(
    icon: Int,
    text: String,
    isSelected: Boolean,
    selectedColor: Color = GarnoFenAppTheme.colors.secondary,
    onClickListener: () -> Unit,
  ) {
    SrSelectableColumnItem(
      icon = icon,
      text = text,
      isSelected = isSelected,
      selectedColor = selectedColor,
      deselectedColor = GarnoFenAppTheme.colors.textMuted,
      onClickListener = onClickListener,
    )
  }

  private fun launchPhotoCapture() {
    // The host activity must be a BaseMajorActivity; anything else becomes null and, like a
    // missing stop or a service level other than STANDARD, leads to the pro-required dialog rather
    // than a capture.
    val activity = activityHost.activity
      .let { if (it is BaseMajorActivity) it else null }

    val activityId = selectedStop.value?.activityId
    val isStandardTier = dismissListener.serviceLevel == ProductServiceLevel.STANDARD
    if (activity != null && activityId != null && isStandardTier) {
      // Capture starts only inside the permission callback; if no fragment manager is available at
      // that moment, nothing is shown and no flag is set.
      PhotoPermissionRequestManager.request(activity) {
        fragmentHost.fragmentManager?.let { manager ->
          PodPhotoCaptureDialog.newInstance { photoResult ->
            podRepository.addPodEvent(activityId.localId, photoResult)
            // The event is first handed to podRepository, then mirrored locally as a PodPhoto
            // stamped with the current time and the source URI as a string, so the thumbnail row
            // updates at once.
            podPhotos.add(
              PodPhoto(
                photoResult.id,
                activityId,
                photoResult.description,
                Solstice.now(),
                photoResult.format,
                photoResult.source.uri.toString(),
              )
            )
          }.show(manager, "PodPhotoCapture")
        }
      }
    } else {
      showProRequired.value = true
    }
  }

  private fun launchSignatureCapture() {
    val activityId = selectedStop.value?.activityId
    val isTierIncluded = dismissListener.serviceLevel == ProductServiceLevel.STANDARD
    if (activityId != null && isTierIncluded) {
      // Despite its name this holds the fragment manager; a null manager skips the signature
      // dialog without setting the pro flag.
      val dialog = fragmentHost.fragmentManager
      if (dialog != null) {
        val signature =
          SignatureCaptureDialog.create { signatureEvent ->
            with(podRepository.addRecipientEvent(activityId.localId, signatureEvent)) {
              val newSignature = PodSignature(
                eventId,
                activityId,
                signatureCaptureContent.signedBy,
                eventAt,
                signatureCaptureContent.format,
                null,
              )

              podSignatures.add(newSignature)
            }
          }
        // The tag passed to show here is "SignatureCapture"; the photo dialog is shown with
        // "PodPhotoCapture".
        signature.show(dialog, "SignatureCapture")
      }
    } else {
      showProRequired.value = true
    }
  }
}
