/*
 * Holds six prebuilt composable lambdas for the refine row geocode page. They draw the place
 * search title, the ic_arrow_back and search drawables, an auto-fill label with a magic wand icon,
 * a clear icon and a select-location-on-map label. Each is made once with ComposableLambdas.create
 * and a fixed key, so compositions reuse the same instance. Every lambda checks its changed flags
 * against the composer's skipping state before drawing, and brackets its content in a trace start
 * and end that run only while tracing is active. The two lambdas that take a RowScope use a
 * different skip mask because of that extra parameter.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.ComposableLambdas
import app.core.IconResolver
import app.core.IconTheme
import app.core.PainterResources
import app.core.StringResources
import com.garnofen.drive.R

// Composable lambda singletons used by the refine row geocode page.
internal object RefineRowLambdas {
  val refineRowLambda1 = ComposableLambdas.create(787823203, false) {composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(787823203, changed, -1,
                    "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons${'$'}RefineRowGeocodePageControllerKt.lambda-1.<anonymous> (RefineRowGeocodePageController.kt:102)")
            }
            // The title text is read from fileImport_placeSearch_titleBar. The final 0x1fffe is
            // the same value as the 131070 passed to the header mapping title.
            Text(
                StringResources.get(R.string.fileImport_placeSearch_titleBar, composer, 0),
                 null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1fffe
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    val refineRowLambda2 = ComposableLambdas.create(-271385087, false) {composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-271385087, changed, -1,
                    "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons${'$'}RefineRowGeocodePageControllerKt.lambda-2.<anonymous> (RefineRowGeocodePageController.kt:104)")
            }
            // The ic_arrow_back drawable is loaded as a painter and fixed at 20 dp, with no
            // content description, so it is treated as decorative.
            Icon(
                PainterResources.get(R.drawable.ic_arrow_back, composer, 0),
                 null,
                 Modifier.size(20.dp),
                 0L, composer, 440, 8
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * The RowScope parameter lets this lambda fill a row slot. The body never reads it, but it
     * changes the skip test to mask 0x51 compared with 16.
     */
    val refineRowLambda3: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.create(-839244091, false) {it: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-839244091, changed, -1,
                    "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons${'$'}RefineRowGeocodePageControllerKt.lambda-3.<anonymous> (RefineRowGeocodePageController.kt:281)")
            }
            // The icon, spacer and text are emitted in this order, so the wand comes before the
            // label with ButtonDefaults.IconSpacing between them. The icon is sized to
            // ButtonDefaults.IconSize, and reordering these calls reorders what appears on screen.
            Icon(
                PainterResources.get(R.drawable.ic_magic_wand, composer, 0),
                 null,
                 Modifier.size(ButtonDefaults.IconSize),
                 0L, composer, 56, 8
            )
            Spacer(Modifier.size(ButtonDefaults.IconSpacing), composer, 0)
            Text(
                StringResources.get(R.string.fileImport_placeSearch_autoFill, composer, 0),
                 null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1fffe
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    val refineRowLambda4 = ComposableLambdas.create( -824342512,  false) {composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-824342512, changed, -1,
                    "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons${'$'}RefineRowGeocodePageControllerKt.lambda-4.<anonymous> (RefineRowGeocodePageController.kt:316)")
            }
            // This draws the same 20 dp search drawable as the header mapping search lambda.
            Icon(
                PainterResources.get(R.drawable.ic_search_black_24dp, composer, 0),
                 null,
                 Modifier.size(20.dp),
                 0L, composer, 440, 8
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Unlike its neighbours, this is a var, so assigning a new lambda changes what every later
     * reader gets. The default draws the resolved icon with the clear string as its description.
     */
    var refineRowLambda5: Function2<Composer, Int, Unit> = ComposableLambdas.create(-76662099, false) {composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-76662099, changed, -1,
                    "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons${'$'}RefineRowGeocodePageControllerKt.lambda-5.<anonymous> (RefineRowGeocodePageController.kt:330)")
            }
            Icon(IconResolver.resolve(IconTheme.Icon.icon), StringResources.get(R.string.clear, composer, 0), null, 0L, composer, 0, 12)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * The row content here is only a text, read from
     * fileImport_placeSearch_dropPin_selectLocationOnMap. It uses the same 0x51 skip rule as
     * refineRowLambda3.
     */
    val refineRowLambda6: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.create(1490223598, false) {it: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1490223598, changed, -1,
                    "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons${'$'}RefineRowGeocodePageControllerKt.lambda-6.<anonymous> (RefineRowGeocodePageController.kt:462)")
            }
            Text(
                StringResources.get(R.string.fileImport_placeSearch_dropPin_selectLocationOnMap, composer, 0),
                 null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x1fffe
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
