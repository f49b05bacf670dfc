/*
 * Single entry point for building an Android StaticLayout. create packs its many arguments into a
 * StaticLayoutParams and passes it to one shared DefaultStaticLayoutFactory, and checkLayout
 * forwards to the same factory. createWithDefaults swaps in defaults for masked arguments and then
 * calls create.
 */
package app.core;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

public final class StaticLayoutBuilder {
    public static final StaticLayoutBuilder instance = new StaticLayoutBuilder();
    /**
     * One factory shared by every caller, including the single builder instance.
     */
    public static final StaticLayoutFactory impl = new DefaultStaticLayoutFactory();

    public final StaticLayout create(
            CharSequence text,
            int i,
            int i2,
            TextPaint textPaint,
            int i3,
            TextDirectionHeuristic textDirectionHeuristic,
            Layout.Alignment alignment,
            int i4,
            TextUtils.TruncateAt truncateAt,
            int i5,
            float f,
            float f2,
            int i6,
            boolean z,
            boolean z2,
            int i7,
            int i8,
            int i9,
            int i10,
            int[] iArr,
            int[] iArr2
    ) {
        // The arguments are passed through in order with no checks; the factory decides how they
        // are applied.
        return impl.create(new StaticLayoutParams(text, i, i2, textPaint, i3, textDirectionHeuristic, alignment, i4, truncateAt, i5, f, f2, i6, z, z2, i7, i8, i9, i10, iArr, iArr2));
    }

    public final boolean checkLayout(StaticLayout staticLayout, boolean z) {
        return impl.checkLayout(staticLayout, z);
    }

    // Fills in defaults for every argument whose bit is set in the mask.
    public static StaticLayout createWithDefaults(
            StaticLayoutBuilder staticLayoutBuilder,
            CharSequence charSequence,
            int i,
            int i2,
            TextPaint textPaint,
            int i3,
            TextDirectionHeuristic textDirectionHeuristic,
            Layout.Alignment alignment,
            int i4,
            TextUtils.TruncateAt truncateAt,
            int i5,
            float f,
            float f2,
            int i6,
            boolean z,
            boolean z2,
            int i7,
            int i8,
            int i9,
            int i10,
            int[] iArr,
            int[] iArr2,
            int i11,
            Object obj
    ) {
        // Bits 2 and 4 set the range to 0 and the text length, so mask 6 covers the whole text.
        // Bits 1, 8 and 16 have no default, so text, textPaint and i3 are always used as given.
        // Bit 512 copies i3 into i5. Bit 128 sets i4 to Integer.MAX_VALUE, 1024 sets f to 1.0, and
        // 16384 sets z2 to true. Bits 32 and 64 take direction and alignment from
        // TextLayoutDefaults. Every other masked argument becomes 0, false or null.
        return staticLayoutBuilder.create(charSequence, (i11 & 2) != 0 ? 0 : i, (i11 & 4) != 0 ? charSequence.length() : i2, textPaint, i3, (i11 & 32) != 0 ? TextLayoutDefaults.INSTANCE.getTextDirection() : textDirectionHeuristic, (i11 & 64) != 0 ? TextLayoutDefaults.INSTANCE.getAlignment() : alignment, (i11 & 128) != 0 ? Integer.MAX_VALUE : i4, (i11 & 256) != 0 ? null : truncateAt, (i11 & 512) != 0 ? i3 : i5, (i11 & 1024) != 0 ? 1.0f : f, (i11 & 2048) != 0 ? 0.0f : f2, (i11 & 4096) != 0 ? 0 : i6, (i11 & 8192) != 0 ? false : z, (i11 & 16384) != 0 ? true : z2, (i11 & 32768) != 0 ? 0 : i7, (i11 & 65536) != 0 ? 0 : i8, (i11 & 131072) != 0 ? 0 : i9, (i11 & 262144) != 0 ? 0 : i10, (i11 & 524288) != 0 ? null : iArr, (i11 & 1048576) != 0 ? null : iArr2);
    }
}
