/*
 * Specialises Compose's AlignmentLines for a node host, passing each of its three overridden hooks
 * straight to a method on the NodeCoordinator it is given.
 */
package app.core;

import androidx.compose.ui.node.AlignmentLines;
import androidx.compose.ui.node.NodeCoordinator;

import java.util.Map;

public final class CoordinatorAlignmentLines extends AlignmentLines {

    public CoordinatorAlignmentLines(NodeHost nodeCoordinatorHost) {
        // The null second argument goes to the base constructor unchanged.
        super(nodeCoordinatorHost, null);
    }

    @Override
    public long d(NodeCoordinator nodeCoordinator, long j) {
        return nodeCoordinator.P2(j);
    }

    @Override
    public Map e(NodeCoordinator nodeCoordinator) {
        return nodeCoordinator.s1().d();
    }

    @Override
    public int i(NodeCoordinator nodeCoordinator, AlignmentLineKey alignmentLine) {
        // Returns whatever int the coordinator gives for this alignment line key, with no
        // adjustment.
        return nodeCoordinator.R(alignmentLine);
    }
}
