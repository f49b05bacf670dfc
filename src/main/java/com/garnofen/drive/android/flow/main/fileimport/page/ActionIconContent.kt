/*
 * Row-scoped composable lambda for the action icon: each call draws an IconButton that shows
 * headerMappingLambda3 and, when clicked, runs an ActionClickAction over the same controller.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import app.core.RowScope

class ActionIconContent(

    private val controller: HeaderMappingPageController

    ) : (RowScope, Composer, Int) -> Unit {

    fun drawActionIcon(
        rowScope: RowScope,
        composer: Composer,
        changed: Int,
    ) {

        // A new click handler is built on every draw, but it holds only the controller, so every
        // instance behaves the same.
        IconButton(

            onClick = ActionClickAction(
                controller = controller,
            ),

            content = ComposableSingletons.HeaderMappingPageControllerKt.headerMappingLambda3,
        )
    }

    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int,
    ) = drawActionIcon(
        rowScope = rowScope,
        composer = composer,
        changed = changed,
    )

}
