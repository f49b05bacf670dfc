/*
 * Holds one row style as six immutable fields; copy$default builds a new style that takes each
 * field either from source or from its argument, chosen by one mask bit per field.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The colours of a manifest list row for one status (ManifestStyles): five packed Compose colours
 * and whether the row is shown as finished. Java builds it in the form the Kotlin compiler gives
 * a data class of colours: a constructor ending in a marker, and copy$default, where a set bit i
 * of the mask keeps argument i from the source style.
 */
public final class ListItemStyle {
    public final long backgroundColor;
    public final long contentColor;
    public final long statusColor;
    public final long detailColor;
    public final long accentColor;
    public final boolean finished;

    /**
     * marker is never read, and copy$default passes null for it.
     */
    public ListItemStyle(long backgroundColor, long contentColor, long statusColor, long detailColor,
            long accentColor, boolean finished, DefaultConstructorMarker marker) {
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.statusColor = statusColor;
        this.detailColor = detailColor;
        this.accentColor = accentColor;
        this.finished = finished;
    }

    /**
     * For example, mask 5 (bits 1 and 4) keeps source's background and status colours and takes
     * the other four fields from the arguments. Mask 0 takes all six fields from the arguments,
     * and mask 63 copies source whole.
     */
    public static ListItemStyle copy$default(ListItemStyle source, long backgroundColor, long contentColor,
            long statusColor, long detailColor, long accentColor, boolean finished, int mask, Object marker) {
        return new ListItemStyle(
                (mask & 1) != 0 ? source.backgroundColor : backgroundColor,
                (mask & 2) != 0 ? source.contentColor : contentColor,
                (mask & 4) != 0 ? source.statusColor : statusColor,
                (mask & 8) != 0 ? source.detailColor : detailColor,
                (mask & 16) != 0 ? source.accentColor : accentColor,
                (mask & 32) != 0 ? source.finished : finished,
                null);
    }
}
