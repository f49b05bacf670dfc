/*
 * Gives each back-stack entry a UUID key that survives process recreation by keeping it in the
 * SavedStateHandle. When the ViewModel is cleared, it removes that key's saved UI state from a
 * SaveableStateHolder. setSaveableStateHolderRef must have set the holder reference before
 * onCleared runs.
 */
package app.core;

import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;
import java.util.UUID;

public final class BackStackEntryKeyHolder extends ViewModel {
    public final UUID id;
    public final String idKey;
    public WeakReference saveableStateHolderRef;

    public BackStackEntryKeyHolder(SavedStateHandle handle) {
        this.idKey = "SaveableStateHolder_BackStackEntryKey";
        // A stored UUID is reused so the entry maps to the same saved state after recreation; only
        // the first creation makes and stores a new one.
        UUID uuid = (UUID) handle.get("SaveableStateHolder_BackStackEntryKey");
        if (uuid == null) {
            uuid = UUID.randomUUID();
            handle.set("SaveableStateHolder_BackStackEntryKey", uuid);
        }
        this.id = uuid;
    }

    public final UUID getId() {
        return this.id;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        WeakReference holderRef = getSaveableStateHolderRef();
        // The holder is held weakly and may already have been collected, in which case there is no
        // state to remove.
        SaveableStateHolder holder = (SaveableStateHolder) holderRef.get();
        if (holder != null) {
            holder.removeState(this.id);
        }
        // The reference is cleared afterwards, so this cleared ViewModel no longer reaches the
        // holder.
        getSaveableStateHolderRef().clear();
    }

    public final WeakReference getSaveableStateHolderRef() {
        WeakReference weakReference = this.saveableStateHolderRef;
        if (weakReference != null) {
            return weakReference;
        }
        return null;
    }

    public final void setSaveableStateHolderRef(WeakReference weakReference) {
        this.saveableStateHolderRef = weakReference;
    }
}
