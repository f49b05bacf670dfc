/*
 * Sink interface for writing names, chars, longs and strings one value at a time.
 */
package app.core;

public interface ValueWriter {

    void writeName(String s);

    void writeChar(char c);

    void writeLong(long l);

    void writeString(String s);
}
