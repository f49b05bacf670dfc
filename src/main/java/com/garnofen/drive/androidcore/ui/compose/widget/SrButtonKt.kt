/*
 * Draws themed buttons. SrButton takes a background color, content color, shape and text style,
 * and six wrappers pick colors from SrThemeColors or the GarnoFenAppTheme palette before calling
 * it. Every function runs the same sequence: it folds the caller's changed bits and per-argument
 * comparisons into a dirty mask, and skips the body when that mask shows every argument unchanged
 * and t() allows it. Otherwise it fills omitted arguments from the theme, builds its output, and
 * registers a lambda that replays the call with the resolved values. Each argument owns a 3-bit
 * field in changed and dirty, starting at bit 1, while defaults has one bit per argument in
 * declaration order.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.material.ButtonKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors
import app.core.b60
import app.core.cc0
import app.core.cj3
import app.core.ip0
import app.core.ps3
import app.core.qb4
import app.core.u93
import app.core.ws
import app.core.x80

/**
 * Seven real arguments precede composer, changed and defaults: defaults bits 0 to 6 mark onClick,
 * modifier, content, backgroundColor, contentColor, shape and textStyle as omitted, and bit 0 of
 * changed is set only when the call comes from the replay lambda at the end.
 */
fun SrButton(
    onClick: () -> Unit,
    modifier: Modifier,
    content: cj3.(Composer, Int) -> Unit,
    backgroundColor: Long,
    contentColor: Long,
    shape: ps3,
    textStyle: qb4,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    // For each field the caller left at 0, dirty gains 2 or 4 from a comparison, or 6 for an
    // omitted argument; a field of 4 fails the skip test below, so a true comparison result forces
    // the body to run.
    var dirty: Int
    // The body and the replay lambda read these copies, so values resolved from the theme are
    // replayed instead of the raw parameters.
    var actualModifier: Modifier = modifier
    var actualBackgroundColor: Long = backgroundColor
    var actualContentColor: Long = contentColor
    var actualShape: ps3 = shape
    var actualTextStyle: qb4 = textStyle
    // The key -447038724 is reused in traceEventStart below; each function in this file has its
    // own key.
    val restartComposer = composer.q(-447038724)
    // Collect which arguments changed since the last composition.
    if ((defaults and 1) != 0) {
        // An omitted onClick writes 6 into bits 1 to 3, which passes the skip test without any
        // comparison.
        dirty = changed or 6
    } else {
        dirty = changed
        // Only a zero field (mask 14) triggers a comparison: a true result from l writes 4,
        // otherwise 2.
        if ((changed and 14) == 0) {
            dirty = dirty or if (restartComposer.l(onClick)) 4 else 2
        }
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        // The modifier field sits in bits 4 to 6 and is compared with P rather than l.
        dirty = dirty or if (restartComposer.P(modifier)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 384
    } else if ((changed and 896) == 0) {
        dirty = dirty or if (restartComposer.l(content)) 256 else 128
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 3072
    } else if ((changed and 7168) == 0) {
        // Both colors are plain Long values compared with j; background uses bits 10 to 12 and
        // content color bits 13 to 15.
        dirty = dirty or if (restartComposer.j(backgroundColor)) 2048 else 1024
    }
    if ((defaults and 16) != 0) {
        dirty = dirty or 24576
    } else if ((57344 and changed) == 0) {
        dirty = dirty or if (restartComposer.j(contentColor)) 16384 else 8192
    }
    // An omitted shape gets 65536, a bare 2 in bits 16 to 18, without a P call, because its real
    // value is only looked up from the theme further down.
    if ((458752 and changed) == 0) {
        dirty = dirty or if ((defaults and 32) == 0) {
            if (restartComposer.P(shape)) 131072 else 65536
        } else {
            65536
        }
    }
    if ((3670016 and changed) == 0) {
        dirty = dirty or if ((defaults and 64) == 0) {
            if (restartComposer.P(textStyle)) 1048576 else 524288
        } else {
            524288
        }
    }
    // Skip when nothing changed and skipping is allowed.
    if ((dirty and 2995931) != 599186 || !restartComposer.t()) {
        // Reached when the skip test fails or t() returns false. Mask 2995931 keeps bit 0 plus the
        // 2 and 8 bits of all seven fields, and 599186 is 2 in each field, so for example a 4 in
        // the modifier field or bit 0 set sends control here.
        restartComposer.p()
        // Fill in default arguments unless they are still valid.
        if ((changed and 1) == 0 || restartComposer.E()) {
            // Defaults are filled when bit 0 of changed is clear or E() returns true; replays set
            // bit 0, so they normally take the else branch and keep the values already held in the
            // actual* copies.
            if ((defaults and 2) != 0) {
                actualModifier = Modifier
            }
            if ((defaults and 8) != 0) {
                // The default background is the same SrThemeColors.getSrOnSurface() value that
                // SrButtonPrimary passes explicitly.
                actualBackgroundColor = SrThemeColors.getSrOnSurface()
            }
            if ((defaults and 16) != 0) {
                actualContentColor = b60.b.g()
            }
            if ((defaults and 32) != 0) {
                // Clearing the field to 0 drops the 2 written earlier, because the shape now comes
                // from the theme and not from the caller.
                dirty = dirty and 458752.inv()
                actualShape = GarnoFenAppTheme.getShapes(restartComposer, 8).c()
            }
            if ((defaults and 64) != 0) {
                dirty = dirty and 3670016.inv()
                actualTextStyle = GarnoFenAppTheme.getTypography(restartComposer, 8).getButton().getDefault()
            }
        } else {
            // The defaults are not looked up again here, but the same shape and text style fields
            // are cleared so the bits sent onward match those of the first branch.
            restartComposer.B()
            if ((defaults and 32) != 0) {
                dirty = dirty and 458752.inv()
            }
            if ((defaults and 64) != 0) {
                dirty = dirty and 3670016.inv()
            }
        }
        restartComposer.O()
        // Each traceEventStart in this file is guarded by isTraceInProgress() and followed by a
        // guarded traceEventEnd after the work it brackets.
        if (isTraceInProgress()) {
            traceEventStart(-447038724, dirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrButton (SrButton.kt:172)")
        }
        // Built from the resolved background with 0.12f as the only explicit float; the Kotlin
        // default mask 14 (bits 1 to 3) marks the three trailing 0.0f values as defaulted.
        val disabledBackgroundColor = b60.l(actualBackgroundColor, 0.12f, 0.0f, 0.0f, 0.0f, 14, null)
        val disabledContentColor = b60.l(actualContentColor, cc0.a.b(restartComposer, cc0.b), 0.0f, 0.0f, 0.0f, 14, null)
        // Shifting dirty right by 9 moves the background field from bits 10 to 12 down to bits 1
        // to 3, and the content color field from bits 13 to 15 down to bits 4 to 6. For example,
        // 3072 (6 in the background field) becomes 6, and 24576 becomes 48.
        val colorsChanged = ((dirty shr 9) and 112) or ((dirty shr 9) and 14) or (ws.l shl 12)
        val buttonColors = ws.a(actualBackgroundColor, actualContentColor, disabledBackgroundColor, disabledContentColor, restartComposer, colorsChanged, 0)
        // Mask 30 sets bits 1 to 4, the positions of the four 0.0f arguments, and the 6 marks the
        // field of the first argument.
        val elevation = ws.b(ip0.p(0), 0.0f, 0.0f, 0.0f, 0.0f, restartComposer, (ws.l shl 15) or 6, 30)
        // The lambda key 152073964 matches its traceEventStart key, and the lambda captures the
        // outer dirty and actualTextStyle.
        val composableLambdaInstance = x80.b(restartComposer, 152073964, true, { scope: cj3, innerComposer: Composer, rowChanged: Int ->
            var rowDirty = rowChanged
            // The scope receiver gets bits 1 to 3 of rowDirty and is compared with P only when the
            // caller sent no bits for it.
            if ((rowDirty and 14) == 0) {
                rowDirty = rowDirty or if (innerComposer.P(scope)) 4 else 2
            }
            // Mask 91 keeps bit 0 and the 2 and 8 bits of the first two fields; 18 means both
            // fields read 2 and bit 0 is clear, and only then is the row body skipped.
            if ((rowDirty and 91) == 18 && innerComposer.t()) {
                innerComposer.B()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(152073964, rowDirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrButton.<anonymous> (SrButton.kt:194)")
                }
                // The text style's field moves from dirty bits 19 to 21 down to bits 1 to 3 (shift
                // right 18, mask 14), and 48 writes 6 into the second field for the inner lambda.
                TextKt.a(actualTextStyle, x80.b(innerComposer, -417420837, true, { textComposer: Composer, textChanged: Int ->
                    if ((textChanged and 11) != 2 || !textComposer.t()) {
                        // Mask 11 keeps bit 0 and the 2 and 8 bits of the first field; any value
                        // other than 2 runs the content.
                        if (isTraceInProgress()) {
                            traceEventStart(-417420837, textChanged, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrButton.<anonymous>.<anonymous> (SrButton.kt:197)")
                        }
                        // The content's own field moves from dirty bits 7 to 9 down to bits 4 to 6
                        // (shift right 3, mask 112), beside the scope field taken from rowDirty in
                        // bits 1 to 3.
                        content.invoke(scope, textComposer, ((dirty shr 3) and 112) or (rowDirty and 14) or 0)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    } else {
                        textComposer.B()
                    }
                }), innerComposer, ((dirty shr 18) and 14) or 48)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        })
        // 805306368 writes 6 into bits 28 to 30, the field of the tenth argument, which is the
        // content lambda. The onClick, modifier and shape fields pass through unchanged because
        // those arguments sit at positions 0, 1 and 5 in both calls. 332 sets bits 2, 3, 6 and 8,
        // the positions passed false or null.
        ButtonKt.a(onClick, actualModifier, false, null, elevation, actualShape, null, buttonColors, null, composableLambdaInstance, restartComposer, 805306368 or (dirty and 14) or (dirty and 112) or (dirty and 458752), 332)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        // On this path the actual* copies still hold the raw parameters when the replay lambda is
        // registered.
        restartComposer.B()
    }
    // Recompose with the same arguments when the scope is invalidated.
    val endRestartGroup = restartComposer.x()
    // When x() returns null, no replay lambda is attached.
    if (endRestartGroup != null) {
        // The replay passes the resolved actual* values, changed with bit 0 set through u93.a, and
        // the original defaults, so the default-filling branch runs again only if E() returns
        // true.
        endRestartGroup.a { innerComposer: Composer, _: Int ->
            SrButton(onClick, actualModifier, content, actualBackgroundColor, actualContentColor, actualShape, actualTextStyle, innerComposer, u93.a(changed or 1), defaults)
        }
    }
}

/**
 * Uses the same layout as SrButton minus the two colors: five fields in bits 1 to 15 and defaults
 * bits 0 to 4, with shape and textStyle in the fourth and fifth positions.
 */
fun SrButtonDanger(
    onClick: () -> Unit,
    modifier: Modifier,
    content: cj3.(Composer, Int) -> Unit,
    shape: ps3,
    textStyle: qb4,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    // dirty is assembled exactly as in SrButton, with shape in bits 10 to 12 and text style in
    // bits 13 to 15.
    var dirty: Int
    var actualModifier: Modifier = modifier
    var actualTextStyle: qb4 = textStyle
    val restartComposer = composer.q(1226869803)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else {
        dirty = changed
        if ((changed and 14) == 0) {
            dirty = dirty or if (restartComposer.l(onClick)) 4 else 2
        }
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (restartComposer.P(modifier)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 384
    } else if ((changed and 896) == 0) {
        dirty = dirty or if (restartComposer.l(content)) 256 else 128
    }
    // An omitted shape gets 1024, a bare 2 in its field, without a P call; the value comes from
    // the theme later.
    if ((changed and 7168) == 0) {
        dirty = dirty or if ((defaults and 8) == 0) {
            if (restartComposer.P(shape)) 2048 else 1024
        } else {
            1024
        }
    }
    if ((changed and 57344) == 0) {
        dirty = dirty or if ((defaults and 16) == 0) {
            if (restartComposer.P(textStyle)) 16384 else 8192
        } else {
            8192
        }
    }
    // Declared before the skip test so the replay lambda can read it on both the running and the
    // skipped path.
    var actualShape: ps3 = shape
    // Mask 46811 keeps bit 0 and the 2 and 8 bits of all five fields; 9362 is 2 in each field (2 +
    // 16 + 128 + 1024 + 8192).
    if ((dirty and 46811) != 9362 || !restartComposer.t()) {
        restartComposer.p()
        // With bit 0 set, as in a replay, this branch runs only when E() returns true.
        if ((changed and 1) == 0 || restartComposer.E()) {
            if ((defaults and 2) != 0) {
                actualModifier = Modifier
            }
            if ((defaults and 8) != 0) {
                actualShape = GarnoFenAppTheme.getShapes(restartComposer, 8).c()
                // Clearing bits 10 to 12 after the theme lookup means SrButton receives 0 for the
                // shape and compares it with P itself.
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                actualTextStyle = GarnoFenAppTheme.getTypography(restartComposer, 8).getButton().getDefault()
                dirty = dirty and 57344.inv()
            }
        } else {
            // Fields of omitted arguments are cleared here as well, so SrButton sees the same bits
            // whichever branch ran.
            restartComposer.B()
            if ((defaults and 8) != 0) {
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
        }
        restartComposer.O()
        if (isTraceInProgress()) {
            traceEventStart(1226869803, dirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrButtonDanger (SrButton.kt:39)")
        }
        val srOnPrimary = SrThemeColors.getSrOnPrimary()
        // 0x6c00 is 3072 plus 24576, which writes 6 into SrButton's background and content color
        // fields. Shifting dirty left by 6 moves shape from bits 10 to 12 up to 16 to 18 and text
        // style from 13 to 15 up to 19 to 21; for example, a shape field of 1024 becomes 65536.
        // Passing defaults as 0 means SrButton looks nothing up from the theme itself.
        SrButton(onClick, actualModifier, content, srOnPrimary, b60.b.g(), actualShape, actualTextStyle, restartComposer, 0x6c00 or (dirty and 14) or (dirty and 112) or (dirty and 896) or ((dirty shl 6) and 458752) or ((dirty shl 6) and 3670016), 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        restartComposer.B()
    }
    val endRestartGroup = restartComposer.x()
    if (endRestartGroup != null) {
        // The replay carries the resolved shape and text style along with the original defaults
        // mask.
        endRestartGroup.a { innerComposer: Composer, _: Int ->
            SrButtonDanger(onClick, actualModifier, content, actualShape, actualTextStyle, innerComposer, u93.a(changed or 1), defaults)
        }
    }
}

/**
 * Has the same argument layout and bit handling as SrButtonDanger; only the key and the two colors
 * read from the palette differ.
 */
fun SrButtonDangerText(
    onClick: () -> Unit,
    modifier: Modifier,
    content: cj3.(Composer, Int) -> Unit,
    shape: ps3,
    textStyle: qb4,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var dirty: Int
    var actualModifier: Modifier = modifier
    var actualTextStyle: qb4 = textStyle
    val restartComposer = composer.q(-1567373378)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else {
        dirty = changed
        if ((changed and 14) == 0) {
            dirty = dirty or if (restartComposer.l(onClick)) 4 else 2
        }
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (restartComposer.P(modifier)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 384
    } else if ((changed and 896) == 0) {
        dirty = dirty or if (restartComposer.l(content)) 256 else 128
    }
    if ((changed and 7168) == 0) {
        dirty = dirty or if ((defaults and 8) == 0) {
            if (restartComposer.P(shape)) 2048 else 1024
        } else {
            1024
        }
    }
    if ((changed and 57344) == 0) {
        dirty = dirty or if ((defaults and 16) == 0) {
            if (restartComposer.P(textStyle)) 16384 else 8192
        } else {
            8192
        }
    }
    var actualShape: ps3 = shape
    // Skipped only when all five fields read 2 and bit 0 is clear, as in the other wrappers.
    if ((dirty and 46811) != 9362 || !restartComposer.t()) {
        restartComposer.p()
        if ((changed and 1) == 0 || restartComposer.E()) {
            if ((defaults and 2) != 0) {
                actualModifier = Modifier
            }
            if ((defaults and 8) != 0) {
                actualShape = GarnoFenAppTheme.getShapes(restartComposer, 8).c()
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                actualTextStyle = GarnoFenAppTheme.getTypography(restartComposer, 8).getButton().getDefault()
                dirty = dirty and 57344.inv()
            }
        } else {
            restartComposer.B()
            if ((defaults and 8) != 0) {
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
        }
        restartComposer.O()
        if (isTraceInProgress()) {
            traceEventStart(-1567373378, dirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrButtonDangerText (SrButton.kt:134)")
        }
        // Both colors are read from GarnoFenAppTheme.getColors on every run of the body.
        val background = GarnoFenAppTheme.getColors(restartComposer, 8).getTextButtonBackground()
        val srError = GarnoFenAppTheme.getColors(restartComposer, 8).getError()
        // Both color fields stay 0 here, so SrButton compares the two palette colors with j itself
        // instead of receiving a fixed 6.
        SrButton(onClick, actualModifier, content, background, srError, actualShape, actualTextStyle, restartComposer, (dirty and 14) or 0 or (dirty and 112) or (dirty and 896) or ((dirty shl 6) and 458752) or ((dirty shl 6) and 3670016), 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        restartComposer.B()
    }
    val endRestartGroup = restartComposer.x()
    if (endRestartGroup != null) {
        // Replays with bit 0 set, so the theme shape and text style resolved earlier are reused.
        endRestartGroup.a { innerComposer: Composer, _: Int ->
            SrButtonDangerText(onClick, actualModifier, content, actualShape, actualTextStyle, innerComposer, u93.a(changed or 1), defaults)
        }
    }
}

/**
 * Follows SrButtonDangerText step for step, with getGreyText() as the content color in place of
 * getError().
 */
fun SrButtonGreyText(
    onClick: () -> Unit,
    modifier: Modifier,
    content: cj3.(Composer, Int) -> Unit,
    shape: ps3,
    textStyle: qb4,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var dirty: Int
    var actualModifier: Modifier = modifier
    var actualTextStyle: qb4 = textStyle
    val restartComposer = composer.q(-256958526)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else {
        dirty = changed
        if ((changed and 14) == 0) {
            dirty = dirty or if (restartComposer.l(onClick)) 4 else 2
        }
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (restartComposer.P(modifier)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 384
    } else if ((changed and 896) == 0) {
        dirty = dirty or if (restartComposer.l(content)) 256 else 128
    }
    if ((changed and 7168) == 0) {
        dirty = dirty or if ((defaults and 8) == 0) {
            if (restartComposer.P(shape)) 2048 else 1024
        } else {
            1024
        }
    }
    if ((changed and 57344) == 0) {
        dirty = dirty or if ((defaults and 16) == 0) {
            if (restartComposer.P(textStyle)) 16384 else 8192
        } else {
            8192
        }
    }
    var actualShape: ps3 = shape
    // Mask 46811 against 9362 again requires 2 in every field and bit 0 clear.
    if ((dirty and 46811) != 9362 || !restartComposer.t()) {
        restartComposer.p()
        if ((changed and 1) == 0 || restartComposer.E()) {
            if ((defaults and 2) != 0) {
                actualModifier = Modifier
            }
            if ((defaults and 8) != 0) {
                // The theme shape replaces the argument, and the next line zeroes its field so
                // SrButton compares the new value.
                actualShape = GarnoFenAppTheme.getShapes(restartComposer, 8).c()
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                actualTextStyle = GarnoFenAppTheme.getTypography(restartComposer, 8).getButton().getDefault()
                dirty = dirty and 57344.inv()
            }
        } else {
            restartComposer.B()
            if ((defaults and 8) != 0) {
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
        }
        restartComposer.O()
        if (isTraceInProgress()) {
            traceEventStart(-256958526, dirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrButtonGreyText (SrButton.kt:153)")
        }
        val background = GarnoFenAppTheme.getColors(restartComposer, 8).getTextButtonBackground()
        val textColor = GarnoFenAppTheme.getColors(restartComposer, 8).getGreyText()
        // The color fields are 0 as in SrButtonDangerText, so SrButton compares both palette
        // colors; shape and text style are shifted left 6 into bits 16 to 21.
        SrButton(onClick, actualModifier, content, background, textColor, actualShape, actualTextStyle, restartComposer, (dirty and 14) or 0 or (dirty and 112) or (dirty and 896) or ((dirty shl 6) and 458752) or ((dirty shl 6) and 3670016), 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        restartComposer.B()
    }
    val endRestartGroup = restartComposer.x()
    if (endRestartGroup != null) {
        endRestartGroup.a { innerComposer: Composer, _: Int ->
            SrButtonGreyText(onClick, actualModifier, content, actualShape, actualTextStyle, innerComposer, u93.a(changed or 1), defaults)
        }
    }
}

/**
 * Identical in layout to SrButtonDanger; it differs only in its key and in passing
 * getSrOnSurface() as the background.
 */
fun SrButtonPrimary(
    onClick: () -> Unit,
    modifier: Modifier,
    content: cj3.(Composer, Int) -> Unit,
    shape: ps3,
    textStyle: qb4,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var dirty: Int
    var actualModifier: Modifier = modifier
    var actualTextStyle: qb4 = textStyle
    val restartComposer = composer.q(948252618)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else {
        dirty = changed
        if ((changed and 14) == 0) {
            dirty = dirty or if (restartComposer.l(onClick)) 4 else 2
        }
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (restartComposer.P(modifier)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 384
    } else if ((changed and 896) == 0) {
        dirty = dirty or if (restartComposer.l(content)) 256 else 128
    }
    if ((changed and 7168) == 0) {
        dirty = dirty or if ((defaults and 8) == 0) {
            if (restartComposer.P(shape)) 2048 else 1024
        } else {
            1024
        }
    }
    if ((changed and 57344) == 0) {
        dirty = dirty or if ((defaults and 16) == 0) {
            if (restartComposer.P(textStyle)) 16384 else 8192
        } else {
            8192
        }
    }
    var actualShape: ps3 = shape
    // Only when all five fields read 2 and bit 0 is clear may this call skip its body.
    if ((dirty and 46811) != 9362 || !restartComposer.t()) {
        restartComposer.p()
        if ((changed and 1) == 0 || restartComposer.E()) {
            if ((defaults and 2) != 0) {
                actualModifier = Modifier
            }
            if ((defaults and 8) != 0) {
                actualShape = GarnoFenAppTheme.getShapes(restartComposer, 8).c()
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                actualTextStyle = GarnoFenAppTheme.getTypography(restartComposer, 8).getButton().getDefault()
                dirty = dirty and 57344.inv()
            }
        } else {
            restartComposer.B()
            if ((defaults and 8) != 0) {
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
        }
        restartComposer.O()
        if (isTraceInProgress()) {
            traceEventStart(948252618, dirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrButtonPrimary (SrButton.kt:20)")
        }
        val srOnSurface = SrThemeColors.getSrOnSurface()
        // As in SrButtonDanger, 0x6c00 marks both colors with 6 and the shape and text style
        // fields move up by 6 bits.
        SrButton(onClick, actualModifier, content, srOnSurface, b60.b.g(), actualShape, actualTextStyle, restartComposer, 0x6c00 or (dirty and 14) or (dirty and 112) or (dirty and 896) or ((dirty shl 6) and 458752) or ((dirty shl 6) and 3670016), 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        restartComposer.B()
    }
    val endRestartGroup = restartComposer.x()
    if (endRestartGroup != null) {
        endRestartGroup.a { innerComposer: Composer, _: Int ->
            SrButtonPrimary(onClick, actualModifier, content, actualShape, actualTextStyle, innerComposer, u93.a(changed or 1), defaults)
        }
    }
}

/**
 * Shares the layout and bit handling of SrButtonPrimary, with its own key 412029225 and background
 * getter.
 */
fun SrButtonSuccess(
    onClick: () -> Unit,
    modifier: Modifier,
    content: cj3.(Composer, Int) -> Unit,
    shape: ps3,
    textStyle: qb4,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var dirty: Int
    var actualModifier: Modifier = modifier
    var actualTextStyle: qb4 = textStyle
    val restartComposer = composer.q(412029225)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else {
        dirty = changed
        if ((changed and 14) == 0) {
            dirty = dirty or if (restartComposer.l(onClick)) 4 else 2
        }
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (restartComposer.P(modifier)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 384
    } else if ((changed and 896) == 0) {
        dirty = dirty or if (restartComposer.l(content)) 256 else 128
    }
    if ((changed and 7168) == 0) {
        dirty = dirty or if ((defaults and 8) == 0) {
            if (restartComposer.P(shape)) 2048 else 1024
        } else {
            1024
        }
    }
    if ((changed and 57344) == 0) {
        dirty = dirty or if ((defaults and 16) == 0) {
            if (restartComposer.P(textStyle)) 16384 else 8192
        } else {
            8192
        }
    }
    var actualShape: ps3 = shape
    // The same skip test as the other wrappers: mask 46811 and expected value 9362.
    if ((dirty and 46811) != 9362 || !restartComposer.t()) {
        restartComposer.p()
        if ((changed and 1) == 0 || restartComposer.E()) {
            if ((defaults and 2) != 0) {
                actualModifier = Modifier
            }
            if ((defaults and 8) != 0) {
                actualShape = GarnoFenAppTheme.getShapes(restartComposer, 8).c()
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                actualTextStyle = GarnoFenAppTheme.getTypography(restartComposer, 8).getButton().getDefault()
                dirty = dirty and 57344.inv()
            }
        } else {
            restartComposer.B()
            if ((defaults and 8) != 0) {
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
        }
        restartComposer.O()
        if (isTraceInProgress()) {
            traceEventStart(412029225, dirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrButtonSuccess (SrButton.kt:58)")
        }
        val srError = SrThemeColors.getSrError()
        // The background comes from SrThemeColors and the content color from b60.b.g(), both
        // marked 6 by 0x6c00.
        SrButton(onClick, actualModifier, content, srError, b60.b.g(), actualShape, actualTextStyle, restartComposer, 0x6c00 or (dirty and 14) or (dirty and 112) or (dirty and 896) or ((dirty shl 6) and 458752) or ((dirty shl 6) and 3670016), 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        restartComposer.B()
    }
    val endRestartGroup = restartComposer.x()
    if (endRestartGroup != null) {
        endRestartGroup.a { innerComposer: Composer, _: Int ->
            SrButtonSuccess(onClick, actualModifier, content, actualShape, actualTextStyle, innerComposer, u93.a(changed or 1), defaults)
        }
    }
}

/**
 * Has the same five-argument layout as the other wrappers, but its default text style and content
 * color come from the white-button entries of the theme.
 */
fun SrButtonWhite(
    onClick: () -> Unit,
    modifier: Modifier,
    content: cj3.(Composer, Int) -> Unit,
    shape: ps3,
    textStyle: qb4,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var dirty: Int
    var actualModifier: Modifier = modifier
    var actualTextStyle: qb4 = textStyle
    val restartComposer = composer.q(-897107709)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else {
        dirty = changed
        if ((changed and 14) == 0) {
            dirty = dirty or if (restartComposer.l(onClick)) 4 else 2
        }
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 112) == 0) {
        dirty = dirty or if (restartComposer.P(modifier)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 384
    } else if ((changed and 896) == 0) {
        dirty = dirty or if (restartComposer.l(content)) 256 else 128
    }
    if ((changed and 7168) == 0) {
        dirty = dirty or if ((defaults and 8) == 0) {
            if (restartComposer.P(shape)) 2048 else 1024
        } else {
            1024
        }
    }
    if ((changed and 57344) == 0) {
        dirty = dirty or if ((defaults and 16) == 0) {
            if (restartComposer.P(textStyle)) 16384 else 8192
        } else {
            8192
        }
    }
    var actualShape: ps3 = shape
    // Skips only when every field reads 2 and bit 0 is clear.
    if ((dirty and 46811) != 9362 || !restartComposer.t()) {
        restartComposer.p()
        if ((changed and 1) == 0 || restartComposer.E()) {
            if ((defaults and 2) != 0) {
                actualModifier = Modifier
            }
            if ((defaults and 8) != 0) {
                actualShape = GarnoFenAppTheme.getShapes(restartComposer, 8).c()
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                // Unlike the other wrappers, the default text style comes from getWhiteButton()
                // and not getButton().
                actualTextStyle = GarnoFenAppTheme.getTypography(restartComposer, 8).getWhiteButton().getDefault()
                dirty = dirty and 57344.inv()
            }
        } else {
            restartComposer.B()
            if ((defaults and 8) != 0) {
                dirty = dirty and 7168.inv()
            }
            if ((defaults and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
        }
        restartComposer.O()
        if (isTraceInProgress()) {
            traceEventStart(-897107709, dirty, -1, "com.garnofen.drive.androidcore.ui.compose.widget.SrButtonWhite (SrButton.kt:96)")
        }
        val background = b60.b.g()
        val textColor = GarnoFenAppTheme.getColors(restartComposer, 8).getWhiteButtonText()
        // 0xc00 is 3072, which writes 6 into the background field only; the content color field
        // stays 0, so SrButton compares the palette's white-button text color with j.
        SrButton(onClick, actualModifier, content, background, textColor, actualShape, actualTextStyle, restartComposer, (dirty and 14) or 0xc00 or (dirty and 112) or (dirty and 896) or ((dirty shl 6) and 458752) or ((dirty shl 6) and 3670016), 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        restartComposer.B()
    }
    val endRestartGroup = restartComposer.x()
    if (endRestartGroup != null) {
        // Replays with the resolved shape and text style and with changed bit 0 set.
        endRestartGroup.a { innerComposer: Composer, _: Int ->
            SrButtonWhite(onClick, actualModifier, content, actualShape, actualTextStyle, innerComposer, u93.a(changed or 1), defaults)
        }
    }
}
