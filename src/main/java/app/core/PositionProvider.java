/*
 * Interface exposing a length, a current ItemPosition, and a suspending read at an offset from a
 * given position.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface PositionProvider {
    long getLength();

    ItemPosition getPosition();

    Object readAt(ItemPosition itemPosition, long offset, Continuation continuation);
}
