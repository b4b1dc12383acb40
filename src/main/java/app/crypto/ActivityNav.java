package app.crypto;

/** The datagram cipher: each byte XOR-ed with a repeating key, so every datagram stands alone. */
public class ActivityNav implements PacketCipher {
    private static final byte[] KEY = {0x4b, 0x1f, (byte) 0xa7, 0x62, 0x39, (byte) 0xd4, 0x0e, (byte) 0x85};

    @Override
    public void encrypt(byte[] src, byte[] dst) {
        for (int i = 0; i < src.length; i++) {
            dst[i] = (byte) (src[i] ^ KEY[i % KEY.length]);
        }
    }

    @Override
    public void decrypt(byte[] src, byte[] dst) {
        encrypt(src, dst);
    }
}
