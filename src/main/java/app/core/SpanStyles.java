/*
 * Blends and resolves paragraph style values. lerpSpanStyle interpolates two ParagraphAttributes
 * field by field, using lerpNullable for the platform style. resolveDirection fills unset fields
 * with defaults and resolves the text direction against a LayoutDirection. Both build a fresh
 * ParagraphAttributes and pass null as its last argument.
 */
package app.core;

import androidx.compose.ui.text.SpanStyleKt;
import androidx.compose.ui.unit.LayoutDirection;

public abstract class SpanStyles {

    /**
     * The unspecified Color value, used by resolveDirection as the fallback line height.
     */
    public static final long defaultColor = Color.Companion.getUnspecified();

    /**
     * Enumerated fields go through SpanStyleKt.lerpDiscrete and line height goes through
     * lerpTextUnitInheritable. A null text indent on either side becomes ParagraphIndent's default
     * before IndentLerp blends the two, so the indent interpolation never receives null.
     */
    public static final ParagraphAttributes lerpSpanStyle(ParagraphAttributes start, ParagraphAttributes stop, float fraction) {
        return new ParagraphAttributes(
                (TextDecoration) SpanStyleKt.lerpDiscrete(start.getTextAlign(), stop.getTextAlign(), fraction),
                (TextDirection) SpanStyleKt.lerpDiscrete(start.getTextDirection(), stop.getTextDirection(), fraction),
                SpanStyleKt.lerpTextUnitInheritable(start.getLineHeight(), stop.getLineHeight(), fraction),
                IndentLerp.lerp(start.getTextIndent() == null ? ParagraphIndent.Companion.getDefault() : start.getTextIndent(), stop.getTextIndent() == null ? ParagraphIndent.Companion.getDefault() : stop.getTextIndent(), fraction),
                lerpNullable(start.getPlatformStyle(), stop.getPlatformStyle(), fraction),
                (LineHeightOptions) SpanStyleKt.lerpDiscrete(start.getLineHeightStyle(), stop.getLineHeightStyle(), fraction),
                (LineBreakValue) SpanStyleKt.lerpDiscrete(start.getLineBreak(), stop.getLineBreak(), fraction),
                (HyphenationMode) SpanStyleKt.lerpDiscrete(start.getHyphens(), stop.getHyphens(), fraction),
                (TextMotionOption) SpanStyleKt.lerpDiscrete(start.getTextMotion(), stop.getTextMotion(), fraction),
                null
        );
    }

    // Returns null only when both sides are null; a missing side falls back to the default.
    public static final Locale2 lerpNullable(Locale2 start, Locale2 stop, float fraction) {
        if (start == null && stop == null) {
            return null;
        }
        // With start null and stop set, the blend runs from Locale2's default toward stop.
        return PlatformStyleLerp.lerp(
                start == null ? Locale2.Companion.getDefault() : start,
                stop == null ? Locale2.Companion.getDefault() : stop,
                fraction
        );
    }

    // Fills in defaults and resolves the text direction against the layout direction.
    public static final ParagraphAttributes resolveDirection(
            ParagraphAttributes style,
            LayoutDirection direction
    ) {
        // A specified line height is kept; an unspecified one is replaced by defaultColor.
        long color = !TextUnits.isUnspecified(style.getLineHeight()) ? style.getLineHeight() : defaultColor;
        // Text motion and text indent fall back to their defaults when null, while platform style
        // and line-height style are copied unchanged.
        return new ParagraphAttributes(
                TextDecoration.box(style.getTextAlignOrDefault()),
                TextDirection.box(TextDirectionResolver.resolve(direction, style.getTextDirection())),
                color,
                style.getTextIndent() == null ? ParagraphIndent.Companion.getDefault() : style.getTextIndent(),
                style.getPlatformStyle(),
                style.getLineHeightStyle(),
                LineBreakValue.box(style.getLineBreakOrDefault()),
                HyphenationMode.wrap(style.getHyphensOrDefault()),
                style.getTextMotion() == null ? TextMotionOption.Companion.getDefault() : style.getTextMotion(),
                null
        );
    }
}
