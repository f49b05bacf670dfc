/*
 * A stateless singleton intrinsic-size modifier: it passes max intrinsic width queries straight to
 * the measurable and turns the incoming constraints into fixed-width ones.
 */
package app.core;

import androidx.compose.foundation.layout.IntrinsicSizeModifier;
import androidx.compose.ui.layout.MeasureScope;

public final class IntrinsicSizeModifierImpl  implements IntrinsicSizeModifier {
	public final static IntrinsicSizeModifierImpl INSTANCE = new IntrinsicSizeModifierImpl();

	@Override public int maxIntrinsicWidth(IntrinsicScope intrinsicMeasureScope, IntrinsicMeasurableItem intrinsicMeasurable, int w) {
		return intrinsicMeasurable.intrinsicSize(w);
	}

	@Override public long calculateContentConstraints(MeasureScope modifier, NodeMetrics measurable, long constraints) {
		// The width read from the incoming constraints goes through roundToPx before it becomes
		// the fixed width of the result.
		int width = measurable.roundToPx(ConstraintsUtil.widthOf(constraints));
		return ConstraintsUtil.FACTORY.fixedWidth(width);
	}
}
