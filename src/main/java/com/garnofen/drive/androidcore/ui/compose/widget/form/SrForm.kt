/*
 * Supplies the shared Compose pieces that form pages and dialogs are built from: text styles,
 * spacers, buttons, input boxes, option rows and two page scaffolds, all held in one object. The
 * plain style vals are chained copies of baseTextStyle, so its font family reaches the body,
 * headline, value and caption styles. The composable style functions read GarnoFenAppTheme.colors
 * each time they are composed. The four input boxes each wrap SrTextField with the outline and
 * input-background colours, and the single-line ones share inputBoxHeight. Larger pieces are
 * stacked from smaller ones, such as EmptyPageContent from TopBackButton, InterSectionSpacer and
 * PageTitle, and the lower-case members near the end only forward to the capitalised ones,
 * sometimes renaming or reordering arguments.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.SrScaffold
import com.garnofen.drive.androidcore.ui.compose.widget.SrTextField
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrColorPalette
import com.garnofen.drive.androidcore.ui.theme.srContentColorFor
import com.valentinilk.shimmer.shimmer
import common.SrControlColors
import common.SrLayoutDefaults
import common.SrTextFormat

/**
 * Shared form building blocks. Members that read GarnoFenAppTheme.colors must be called from
 * composition. The plain vals read only defaultColors and fixed palette values, so they are set
 * once when the object is first used.
 */
object SrForm {
    /**
     * Within this object its only use is as the default elevation of SrCardSurface.
     */
    val spacing: Dp = 4.dp

    /**
     * Fixed height of the single-line, clickable and immutable input boxes; MultiLineInputBox
     * leaves it off so that it can grow with its text.
     */
    private val inputBoxHeight: Dp = 60.dp

    /**
     * Fixes the font family so that derived styles only override colour, size and weight. The
     * colour is captured once when the object is created, so composables that need the current
     * theme colour copy this style and set GarnoFenAppTheme.colors.primary themselves.
     */
    val baseTextStyle: TextStyle = TextStyle.Default.copy(
        color = GarnoFenAppTheme.getColorsValue().primary,
        fontFamily = SrTextFormat.fontFamily
    )

    /**
     * White, 17sp and bold; actionTextStyle returns this same instance.
     */
    val bodyTextStyle: TextStyle = baseTextStyle.copy(
        color = Color.White,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold
    )

    /**
     * Same size and weight as PageTitle's style, but PageTitle builds its own copy so that its
     * colour comes from the composed theme rather than from this one-time value.
     */
    val headlineTextStyle: TextStyle = baseTextStyle.copy(
        color = GarnoFenAppTheme.getColorsValue().primary,
        fontSize = 26.sp,
        fontWeight = FontWeight.Bold
    )

    /**
     * A picked value (the duration picker's rows): the base style in the onSurface colour.
     */
    val valueTextStyle: TextStyle = baseTextStyle.copy(
        color = Color(SrColorPalette.srOnSurface.toULong()),
        fontWeight = FontWeight.Medium
    )

    /**
     * Default style of SingleLineLoadingSpinner, SwitchWithLabel and InputFieldDescription, and
     * the value behind labelTextStyle, labelStyle and getLabelTextStyle.
     */
    val captionTextStyle: TextStyle = baseTextStyle.copy(
        color = Color(SrColorPalette.srOnSurface.toULong()),
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium
    )

