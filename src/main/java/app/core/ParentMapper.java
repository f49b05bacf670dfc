/*
 * A MemoCache subclass, built with 20, whose create step requires a non-empty name and resolves it
 * through ConfigStore.lookup on the parent store.
 */
package app.core;

public final class ParentMapper extends MemoCache {

    public ParentMapper(ConfigStore parent, int unused) {
        super(20);
        this.parent = parent;
    }

    @Override
    public final Object create(Object key) {
        String name = (String)key;
        Checks.checkNotEmpty(name);
        return ConfigStore.lookup(this.parent, name);
    }

    public final ConfigStore parent;

}
