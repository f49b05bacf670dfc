/*
 * Moves the text baseline by a fraction of the font's ascent, applying the same shift when
 * measuring and when drawing so layout and rendering agree.
 */
package app.core;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BaselineShiftSpan extends MetricAffectingSpan {

    public final float scale;

    public BaselineShiftSpan(float scale) {
        this.scale = scale;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // ascent is negative, so a positive scale raises the text. For example, ascent -20 and
        // scale 0.5 shift it up by 10 px.
        textPaint.baselineShift += (int) (float) (Math.ceil(textPaint.ascent() * scale));
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.baselineShift += (int) (float) (Math.ceil(textPaint.ascent() * scale));
    }
}
