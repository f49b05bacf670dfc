package app.core;

import java.util.Locale;

public final class TextSegmenter {
    public final TextBreakIterator iterator;

    public TextSegmenter(Locale locale, CharSequence text) {
        // Segments the whole text, from 0 to its length, in the given locale.
        iterator = new TextBreakIterator(text, 0, text.length(), locale);
    }

    /**
     * Never returns -1. When no boundary is found, the caller gets its own offset back.
     */
    public final int nextBoundary(int offset) {
        int boundary;
        if (iterator.isBoundary(iterator.floor(offset))) {
            boundary = iterator.ceiling(offset);
        } else {
            boundary = iterator.following(offset);
        }

        // -1 means no boundary was found, so the offset is kept.
        return boundary != -1 ? boundary : offset;
    }

    /**
     * Mirrors nextBoundary and likewise falls back to the given offset.
     */
    public final int previousBoundary(int offset) {
        int boundary;
        if (iterator.isBoundaryAt(iterator.floorAt(offset))) {
            boundary = iterator.preceding(offset);
        } else {
            boundary = iterator.previous(offset);
        }

        // -1 means no boundary was found, so the offset is kept.
        return boundary != -1 ? boundary : offset;
    }
}
