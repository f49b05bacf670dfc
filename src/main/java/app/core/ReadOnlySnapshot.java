/*
 * Compose read-only snapshot holding a read observer and a reference count. l raises the count and
 * m lowers it, calling b once it reaches zero. While e() is false, d drops this snapshot's own
 * reference through m before running the base d.
 */
package app.core;

import androidx.compose.runtime.snapshots.NestedReadonlySnapshot;
import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function1;

public final class ReadOnlySnapshot extends androidx.compose.runtime.snapshots.c {
    public final Function1 readObserver;
    public int refCount;

    public ReadOnlySnapshot(int id, SnapshotIdSet invalid, Function1 readObserver) {
        super(id, invalid, null);
        this.readObserver = readObserver;
        // Starts at 1, so with no l calls the m call inside d brings it to zero and triggers b.
        this.refCount = 1;
    }

    @Override
    public void d() {
        if (!this.e()) {
            this.m(this);
            super.d();
        }

    }

    @Override
    public boolean i() {
        return true;
    }

    @Override
    public void n() {
    }

    @Override
    public void o(TrackedState state) {
        // o never returns normally: if SnapshotKt.q returns, a KotlinNothingValueException is
        // thrown.
        SnapshotKt.q();
        throw new KotlinNothingValueException();
    }

    @Override
    public Function1 h() {
        return this.readObserver;
    }

    @Override
    public Function1 j() {
        return null;
    }

    @Override
    public void l(androidx.compose.runtime.snapshots.c snapshot) {
        ++this.refCount;
    }

    @Override
    public void m(androidx.compose.runtime.snapshots.c snapshot) {
        --this.refCount;
        if (this.refCount == 0) {
            this.b();
        }

    }

    @Override
    public androidx.compose.runtime.snapshots.c v(Function1 observer) {
        SnapshotKt.v(this);
        // The nested snapshot takes this snapshot's f and g values, the given observer, and this
        // as its parent.
        return new NestedReadonlySnapshot(this.f(), this.g(), observer, this);
    }
}
