/*
 * Handles list-valued fields stored at raw offsets in objects, which it reads and writes through
 * UnsafeAccess. makeImmutable replaces a field's list with an unmodifiable view. mergeLists
 * appends one object's list to another's. Before appending, it swaps in a mutable copy when the
 * target list is unmodifiable or lazy-string backed, or a fresh presized list when the target is
 * empty.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RepeatedFieldMerger extends ListFieldHandler {
    /**
     * The runtime class of an unmodifiable list; isAssignableFrom against it detects lists that
     * are already read-only.
     */
    public static final Class UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public RepeatedFieldMerger(ListFieldHandlerMarker marker) {
        super(null);
    }

    @Override
    public final void makeImmutable(Object obj, long j) {
        List list = (List) UnsafeAccess.getObject(obj, j);
        List immutableList;
        // Lazy-string lists supply their own unmodifiable view and are not wrapped.
        if (list instanceof LazyStringSequence) {
            immutableList = ((LazyStringSequence) list).unmodifiableView();
        } else {
            // A list that is already of the unmodifiable class is left as it is, which avoids
            // wrapping it a second time.
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
                return;
            }
            immutableList = Collections.unmodifiableList(list);
        }
        UnsafeAccess.putObject(obj, j, immutableList);
    }

    @Override
    public final void mergeLists(Object obj, Object obj2, long j) {
        List otherList = (List) UnsafeAccess.getObject(obj2, j);
        int size = otherList.size();
        List targetList = (List) UnsafeAccess.getObject(obj, j);
        // An empty target is replaced by a list presized to the other list's size, lazy-string
        // backed when the old list was.
        if (targetList.isEmpty()) {
            if (targetList instanceof LazyStringSequence) {
                targetList = new LazyStringArray(size);
            } else {
                targetList = new ArrayList(size);
            }
            UnsafeAccess.putObject(obj, j, targetList);
        } else {
            // An unmodifiable target cannot take addAll, so its contents are copied into an
            // ArrayList sized for both lists, and that copy is stored back in the field.
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(targetList.getClass())) {
                List arrayList = new ArrayList(targetList.size() + size);
                arrayList.addAll(targetList);
                UnsafeAccess.putObject(obj, j, arrayList);
                targetList = arrayList;
            } else if (targetList instanceof LazyStringCollection) {
                LazyStringArray lazyList = new LazyStringArray(targetList.size() + size);
                lazyList.addAll(lazyList.size(), (LazyStringCollection) targetList);
                UnsafeAccess.putObject(obj, j, lazyList);
                targetList = lazyList;
            }
        }
        int targetSize = targetList.size();
        int otherSize = otherList.size();
        // Items are appended only when both lists are non-empty. Example: target [a, b] and other
        // [c] leave [a, b, c] in the target.
        if (targetSize > 0 && otherSize > 0) {
            targetList.addAll(otherList);
        }
        // With an empty target the field is set to the other object's list instance itself, so
        // both objects then share one list. Otherwise the merged target list is stored.
        UnsafeAccess.putObject(obj, j, targetSize > 0 ? targetList : otherList);
    }
}
