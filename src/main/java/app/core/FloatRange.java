/*
 * Closed float interval with both ends included, backing Kotlin range operations. A range whose
 * start is not at most its end is empty, and equals and hashCode treat all empty ranges as one
 * value.
 */
package app.core;

import kotlin.ranges.ClosedFloatingPointRange;

public final class FloatRange implements ClosedFloatingPointRange {
  public final float start;
  public final float endInclusive;

  public FloatRange(float start, float endInclusive) {
    this.start = start;
    this.endInclusive = endInclusive;
  }

  @Override
  public Float getEndInclusive() {
    return endInclusive;
  }

  @Override
  public Float getStart() {
    return start;
  }

  @Override
  public boolean equals(Object other) {
    boolean equal;
    if (other instanceof FloatRange) {
      // Empty ranges are equal regardless of their bounds, e.g. 5..1 equals 3..0. Otherwise start
      // and end must both match.
      equal = isEmpty() && ((FloatRange) other).isEmpty();
      if (!equal) {
        equal = start == ((FloatRange) other).start;
        if (equal) {
          equal = endInclusive == ((FloatRange) other).endInclusive;
        } else {
          equal = false;
        }
      }

      if (equal) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Returning -1 for every empty range keeps hashCode consistent with the equality rule above.
    return isEmpty() ? -1 : Float.hashCode(start) * 31 + Float.hashCode(endInclusive);
  }

  @Override
  public boolean isEmpty() {
    // Negating <= makes a NaN bound count as empty, because NaN fails every comparison.
    return !(start <= endInclusive);
  }

  @Override
  public boolean lessThanOrEquals(Comparable a, Comparable b) {
    return isLessThanOrEqualFloat(((Number) a).floatValue(), ((Number) b).floatValue());
  }

  public boolean isLessThanOrEqualFloat(float a, float b) {
    return a <= b;
  }

  @Override
  public String toString() {
    return start + ".." + endInclusive;
  }

  @Override
  public boolean contains(Comparable value) {
    return this.containsFloat(((Number) value).floatValue());
  }

  public boolean containsFloat(float value) {
    return value >= start && value <= endInclusive;
  }
}
