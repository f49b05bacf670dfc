/*
 * Holds Compose state for the map screen layout: whether the bottom sheet is expanded, the sheet
 * peek height and the upcoming-stop card margin. Both dimensions add the map's bottomOffset to a
 * base value, and the composable getters expose them as animated values.
 */
package app.core

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnofen.drive.android.flow.main.activemanifest.drive.map.ActiveManifestMapController
import kotlinx.coroutines.CoroutineScope

class MainMapSceneLayoutController {
    private val basePeekHeight = 40.dp
    private val baseUpcomingStopMargin = 80.dp
    /**
     * bottomOffset is read once at construction; an offset of 16.dp, for example, gives 40.dp +
     * 16.dp = 56.dp.
     */
    private val peekHeight = basePeekHeight + ActiveManifestMapController.bottomOffset()
    private val upcomingStopCardMargin = baseUpcomingStopMargin + ActiveManifestMapController.bottomOffset()
    private val sheetExpanded = mutableStateOf(false)
    private val upcomingStopCardMarginState = mutableStateOf(upcomingStopCardMargin)
    /**
     * Starts from peekHeight, so the sheet peeks at the base peek height plus the map bottom offset.
     */
    private val peekHeightState = mutableStateOf(peekHeight)

    fun isSheetExpanded() = sheetExpanded.value

    fun getSheetExpandedState() = sheetExpanded

    @Composable
    fun bottomSheetPeekHeight() = peekHeightState.toTween()

    @Composable
    fun upcomingStopCardBottomMargin() = upcomingStopCardMarginState.toTween()

    fun onBottomSheetChange(scope: CoroutineScope) {
    }

    @Composable
    private fun MutableState<Dp>.toTween(): State<Dp> = animateDpAsState(value, tween())
}
