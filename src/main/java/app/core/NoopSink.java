/*
 * Okio sink that discards all data. write skips the given byte count in the source buffer so the
 * caller sees those bytes as consumed, while flush and close do nothing.
 */
package app.core;

import okio.Buffer;
import okio.Timeout;

public final class NoopSink implements okio.Sink {
    @Override
    public void write(Buffer source, long byteCount) throws java.io.IOException {
        // consume the buffer up to [byteCount]
        source.skip(byteCount);
    }

    @Override
    public void flush() {
        // noop
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() {
        // noop
    }
}
