/*
 * Holds the height the pages reserve for their top bar, a fixed 56 dp.
 */
package common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Page dimensions shared by the pages; the top bar height is that of a Material top app bar.
 */
object PageDimens {
    val topBarHeight: Dp = 56.dp
}
