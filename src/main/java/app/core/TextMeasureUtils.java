/*
 * Measures the laid-out pixel size of a string in a given TextStyle and Density. It lays out a
 * paragraph with no placeholders, rounds width and height to integers, and packs them into one
 * long through IntSizeFactory. The $default variant fills in the text and the int argument when
 * their mask bits are set.
 */
package app.core;

import java.util.List;

public abstract class TextMeasureUtils {
    /**
     * Ten capital H characters, the default text to measure.
     */
    public static final String SAMPLE_TEXT = StringUtils.repeat("H", 10);

    public static final long measureTextSize(TextStyle textStyle, Density density, androidx.compose.ui.text.font.d.b fontResolver, String str, int i) {
        List placeholders = Lists.emptyList();
        // The mask of 15 passed to pack$default selects the defaults for all four constraint
        // arguments, so the zeros given are not used.
        ParagraphLayout paragraph = androidx.compose.ui.text.f.b(str, textStyle, ConstraintsPacker.pack$default(0, 0, 0, 0, 15, null), density, fontResolver, placeholders, null, i, false, 64, null);
        return IntSizeFactory.create(PixelRounding.toIntPx(paragraph.getWidth()), PixelRounding.toIntPx(paragraph.getHeight()));
    }

    public static long measureTextSize$default(TextStyle textStyle, Density density, androidx.compose.ui.text.font.d.b fontResolver, String str, int i, int mask, Object obj) {
        // Mask bit 8 replaces the text with SAMPLE_TEXT, and bit 0x10 replaces the int argument
        // with 1.
        return measureTextSize(textStyle, density, fontResolver, (mask & 8) != 0 ? SAMPLE_TEXT : str, (mask & 0x10) != 0 ? 1 : i);
    }

    public static final String getSampleText() {
        return SAMPLE_TEXT;
    }
}
