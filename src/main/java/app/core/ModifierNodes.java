/*
 * Searches the child chain below a Compose modifier node for the first node whose kind set has bit
 * 4. The search gives up and returns null if it reaches a node with bit 2 first or if the chain
 * ends.
 */
package app.core;

public abstract class ModifierNodes {
	public static final androidx.compose.ui.Modifier.Node findNodeOrNull(androidx.compose.ui.node.DelegatableNode node) {
		return findNodeInChain(node);
	}

	// Walks the child chain; a node of the stop kind ends the search without a result.
	public static final androidx.compose.ui.Modifier.Node findNodeInChain(androidx.compose.ui.node.DelegatableNode node) {
		int mask = 4;
		int stopMask = 2;
		androidx.compose.ui.Modifier.Node nextNode = node.getNode().getChild$ui_release();
		if (nextNode == null) {
			return null;
		}
		// The aggregate kind set covers the whole chain below, so a missing bit rules out a match
		// without walking the chain.
		if ((nextNode.getAggregateChildKindSet$ui_release() & mask) == 0) {
			return null;
		}
		for (; nextNode != null; nextNode = nextNode.getChild$ui_release()) {
			// The stop bit is checked before the match bit, so a node that carries both returns
			// null.
			if ((nextNode.getKindSet$ui_release() & stopMask) != 0) {
				return null;
			}
			if ((nextNode.getKindSet$ui_release() & mask) != 0) {
				return nextNode;
			}
		}
		return null;
	}
}
