/*
 * Holds one message as a version byte, a command byte and a body, either built from a command and
 * body for sending or parsed from received bytes. raw keeps the full wire form, and body is the
 * part after the first two bytes.
 */
package app.netlink;

import java.util.Arrays;

public class Packet {
    private final byte version;
    private final byte command;
    private final byte[] raw;
    private final byte[] body;

    /**
     * Always version 1; raw is a new array with the body copied after the two header bytes, and a
     * null body leaves raw as just those two bytes.
     */
    public Packet(byte command, byte[] body) {
        this.version = 1;
        this.command = command;
        this.body = body;

        if (this.body != null) {
            raw = new byte[body.length + 2];
            System.arraycopy(body, 0, raw, 2, body.length);
        } else {
            raw = new byte[2];
        }
        raw[0] = version;
        raw[1] = command;
    }

    public byte[] getRaw() {
        return raw;
    }

    public byte getCommand() {
        return command;
    }

    public byte[] getBody() {
        return body;
    }

    public int bodyLength() {
        return body.length;
    }

    /**
     * Input of two bytes or fewer becomes an empty packet with version and command 0, so
     * bodyLength is 0. Longer input is copied, so the caller may reuse data afterwards.
     */
    public Packet(byte[] data, int length) {
        if (data == null || (data.length <= 2) || (length <= 2)) {
            raw = new byte[0];
            body = new byte[0];
            version = 0;
            command = 0;
            return;
        }

        raw = Arrays.copyOfRange(data, 0, length);
        body = Arrays.copyOfRange(data, 2, length);
        version = raw[0];
        command = raw[1];
    }

}
