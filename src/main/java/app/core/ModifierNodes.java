package app.core;

public abstract class ModifierNodes {
	public static final ModifierNode findNodeOrNull(InputNode node) {
		return findNodeInChain(node);
	}

	// Walks the child chain; a node of the stop kind ends the search without a result.
	public static final ModifierNode findNodeInChain(InputNode node) {
		int mask = NodeKindMasks.maskOf(4);
		int stopMask = NodeKindMasks.maskOf(2);
		androidx.compose.ui.b.c nextNode = node.getNode().J();
		// A node without a child yields null at once.
		if (nextNode == null) {
			return null;
		}
		if ((nextNode.I() & mask) == 0) {
			return null;
		}
		for (; nextNode != null; nextNode = nextNode.J()) {
			// The stop kind is tested first, so a node that is both kinds ends the search with
			// null.
			if ((nextNode.M() & stopMask) != 0) {
				return null;
			}
			if ((nextNode.M() & mask) != 0) {
				return (ModifierNode) nextNode;
			}
		}
		return null;
	}
}
