/*
 * Handles list fields of message objects reached by raw field offset: freezing a list, and merging
 * one message's list into another's.
 */
package app.core;

import java.util.List;

public final class UnsafeListMerger extends ListFieldHandler {
    public UnsafeListMerger(ListHandlerTag tag) {
        super(null);
    }

    @Override
    public final void makeImmutableListAt(Object message, long offset) {
        ((ProtobufList) UnsafeAccess.getObject(message, offset)).makeImmutable();
    }

    @Override
    public final void mergeListsAt(Object message, Object from, long offset) {
        ProtobufList list = (ProtobufList) UnsafeAccess.getObject(message, offset);
        List fromList = (ProtobufList) UnsafeAccess.getObject(from, offset);
        int size = list.size();
        int fromSize = fromList.size();
        // When both lists have elements, the source is appended, and an immutable target is first
        // copied with room for both. For example, 2 and 3 elements give a 5-element list.
        if (size > 0 && fromSize > 0) {
            if (!list.isMutable()) {
                list = list.mutableCopyWithCapacity(fromSize + size);
            }
            list.addAll(fromList);
        }
        // An empty target is replaced by the source list object itself. A non-empty target keeps
        // the merged list.
        if (size > 0) {
            fromList = list;
        }
        UnsafeAccess.putObject(message, offset, fromList);
    }
}
