/*
 * Composable lambda for the clear button of one header entry: it draws an IconButton showing
 * headerMappingLambda5 that runs ClearSelectionAction for that entry and controller.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import app.core.HeaderEntry

class ClearIconContent(

    private val entry: HeaderEntry,
    private val controller: HeaderMappingPageController,

    ) : (Composer, Int) -> Unit {

    fun drawClearIcon(
        composer: Composer,
        changed: Int,
    ) {

        // With a null entry value nothing is drawn, so the button appears only when the entry
        // already has a value to clear.
        if (entry.value == null) {
            return
        }

        IconButton(

            onClick = ClearSelectionAction(
                controller = controller,
                entry = entry,
            ),

            content = ComposableSingletons.HeaderMappingPageControllerKt.headerMappingLambda5,
        )
    }

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) = drawClearIcon(
        composer = composer,
        changed = changed,
    )

}
