/*
 * Plain mutable holder of five long fields: count, total, min, max and last.
 */
package app.core;

public final class TimingStats {
    public long count;
    public long total;
    public long min;
    public long max;
    public long last;
}
