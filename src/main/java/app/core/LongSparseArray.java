/*
 * Maps long keys to objects using two parallel arrays kept sorted by key, with binary search for
 * both lookup and insertion. Deleting only marks a slot with the DELETED sentinel and sets
 * garbage; gc later moves the live entries to the front. Methods that expose positions or counts
 * (size, keyAt, valueAt, indexOfKey) run gc first so that indices are dense. get, delete and put
 * search the sparse arrays directly. Before shifting entries right, put may reuse a deleted slot,
 * run gc, or grow the arrays.
 */
package app.core;

import androidx.collection.internal.ContainerHelpersKt;

public class LongSparseArray implements Cloneable {

    /**
     * A shared sentinel compared by identity; a slot holding it counts as absent.
     */
    public static final Object DELETED = new Object();
    /**
     * Set whenever a slot is marked DELETED. When put reuses such a slot it leaves the flag set,
     * so the flag can be true with no DELETED slot left, which only costs an extra gc pass.
     */
    public boolean garbage;
    public long[] keys;
    /**
     * The number of used slots, including DELETED ones until gc removes them. Slots at or beyond
     * it are never read.
     */
    public int size;
    public Object[] values;

    public LongSparseArray() {
        this(10);
    }

    public LongSparseArray(int n) {
        this.garbage = false;
        // Capacity zero shares the helper's empty arrays. put grows them on the first insert,
        // because a size of 0 is not below a length of 0.
        if (n == 0) {
            this.keys = ContainerHelpersKt.EMPTY_LONGS;
            this.values = ContainerHelpersKt.EMPTY_OBJECTS;
        } else {
            n = ContainerHelpersKt.idealLongArraySize(n);
            this.keys = new long[n];
            this.values = new Object[n];
        }
    }

    /**
     * Nulls the values so they can be garbage-collected. Keys are left in place, since slots past
     * size are never read.
     */
    public void clear() {
        int n = this.size;
        Object[] arrobject = this.values;
        for (int i = 0; i < n; i++) {
            arrobject[i] = null;
        }
        this.size = 0;
        this.garbage = false;
    }

    /**
     * The arrays are cloned so the two maps can change independently, but the stored values
     * themselves are shared. Because the class implements Cloneable, the catch cannot run.
     */
    public LongSparseArray clone() {
        try {
            LongSparseArray longSparseArray = (LongSparseArray) super.clone();
            longSparseArray.keys = (long[]) this.keys.clone();
            longSparseArray.values = (Object[]) this.values.clone();
            return longSparseArray;
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }

    }

    public void delete(long l) {
        int n = ContainerHelpersKt.binarySearch(this.keys, this.size, l);
        if (n >= 0) {
            Object[] arrobject = this.values;
            if (arrobject[n] != DELETED) {
                arrobject[n] = DELETED;
                this.garbage = true;
            }
        }
    }

    public Object get(long l) {
        return this.get(l, null);
    }

    public Object get(long l, Object object) {
        Object object2;
        int n = ContainerHelpersKt.binarySearch(this.keys, this.size, l);
        // A key found in a DELETED slot counts as missing, so the default is returned in that case
        // too.
        if (n < 0 || (object2 = this.values[n]) == DELETED) {
            object2 = object;
        }
        return object2;
    }

    public int indexOfKey(long l) {
        if (this.garbage) {
            this.gc();
        }
        return ContainerHelpersKt.binarySearch(this.keys, this.size, l);
    }

    public long keyAt(int n) {
        if (this.garbage) {
            this.gc();
        }
        return this.keys[n];
    }

    public void put(long l, Object object) {
        int n = ContainerHelpersKt.binarySearch(this.keys, this.size, l);
        if (n >= 0) {
            this.values[n] = object;
        } else {
            // Fast path: if the slot at the insertion point was deleted, it is reused without
            // shifting. Order still holds because the key at that slot was the first one greater
            // than l. For example, in [1,3,5] with 3 deleted, key 2 overwrites index 1 and gives
            // [1,2,5].
            if (~n < this.size) {
                if (this.values[~n] == DELETED) {
                    this.keys[~n] = l;
                    this.values[~n] = object;
                    return;
                }
            }
            int n2 = ~n;
            // When the arrays are full and hold garbage, gc runs first and may free room. The
            // insertion point must then be searched again, because entries have moved.
            if (this.garbage) {
                n = n2;
                if (this.size >= this.keys.length) {
                    this.gc();
                    n = ~ContainerHelpersKt.binarySearch(this.keys, this.size, l);
                }
            } else {
                n = n2;
            }
            // If the arrays are still full, they grow to the helper's ideal size for size + 1 and
            // both are copied over.
            if (this.size >= this.keys.length) {
                int n3 = ContainerHelpersKt.idealLongArraySize(this.size + 1);
                long[] arrl = new long[n3];
                Object[] arrobject = new Object[n3];
                System.arraycopy(this.keys, 0, arrl, 0, this.keys.length);
                System.arraycopy(this.values, 0, arrobject, 0, this.values.length);
                this.keys = arrl;
                this.values = arrobject;
            }
            // Shifts the entries from n one place to the right to open the slot. This is skipped
            // when the new entry is appended at the end.
            if (this.size - n != 0) {
                long[] arrl = this.keys;
                System.arraycopy(arrl, n, arrl, n + 1, this.size - n);
                Object[] arrobject = this.values;
                System.arraycopy(arrobject, n, arrobject, n + 1, this.size - n);
            }
            this.keys[n] = l;
            this.values[n] = object;
            this.size += 1;
        }
    }

    /**
     * Takes a raw array index and does not run gc first, unlike keyAt and valueAt.
     */
    public void removeAt(int n) {
        if (this.values[n] != DELETED) {
            this.values[n] = DELETED;
            this.garbage = true;
        }
    }

    public int size() {
        if (this.garbage) {
            this.gc();
        }
        return this.size;
    }

    public Object valueAt(int n) {
        if (this.garbage) {
            this.gc();
        }
        return this.values[n];
    }

    public final void gc() {
        int n = this.size;
        int n2 = 0;
        long[] arrl = this.keys;
        Object[] arrobject = this.values;
        int n3 = 0;
        // Two-pointer compaction: n3 scans every slot below size, and n2 marks the next free
        // position. Live entries move down and their old value slots are nulled. For example,
        // values [a, DELETED, b] become [a, b, null] and size becomes 2.
        int n4 = n;
        while (n3 < n4) {
            Object object = arrobject[n3];
            n = n2;
            if (object != DELETED) {
                if (n3 != n2) {
                    arrl[n2] = arrl[n3];
                    arrobject[n2] = object;
                    arrobject[n3] = null;
                }
                n = n2 + 1;
            }
            ++n3;
            n2 = n;
        }
        this.garbage = false;
        this.size = n2;
    }

    public String toString() {
        // size() runs gc first, so the keyAt and valueAt calls in the loop do not compact again
        // and the indices stay stable.
        if (this.size() <= 0) {
            return "{}";
        }
        // Allowing 28 characters per entry is only an initial capacity; StringBuilder grows as
        // needed.
        StringBuilder stringBuilder = new StringBuilder(this.size * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(this.keyAt(i));
            stringBuilder.append('=');
            Object object = this.valueAt(i);
            // A map that contains itself prints a placeholder instead of recursing into its own
            // toString.
            if (object != this) {
                stringBuilder.append(object);
                continue;
            }
            stringBuilder.append("(this Map)");
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
