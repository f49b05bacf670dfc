/*
 * Point quadtree over a longitude and latitude rectangle. Each node stores up to capacity points
 * in its own list. When that list is full, the node splits into four equal quadrants, pushes its
 * points down and forwards further inserts to every child that contains the point. query skips
 * subtrees whose bounds miss the rectangle, and remove searches only nodes whose bounds contain
 * the point.
 */
package app.core;

import com.garnofen.drive.mpp.location.model.GeoPoint;
import com.garnofen.drive.mpp.location.spatial.SpatialRectangle;

import java.util.ArrayList;
import java.util.List;

public final class QuadTreeNode {
    /**
     * Null until the first split; after that, always four quadrants.
     */
    public QuadTreeNode[] children;
    public final SpatialRectangle bounds;
    public final int capacity;
    /**
     * Points held directly by this node; once a split has happened, it can hold points beside the
     * children.
     */
    public final List points;

    public QuadTreeNode(SpatialRectangle spatialRectangle, int capacity) {
        this.bounds = spatialRectangle;
        this.capacity = capacity;
        this.points = new ArrayList();
    }

    public final void subdivide() {
        // Midpoints of the bounds; for longitude 0 to 10 and latitude 0 to 20 they are 5 and 10,
        // so child 1 covers longitude 5 to 10 and latitude 0 to 10.
        double midLongitude = (this.bounds.getMinLongitude() + this.bounds.getMaxLongitude()) / 2.0d;
        double midLatitude = (this.bounds.getMinLatitude() + this.bounds.getMaxLatitude()) / 2.0d;
        this.children = new QuadTreeNode[4];
        this.children[0] = new QuadTreeNode(new SpatialRectangle(this.bounds.getMinLongitude(), this.bounds.getMinLatitude(), midLongitude, midLatitude), this.capacity);
        this.children[1] = new QuadTreeNode(new SpatialRectangle(midLongitude, this.bounds.getMinLatitude(), this.bounds.getMaxLongitude(), midLatitude), this.capacity);
        this.children[2] = new QuadTreeNode(new SpatialRectangle(this.bounds.getMinLongitude(), midLatitude, midLongitude, this.bounds.getMaxLatitude()), this.capacity);
        this.children[3] = new QuadTreeNode(new SpatialRectangle(midLongitude, midLatitude, this.bounds.getMaxLongitude(), this.bounds.getMaxLatitude()), this.capacity);
        // Each stored point goes to every child whose bounds contain it; a point on a shared edge
        // can therefore land in more than one child.
        for (GeoPoint point : (List<GeoPoint>) this.points) {
            QuadTreeNode[] childArr = this.children;
            if (childArr != null) {
                QuadTreeNode[] childArr2 = childArr;
                int length = childArr2.length;
                for (int i = 0; i < length; i++) {
                    QuadTreeNode child = childArr2[i];
                    if (child != null) {
                        child.insert(point);
                    }
                }
            }
        }
        // After the move this node's list is empty, so the next capacity inserts are stored here
        // again before any is forwarded.
        this.points.clear();
    }

    public final void insert(GeoPoint point) {
        // Points outside this node's bounds are dropped silently.
        if (this.bounds.containsPoint(point)) {
            // With capacity 4, the fifth point inside the bounds triggers the split, unless the
            // node has already split.
            if (this.points.size() < this.capacity) {
                this.points.add(point);
                return;
            }
            if (this.children == null) {
                subdivide();
            }
            QuadTreeNode[] nodes = this.children;
            if (nodes != null) {
                QuadTreeNode[] childArr = nodes;
                int length = childArr.length;
                // The point is offered to all four children, and each child keeps it only if its
                // own bounds contain it.
                for (int i = 0; i < length; i++) {
                    QuadTreeNode child = childArr[i];
                    if (child != null) {
                        child.insert(point);
                    }
                }
            }
        }
    }

    public final List query(SpatialRectangle spatialRectangle) {
        // Non-intersecting nodes contribute nothing, and their whole subtree is skipped.
        if (!this.bounds.intersects(spatialRectangle)) {
            return java.util.Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        for (GeoPoint point : (List<GeoPoint>) this.points) {
            // The node's own points are filtered one by one, because intersecting bounds don't
            // mean every point lies inside the query rectangle.
            if (spatialRectangle.containsPoint(point)) {
                arrayList.add(point);
            }
        }
        QuadTreeNode[] nodes = this.children;
        if (nodes != null) {
            QuadTreeNode[] childArr = nodes;
            int length = childArr.length;
            for (int i = 0; i < length; i++) {
                QuadTreeNode child = childArr[i];
                if (child != null) {
                    // Results from children are appended after this node's points, so the order
                    // follows the tree depth-first.
                    List query = child.query(spatialRectangle);
                    if (query != null) {
                        arrayList.addAll(query);
                    }
                }
            }
        }
        return arrayList;
    }

    public final boolean remove(GeoPoint point) {
        if (!this.bounds.containsPoint(point)) {
            return false;
        }
        // Removes one matching entry from this node and stops; copies held by children stay.
        if (this.points.remove(point)) {
            return true;
        }
        QuadTreeNode[] nodes = this.children;
        if (nodes != null) {
            QuadTreeNode[] childArr = nodes;
            int length = childArr.length;
            for (int i = 0; i < length; i++) {
                QuadTreeNode child = childArr[i];
                // The search stops at the first child that reports a removal, so copies in sibling
                // children remain.
                if (child != null && child.remove(point)) {
                    return true;
                }
            }
        }
        return false;
    }
}
