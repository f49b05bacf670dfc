/*
 * Measurable layout node contract. It gives access to its parent, coordinator, alignment lines and
 * values, and attach state, and provides a detach hook, a positioned callback and requests to
 * relayout or remeasure.
 */
package app.core;

import androidx.compose.ui.node.AlignmentLines;
import androidx.compose.ui.node.NodeCoordinator;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public interface NodeHost extends androidx.compose.ui.layout.Measurable {
    NodeHost getParentNode();

    NodeCoordinator getCoordinator();

    boolean isAttached();

    void onDetach();

    void setOnPositioned(Function1 block);

    void requestLayout();

    void invalidateMeasurements();

    AlignmentLines getAlignmentLines();

    Map getAlignmentValues();
}
