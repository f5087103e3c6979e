/*
 * Counts the bytes written to it and discards them, so a caller can measure output size. The
 * three-argument write rejects a negative or overflowing range before adding len to the count.
 */
package counting;

import java.io.OutputStream;

final class CountingOutputStream extends OutputStream {
    private long count = 0;

    long getCount() {
        return count;
    }

    @Override
    public void write(int b) {
        ++count;
    }

    @Override
    public void write(byte[] b) {
        count += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        }

        count += len;
    }
}
