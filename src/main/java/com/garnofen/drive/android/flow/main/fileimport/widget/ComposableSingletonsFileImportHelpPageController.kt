/*
 * Holds the slot contents for the file import help pages as values on one object, each built once
 * when the object is first used. Three values draw the same 20 dp close icon and two are empty
 * lambdas. They are distinct instances with identical output. The two labels are RowScope
 * extensions for button content and use fixed English text, not string resources.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R

// Shared content slots of the file import help pages.
object ComposableSingletonsFileImportHelpPageController {
    val emptyContentLambda: @Composable () -> Unit = {}

    /**
     * The null contentDescription means accessibility services announce nothing for this icon.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }

    val secondCloseIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }

    val tryDemoFileLabelLambda: @Composable RowScope.() -> Unit = {
        Text(text = "Try demo file")
    }

    val secondEmptyContentLambda: @Composable () -> Unit = {}

    val thirdCloseIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }

    val askForHelpLabelLambda: @Composable RowScope.() -> Unit = {
        Text(text = "Ask for help")
    }
}
