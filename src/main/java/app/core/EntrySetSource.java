/*
 * The raw Set type leaves callers to cast its elements themselves.
 */
package app.core;

import java.util.Set;

/**
 * Hands out a set of entries (EmptySetProvider's is the shared empty set).
 */
public interface EntrySetSource {
    Set getEntries();
}
