/*
 * Holds the fixed composable content for the route selection screen: its title, a back arrow, a
 * check mark and a label for loading the next batch. Each piece is built once as a lambda stored
 * in a @JvmField on this object, so every caller gets the same instance. None of them reads state
 * or takes an argument.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.filled.Check
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors

object ComposableSingletonsImportManifestRouteSelectionPageController {
    
    @JvmField
    val routeSelectionTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.importFromManifest_selectRouteScreen_title))
    }
    
    /**
     * The null content description marks the arrow as decorative for accessibility services. The
     * size modifier fixes it at 20dp whatever the painter's intrinsic size is.
     */
    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_arrow_left), 
            null, 
            Modifier.size(20.dp)
        )
    }
    
    @JvmField
    val trailingIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Check, null)
    }
    
    /**
     * The RowScope receiver means this can only be called where a Row scope is provided, such as
     * button content. The color is the value of srOnSurface after toULong, passed to the Color
     * constructor that takes a ULong.
     */
    @JvmField
    val loadNextBatchText: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.importFromManifest_loadNextBatch), 
            color = Color(SrThemeColors.srOnSurface.toULong()), 
            fontSize = 16.sp
        )
    }
}
