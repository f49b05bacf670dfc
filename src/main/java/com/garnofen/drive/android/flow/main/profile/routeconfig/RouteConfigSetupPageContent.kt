/*
 * Renders the route configuration page body inside a form page container. It shows the composer's
 * full content when a view state exists, and otherwise an empty page titled with the composer's
 * page title.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.PaddingValues as ContentPadding
import app.core.RouteConfigState as RouteConfigViewState
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm

internal class RouteConfigSetupPageContent(
    private val viewState: RouteConfigViewState?,
    private val composer: RouteConfigSetupPageComposer
) : @Composable (ContentPadding) -> Unit {

    @Composable
    override fun invoke(
        paddingValues: ContentPadding
    ) {
        SrForm.formPageContainer {
            // With a null state the empty page still offers PageContentFirstAction, so the user
            // can go back.
            if (viewState != null) {
                this@RouteConfigSetupPageContent.composer.PageContent(viewState)
            } else {
                val pageTitle = stringResource(this@RouteConfigSetupPageContent.composer.pageTitleRes)

                SrForm.emptyPageContent(
                    pageTitle,
                    PageContentFirstAction(this@RouteConfigSetupPageContent.composer)
                )
            }
        }
    }
}
