/*
 * Composable lambda for the page's navigation icon: each call draws an IconButton that shows
 * headerMappingLambda2 and, when clicked, runs a new NavigationClickAction, so a tap reaches
 * controller.navigateBack().
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer

/**
 * Navigation icon button of the header mapping page.
 */
class NavigationIconContent(

    private val controller: HeaderMappingPageController

    ) : (Composer, Int) -> Unit {

    fun drawNavigationIcon(
        composer: Composer,
        changed: Int,
    ) {
        // A fresh click handler is created on each draw, but it holds only the controller, so
        // every instance behaves alike.
        IconButton(

            onClick = NavigationClickAction(
                controller = controller,
            ),

            content = ComposableSingletons.HeaderMappingPageControllerKt.headerMappingLambda2,
        )
    }

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) = drawNavigationIcon(
        composer = composer,
        changed = changed,
    )

}
