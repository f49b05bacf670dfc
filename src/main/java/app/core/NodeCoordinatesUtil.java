package app.core;

import androidx.compose.ui.node.NodeCoordinator;

public abstract class NodeCoordinatesUtil {

    /**
     * @return The position of this layout's origin in root coordinates.
     */
    public static final long getCenterInRoot(DrawScope coordinates) {
        return coordinates.localToRoot(Offset.Companion.getZero());
    }

    /**
     * @return The position of this layout's origin in window coordinates.
     */
    public static final long getCenterInWindow(DrawScope coordinates) {
        return coordinates.localToWindow(Offset.Companion.getZero());
    }

    /**
     * @return The bounds of this layout in the coordinate system of its root coordinates.
     */
    public static final Rect2 getBoundsInRoot(DrawScope coordinates) {
        // The outermost coordinator is used here, so nested layouts map to the root.
        DrawScope findRootCoordinates = findOutermostCoordinator(coordinates);
        Rect2 localBoundingBoxOf = findRootCoordinates != null ? DrawScope.localBoundingBoxOf$default(findRootCoordinates, coordinates, false, 2, null) : null;
        return localBoundingBoxOf != null ? localBoundingBoxOf : new Rect2(0.0F, 0.0F, IntSize.getWidth(coordinates.getSize()), IntSize.getHeight(coordinates.getSize()));
    }

    /**
     * @return The bounds of this layout in the coordinate system of its outermost coordinator.
     */
    public static final Rect2 getBoundsInWindow(DrawScope coordinates) {
        DrawScope rootCoordinates = findOutermostCoordinator(coordinates);
        return DrawScope.localBoundingBoxOf$default(rootCoordinates, coordinates, false, 2, null);
    }

    /**
     * @return An axis-aligned bounding box, in window coordinate system, that contains this layout.
     */
    public static final Rect2 getBoundingBoxInWindow(DrawScope coordinates) {
        Rect2 bounds;
        DrawScope rootCoordinates = findOutermostCoordinator(coordinates);
        bounds = getBoundsInWindow(coordinates);
        float width = IntSize.getWidth(rootCoordinates.getSize());
        float height = IntSize.getHeight(rootCoordinates.getSize());

        // Clips to the outermost coordinator's size first. A left edge of -10 becomes 0, and a box
        // lying fully outside collapses to zero width.
        float left = CollectionUtils.coerceIn(bounds.getLeft(), 0.0F, width);
        float top = CollectionUtils.coerceIn(bounds.getTop(), 0.0F, height);
        float right = CollectionUtils.coerceIn(bounds.getRight(), 0.0F, width);
        float bottom = CollectionUtils.coerceIn(bounds.getBottom(), 0.0F, height);
        // A clipped box with no width or height returns the zero rect instead of mapping corners.
        if (left == right || top == bottom)
            return Rect2.Companion.getZero();
        // All four corners are mapped because the transform to window may rotate or flip. The min
        // and max of the results give the enclosing box.
        long p00 = rootCoordinates.localToWindow(OffsetFactory.of(left, top));
        long p10 = rootCoordinates.localToWindow(OffsetFactory.of(right, top));
        long p11 = rootCoordinates.localToWindow(OffsetFactory.of(right, bottom));
        long p01 = rootCoordinates.localToWindow(OffsetFactory.of(left, bottom));

        float xMin = FloatMath.minOf(Offset.getX(p00), Offset.getX(p10), Offset.getX(p01), Offset.getX(p11));
        float yMin = FloatMath.minOf(Offset.getY(p00), Offset.getY(p10), Offset.getY(p01), Offset.getY(p11));
        float xMax = FloatMath.maxOf(Offset.getX(p00), Offset.getX(p10), Offset.getX(p01), Offset.getX(p11));
        float yMax = FloatMath.maxOf(Offset.getY(p00), Offset.getY(p10), Offset.getY(p01), Offset.getY(p11));

        return new Rect2(xMin, yMin, xMax, yMax);
    }

    /**
     * Walks parent links to the top. For a NodeCoordinator it then follows j2() until that returns
     * null.
     */
    public static final DrawScope findOutermostCoordinator(DrawScope coordinates) {
        DrawScope parent = coordinates.getParent();

        DrawScope root;
        // parent is re-read from the new root on each pass, so the loop stops at the first
        // coordinates without a parent.
        for(root = coordinates; parent != null; parent = root.getParent()) {
            root = parent;
        }

        NodeCoordinator coordinator = root instanceof NodeCoordinator ? (NodeCoordinator) root : null;
        if (coordinator == null) {
            return root;
        } else {
            NodeCoordinator parentCoordinator = coordinator.j2();

            for(; parentCoordinator != null; parentCoordinator = coordinator.j2()) {
                coordinator = parentCoordinator;
            }

            return coordinator;
        }
    }
}
