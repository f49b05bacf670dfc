/*
 * Computes focus states over Compose modifier node chains and delivers them to focus event nodes.
 * updateFocusState walks from a focus target up through ancestor layout nodes. Each FocusEventNode
 * it meets before the next node of kind 1024 gets onFocusEvent with the state that findFocusState
 * finds beneath it. findFocusState searches below an event node for the first focus target in an
 * active, active-parent or captured state. Both throw IllegalStateException when their starting
 * node's Q() check is false.
 */
package app.core;

import androidx.compose.ui.focus.FocusStateImpl;
import androidx.compose.ui.focus.FocusTargetModifierNode;
import androidx.compose.ui.node.LayoutNode;

public abstract class FocusUtils {

    public static final FocusStatus findFocusState(FocusEventNode focusNode) {
        int targetMask = NodeKindMask.of(1024);
        if (focusNode.getNode().Q()) {
            // Depth-first search over a stack backed by a 16-slot array; the top is popped each
            // time, so the nodes pushed last are visited first.
            NodeVector stack = new NodeVector(new androidx.compose.ui.b.c[16], 0);
            androidx.compose.ui.b.c child = focusNode.getNode().J();
            if (child == null) {
                NodeTraversal.addChildren(stack, focusNode.getNode());
            } else {
                stack.add(child);
            }
            while (stack.isNotEmpty()) {
                androidx.compose.ui.b.c node = (androidx.compose.ui.b.c) stack.removeAt(stack.getSize() - 1);
                // When the node's I() bits lack the target bit, the search descends into its
                // children; otherwise it scans along the J() chain to the first node whose M()
                // bits match.
                if ((node.I() & targetMask) == 0) {
                    NodeTraversal.addChildren(stack, node);
                } else {
                    while (node != null) {
                        if ((node.M() & targetMask) != 0) {
                            if (node instanceof FocusTargetModifierNode) {
                                FocusStateImpl focusState = ((FocusTargetModifierNode) node).h0();
                                switch (focusState) {
                                    case Active, ActiveParent, Captured -> {
                                        return focusState;
                                    }
                                }
                            }
                            // Only the first matching node on a chain is examined; a focus target
                            // in any other state ends that chain, and the search goes on with the
                            // stack.
                            break;
                        }
                        node = node.J();
                    }
                }
            }
            return FocusStateImpl.Inactive;
        } else {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    public static final void updateFocusState(FocusTargetModifierNode focusTargetNode) {
        androidx.compose.ui.b.c parentOrNode = null;
        androidx.compose.ui.b.c child = null;
        int targetMask = NodeKindMask.of(4096) | NodeKindMask.of(1024);

        if (focusTargetNode.A().Q()) {
            child = focusTargetNode.A().O();
            LayoutNode layoutNode = NodeTraversal.requireLayoutNode(focusTargetNode);
            while (layoutNode != null) {
                if ((layoutNode.m0().l().I() & targetMask) != 0) {
                    while (child != null) {
                        // A node of kind 1024 ends the whole walk, so event nodes above another
                        // focus target are left alone; a matching node that is not a
                        // FocusEventNode throws.
                        if ((child.M() & targetMask) != 0) {
                            if ((NodeKindMask.of(1024) & child.M()) != 0)
                                return;
                            if (child instanceof FocusEventNode) {
                                FocusEventNode focusNode = (FocusEventNode) child;
                                focusNode.onFocusEvent(findFocusState(focusNode));
                            } else throw new IllegalStateException("Check failed.".toString());

                        }
                        child = child.O();
                    }
                }
                // Moves to the parent layout node and restarts at its chain's o() node; with no
                // parent the loop ends.
                layoutNode = layoutNode.p0();
                androidx.compose.ui.node.f chain = layoutNode != null ? layoutNode.m0() : null;
                if (chain != null) {
                    parentOrNode = chain.o();
                }

                child = parentOrNode;
                parentOrNode = null;
            }
        } else {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

}
