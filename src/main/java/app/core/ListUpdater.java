/*
 * Receives list removals, inserts and moves, and compares item identity between old and new
 * positions.
 */
package app.core;

public interface ListUpdater {
    void remove(int index);

    void onInserted(int fromPosition, int itemCount);

    void onMoved(int fromIndex, int toIndex);

    boolean areItemsTheSame(int posOld, int posNew);
}
