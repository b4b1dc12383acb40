package app.crypto;

/** Cipher of whole datagrams: same length, src and dst may be the same array. */
public interface PacketCipher {
    void encrypt(byte[] src, byte[] dst);

    void decrypt(byte[] src, byte[] dst);
}
