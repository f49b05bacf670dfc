/*
 * A node that is told of a FocusState2 through notifyChanged.
 */
package app.core;

import androidx.compose.ui.node.DelegatableNode;

public interface ResultCallback3 extends DelegatableNode {
   void notifyChanged(FocusState2 state);
}
