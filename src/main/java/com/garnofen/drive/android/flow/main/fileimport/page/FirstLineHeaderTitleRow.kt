/*
 * Draws the dialog's title row: an info icon, a 16 dp gap, and a question whose wording follows
 * isCurrentlyNamedHeaders. The body takes the same flag, so both should receive the same value to
 * keep the title and the explanation consistent.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * Title row for the "include first line?" dialog: an info icon followed by the question.
 */
@Composable
internal fun FirstLineHeaderTitleRow(
    isCurrentlyNamedHeaders: Boolean,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is null, so accessibility services skip the icon. The question
        // text beside it carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_info_circle),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = GarnoFenAppTheme.colors.onBackground,
        )
        Spacer(Modifier.width(16.dp))
        // With the flag true, the line is currently a header and the title reads "Include first
        // line?". With it false, the title reads "Skip first line?".
        Text(
            text = if (isCurrentlyNamedHeaders) {
                "Include first line?"
            } else {
                "Skip first line?"
            },
            color = GarnoFenAppTheme.colors.onBackground,
            style = MaterialTheme.typography.h1,
        )
    }
}
