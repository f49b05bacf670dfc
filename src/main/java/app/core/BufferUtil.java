/*
 * Reads lines and selects options directly from okio Buffer segments. readLine consumes one line
 * whose terminator offset the caller has already found, dropping a carriage return before it.
 * select walks the Options trie across the buffer's ring of segments and returns a matched option
 * index, -1 for no match, or -2 when the input ended mid-match and truncation is requested.
 */
package app.core;

import okio.Buffer;
import okio.Options;
import okio.Segment;
import okio._JvmPlatformKt;

/**
 * Helpers for reading lines and selecting options from a {@link Buffer}.
 */
public abstract class BufferUtil {
    /** Lowercase hex digits as ASCII bytes. */
    public static final byte[] hexDigits = _JvmPlatformKt.asUtf8ToByteArray("0123456789abcdef");

    public static final byte[] getHexDigits() {
        return hexDigits;
    }

    /**
     * newline must be the offset of the line-feed byte. With "ab\r\n" and newline 3, byte 2 is 13,
     * so "ab" is read and two bytes are skipped; with "ab\n" and newline 2, "ab" is read and one
     * byte is skipped.
     */
    public static final String readLine(Buffer buffer, long newline) throws java.io.EOFException {
        String readUtf8;
        if (newline > 0 && buffer.getByte(newline - 1) == 13) {
            String result = buffer.readUtf8(newline - 1);
            buffer.skip(2);
            readUtf8 = result;
        } else {
            readUtf8 = buffer.readUtf8(newline);
            buffer.skip(1);
        }
        return readUtf8;
    }

    public static final int select(Buffer buffer, Options options, boolean selectTruncated) {
        Segment rs = buffer.head;
        // An empty buffer has no head segment, so -2 signals truncation when asked for, and
        // otherwise -1 means no match.
        if (rs == null) {
            return selectTruncated ? 0xFFFFFFFE : -1;
        }

        // Set up our mutable loop variables.
        byte[] b = rs.data;
        int pos = rs.pos;
        int limit = rs.limit;

        // Each trie node starts with two ints: a count (negative for a scan run, positive for a
        // select list) and the option index matched so far, or -1. A next step of zero or more is
        // a final option index; a negative one is the negated trie offset of the next node.
        int[] options2 = options.getTrie$okio();
        Segment s = rs;
        int prefixIndex = -1;
        int triePos = 0;
        loop:
        while (true) {
            // INVARIANT: s points to the segment we're peeking.
            // INVARIANT: pos points to the next byte in s to read.
            // INVARIANT: prefixIndex is the index of the most recent match.
            int optionIndex = options2[triePos++];
            int prefixIndex2 = options2[triePos++];
            if (prefixIndex2 != -1) {
                prefixIndex = prefixIndex2;
            }

            // A null s means every segment was consumed, so the input ended before the trie
            // reached a final step.
            if (s == null) break;

            int nextStep;
            int nextPos;
            if (optionIndex < 0) {
                // Scan a run of bytes that must all match.
                int trieLimit = triePos + optionIndex * -1;
                while (true) {
                    nextPos = pos + 1;
                    int value = b[pos] & 0xFF;
                    int nextTriePos = triePos + 1;
                    if (value != options2[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    // Segments form a ring, so reaching the head again means the buffer is
                    // exhausted, and a scan still unfinished at that point is a truncated match.
                    if (nextPos == limit) {
                        s = s.next;
                        nextPos = s.pos;
                        b = s.data;
                        limit = s.limit;
                        if (s == rs) {
                            if (!scanComplete) break loop;
                            s = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = options2[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select the option whose byte matches the next byte.
                nextPos = pos + 1;
                int value = b[pos] & 0xFF;
                int selectLimit = triePos + optionIndex;
                while (true) {
                    // No listed byte equals the input byte, so the longest prefix matched so far
                    // is the answer.
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (value == options2[triePos]) {
                        nextStep = options2[triePos + optionIndex];
                        if (nextPos == limit) {
                            s = s.next;
                            nextPos = s.pos;
                            b = s.data;
                            limit = s.limit;
                            if (s == rs) {
                                s = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        {
            // The buffer ran out of bytes before the trie gave a result.
            return selectTruncated ? -2 : prefixIndex;
        }
    }

    /**
     * Bit value 2 in mask forces selectTruncated to false.
     */
    public static int select$default(
            Buffer buffer,
            Options options,
            boolean selectTruncated,
            int mask,
            Object marker
    ) {
        return select(
                buffer,
                options,
                (mask & 2) != 0 ? false : selectTruncated
        );
    }
}
