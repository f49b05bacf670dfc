/*
 * Composable lambda for the page's floating action button, which saves the mapping through
 * FabClickAction. The button is drawn only once the view state reports the mandatory address
 * mapping as complete. Its content is AnimatedDetailsContent, wrapped with the caller's composer,
 * so the icon follows isConsignmentDetailsVisible.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composer
import app.core.ComposableLambdas
import app.core.Shape
import com.garnofen.drive.androidcore.ui.theme.ThemeColors
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderMappingViewState

class FabContent(

    private val viewState: HeaderMappingViewState,
    private val controller: HeaderMappingPageController,
    private val isConsignmentDetailsVisible: Boolean,

    ) : (Composer, Int) -> Unit {

    fun drawFab(composer: Composer, changed: Int) {
        // While isMandatoryAddressMappingComplete is false the method returns before drawing, so
        // the save action cannot be reached.
        if (!viewState.isMandatoryAddressMappingComplete) {
            return
        }

        FloatingActionButton(

            onClick = FabClickAction(
                controller = controller,
            ),

            shape = Shape(
                percent = 50
            ),

            backgroundColor = ThemeColors.onSurface,

            content = ComposableLambdas.composableLambda(
                composer = composer,
                key = 725695686,
                tracked = true,
                block = AnimatedDetailsContent(
                    isConsignmentDetailsVisible = isConsignmentDetailsVisible,
                )
            )
        )
    }

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) = drawFab(
        composer = composer,
        changed = changed,
    )

}
