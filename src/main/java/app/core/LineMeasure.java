/*
 * Mutable holder of one line's layout data: start and end, width and height, four paddings, an
 * item list, an index array, a wrap flag and a listener delegate. Four of these fields also have
 * getters.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class LineMeasure {
    public int start;
    public int end = 0;
    public int width = 0;
    public int height;
    public int[] indices = null;
    public final List items = new ArrayList();
    public int lastIndex = -1;
    public boolean wrapped;

    public int leftPadding;
    public int rightPadding;
    public int topPadding;
    public int bottomPadding;

    public FlowLayoutListener delegate;

    public int getHeight() {
        return height;
    }

    public int getEnd() {
        return end;
    }

    public int getWidth() {
        return width;
    }

    public int getStart() {
        return start;
    }
}