    /**
     * The default message is resolved with stringResource, which can only run during composition,
     * so the localised "loading" text is looked up on each call that omits message.
     */
    @Composable
    fun SingleLineLoadingSpinner(
        message: String = stringResource(id = R.string.loading),
        textStyle: TextStyle = captionTextStyle
    ) {
        // Arrangement.Center centres the spinner, gap and text as a single group, so a short
        // message keeps the spinner right beside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No progress value is passed, so the indicator spins without end.
            CircularProgressIndicator(modifier = Modifier.size(20.dp))
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = message, textAlign = TextAlign.Start, style = textStyle)
        }
    }

    /**
     * Lays out the negative button on the left and the positive one on the right, even though the
     * positive parameters come first. Each button has weight(1f), so after the fixed spacer is
     * measured the two split the rest of the 48dp-high row equally.
     */
    @Composable
    fun SplitWidthButtons(
        positiveText: String,
        positiveIcon: Int? = null,
        onPositiveClick: () -> Unit,
        negativeText: String,
        negativeIcon: Int? = null,
        onNegativeClick: () -> Unit
    ) {
        Row(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Button(
                onClick = onNegativeClick,
                modifier = Modifier.weight(1f),
                shape = SrLayoutDefaults.buttonShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(SrColorPalette.srSurface.toULong()),
                    contentColor = Color.White
                )
            ) {
                // The icon and its 8dp gap are only composed when an id is given, so a text-only
                // button has no leading blank space.
                negativeIcon?.let {
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                Text(text = negativeText)
            }
            // Measured before the weighted buttons. If the row were 328dp wide and contentSpacing
            // were 8dp, each button would get (328 - 8) / 2 = 160dp.
            Spacer(modifier = Modifier.width(SrLayoutDefaults.contentSpacing))
            Button(
                onClick = onPositiveClick,
                modifier = Modifier.weight(1f),
                shape = SrLayoutDefaults.buttonShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(SrColorPalette.srSecondary.toULong()),
                    contentColor = Color.White
                )
            ) {
                positiveIcon?.let {
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = null
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                Text(text = positiveText)
            }
        }
    }

    /**
     * With no onClick, enabled defaults to false and the clickable Surface overload gets an empty
     * lambda, so the card shows its content and ignores taps. The full-width constraint is applied
     * before the caller's modifier, and contentColor defaults to the readable colour for whatever
     * color is passed.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun SrCardSurface(
        modifier: Modifier = Modifier,
        onClick: (() -> Unit)? = null,
        enabled: Boolean = onClick != null,
        shape: Shape = GarnoFenAppTheme.shapes.small,
        color: Color = GarnoFenAppTheme.colors.surface,
        contentColor: Color = srContentColorFor(color),
        border: BorderStroke? = null,
        elevation: Dp = spacing,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        content: @Composable () -> Unit
    ) {
        Surface(
            onClick = onClick ?: {},
            modifier = Modifier.fillMaxWidth().then(modifier),
            enabled = enabled,
            shape = shape,
            color = color,
            contentColor = contentColor,
            border = border,
            elevation = elevation,
            interactionSource = interactionSource,
            content = content
        )
    }

    /**
     * Runs the text through SrTextFormat.title, draws it 22sp medium in the theme's primary colour
     * and adds the 32dp InterSectionSpacer, so the caller needs no gap of its own after it.
     */
    @Composable
    fun SubSectionTitle(text: String) {
        Text(
            text = SrTextFormat.title(text),
            style = baseTextStyle.copy(
                color = GarnoFenAppTheme.colors.primary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Medium
            )
        )
        InterSectionSpacer()
    }

    /**
     * Only the Switch toggles the state. The label is passed without onClick, so tapping the text
     * does nothing. RadioOption differs here, because its label reacts to taps.
     */
    @Composable
    fun SwitchWithLabel(
        text: String,
        isEnabled: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        textStyle: TextStyle = captionTextStyle
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Switch(
                checked = isEnabled,
                onCheckedChange = onCheckedChange,
                colors = SrControlColors.switchColors()
            )
            Spacer(modifier = Modifier.width(8.dp))
            SrForm.InputFieldDescription(text = text, textStyle = textStyle)
        }
    }

    /**
     * Fills the width. textColor is set as the button's content colour and again on the icon tint
     * and the text, so both match whatever colour is passed.
     */
    @Composable
    fun TextActionButton(
        text: String,
        onClick: () -> Unit,
        textColor: Color = GarnoFenAppTheme.colors.actionColor,
        icon: Int? = null
    ) {
        TextButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.textButtonColors(contentColor = textColor)
        ) {
            icon?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    tint = textColor
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(text = text, color = textColor)
        }
    }

    /**
     * Wraps to its text instead of filling the width and underlines the text, so it reads as an
     * inline link.
     */
    @Composable
    fun TextLink(
        text: String,
        onClick: () -> Unit,
    ) {
        // Read once and used for both the button's content colour and the text, so the two always
        // agree.
        val linkColor = GarnoFenAppTheme.colors.actionColor
        TextButton(
            onClick = onClick,
            colors = ButtonDefaults.textButtonColors(
                contentColor = linkColor
            )
        ) { Text(text = text, color = linkColor, textDecoration = TextDecoration.Underline) }
    }

    /**
     * Adds a fixed 28dp gap under the back button; backButton and EmptyPageContent get this gap
     * through it.
     */
    @Composable
    fun TopBackButton(onClick: () -> Unit) {
        SrScaffold.FlatBackButton(onClick = onClick)
        Spacer(modifier = Modifier.height(28.dp))
    }

    /**
     * Built from TextStyle.Default rather than baseTextStyle, so it sets the font family itself
     * and takes its colour from the composed theme. ClickableInputBox passes onSurface here for an
     * unset value, and ImmutableSingleLineInputBox always does.
     */
    @Composable
    fun activeInputBoxTextStyle(
        color: Color = GarnoFenAppTheme.colors.primary
    ): TextStyle {
        return TextStyle.Default
            .copy(
                color = color,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = SrTextFormat.fontFamily
            )
    }

    /**
     * Keeps the theme typography's panelTitle style and only changes its colour to primary.
     */
    @Composable
    fun panelTextTitleStyle(): TextStyle {
        return GarnoFenAppTheme.typography.textStyles.panelTitle
            .copy(color = GarnoFenAppTheme.colors.primary)
    }

    /**
     * 22sp bold in primary; getSectionHeaderTextStyle returns this, while SubSectionTitle draws
     * its 22sp text at medium weight.
     */
    @Composable
    fun subTitleTextStyle(): TextStyle {
        return baseTextStyle
            .copy(
                color = GarnoFenAppTheme.colors.primary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
    }

    /**
     * contentColor's default is computed from backgroundColor, so passing only a background still
     * gives a readable text colour for it.
     */
    @Composable
    fun ActionButton(
        text: String,
        backgroundColor: Color = GarnoFenAppTheme.colors.actionColor,
        contentColor: Color = srContentColorFor(backgroundColor),
        onClick: () -> Unit
    ) {
        Button(
            onClick = onClick,
            shape = SrLayoutDefaults.buttonShape,
            colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = contentColor)
        ) {
            Text(text = text)
        }
    }

    @Composable
    fun ButtonWithDefaultBadge(
        isBadgeVisible: Boolean,
        buttonContent:
            @Composable () -> Unit
    ) {
        // The Box sizes itself to its largest child; the badge needs 8dp inset plus a 16dp icon,
        // 24dp in each direction, so a smaller button would leave the Box larger than the button.
        Box {
            buttonContent()
            // The badge is only composed when visible, after the button so that it is drawn over
            // it. It sits at the top-start corner, inset 8.dp, inside the same Box as the button.
            if (isBadgeVisible) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_badge),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp, top = 8.dp)
                        .align(Alignment.TopStart)
                        .size(16.dp),
                    tint = GarnoFenAppTheme.colors.error
                )
            }
        }
    }

    /**
     * Shows a value the user picks elsewhere. The text field is disabled with a no-op
     * onValueChange, so it cannot be typed into, and the tap goes to onClick through the clickable
     * modifier. The trailing chevron marks it as opening something.
     */
    @Composable
    fun ClickableInputBox(
        text: String,
        leadingIcon:
            @Composable (() -> Unit)? = null,
        isSet: Boolean = true,
        isSingleLine: Boolean = true,
        onClick: () -> Unit
    ) {
        // For example, isSet = false draws the text in onSurface instead of primary, so an
        // unchosen value looks dimmer than a chosen one.
        val color = if (isSet) {
            GarnoFenAppTheme.colors.primary
        } else {
            GarnoFenAppTheme.colors.onSurface
        }
        SrTextField(
            value = text,
            modifier = Modifier
                .fillMaxWidth()
                .height(inputBoxHeight)
                .clickable(enabled = true, onClick = onClick),
            borderColor = GarnoFenAppTheme.colors.outline,
            backgroundColor = GarnoFenAppTheme.colors.inputBackground,
            textStyle = activeInputBoxTextStyle(color = color),
            singleLine = isSingleLine,
            enabled = false,
            onValueChange = {},
            leadingIcon = leadingIcon,
            trailingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron),
                    contentDescription = null
                )
            }
        )
    }

    /**
     * Stacks three regions in a Column: a top section and a button section that each wrap their
     * content, and a list in between. The list gets whatever height the other two leave, so the
     * buttons stay at the bottom while only the list scrolls. scrollableFormContent is not
     * composable; it adds rows through LazyListScope's item and items calls.
     */
    @Composable
    fun DialogFormScaffold(
        topSection:
            @Composable ColumnScope.() -> Unit,
        scrollableFormContent:
            LazyListScope.() -> Unit,
        bottomButtons:
            @Composable ColumnScope.() -> Unit
    ) {

        Column(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                topSection()
            }
            // weight(1f) gives this Row the height left over after the two wrap-content sections
            // are measured.
            Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                LazyColumn { scrollableFormContent() }
            }
            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                // Keeps 8dp between the list and the buttons; FormScaffold has no such gap.
                Spacer(modifier = Modifier.height(8.dp))
                bottomButtons()
            }
        }
    }

    /**
     * Shows the localised "done" text on the success colour. FullWidthActionButton's default works
     * out a readable content colour from that background.
     */
    @Composable
    fun DoneButton(onClick: () -> Unit) {
        FullWidthActionButton(
            text = stringResource(id = R.string.done),
            backgroundColor = GarnoFenAppTheme.colors.success,
            onClick = onClick
        )
    }

    /**
     * A placeholder page under a shimmer effect: a back button with its 28dp gap, a 32dp spacer,
     * then the title with its own 32dp spacer after it, so the title starts 28 + 32 = 60dp below
     * the back button.
     */
    @Composable
    fun EmptyPageContent(title: String, onBackPressed: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .shimmer()
        ) {
            SrForm.TopBackButton(onClick = onBackPressed)
            SrForm.InterSectionSpacer()
            SrForm.PageTitle(text = title)
        }
    }

    /**
     * Pads every side by SrLayoutDefaults.contentSpacing. BoxScope lets the page content align its
     * children within the padded area.
     */
    @Composable
    fun FormPageContainer(pageContent:
        @Composable BoxScope.() -> Unit) {
        Box(modifier = Modifier.padding(SrLayoutDefaults.contentSpacing), content = pageContent)
    }

    /**
     * Uses ConstraintLayout to pin the top section to the top and the bottom buttons to the
     * bottom, then stretches the list between them. Unlike DialogFormScaffold, the top section
     * gets its own vertical scroll and no spacer is added above the buttons.
     */
    @Composable
    fun FormScaffold(
        topSection:
            @Composable ColumnScope.() -> Unit,
        scrollableFormContent:
            LazyListScope.() -> Unit,
        bottomButtons:
            @Composable ColumnScope.() -> Unit
    ) {

        // Remembered so the top section keeps its scroll offset across recompositions.
        val state = rememberScrollState()

        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // One reference for each of the three regions; the list's constraints point at the
            // other two, so all three must exist before any of them is placed.
            val (topRef, formRef, bottomRef) = createRefs()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(topRef) { top.linkTo(parent.top) }
                    .verticalScroll(state)
            ) {
                topSection()
            }
            LazyColumn(
                modifier = Modifier.constrainAs(formRef) {
                    top.linkTo(topRef.bottom)
                    bottom.linkTo(bottomRef.top)
                    // fillToConstraints makes the list's height equal the gap between the top
                    // section's bottom and the buttons' top, instead of the height of its own
                    // content.
                    height = Dimension.fillToConstraints
                }
            ) {
                scrollableFormContent()
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(bottomRef) { bottom.linkTo(parent.bottom) }
            ) {
                bottomButtons()
            }
        }
    }

    /**
     * The optional icon is tinted with the same contentColor as the text and followed by a 4dp
     * gap, narrower than the 8dp used in SplitWidthButtons.
     */
    @Composable
    fun FullWidthActionButton(
        text: String,
        icon: Int? = null,
        backgroundColor: Color = GarnoFenAppTheme.colors.actionColor,
        contentColor: Color = srContentColorFor(backgroundColor),
        onClick: () -> Unit
    ) {
        FullWidthButton(backgroundColor, contentColor, onClick) {
            icon?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    tint = contentColor
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            Text(
                text = text,
            )
        }
    }

    /**
     * A 48dp-high, full-width button in the shared button shape. content runs in RowScope, so
     * callers can use weight or alignment on the items inside it.
     */
    @Composable
    fun FullWidthButton(
        backgroundColor: Color = GarnoFenAppTheme.colors.actionColor,
        contentColor: Color = srContentColorFor(backgroundColor),
        onClick: () -> Unit,
        content:
            @Composable RowScope.() -> Unit
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            shape = SrLayoutDefaults.buttonShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                contentColor = contentColor
            )
        ) {
            content()
        }
    }

    /**
     * Read-only display of a fixed value: disabled, with no click, no chevron and a no-op
     * onValueChange. The text is drawn in onSurface.
     */
    @Composable
    fun ImmutableSingleLineInputBox(
        text: String,
        leadingIcon:
        @Composable (() -> Unit)? = null
    ) {
        SrTextField(
            value = text,
            modifier = Modifier
                .fillMaxWidth()
                .height(inputBoxHeight),
            borderColor = GarnoFenAppTheme.colors.outline,
            backgroundColor = GarnoFenAppTheme.colors.inputBackground,
            textStyle = activeInputBoxTextStyle(color = GarnoFenAppTheme.colors.onSurface),
            singleLine = true,
            enabled = false,
            onValueChange = {},
            leadingIcon = leadingIcon
        )
    }

    /**
     * size only sets the icon's size; IconButton sets the touch area around it. A null
     * contentDescription leaves the icon without a spoken label.
     */
    @Composable
    fun InlineIconOnlyButton(
        icon: Int,
        size: Dp,
        color: Color,
        onClick: () -> Unit,
        contentDescription: String? = null
    ) {
        IconButton(onClick = onClick) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = contentDescription,
                modifier = Modifier.size(size),
                tint = color
            )
        }
    }

    /**
     * 6dp; innerItemSpacer and labelSpacer both compose this.
     */
    @Composable
    fun InnerItemSpacer() {
        Spacer(modifier = Modifier.height(6.dp))
    }

    /**
     * The clip comes before clickable so the press ripple follows the theme's medium shape. The
     * text only reacts to taps when onClick is non-null. With color left Unspecified, Text uses
     * the colour of textStyle, which is how the colored inputFieldDescription overload takes
     * effect.
     */
    @Composable
    fun InputFieldDescription(
        text: String,
        onClick: (() -> Unit)? = null,
        textStyle: TextStyle = captionTextStyle,
        color: Color = Color.Unspecified
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .clip(GarnoFenAppTheme.shapes.medium)
                .clickable(enabled = onClick != null) {
                    // onClick is nullable in its type, so it is called with ?. even though the
                    // clickable is disabled whenever it is null.
                    onClick?.invoke()
                },
            color = color,
            textAlign = TextAlign.Start,
            style = textStyle
        )
    }

    /**
     * The Spacer and the Row are emitted into the caller's layout, so the 8dp gap falls above the
     * warning only when the caller is a Column. The text has weight(1f) and gets whatever width
     * the optional end button leaves, and it is coloured with srContentColorFor(error) to stay
     * readable on the error background.
     */
    @Composable
    fun InputFieldWarning(
        text: String,
        endButton:
            @Composable (ColumnScope.() -> Unit)? = null
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .background(
                    color = GarnoFenAppTheme.colors.error,
                    shape = GarnoFenAppTheme.shapes.small
                )
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = baseTextStyle.copy(
                    color = srContentColorFor(GarnoFenAppTheme.colors.error),
                    fontSize = 16.sp
                )
            )
            // The end column is only composed when a button is given; wrapContentWidth keeps it as
            // narrow as its content.
            if (endButton != null) {
                Column(
                    modifier = Modifier.wrapContentWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = endButton
                )
            }
        }
    }

    /**
     * Runs the text through SrTextFormat.label and draws it in small 13sp medium type in
     * onSurface, left-aligned across the full width; inputLabel and label both compose it.
     */
    @Composable
    fun InputLabel(text: String) {
        Text(
            text = SrTextFormat.label(text),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            style = baseTextStyle.copy(
                color = GarnoFenAppTheme.colors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }

    /**
     * 32dp; PageTitle and SubSectionTitle add this after their text, and spacer and
     * interSectionSpacer compose it.
     */
    @Composable
    fun InterSectionSpacer() {
        Spacer(modifier = Modifier.height(32.dp))
    }

    /**
     * 2dp between list options; listOptionSpacer and radioOptionSeparator compose it.
     */
    @Composable
    fun ListOptionSpacer() {
        Spacer(modifier = Modifier.height(2.dp))
    }

    /**
     * Has no fixed height and sets singleLine to false, so the field grows with its text. The hint
     * is passed to SrTextField, and the text is drawn in the primary colour.
     */
    @Composable
    fun MultiLineInputBox(
        text: String,
        hint: String = "",
        onValueChange: (String) -> Unit,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default
    ) {
        SrTextField(
            value = text,
            modifier = Modifier.fillMaxWidth(),
            borderColor = GarnoFenAppTheme.colors.outline,
            backgroundColor = GarnoFenAppTheme.colors.inputBackground,
            textStyle = activeInputBoxTextStyle(),
            hint = hint,
            singleLine = false,
            onValueChange = onValueChange
        )
    }

    /**
     * Rebuilds an outlined Material button on a Surface with combinedClickable, so it can react to
     * long presses. The Button role is set in semantics because the Surface alone does not report
     * one. A null elevation becomes 0dp, and interactionSource is used only to work out that
     * elevation.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun OutlinedLongPressButton(
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        elevation: ButtonElevation? = null,
        shape: Shape = MaterialTheme.shapes.small,
        border: BorderStroke? = ButtonDefaults.outlinedBorder,
        colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
        contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
        content:
            @Composable RowScope.() -> Unit
    ) {
        // Read during composition because the click lambdas are not composable and cannot read a
        // CompositionLocal; a long press gives haptic feedback before onLongClick runs.
        val haptic = LocalHapticFeedback.current
        // contentColor returns a State, so delegating with by recomposes the button when the
        // colour for the enabled state changes.
        val contentColor by colors.contentColor(enabled)
        Surface(
            modifier = modifier
                .semantics { role = Role.Button }
                .combinedClickable(
                    enabled = enabled,
                    onLongClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onLongClick()
                    },
                    onClick = onClick
                ),
            shape = shape,
            color = colors.backgroundColor(enabled).value,
            contentColor = contentColor.copy(alpha = 1f),
            border = border,
            elevation = elevation?.elevation(enabled, interactionSource)?.value ?: 0.dp
        ) {
            // The Surface gets an opaque content colour and the real alpha goes through
            // LocalContentAlpha; for example, a content colour at alpha 0.38 gives children an
            // opaque colour with content alpha 0.38.
            CompositionLocalProvider(LocalContentAlpha provides contentColor.alpha) {
                Row(
                    modifier = Modifier.padding(contentPadding),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = content
                )
            }
        }
    }

    /**
     * Runs the text through SrTextFormat.title, draws it 26sp bold in primary and follows it with
     * the 32dp spacer; pageTitle and EmptyPageContent use it.
     */
    @Composable
    fun PageTitle(text: String) {
        Text(
            text = SrTextFormat.title(text),
            style = baseTextStyle.copy(
                color = GarnoFenAppTheme.colors.primary,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold
            )
        )
        InterSectionSpacer()
    }

    /**
     * onClick is passed to both the RadioButton and the label, so tapping either one selects the
     * option.
     */
    @Composable
    fun RadioOption(
        isSelected: Boolean,
        text: String,
        onClick: () -> Unit
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(
                selected = isSelected,
                onClick = onClick,
                colors = SrControlColors.radioButtonColors()
            )
            Spacer(modifier = Modifier.width(8.dp))
            SrForm.InputFieldDescription(text = text, onClick = onClick)
        }
    }

    /**
     * Turns the chevron 180 degrees when expanded and back to 0 when collapsed, over 400ms. If
     * isExpanded flips midway, animateFloatAsState turns back from the current angle rather than
     * jumping. The caller's modifier is applied after size and rotate.
     */
    @Composable
    fun RotatingExpandContractChevron(
        modifier: Modifier = Modifier,
        size: Dp = 16.dp,
        isExpanded: Boolean
    ) {
        val angle by animateFloatAsState(
            targetValue = if (isExpanded) 180f else 0f,
            animationSpec = tween(durationMillis = 400)
        )

        Icon(
            painter = painterResource(id = R.drawable.ic_chevron),
            contentDescription = null,
            modifier = Modifier.size(size).rotate(angle).then(modifier),
            tint = GarnoFenAppTheme.colors.outline
        )
    }

    /**
     * A circular button of size in both directions; the 8dp padding on each side leaves, for
     * example, 40 - 16 = 24dp for the icon in a 40dp button.
     */
    @Composable
    fun RoundIconButton(
        icon: Int,
        size: Dp,
        backgroundColor: Color,
        iconColor: Color,
        onClick: () -> Unit
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier.size(size),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                contentColor = iconColor
            ),
            contentPadding = PaddingValues(8.dp)
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                tint = iconColor
            )
        }
    }

    /**
     * An editable single-line field at inputBoxHeight, with text in the primary colour through
     * activeInputBoxTextStyle's default.
     */
    @Composable
    fun SingleLineInputBox(
        text: String,
        onValueChange: (String) -> Unit,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default
    ) {
        SrTextField(
            value = text,
            modifier = Modifier
                .fillMaxWidth()
                .height(inputBoxHeight),
            borderColor = GarnoFenAppTheme.colors.outline,
            backgroundColor = GarnoFenAppTheme.colors.inputBackground,
            textStyle = activeInputBoxTextStyle(),
            singleLine = true,
            onValueChange = onValueChange
        )
    }

    // Lower-case names the form pages call.
    val labelTextStyle: TextStyle get() = captionTextStyle
    /**
     * Computed on each read, but it returns the same captionTextStyle instance every time.
     */
    val labelStyle: TextStyle get() = captionTextStyle
    val actionTextStyle: TextStyle get() = bodyTextStyle
    val defaultBorderWidth: Dp = 1.dp
    /**
     * The labelTextStyle property already compiles to a getter named getLabelTextStyle, so this
     * function needs another JVM name to avoid a clashing signature.
     */
    @JvmName("labelTextStyleOf") fun getLabelTextStyle(): TextStyle = captionTextStyle
    @Composable fun getSectionHeaderTextStyle(): TextStyle = subTitleTextStyle()
    /**
     * Each of the one-line members that follow composes its capitalised namesake; some targets
     * have two names, e.g. spacer and interSectionSpacer both give the 32dp gap, and labelSpacer
     * and innerItemSpacer the 6dp one.
     */
    @Composable fun innerItemSpacer() = InnerItemSpacer()
    @Composable fun interSectionSpacer() = InterSectionSpacer()
    @Composable fun listOptionSpacer() = ListOptionSpacer()
    @Composable fun radioOptionSeparator() = ListOptionSpacer()
    @Composable fun labelSpacer() = InnerItemSpacer()
    @Composable fun spacer() = InterSectionSpacer()
    @Composable fun inputLabel(label: String) = InputLabel(label)
    @Composable fun label(text: String) = InputLabel(text)
    @Composable fun sectionHeader(text: String) = SubSectionTitle(text)
    @Composable fun pageTitle(title: String) = PageTitle(title)
    /**
     * Includes the 28dp gap that TopBackButton adds under the button.
     */
    @Composable fun backButton(onBackAction: () -> Unit) = TopBackButton(onBackAction)
    @Composable fun doneButton(onDoneAction: () -> Unit) = DoneButton(onDoneAction)
    @Composable fun textLink(text: String, onClick: () -> Unit) = TextLink(text, onClick)
    /**
     * Passes only text and onClick, so the text is drawn in the theme's action colour with no
     * icon.
     */
    @Composable fun textActionButton(text: String, onClick: () -> Unit) = TextActionButton(text, onClick)
    /**
     * title becomes the button text; the background and content colours use ActionButton's
     * defaults.
     */
    @Composable fun actionButton(title: String, onClickAction: () -> Unit) = ActionButton(text = title, onClick = onClickAction)
    @Composable fun pageContainer(content: @Composable BoxScope.() -> Unit) = FormPageContainer(content)
    @Composable fun formPageContainer(content: @Composable BoxScope.() -> Unit) = FormPageContainer(content)
    @Composable fun emptyPageContent(title: String, onBackPressed: () -> Unit) = EmptyPageContent(title, onBackPressed)
    /**
     * This overload lists textStyle before onClick, and the call reorders them into
     * InputFieldDescription's order of text, onClick, textStyle.
     */
    @Composable fun inputFieldDescription(text: String, textStyle: TextStyle = captionTextStyle, onClick: (() -> Unit)? = null) =
        InputFieldDescription(text, onClick, textStyle)
    /** The description in another colour (the edit profile page's restart warning). */
    @JvmName("inputFieldDescriptionColored")
    @Composable fun inputFieldDescription(text: String, color: Color) =
        InputFieldDescription(text, null, captionTextStyle.copy(color = color))
    /**
     * checked maps to isSelected and title to the text; the label stays tappable, as in
     * RadioOption.
     */
    @Composable fun radioOption(checked: Boolean, title: String, onClick: () -> Unit) = RadioOption(checked, title, onClick)
    @Composable fun singleLineInputBox(value: String, onValueChange: (String) -> Unit, keyboardOptions: KeyboardOptions = KeyboardOptions.Default) =
        SingleLineInputBox(value, onValueChange, keyboardOptions)
    /**
     * Forwards to ImmutableSingleLineInputBox, so the value is shown in onSurface and cannot be
     * edited or tapped.
     */
    @Composable fun immutableSingleLineInputBox(value: String, leadingIcon: @Composable (() -> Unit)? = null) =
        ImmutableSingleLineInputBox(value, leadingIcon)
    /**
     * error is passed as isSet, so true (the default) draws the value in primary and false in
     * onSurface; the text field stays single-line.
     */
    @Composable fun clickableInputBox(
        value: String, error: Boolean = true, showIcon: Boolean = true,
        leadingIcon: @Composable (() -> Unit)? = null, onClick: () -> Unit
    ) = ClickableInputBox(text = value, leadingIcon = leadingIcon, isSet = error, onClick = onClick)
    /**
     * The "default" label, icon and action fill the positive slot, which SplitWidthButtons draws
     * on the right in the secondary colour; the negative ones go on the left.
     */
    @Composable fun splitWidthButtons(
        buttonDefaultLabel: String, buttonDefaultIcon: Int? = null, buttonDefaultAction: () -> Unit,
        buttonNegativeLabel: String, buttonNegativeIcon: Int? = null, buttonNegativeAction: () -> Unit
    ) = SplitWidthButtons(buttonDefaultLabel, buttonDefaultIcon, buttonDefaultAction, buttonNegativeLabel, buttonNegativeIcon, buttonNegativeAction)
    /**
     * Kotlin picks this overload when both icons are non-null Ints, as the more specific one; the
     * first trio goes to the positive (right) button.
     */
    @JvmName("splitWidthButtons2")
    @Composable fun splitWidthButtons(
        text1: String, icon1: Int, onClick1: () -> Unit, text2: String, icon2: Int, onClick2: () -> Unit
    ) = SplitWidthButtons(text1, icon1, onClick1, text2, icon2, onClick2)
    /**
     * The three slots are forwarded in order to FormScaffold: top section, list builder, bottom
     * buttons.
     */
    @Composable fun formScaffold(
        topBar: @Composable ColumnScope.() -> Unit,
        scrollableFormContent: LazyListScope.() -> Unit,
        bottomButton: @Composable ColumnScope.() -> Unit
    ) = FormScaffold(topBar, scrollableFormContent, bottomButton)
    /**
     * Wraps the plain composable title and doneButton in ColumnScope lambdas so they fit
     * FormScaffold's top and bottom slots.
     */
    @JvmName("formScaffold2")
    @Composable fun formScaffold(
        title: @Composable () -> Unit,
        scrollableContent: LazyListScope.() -> Unit,
        doneButton: @Composable () -> Unit
    ) = FormScaffold({ title() }, scrollableContent, { doneButton() })

    /** An icon button on a round container of its own tint. */
    @Composable
    fun ImageIconButtonWithContainer(
        iconRes: Int,
        sizeDp: Dp,
        tintColor: Color,
        containerTintColor: Color,
        onClick: () -> Unit
    ) {
        // clip comes before background and clickable, so both the fill and the press ripple stay
        // inside the circle; the icon is padded 4dp away from the circle's edge.
        Box(
            modifier = Modifier
                .size(sizeDp)
                .clip(CircleShape)
                .background(containerTintColor)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.padding(4.dp),
                tint = tintColor
            )
        }
    }

    /** Shows [content] at all times, animating it to full strength while [visible] and dimmed otherwise. */
    @Composable
    fun AnimateNavigationIcon(visible: Boolean, content: @Composable () -> Unit) {
        // Without an animationSpec, animateFloatAsState uses its default spring, so the icon eases
        // between full alpha (1) and half alpha (0.5) rather than switching at once.
        val alpha by animateFloatAsState(if (visible) 1f else 0.5f)
        Box(modifier = Modifier.alpha(alpha)) {
            content()
        }
    }
}
