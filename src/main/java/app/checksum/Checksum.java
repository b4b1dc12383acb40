package app.checksum;

import java.util.zip.CRC32;

/** Integrity word of a datagram: the CRC-32 of the bytes after it. */
public final class Checksum {
    private Checksum() {
    }

    public static int compute(byte[] buf, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(buf, offset, length);
        return (int) crc.getValue();
    }
}
