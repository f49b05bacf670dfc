/*
 * Shows a timed, fading tooltip popup driven by a caller-owned MutableState<Boolean>. SrTooltip
 * copies that flag into a transition state and keeps the Popup composed while either the current
 * or the target state is true. Once the fade-in settles, it starts a timer that writes false back
 * to the flag. TooltipContent animates alpha from that same transition state and draws a
 * translucent bordered surface, and SrTextTooltip wraps plain text in it. The suppression lets the
 * file use library declarations that are not public, such as DropdownMenuPositionProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenuPositionProvider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor as colorsContentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.core.graphics.ColorUtils

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrLightColorScheme

import kotlinx.coroutines.delay

/**
 * Padding around the surface inside the popup; it is also reused as the surface elevation.
 */
private val PopupPadding: Dp = 16.dp

private val ContentPadding: Dp = 16.dp

/**
 * The popup is focusable and closes on an outside click, which calls onDismissRequest and so sets
 * the caller's flag to false.
 */
internal val DefaultPopupProperties = PopupProperties(
    focusable = true,
    dismissOnClickOutside = true,
)

internal val DefaultOffset = DpOffset(0.dp, 0.dp)

/**
 * Tooltip that shows [text] in a popup while [isVisible] is true.
 */
@Composable
fun SrTextTooltip(
    isVisible: MutableState<Boolean>,
    text: String,
    modifier: Modifier = Modifier,
    timeoutMillis: Long = 700L,
    backgroundColor: Color = GarnoFenAppTheme.colors.tooltipBackground,
    offset: DpOffset = DefaultOffset,
    properties: PopupProperties = DefaultPopupProperties,
) {
  SrTooltip(
      isVisible = isVisible,
      modifier = modifier,
      timeoutMillis = timeoutMillis,
      backgroundColor = backgroundColor,
      offset = offset,
      properties = properties,
  ) {
    // The text takes its color from the Surface's contentColor set in TooltipContent.
    Text(text = text)
  }
}

/**
 * Shows [content] in a fading popup while [isVisible] is true. Once the fade has
 * settled, [isVisible] is reset to false after [timeoutMillis].
 */
@Composable
fun SrTooltip(
    isVisible: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    timeoutMillis: Long = 700L,
    backgroundColor: Color = GarnoFenAppTheme.colors.tooltipBackground,
    offset: DpOffset = DefaultOffset,
    properties: PopupProperties = DefaultPopupProperties,
    content: @Composable ColumnScope.() -> Unit,
) {
  // The state is remembered across recompositions and starts hidden; the apply block runs on every
  // recomposition, so targetState always follows the caller's flag.
  val expandedStates = remember {
    MutableTransitionState(false)
  }.apply {
    targetState = isVisible.value
  }

  // The popup stays composed while fading out: after the flag goes false, currentState stays true
  // until the 400 ms fade ends, and only then is the popup removed.
  if (expandedStates.currentState ||
      expandedStates.targetState
  ) {
    // Inside this branch, idle means current and target are both true, so the timer starts only
    // after the fade-in has finished; while fading out, the effect leaves composition.
    if (expandedStates.isIdle) {
      LaunchedEffect(
          timeoutMillis,
          isVisible,
      ) {
        // Example: with the default 700 ms, the tooltip fades in over 200 ms, stays fully shown
        // for 700 ms, then fades out over 400 ms.
        delay(timeoutMillis)
        isVisible.value = false
      }
    }
    val currentDensity = LocalDensity.current
    // Places the popup next to its anchor as a dropdown would, shifted by offset.
    val popUpPositionProvider = DropdownMenuPositionProvider(
        contentOffset = offset,
        density = currentDensity,
    )
    Popup(
        popupPositionProvider = popUpPositionProvider,
        onDismissRequest = {
          isVisible.value = false
        },
        properties = properties,
        content = {
          Box(
              modifier = Modifier.padding(PopupPadding),
              contentAlignment = Alignment.TopStart,
          ) {
            TooltipContent(
                expandedStates = expandedStates,
                backgroundColor = backgroundColor,
                modifier = modifier,
                content = content,
            )
          }
        },
    )
  }
}

@Composable
private fun TooltipContent(
    expandedStates: MutableTransitionState<Boolean>,
    backgroundColor: Color,
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
  // This transition shares its state with SrTooltip, so the targetState changes made there drive
  // this animation.
  val alphaTransition = updateTransition(expandedStates, label = "Tooltip")

  val alpha by
  alphaTransition.animateFloat(
      transitionSpec = {
        if (false isTransitioningTo true) {
          // Fading in takes 200 ms; fading out, or any other change, takes 400 ms.
          tween(200)
        } else {
          tween(400)
        }
      },
      label = "alpha",
  ) {
    if (it) 1f else 0f
  }
  // The surface is drawn at 75% alpha, whatever the alpha of backgroundColor.
  val surfaceColor = backgroundColor.copy(
      alpha = 0.75f,
  )
  // Material returns Color.Unspecified when backgroundColor is not one of the theme colors; in
  // that case the local black-or-white fallback is used.
  val contentColor = MaterialTheme.colors.colorsContentColorFor(
      backgroundColor,
  ).let { contentColorCandidate ->
    when {
      contentColorCandidate == Color.Unspecified -> contentColorFor(
          backgroundColor
      )

      else -> contentColorCandidate
    }
  }
  // The animated alpha applies to the whole surface, border and content included. The border color
  // always comes from the light scheme.
  Surface(
      modifier = Modifier.alpha(alpha),
      color = surfaceColor,
      contentColor = contentColor,
      border = BorderStroke(
          1.dp,
          SrLightColorScheme.getColorScheme().border,
      ),
      elevation = PopupPadding,
  ) {
    // Padding is 16 dp at the sides, 8 dp on top and 11.2 dp at the bottom. Width matches the
    // widest child's max intrinsic width, and tall content scrolls.
    Column(
        modifier = modifier
            .padding(
                start = ContentPadding,
                top = ContentPadding * 0.5f,
                end = ContentPadding,
                bottom = ContentPadding * 0.7f,
            )
            .width(IntrinsicSize.Max)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        content = content,
    )
  }
}

/**
 * Contrast of white text on this color, from 1 to 21; ColorUtils.calculateContrast requires the
 * background, here this color, to be opaque.
 */
private val Color.contrastRatio: Double
  get() =
    ColorUtils.calculateContrast(
        Color.White.toArgb(),
        this.toArgb(),
    )

private val Color.contrastRatioDark: Double
  get() =
    ColorUtils.calculateContrast(
        Color.Black.toArgb(),
        this.toArgb(),
    )

/**
 * True when white contrasts more than black. For example, pure black gives 21 against 1, so it
 * counts as dark and gets white text.
 */
internal val Color.isDarkColor: Boolean
  get() =
    contrastRatio > contrastRatioDark

// Picks white or black, whichever contrasts more with the background.
private fun contentColorFor(backgroundColor: Color): Color =
    if (backgroundColor.isDarkColor) Color.White else Color.Black
