/*
 * Effect for a chosen tab index that resets the pager controller to the start, animates the pager
 * to the tab, then opens or closes the bottom sheet.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.foundation.ExperimentalFoundationApi
import kotlinx.coroutines.CoroutineScope

internal class ViewPagerTabEffect(
    private val composer: ActiveManifestPageComposer,
    private val tabIndex: Int,
) {

    @OptIn(ExperimentalFoundationApi::class)
    suspend operator fun CoroutineScope.invoke() {
        // An exception from any step is caught and dropped, and the steps after it are skipped.
        runCatching {
            composer.pagerController.scrollToStart()
            // Read before the animated scroll, so it is compared with tabIndex before the pager
            // moves there.
            val currentIndex = composer.pagerState.currentPage
            composer.pagerState.animateScrollToPage(tabIndex)

            // Selecting the current tab while the sheet is expanded closes it; otherwise the sheet opens
            if(currentIndex == tabIndex && composer.sheetController.isExpanded()) {
                composer.sheetController.close()
            } else {
                composer.sheetController.open()
            }
        }
    }
}
