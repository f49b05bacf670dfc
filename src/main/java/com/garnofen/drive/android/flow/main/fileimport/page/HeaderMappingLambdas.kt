/*
 * Holds prebuilt composable lambdas for the header mapping page: a title text, close and clear
 * icons, a search icon, and an icon drawer that takes its icon as a parameter. Each one is created
 * once through ComposableLambdas.create with a fixed integer key and kept in a val, so every
 * composition reuses the same instance. Most of them first test the changed flags and the
 * composer's skipping state, and jump to the group end when nothing needs redrawing. Several wrap
 * their drawing in a trace start and end pair that runs only while tracing is active.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.core.ComposableLambdas
import app.core.IconResolver
import app.core.IconTheme
import app.core.PainterResources
import app.core.StringResources
import com.garnofen.drive.R

// Composable lambda singletons used by the header mapping page.
internal object HeaderMappingLambdas {
    /**
     * Draws the title text from fileImport_mapHeaders_titleBar. All the other Text arguments are
     * null, zero or false, and the trailing integers are passed as given.
     */
    val headerMappingLambda1 =
        ComposableLambdas.create(
            -1454462422,
            false,
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                Text(
                    StringResources.get(R.string.fileImport_mapHeaders_titleBar, composer, 0),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070,
                )
            }
        }

    val headerMappingLambda2 =
        ComposableLambdas.create(
            -537530424,
            false,
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The second argument is the icon's content description, read from the close
                // string. The image is whatever IconResolver returns for IconTheme.Icon.icon.
                Icon(
                    IconResolver.resolve(IconTheme.Icon.icon),
                    StringResources.get(R.string.close, composer, 0),
                    null,
                    0L,
                    composer,
                    0,
                    12,
                )
            }
        }

    val headerMappingLambda3 =
        ComposableLambdas.create(
            1318962873,
            false,
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            }
        }

    /**
     * This lambda takes an AnimatedVisibilityScope and an ImageVector and has no skip check, so it
     * draws the icon it is given on every call. The scope is not read.
     */
    val headerMappingLambda4 =
        ComposableLambdas.create(
            528074983,
            false,
        ) { scope: AnimatedVisibilityScope, icon: ImageVector, composer: Composer, changed: Int ->
            if (isTraceInProgress()) {
                traceEventStart(528074983, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$HeaderMappingPageControllerKt.lambda-4.<anonymous> (HeaderMappingPageController.kt:254)")
            }
            // Icon's flags come from changed. For changed 0x10, shifting right by 3 gives 2,
            // masking with 0xe keeps 2, and or-ing with 0x30 gives 0x32. The null description
            // marks the icon as decorative.
            Icon(icon, null, null, 0L, composer, ((changed shr 3) and 0xe) or 0x30, 12)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }

    val headerMappingLambda5 =
        ComposableLambdas.create(
            -567030387,
            false,
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-567030387, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$HeaderMappingPageControllerKt.lambda-5.<anonymous> (HeaderMappingPageController.kt:472)")
                }
                Icon(
                    IconResolver.resolve(IconTheme.Icon.icon),
                    StringResources.get(R.string.clear, composer, 0),
                    null,
                    0L,
                    composer,
                    0,
                    12,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

    val headerMappingLambda6 =
        ComposableLambdas.create(
            -838634189,
            false,
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-838634189, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$HeaderMappingPageControllerKt.lambda-6.<anonymous> (HeaderMappingPageController.kt:654)")
                }
                // The search drawable is loaded as a painter and held to 20 dp by this modifier,
                // which is passed as Icon's third argument.
                val modifier = Modifier.size(20.dp)
                Icon(
                    PainterResources.get(R.drawable.ic_search_black_24dp, composer, 0),
                    null,
                    modifier,
                    0L,
                    composer,
                    440,
                    8,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

    val headerMappingLambda7 =
        ComposableLambdas.create(
            1984680315,
            false,
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1984680315, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$HeaderMappingPageControllerKt.lambda-7.<anonymous> (HeaderMappingPageController.kt:668)")
                }
                Icon(
                    IconResolver.resolve(IconTheme.Icon.icon),
                    StringResources.get(R.string.close, composer, 0),
                    null,
                    0L,
                    composer,
                    0,
                    12,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
}
