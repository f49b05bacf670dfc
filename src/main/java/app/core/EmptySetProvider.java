/*
 * Supplies an empty, immutable set of entries on every request.
 */
package app.core;

import java.util.Collections;
import java.util.Set;

public final class EmptySetProvider implements EntrySetSource {

    @Override
    public Set getEntries() {
        return Collections.emptySet();
    }
}
