/*
 * Sentinel head of a kotlinx lock-free linked list: it never reports itself removed, throws
 * IllegalStateException on remove, and counts as empty when its next node is itself.
 */
package app.core;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public class ListHead extends LockFreeLinkedListNode {
    @Override
    public boolean isRemoved() {
        return false;
    }

    @Override
    public boolean remove() {
        throwCannotRemove();
        return false;
    }

    public final Void throwCannotRemove() {
        throw new IllegalStateException("head cannot be removed".toString());
    }

    public final boolean isEmpty() {
        return getNext() == this;
    }
}
