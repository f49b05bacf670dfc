/*
 * Shows a single card with the result of the latest route optimisation. Its colour, icon and
 * wording all depend on one flag, which is derived from the issue count. A clear result gets a
 * headline and an explanatory line, while a count above zero gets only the headline with the
 * number.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.RoutePanelViewState
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * The route panel's issues page: the all-clear card in the success colour when the latest route
 * optimisation reported no issue, else how many it reported in the warning colour.
 */
object AmRouteIssueComposer {

    private val gap = 16.dp

    @Composable
    fun Content(issues: RoutePanelViewState.RouteIssues) {
        // Zero, and any negative count, counts as clear.
        val isClear = issues.issueCount <= 0
        val color = if (isClear) GarnoFenAppTheme.colors.success else GarnoFenAppTheme.colors.warning
        SrForm.SrCardSurface(modifier = Modifier.fillMaxWidth().padding(gap)) {
            Row(modifier = Modifier.padding(gap), verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painter = painterResource(if (isClear) R.drawable.ic_check_light else R.drawable.ic_warning_exclamation_circle),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = color,
                )
                Spacer(modifier = Modifier.width(gap))
                // The column takes the width of its widest text, so the headline and the
                // explanation line up to the same width.
                Column(modifier = Modifier.width(IntrinsicSize.Max)) {
                    // Example: issueCount 3 gives the issues_with_number text formatted with 3, in
                    // the warning colour, with no second line.
                    Text(
                        text = if (isClear) stringResource(R.string.routeIssue_status_ok) else stringResource(R.string.issues_with_number, issues.issueCount),
                        color = color,
                        style = GarnoFenAppTheme.typography.body.bold,
                    )
                    // The explanatory line appears only for the clear result.
                    if (isClear) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.there_are_no_route_issues),
                            color = color,
                            style = GarnoFenAppTheme.typography.body.regular,
                        )
                    }
                }
            }
        }
    }
}
