/*
 * Finds word and punctuation boundaries over a whole text using Compose's WordIterator for a given
 * locale. Each direction first checks whether the neighbouring boundary lies next to punctuation,
 * then asks for either the punctuation edge or the word edge across two words. If no boundary is
 * found, the offset is returned unchanged.
 */
package app.core;

import androidx.compose.ui.text.android.selection.WordIterator;
import java.util.Locale;

public final class TextSegmenter {
    public final WordIterator iterator;

    public TextSegmenter(Locale locale, CharSequence text) {
        iterator = new WordIterator(text, 0, text.length(), locale);
    }

    public final int nextBoundary(int offset) {
        int boundary;
        // A next boundary that sits right after punctuation makes the move stop at the punctuation
        // end. Otherwise the move goes to the next word end.
        if (iterator.isAfterPunctuation(iterator.nextBoundary(offset))) {
            boundary = iterator.getPunctuationEnd(offset);
        } else {
            boundary = iterator.getNextWordEndOnTwoWordBoundary(offset);
        }

        // -1 means no boundary was found, so the offset is kept.
        return boundary != -1 ? boundary : offset;
    }

    public final int previousBoundary(int offset) {
        int boundary;
        // This mirrors nextBoundary: a previous boundary on punctuation goes to the punctuation
        // start, and any other case goes to the previous word beginning.
        if (iterator.isOnPunctuation(iterator.prevBoundary(offset))) {
            boundary = iterator.getPunctuationBeginning(offset);
        } else {
            boundary = iterator.getPrevWordBeginningOnTwoWordsBoundary(offset);
        }

        // -1 means no boundary was found, so the offset is kept.
        return boundary != -1 ? boundary : offset;
    }
}
