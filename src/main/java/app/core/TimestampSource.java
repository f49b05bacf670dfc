/*
 * Single-method source of a long timestamp, supplied on demand.
 */
package app.core;

public interface TimestampSource {
    long getTimestamp();
}
