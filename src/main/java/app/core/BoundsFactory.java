package app.core;

import java.util.Set;

public final class BoundsFactory {
	public static final BoundsFactory INSTANCE = new BoundsFactory();

	private BoundsFactory() {}

	/**
	 * Mask 7 sets bits 0, 1 and 2, so all three arguments take EdgePadding's defaults and the
	 * zeros and null passed here are ignored.
	 */
	public static final EdgePadding emptyPadding = new EdgePadding(0, 0, null, 7, null);

	public static final float maxSpanDp = Dimensions.dp(125);

	public final EdgePadding getEmptyPadding() {
		return emptyPadding;
	}

	public final float getMaxSpanDp() {
		return maxSpanDp;
	}

	/**
	 * Calls createBounds, using 10 for the start padding when mask bit 2 is set
	 * and for the end padding when mask bit 4 is set.
	 * <p>
	 * createBounds returns null for fewer than two values; otherwise it
	 * passes the span between the largest and smallest value.
	 */
	public static SpanRange create$default(BoundsFactory boundsFactory, Set values, float startPadding, float endPadding, int mask, Object marker) {
		if ((mask & 2) != 0) {
			startPadding = 10.0f;
		}
		if ((mask & 4) != 0) {
			endPadding = 10.0f;
		}
		return boundsFactory.createBounds(values, startPadding, endPadding);
	}

	public final SpanRange createBounds(Set values, float startPadding, float endPadding) {
		// An empty or single-value set has no span and yields null.
		if (values.size() <= 1) {
			return null;
		}

		float max = CollectionUtils.maxValue(values);
		float min = CollectionUtils.minValue(values);
		// For {2, 5, 9} the span is 9 - 2 = 7. Padding is passed along separately and is not added
		// to the span.
		float rawSpan = max - min;

		return new SpanRange(rawSpan, startPadding, endPadding);
	}
}
