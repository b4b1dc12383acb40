package app.netlink;

import io.jpower.kcp.netty.Kcp;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * The KCP control block under NetClient: a thin adapter that hands the ARQ on to kcp-netty's {@link Kcp}.
 * Segments are little-endian, as in the KCP reference; readInt/writeInt use the same byte order.
 */
public abstract class PacketTransport {
    private final Kcp kcp;

    protected PacketTransport(long conv) {
        kcp = new Kcp((int) conv, (data, k) -> {
            byte[] frame = new byte[data.readableBytes()];
            data.readBytes(frame);
            data.release();
            sendFrame(frame, frame.length);
        });
    }

    /** Puts one datagram's worth of KCP segments on the wire. */
    protected abstract void sendFrame(byte[] data, int length);

    public void configure(int nodelay, int interval, int resend, int nc) {
        kcp.nodelay(nodelay != 0, interval, resend, nc != 0);
    }

    /** Feeds the segments of one received datagram; 0 ok, below 0 a malformed frame. */
    public int handleFrame(byte[] data) {
        ByteBuf buf = Unpooled.wrappedBuffer(data);
        try {
            return kcp.input(buf);
        } finally {
            buf.release();
        }
    }

    /** Copies one whole message into buffer and returns its length, or a value below 1 when none is ready. */
    public int receiveInto(byte[] buffer) {
        ByteBuf buf = Unpooled.wrappedBuffer(buffer).clear();
        try {
            return kcp.recv(buf);
        } finally {
            buf.release();
        }
    }

    /** Drives the timers; flushes due segments through sendFrame. */
    public void update(long now) {
        kcp.update((int) now);
    }

    /** Queues one message: 0 ok, -1 empty, -2 too many fragments. */
    public int send(byte[] message) {
        ByteBuf buf = Unpooled.wrappedBuffer(message);
        try {
            return kcp.send(buf);
        } finally {
            buf.release();
        }
    }

    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    public static void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
        data[offset + 2] = (byte) (value >>> 16);
        data[offset + 3] = (byte) (value >>> 24);
    }
}
