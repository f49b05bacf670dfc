/*
 * Static shortcut that reads the Scope held by any ScopeOwner.
 */
package app.core;

public abstract class ScopeHelper {
    public static final Scope toScope(ScopeOwner owner) {
        return owner.getScope();
    }
}
