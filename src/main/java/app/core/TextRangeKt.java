/*
 * Builds packed text ranges from start and end offsets and clamps existing ranges. packRange puts
 * start in the high 32 bits and end in the low 32 bits, rejecting negative values. rangeOf passes
 * that packed value through androidx.compose.ui.text.i.c.
 */
package app.core;

public abstract class TextRangeKt {
    public static final long coerceRange(long j, int i, int i2) {
        // Both values read from j are clamped into [i, i2] with CollectionUtils.coerceIn.
        int coercedStart = CollectionUtils.coerceIn(androidx.compose.ui.text.i.n(j), i, i2);
        int coercedEnd = CollectionUtils.coerceIn(androidx.compose.ui.text.i.i(j), i, i2);
        // If clamping changes nothing, j is returned as is without rebuilding.
        if (coercedStart == androidx.compose.ui.text.i.n(j) && coercedEnd == androidx.compose.ui.text.i.i(j)) {
            return j;
        }
        return rangeOf(coercedStart, coercedEnd);
    }

    public static final long collapsedRange(int i) {
        // Start and end are the same offset.
        return rangeOf(i, i);
    }

    public static final long rangeOf(int i, int i2) {
        return androidx.compose.ui.text.i.c(packRange(i, i2));
    }

    public static final long packRange(int i, int i2) {
        if (i >= 0) {
            if (i2 >= 0) {
                // The end is masked so it fills only the low 32 bits. For example, packRange(3, 7)
                // = 3 << 32 | 7 = 12884901895.
                return (((long) i2) & 4294967295L) | (((long) i) << 32);
            }
            throw new IllegalArgumentException("end cannot be negative. [start: " + i + ", end: " + i2 + "]");
        }
        throw new IllegalArgumentException("start cannot be negative. [start: " + i + ", end: " + i2 + "]");
    }
}
