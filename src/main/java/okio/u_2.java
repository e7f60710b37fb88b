package okio;

import java.io.Closeable;
import java.io.Flushable;

/**
 * flush and close are redeclared without IOException, so callers need not catch it.
 */
public interface u_2 extends Closeable, Flushable {
    void K(c_2 source, long byteCount);

    @Override
    void flush();

    w_2 timeout();

    @Override
    void close();
}
