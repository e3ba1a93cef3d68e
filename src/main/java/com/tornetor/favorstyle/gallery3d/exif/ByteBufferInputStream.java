/*
 * Exposes a ByteBuffer as an InputStream; reads consume bytes from the buffer's position onward,
 * and -1 signals that no bytes remain.
 */
package com.tornetor.favorstyle.gallery3d.exif;

import java.io.InputStream;
import java.nio.ByteBuffer;

class ByteBufferInputStream extends InputStream {
    private ByteBuffer mBuf;

    public ByteBufferInputStream(ByteBuffer buf) {
        mBuf = buf;
    }

    @Override
    public int read() {
        // Masking with 0xFF maps bytes to 0–255, leaving -1 for end of data.
        return !mBuf.hasRemaining() ? -1 : mBuf.get() & 0xFF;
    }

    @Override
    public int read(byte[] bytes, int off, int len) {
        if (!mBuf.hasRemaining()) {
            return -1;
        }

        len = Math.min(len, mBuf.remaining());
        mBuf.get(bytes, off, len);
        return len;
    }
}
