/*
 * Static predicates and deltas for one pointer change. They read its pressed state now and before,
 * its consumed flag, and its packed position. The press predicates compare isPressed with
 * wasPressed. The bounds checks unpack x and y from the position, and width and height from a
 * packed size. The offset helpers subtract the previous position from the current one.
 */
package app.core;

public abstract class OffsetUtilsKt {
    public static final boolean canFling(PointerChange $this$canFling) {
        // True when the pointer went from pressed to not pressed and the change is not consumed.
        return !$this$canFling.isConsumed() && !$this$canFling.isPressed() && $this$canFling.wasPressed();
    }

    public static final boolean canScroll(PointerChange $this$canScroll) {
        // The same pressed-to-released transition as canFling, but the consumed flag is ignored.
        return !$this$canScroll.isPressed() && $this$canScroll.wasPressed();
    }

    public static final boolean isBlocked(PointerChange $this$isBlocked) {
        // True for an unconsumed change that is pressed now but was not pressed before.
        return (!$this$isBlocked.isConsumed()) && ($this$isBlocked.isPressed()) && (!$this$isBlocked.wasPressed());
    }

    public static final boolean isPointerOut(PointerChange $this$isPointerOut) {
        // The same transition as isBlocked, without the consumed check.
        return ($this$isPointerOut.isPressed()) && (!$this$isPointerOut.wasPressed());
    }

    public static final boolean isOutOfBounds(PointerChange $this$isOutOfBounds, long size) {
        long position = $this$isOutOfBounds.getPosition();
        float x = OffsetValue.getX(position);
        float y = OffsetValue.getY(position);
        int width = PackedSize.getWidth(size);
        int height = PackedSize.getHeight(size);
        // Edges count as inside, so a position exactly at width or height is not out of bounds.
        return x < 0 || (float) width < x || y < 0 || (float) height < y;
    }

    public static final boolean isOutOfBoundsWithPadding(PointerChange $this$isOutOfBoundsWithPadding, long size, long bounds) {
        // Only touch pointers get the extended bounds.
        if(!PointerKind.isEqual($this$isOutOfBoundsWithPadding.getType(), PointerKind.Companion.getTouch())) {
            return OffsetUtilsKt.isOutOfBounds($this$isOutOfBoundsWithPadding, size);
        }

        long position = $this$isOutOfBoundsWithPadding.getPosition();
        float x = OffsetValue.getX(position);
        float y = OffsetValue.getY(position);
        // Extends the area by the bounds size on every side. For example, size 100x50 with bounds
        // 10x5 accepts x from -10 to 110 and y from -5 to 55.
        float left = -PackedSizeF.getWidth(bounds);
        float right = PackedSize.getWidth(size) + PackedSizeF.getWidth(bounds);
        float top = -PackedSizeF.getHeight(bounds);
        float bottom = PackedSize.getHeight(size) + PackedSizeF.getHeight(bounds);
        return x < ((left)) || (right) < x || y < ((top)) || (bottom) < y;
    }

    public static final long getOffset(PointerChange $this$offset) {
        return OffsetUtilsKt.getOffsetWithMode($this$offset, false);
    }

    public static final long getOffsetWithMode(PointerChange $this$getOffsetWithMode, boolean ignoreConsumed) {
        long previousPosition = $this$getOffsetWithMode.getPreviousPosition();
        long delta = OffsetValue.minus($this$getOffsetWithMode.getPosition(), previousPosition);
        // With ignoreConsumed false, a consumed change reports a zero offset; with true, the raw
        // delta is returned.
        return ignoreConsumed || !$this$getOffsetWithMode.isConsumed() ? delta : OffsetValue.Companion.getZero();
    }

    public static final long getUnconsumedOffset(PointerChange $this$unconsumedOffset) {
        return OffsetUtilsKt.getOffsetWithMode($this$unconsumedOffset, true);
    }

    public static final boolean hasOffset(PointerChange $this$hasOffset) {
        // Checks the raw delta, so a consumed change that moved still counts as having an offset.
        return !OffsetValue.isEqual(OffsetUtilsKt.getOffsetWithMode($this$hasOffset, true), OffsetValue.Companion.getZero());
    }
}
