package common

import androidx.compose.ui.graphics.Color

/**
 * The colours a stop row's text is drawn in (StopItemComposer.AddressLine1).
 */
data class StopColorScheme(val textColor: Color)
