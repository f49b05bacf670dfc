/*
 * Snapshots a typeface holder's value and, through a parent chain, reports whether that value has
 * since changed.
 */
package app.core;

import android.graphics.Typeface;

public final class FontEntry {
    public final ValueHolder2 typeface;
    public final FontEntry parent;
    public final Object value;

    public FontEntry(ValueHolder2 typeface, FontEntry parent) {
        this.typeface = typeface;
        this.parent = parent;
        this.value = typeface.getValue();
    }

    public final Typeface getTypeface() {
        return (Typeface) value;
    }

    public final boolean isLoaded() {
        // Compared by reference: an unchanged holder defers to the parent, and with no parent the
        // answer is false.
        if (this.typeface.getValue() == value) {
            FontEntry p = this.parent;
            if (p == null || !p.isLoaded()) {
                return false;
            }
        }
        return true;
    }
}
