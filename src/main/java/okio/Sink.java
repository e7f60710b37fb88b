/*
 * Contract for a destination that takes bytes from a Buffer and can be flushed, closed and timed.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;

/**
 * flush and close are redeclared without IOException, so callers need not catch it.
 */
public interface Sink extends Closeable, Flushable {
    void write(Buffer source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
