/*
 * Keeps two icon composables as object properties, so each lambda is created once and reused by
 * its callers.
 */
package com.garnofen.drive.android.location.autocomplete

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R

internal object ComposableSingletons {
    /**
     * A null content description leaves the 20 dp search icon without an accessibility label.
     */
    val searchIconLambda: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_search_black_24dp), null, Modifier.size(20.dp))
    }

    /**
     * The localized clear text serves as the icon's accessibility label.
     */
    val clearIconLambda: @Composable () -> Unit = {
        Icon(Icons.Filled.Clear, stringResource(R.string.clear))
    }

}
