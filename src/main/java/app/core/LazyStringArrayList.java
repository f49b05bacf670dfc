/*
 * Holds a list of strings whose raw elements may be String, zzba objects or byte arrays, decoding
 * each to a String as UTF-8 only when it is read. get replaces a raw element with its decoded
 * string when a check on the source passes, so later reads skip decoding. Every mutator calls
 * ensureIsMutable first and then changes the backing list. addAll copies the raw elements of
 * another LazyStringList so they stay undecoded until read.
 */
package app.core;

import com.google.android.gms.internal.play_billing.zzba;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends ProtobufAbstractList implements RandomAccess, LazyStringList {
    public static final LazyStringArrayList EMPTY_LIST;
    public static final LazyStringList EMPTY;
    public final List list;

    static {
        // The shared empty instance comes from the boolean constructor, so it is backed by
        // Collections.emptyList and passes false to the superclass.
        LazyStringArrayList lazyStringArrayList = new LazyStringArrayList(false);
        EMPTY_LIST = lazyStringArrayList;
        EMPTY = lazyStringArrayList;
    }

    public LazyStringArrayList(int i) {
        this(new ArrayList(i));
    }

    public LazyStringArrayList(ArrayList arrayList) {
        super(true);
        this.list = arrayList;
    }

    /**
     * Any element that is neither String nor zzba is cast to byte[], so an element of another type
     * throws ClassCastException.
     */
    public static String asString(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof zzba) {
            return ((zzba) obj).q(Utf8Utils.UTF_8);
        }
        return Utf8Utils.toStringUtf8((byte[]) obj);
    }

    @Override
    public final void add(int i, Object obj) {
        // The cast runs before ensureIsMutable, so a non-String argument throws ClassCastException
        // even on a list that cannot be changed.
        String str = (String) obj;
        ensureIsMutable();
        this.list.add(i, str);
        modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Appends at the current size through the indexed overload, which also unwraps lazy lists.
        return addAll(size(), collection);
    }

    @Override
    public final LazyStringList getUnmodifiableView() {
        // Only a modifiable list gets a wrapper; a list that cannot be changed is returned as its
        // own view.
        if (isModifiable()) {
            return new UnmodifiableLazyStringList(this);
        }
        return this;
    }

    @Override
    public final List getUnderlyingElements() {
        // Exposes the raw, undecoded elements read-only, which lets addAll copy them without
        // decoding.
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public final void clear() {
        ensureIsMutable();
        this.list.clear();
        modCount++;
    }

    @Override
    public final ProtobufList mutableCopyWithCapacity(int i) {
        // The capacity may not be below the current size. For example, a size of 5 with a capacity
        // of 3 throws IllegalArgumentException. The copy holds the same raw elements and is
        // modifiable.
        if (i >= size()) {
            ArrayList arrayList = new ArrayList(i);
            arrayList.addAll(this.list);
            return new LazyStringArrayList(arrayList);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final Object getRaw(int i) {
        return this.list.get(i);
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        ensureIsMutable();
        // Takes the raw elements instead of iterating the strings, so bytes are decoded lazily in
        // this list and not eagerly during the copy.
        if (collection instanceof LazyStringList) {
            collection = ((LazyStringList) collection).getUnderlyingElements();
        }
        boolean addAll = this.list.addAll(i, collection);
        // modCount is bumped even when addAll returns false.
        modCount++;
        return addAll;
    }

    @Override
    public final String get(int i) {
        // Decodes on every read unless the raw element was already replaced by a String.
        Object obj = this.list.get(i);
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof zzba) {
            zzba byteString = (zzba) obj;
            String decoded = byteString.q(Utf8Utils.UTF_8);
            // The decoded string is cached in place only when l() returns true. Otherwise the zzba
            // stays and is decoded again on the next get.
            if (byteString.l()) {
                this.list.set(i, decoded);
            }
            return decoded;
        }
        byte[] bytes = (byte[]) obj;
        String decoded = Utf8Utils.toStringUtf8(bytes);
        // Byte arrays are swapped for their decoded string only when k.d passes. Otherwise they
        // stay raw.
        if (com.google.android.gms.internal.play_billing.k.d(bytes)) {
            this.list.set(i, decoded);
        }
        return decoded;
    }

    @Override
    public final Object remove(int i) {
        ensureIsMutable();
        Object remove = this.list.remove(i);
        modCount++;
        // The removed element may still be raw, so it is decoded before being returned.
        return asString(remove);
    }

    @Override
    public final Object set(int i, Object obj) {
        String str = (String) obj;
        ensureIsMutable();
        // Unlike add, remove and clear, modCount is not incremented here. The previous element is
        // returned decoded.
        return asString(this.list.set(i, str));
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    /**
     * The boolean argument is not read. This constructor always passes false to the superclass and
     * uses an empty immutable backing list.
     */
    public LazyStringArrayList(boolean z) {
        super(false);
        this.list = Collections.emptyList();
    }
}
