/*
 * Builds the indicator lambda for a tab row attached to a pager whose first pages have no tab. The
 * indicator fades in or out as isEnabled changes.
 */
package com.garnofen.drive.androidcore.ui.compose.control

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Indicator tied to the selected [TabPosition] of [selectedPageIndex], shifted by [untabbedStartPagesCount]
 */
fun offsetPagerTabIndicator(
    selectedPageIndex: Int,
    untabbedStartPagesCount: Int = 0,
    endPageCount: Int = 0,
    isEnabled: Boolean = true,
): @Composable (tabPositions: List<TabPosition>) -> Unit = { tabPositions ->
    AnimatedVisibility(
        visible = isEnabled,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Page indexes are shifted to tab indexes. For example, page 3 with one untabbed start
        // page selects tab 2, while page 0 gives index -1. A negative or too-large index makes
        // getOrNull return null, so no indicator is drawn.
        tabPositions.getOrNull(selectedPageIndex - untabbedStartPagesCount)?.let { activeTab ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(activeTab)
            )
        }
    }
}
