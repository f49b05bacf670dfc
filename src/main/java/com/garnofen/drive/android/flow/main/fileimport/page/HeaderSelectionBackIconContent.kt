/*
 * Draws a 20 dp clickable back-arrow icon whose tap runs HeaderSelectionBackIconClickLambda,
 * forwarding to the controller's back handler.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R

private class HeaderSelectionBackIconContent(
    private val controller: HeaderMappingPageController
) {
    /**
     * A null content description means accessibility services announce no label for this icon.
     */
    @Composable
    fun drawBackIcon() = Icon(
        painter = painterResource(R.drawable.ic_arrow_back),
        contentDescription = null,
        modifier = Modifier
            .size(20.dp)
            .clickable(onClick = HeaderSelectionBackIconClickLambda(controller))
    )
}
