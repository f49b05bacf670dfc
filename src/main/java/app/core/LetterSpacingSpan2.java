package app.core;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class LetterSpacingSpan2 extends MetricAffectingSpan {
    public final float letterSpacing;

    public LetterSpacingSpan2(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    /**
     * Applied both to drawing and to measuring, so measured widths match what is drawn.
     */
    public void updateDrawState(TextPaint p) {
        applyLetterSpacing(p);
    }

    public void updateMeasureState(TextPaint p) {
        applyLetterSpacing(p);
    }

    public final void applyLetterSpacing(TextPaint p) {
        // TextPaint takes letter spacing relative to the font size, while this span
        // holds an absolute value, so it is divided by the scaled font size.
        final float textSize = p.getTextSize();
        // For spacing 2, size 20 and scale 1, the paint gets 0.1.
        float fontSize = textSize * p.getTextScaleX();
        // A zero size would produce an infinite or NaN ratio, so the paint is left unchanged.
        if (fontSize != 0) {
            p.setLetterSpacing(letterSpacing / fontSize);
        }
    }
}
