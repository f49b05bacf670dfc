/*
 * Two Card overloads that fill in omitted arguments and pass everything on to SurfaceKt. Each bit
 * of defaults marks one parameter as omitted. An omitted parameter gets the theme's medium shape,
 * the surface color, a content color derived from the background, no border, 1 dp elevation, the
 * default modifier, enabled true, or a remembered interaction source. Each body is bracketed by
 * composer.e and composer.M with the function's key and is traced when tracing is on.
 */
package app.core;

import androidx.compose.material.ColorsKt;
import androidx.compose.material.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class Surface2 {
    public static final void Card(Modifier modifier, LayoutFactory shape, long backgroundColor, long contentColor, AnimationSpec3 border, float elevation, Function2 content, Composer composer, int changed, int defaults) {
        composer.e(1956755640);
        Modifier resolvedModifier;
        // The bits follow parameter order: 1 modifier, 2 shape, 4 background, 8 content color, 16
        // border, 32 elevation.
        if ((defaults & 1) != 0) {
            resolvedModifier = Modifier.Companion;
        } else {
            resolvedModifier = modifier;
        }

        if ((defaults & 2) != 0) {
            shape = MaterialTheme.INSTANCE.getShapes(composer, 6).getMedium();
        }

        if ((defaults & 4) != 0) {
            backgroundColor = MaterialTheme.INSTANCE.getColors(composer, 6).getSurface();
        }

        if ((defaults & 8) != 0) {
            // Runs after the background default, so the content color follows the resolved
            // background; changed >> 6 & 14 moves bits 7–9, the third parameter's group, into bits
            // 1–3.
            contentColor = ColorsKt.b(backgroundColor, composer, changed >> 6 & 14);
        }

        AnimationSpec3 resolvedBorder;
        if ((defaults & 16) != 0) {
            resolvedBorder = null;
        } else {
            resolvedBorder = border;
        }

        if ((defaults & 32) != 0) {
            elevation = Dimensions.dp(1);
        }

        if (ComposerKt.isTraceInProgress()) {
            // Uses the same key as the composer.e call above.
            ComposerKt.traceEventStart(1956755640, changed, -1, "androidx.compose.material.Card (Card.kt:58)");
        }

        // The OR of masks keeps bits 1 through 21 of changed, seven groups of three, and drops bit
        // 0 and all higher bits; defaults goes on as 0 because every value is now resolved.
        SurfaceKt.a(resolvedModifier, shape, backgroundColor, contentColor, resolvedBorder, elevation, content, composer, (changed & 14 | changed & 112 | changed & 896 | changed & 7168 | '\uE000' & changed | 458752 & changed | changed & 3670016) , 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
    }

    public static final void Card(Function0 onClick, Modifier modifier, boolean enabled, LayoutFactory shape, long backgroundColor, long contentColor, AnimationSpec3 border, float elevation, InteractionSource interactionSource, Function2 content, Composer composer, int changed, int defaults) {
        composer.e(778538979);
        Modifier resolvedModifier;
        // In this overload bit 1 would be onClick, which has no default, so the masks run from 2
        // for modifier to 256 for the interaction source.
        if ((defaults & 2) != 0) {
            resolvedModifier = Modifier.Companion;
        } else {
            resolvedModifier = modifier;
        }

        boolean resolvedEnabled;
        if ((defaults & 4) != 0) {
            resolvedEnabled = true;
        } else {
            resolvedEnabled = enabled;
        }

        if ((defaults & 8) != 0) {
            shape = MaterialTheme.INSTANCE.getShapes(composer, 6).getMedium();
        }

        if ((defaults & 16) != 0) {
            backgroundColor = MaterialTheme.INSTANCE.getColors(composer, 6).getSurface();
        }

        if ((defaults & 32) != 0) {
            // Shifts bits 13–15, the group of the fifth parameter backgroundColor, into bits 1–3.
            contentColor = ColorsKt.b(backgroundColor, composer, changed >> 12 & 14);
        }

        AnimationSpec3 resolvedBorder;
        if ((defaults & 64) != 0) {
            resolvedBorder = null;
        } else {
            resolvedBorder = border;
        }

        if ((defaults & 128) != 0) {
            elevation = Dimensions.dp(1);
        }

        InteractionSource resolvedInteractionSource;
        Object remembered;
        // The interaction source is made through InteractionSourceFactory.create only when the
        // stored slot value equals Composer.Companion.a(); it is then stored with composer.I and
        // reused afterwards.
        if ((defaults & 256) != 0) {
            composer.e(-492369756);
            remembered = composer.f();
            if (remembered == Composer.Companion.a()) {
                remembered = InteractionSourceFactory.create();
                composer.I(remembered);
            }

            composer.M();
            resolvedInteractionSource = (InteractionSource) remembered;
        } else {
            resolvedInteractionSource = interactionSource;
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(778538979, changed, -1, "androidx.compose.material.Card (Card.kt:107)");
        }

        // Keeps bits 1 through 30 of changed, ten groups for the ten values passed before
        // composer, and drops bit 0 and bit 31.
        SurfaceKt.b(onClick, resolvedModifier, resolvedEnabled, shape, backgroundColor, contentColor, resolvedBorder, elevation, resolvedInteractionSource, content, composer, (changed & 14 | changed & 112 | changed & 896 | changed & 7168 | '\uE000' & changed | 458752 & changed | 3670016 & changed | 29360128 & changed | changed & 234881024 | changed & 1879048192), 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
    }
}
