package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import app.core.ManifestReviewStopItem
import app.core.StopColorScheme

@Composable
internal fun StopDetailsContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    activity: ManifestReviewStopItem.Activity,
    stopColorScheme: StopColorScheme
) {
    // The hash is read before reset so it can be compared with the value that results once this
    // composition has run.
    val previousHelpersHashCode = scope.helpersHashCode
    // Reset clears references made in the previous composition, so createRefs hands out a new set
    // each time.
    scope.reset()
    with(scope) {
        val refs = createRefs()
        val (stopNumberRef, maStatusRef, addrLine1Ref, addrLine2Ref, addrLine3Ref, stopTypeRef) = refs
        val modifier = Modifier
        Text(
            modifier = modifier.constrainAs(
                ref = addrLine1Ref,
                constrainBlock = remember(stopNumberRef, maStatusRef) {
                    StopNumberConstraints(
                        stopNumberRef = stopNumberRef,
                        maStatusRef = maStatusRef
                    )
                }
            ),
            text = activity.streetAddress.line1,
            style = GarnoFenAppTheme.typography.titleMedium.semibold,
            color = stopColorScheme.timeTextColor
        )

        val addressLine2 = activity.streetAddress.line2
        if (addressLine2 != null) {
            Text(
                modifier = modifier.constrainAs(
                    ref = addrLine2Ref,
                    constrainBlock = remember(stopNumberRef, addrLine1Ref) {
                        AddressLine1Constraints(
                            stopNumberRef = stopNumberRef,
                            addressLine1Ref = addrLine1Ref
                        )
                    }
                ),
                text = addressLine2,
                style = GarnoFenAppTheme.typography.bodySmall.regular,
                color = stopColorScheme.timeTextColor
            )
        }
        val addressLine3 = activity.streetAddress.line3
        if (addressLine3 != null) {
            Text(
                modifier = modifier.constrainAs(
                    ref = addrLine3Ref,
                    constrainBlock = remember(addressLine2, addrLine2Ref, addrLine1Ref) {
                        AddressLine2Constraints(
                            addressLine2 = addressLine2,
                            addressLine2Ref = addrLine2Ref,
                            addressLine1Ref = addrLine1Ref
                        )
                    }
                ),
                text = addressLine3,
                style = GarnoFenAppTheme.typography.bodySmall.regular,
                color = stopColorScheme.detailTextColor
            )
        }
    }

    // Helpers added or removed while composing require the layout to be measured again
    if (scope.helpersHashCode != previousHelpersHashCode) {
        // Lets the owner of the scope trigger another measure pass, since this function cannot do
        // so itself.
        onHelpersChanged.invoke()
    }
}
