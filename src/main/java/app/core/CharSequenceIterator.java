/*
 * Walks the half-open range beginIndex to endIndex of a CharSequence as a java.text
 * CharacterIterator. An index equal to endIndex means past the end and is reported as DONE.
 */
package app.core;

import java.text.CharacterIterator;

public final class CharSequenceIterator implements CharacterIterator {
    /**
     * The movement methods keep this between beginIndex and endIndex inclusive.
     */
    public int index;

    public final CharSequence text;
    public final int beginIndex;
    public final int endIndex;

    public CharSequenceIterator(CharSequence text, int beginIndex, int endIndex) {
        this.text = text;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.index = beginIndex;
    }

    @Override
    public char current() {
        return index == endIndex ? DONE : text.charAt(index);
    }

    @Override
    public char first() {
        index = beginIndex;
        return current();
    }

    @Override
    public int getBeginIndex() {
        return beginIndex;
    }

    @Override
    public int getEndIndex() {
        return endIndex;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public char last() {
        // An empty range has no last char, so the index parks at endIndex and DONE is returned.
        if (beginIndex == endIndex) {
            index = endIndex;
            return DONE;
        } else {
            index = endIndex - 1;
            return text.charAt(index);
        }
    }

    @Override
    public char next() {
        index++;
        // Stepping past the end clamps to endIndex: with range 0..3, a call at index 2 moves to 3
        // and returns DONE, and further calls stay there.
        if (index >= endIndex) {
            index = endIndex;
            return DONE;
        } else {
            return text.charAt(index);
        }
    }

    @Override
    public char previous() {
        // At beginIndex the index is not moved and DONE is returned.
        if (index <= beginIndex) {
            return DONE;
        } else {
            index--;
            return text.charAt(index);
        }
    }

    @Override
    public char setIndex(int position) {
        // endIndex itself is accepted, so setIndex(endIndex) returns DONE.
        if (!((beginIndex <= position) && (position <= endIndex))) {
            throw new IllegalArgumentException("invalid position");
        }

        index = position;
        return current();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
