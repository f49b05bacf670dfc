/*
 * Holds the fixed composable content for editing an imported stop. This covers the title and back
 * arrow, labels for custom notes, address, contact name and phone number, and labels for the start
 * and end of a time window. It also holds a done label and two clear icons. Each piece is a lambda
 * created once and stored in a @JvmField on this object, and none takes an argument. trailingIcon
 * and secondaryIcon draw the same Clear icon but are separate fields, so changing one leaves the
 * other as it is.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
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
import androidx.compose.material.icons.filled.Clear
import com.garnofen.drive.R

object ComposableSingletonsImportStopEditStopPageController {
    
    @JvmField
    val editStopTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.edit_stop_title))
    }
    
    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_arrow_left), 
            null, 
            Modifier.size(20.dp)
        )
    }
    
    /**
     * The 4dp bottom padding is applied to the label itself, adding space under its text.
     */
    @JvmField
    val customNotesLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.custom_notes_label), 
            Modifier.padding(bottom = 4.dp)
        )
    }
    
    @JvmField
    val doneText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.done))
    }
    
    @JvmField
    val addressLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.address_label))
    }
    
    @JvmField
    val contactNameLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.contact_name_label))
    }
    
    @JvmField
    val phoneNumberLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.phone_number_label))
    }
    
    /**
     * The gray color and 14sp size are fixed values rather than theme values, so this label does
     * not follow theme changes.
     */
    @JvmField
    val timeFromLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.time_commit_title_from), 
            color = Color.Gray, 
            fontSize = 14.sp
        )
    }
    
    /**
     * The null content description marks the clear icon as decorative for accessibility services.
     */
    @JvmField
    val trailingIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Clear, null)
    }
    
    /**
     * Uses the same fixed gray and 14sp as timeFromLabel. Change both together to keep the two
     * time labels matching.
     */
    @JvmField
    val timeUntilLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.time_commit_title_until), 
            color = Color.Gray, 
            fontSize = 14.sp
        )
    }
    
    @JvmField
    val secondaryIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Clear, null)
    }
}
