/**
 * Wraps a byte array as one store that can be read like an input stream and written like a buffer
 * that grows. A single cursor, pos, is shared by every read, write and skip. count marks the
 * logical end of data, which can be less than the array's length. Writes that reach past count go
 * through addLength, which raises count and, when the array is too small, swaps in a larger copy;
 * until then, writes land in the caller's own array. Multi-byte values are little-endian, and
 * getData returns a copy of the first count bytes.
 */
public class DataStore {

    public int getCount() {
        return count;
    }


    public void setCount(int count) {
        this.count = count;
    }

    protected byte buf[];
    protected int pos;
    protected int mark = 0;
    protected int count;
    private int addSize = 16;

    public DataStore(byte b[]) {
        buf = b;
        pos = 0;
        count = b.length;
    }

    public DataStore(byte b[], int offset, int length) {
        buf = b;
        pos = offset;
        // The end is clamped to the array, so offset 4 and length 10 on an 8-byte array give count
        // 8 with pos starting at 4.
        count = Math.min(offset + length, b.length);
        mark = offset;
    }

    // inputStream functions

    public synchronized int read() {
        return (pos < count) ? (buf[pos++] & 0xff) : -1;
    }


    public synchronized int read(byte b[]) {
        return read(b, 0, b.length);
    }


    public synchronized int read(byte b[], int off, int len) {
        if (b == null) {
            throw new NullPointerException();
        }
        if (off < 0 || off > b.length || len < 0 ||
                off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }

        if (pos >= count) {
            return -1;
        }
        // A short tail is returned rather than failing: pos 6, count 8 and len 5 copy 2 bytes and
        // return 2.
        if (pos + len > count) {
            len = count - pos;
        }
        if (len <= 0) {
            return 0;
        }
        System.arraycopy(buf, pos, b, off, len);
        pos += len;
        return len;
    }


    public synchronized long skip(long n) {
        if (pos + n > count) {
            n = count - pos;
        }
        // A negative request, or a pos already past count, leaves pos unchanged and returns 0.
        if (n < 0) {
            return 0;
        }
        pos += n;
        return n;
    }

    public synchronized int available() {
        return count - pos;
    }




    public synchronized int write(byte b[]) {

        return write(b, 0, b.length);
    }


    public synchronized int write(byte b[], int off, int len) {

        if (b == null) {
            throw new NullPointerException();
        }
        if (off < 0 || off > b.length || len < 0 ||
                off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }

        // When the write reaches or passes the end, count is extended to pos + len before copying.
        // A zero-length write at pos == count leaves count unchanged, so the next test returns -1.
        if (pos + len >= count) {
            addLength(len);
        }

        if (pos >= count) {
            return -1;
        }

        if (len <= 0) {
            return 0;
        }

        System.arraycopy(b, off, buf, pos, len);
        pos += len;

        return len;
    }

    public void setPos(int p) {
        pos = p;
    }

    public int getPos() {
        return pos;
    }

    public int readInt() {
        if (count - pos < 4) {
            return -1;
        }
        int b0 = (buf[pos + 0] & 0xff);
        int b1 = (buf[pos + 1] & 0xff) << 8;
        int b2 = (buf[pos + 2] & 0xff) << 16;
        int b3 = (buf[pos + 3] & 0xff) << 24;
        // Bytes are little-endian: 01 02 00 00 gives 0x0201 = 513. The stored bytes FF FF FF FF
        // also read as -1, the same value returned when fewer than four bytes remain.
        int v = b0 + b1 + b2 + b3;
        pos += 4;
        return v;
    }
    public int readWord() {
        if (count - pos < 2) {
            return -1;
        }
        int b0 = (buf[pos + 0] & 0xff);
        int b1 = (buf[pos + 1] & 0xff) << 8;
        int v = b0 + b1;
        pos += 2;
        return v;
    }

    public int readByte() {
        if (count - pos < 1) {
            return -1;
        }
        int v = (buf[pos + 0] & 0xff);
        pos += 1;
        return v;
    }


    public void writeInt(int value) {
        if (count - pos < 4) {
            addLength(4);
        }
        buf[pos + 3] = (byte) ((value >> 24) & 0xff);
        buf[pos + 2] = (byte) ((value >> 16) & 0xff);
        buf[pos + 1] = (byte) ((value >> 8) & 0xff);
        buf[pos + 0] = (byte) ((value >> 0) & 0xff);
        pos += 4;
    }

    public void writeWord(int value) {
        if (count - pos < 2) {
            addLength(2);
        }
        buf[pos + 1] = (byte) ((value >> 8) & 0xff);
        buf[pos + 0] = (byte) ((value >> 0) & 0xff);
        pos += 2;
    }

    public void writeByte(int value) {
        if (count - pos < 1) {
            addLength(1);
        }
        buf[pos + 0] = (byte) (value & 0xff);
        pos += 1;
    }


    // Grows the logical length so that l bytes fit from pos, enlarging the buffer if needed
    private void addLength(int l) {
        int add = (pos + l) - count;
        if (add > 0) {
            if (count + add > buf.length) {
                // The array grows by at least addSize, which doubles on each reallocation (16, 32,
                // 64 ...). For example, a full 10-byte array with pos 10 taking 4 more bytes
                // becomes 26 bytes long, with count 14 and addSize 32.
                l = Math.max(addSize, l);
                byte[] newbuf = new byte[buf.length + l];
                if (buf.length > 0) {
                    System.arraycopy(buf, 0, newbuf, 0, buf.length);
                }
                addSize *= 2;
                buf = newbuf;
            }
            count += add;
        }
    }

    public byte[] getData() {
        byte[] b = new byte[count];
        System.arraycopy(buf, 0, b, 0, b.length);
        return b;
    }


}
