/*
 * Reads 16-bit values from a ByteBuffer relative to a base offset, giving 0 for any index at or
 * past limit; constructing one first makes sure SharedInstance.instance exists.
 */
package app.buffers;

import shared.SharedInstance;

import java.nio.ByteBuffer;

public class ShortReader {
    public ByteBuffer buffer;
    public int version;
    public int limit;
    public int offset;

    public ShortReader() {
        // Lazily create the shared instance on first use.
        if (SharedInstance.instance == null) {
            SharedInstance.instance = new SharedInstance();
        }
    }

    public final int readShort(int index) {
        if (index < this.limit) {
            return this.buffer.getShort(this.offset + index);
        }
        return 0;
    }
}
