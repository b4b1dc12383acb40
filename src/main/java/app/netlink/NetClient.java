/*
 * Runs a UDP connection to one server address on three background threads that share a single lock
 * on the client instance. The receive thread decrypts each datagram, checks its leading four-byte
 * checksum and passes the rest to the inherited transport through handleFrame. The poll thread
 * asks the transport for one assembled message every 100 ms and hands non-empty ones to the
 * listener as Packets. The timeout thread feeds the wall clock to the transport's update every 200
 * ms and closes the connection after a long silence. Outgoing commands go through the transport's
 * send, and sendFrame checksums, encrypts and transmits each frame.
 */
package app.netlink;

import android.util.Log;

import app.checksum.Checksum;
import app.crypto.ActivityNav;
import app.crypto.PacketCipher;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetClient extends PacketTransport {
    private final ClientListener listener;
    /**
     * Every synchronized block, including close, locks the client itself, so calls into the
     * transport and changes to closed are serialised across the three threads and callers of
     * sendCommand.
     */
    private final Object lock = this;
    private final DatagramSocket socket;
    private final InetSocketAddress remoteAddress;
    private final PacketCipher cipher;
    /**
     * The poll thread sets this when a message arrives and the timeout thread clears it to reset
     * its idle count; it is atomic because both threads touch it outside the lock.
     */
    private final AtomicBoolean received;
    private final Thread timeoutThread;
    private final Thread receiveThread;
    private final Thread pollThread;
    /**
     * Set once in close and never cleared; each loop reads it under the lock and stops on a later
     * pass.
     */
    private boolean closed;

    /**
     * The session id goes to the transport base class. Threads start only if the socket opens; if
     * creating it fails, the failure is only logged and no thread runs, so nothing is received and
     * the timeout never fires.
     */
    public NetClient(long sessionId, String host, int port, ClientListener listener) {
        super(sessionId);
        this.listener = listener;
        this.closed = false;

        received = new AtomicBoolean();
        received.set(false);

        cipher = new ActivityNav();
        timeoutThread = new Thread(timeoutLoop());
        pollThread = new Thread(pollLoop());
        receiveThread = new Thread(receiveLoop());

        remoteAddress = new InetSocketAddress(host, port);

        // Configures the transport before any thread can call update or send through it.
        configure(0, 200, 2, 1);

        DatagramSocket mSocket = null;
        try {
            // Binds to any free local port on the wildcard address; the server's replies come back
            // to that port.
            mSocket = new DatagramSocket();
            mSocket.setReuseAddress(true);
            mSocket.setBroadcast(true);
        } catch (SocketException e) {
            e.fillInStackTrace();
            Log.d("NET", "( Client ) -> socket", e);
        } catch (Exception e) {
            e.fillInStackTrace();
            Log.d("NET", "( Client ) -> " + e);
        }
        // Assigned after the try so the final field is set exactly once, to null when creation
        // failed.
        socket = mSocket;

        if (socket != null) {
            timeoutThread.start();
            pollThread.start();
            receiveThread.start();
        } else {
            Log.d("NET", "( Client ) -> mSocket is null");
        }

    }

    /**
     * Only the first call closes the socket and notifies the listener; later calls do nothing.
     * Closing the socket makes the blocked receive fail, which lets the receive loop end, and the
     * other loops stop when they next read closed. The listener is told in finally even if close
     * throws, on the calling thread and with the lock still held.
     */
    public void close(boolean unexpected) {
        synchronized (lock) {
            if (!closed) {
                closed = true;
                try {
                    if (socket != null && !socket.isClosed()) {
                        socket.close();
                    }
                } catch (Exception e) {
                    Log.d("NET", "( Client )mSocket.close: " + e);
                } finally {
                    listener.onClosed(unexpected);
                }
            }
        }
    }

    Runnable receiveLoop() {
        return () -> {
            // Reused for every datagram; receive truncates any datagram longer than 1500 bytes to
            // this buffer.
            byte[] buffer = new byte[1500];
            boolean running = true;
            while (running) {
                // Ends the loop once close has shut the socket, including right after a receive
                // that failed because of it.
                if (socket == null || socket.isClosed()) {
                    break;
                }

                // Seeing closed here still lets this pass try one more receive before the loop
                // condition stops it.
                synchronized (lock) {
                    if (closed) {
                        running = false;
                    }
                }

                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (IOException e) {
                    Log.e("NET", "( Client )mSocket.receive: " + e);
                    // A failed receive, such as the one close causes, goes to the next pass, where
                    // the socket check or the cleared running flag ends the loop.
                    continue;
                }
                // Datagrams shorter than 28 bytes are dropped before decryption.
                if (packet.getLength() < 28) {
                    continue;
                }

                // Copies out only the bytes received, so decryption and the checksum see this
                // datagram and not leftovers from an earlier, longer one.
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                // Decrypts in place; the checksum can only be checked afterwards because sendFrame
                // computes it before encrypting.
                cipher.decrypt(data, data);
                // the first 4 bytes hold the checksum of the rest of the datagram
                if (Checksum.compute(data, 4, data.length - 4) == readInt(data, 0)) {
                    // Strips the checksum; a datagram that fails the check is dropped without a
                    // log entry and the transport never sees it.
                    byte[] d = Arrays.copyOfRange(data, 4, packet.getLength());
                    synchronized (lock) {
                        // Feeding the transport under the lock keeps this call from overlapping
                        // receiveInto, update and send on the other threads.
                        handleFrame(d);
                    }
                }
            }
        };
    }

    Runnable pollLoop() {
        return () -> {
            // Reused for every message; Packet copies the bytes it keeps, so overwriting this
            // buffer on the next pass does not change packets already delivered.
            byte[] message = new byte[256 * 256];

            boolean working = true;
            while (working) {
                int length;
                synchronized (lock) {
                    // Only a positive length counts as a message.
                    length = receiveInto(message);
                    if (closed) working = false;
                }
                if (length > 0) {
                    // Marks activity for the timeout thread before delivery, even if the message
                    // then turns out to have an empty body.
                    received.set(true);
                    Packet packet = new Packet(message, length);
                    // A message of two bytes or fewer has no body and is not passed on. The
                    // listener runs on this thread outside the lock, so it can send commands or
                    // close the client from inside onPacket.
                    if (packet.bodyLength() > 0 && listener != null) {
                        listener.onPacket(packet);
                    }
                }
                try {
                    // The 100 ms pause limits how long a ready message waits for delivery and how
                    // soon the loop notices closed.
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    Log.d("NET", "( Client ) -> " + ex);
                }
            }
        };
    }

    Runnable timeoutLoop() {
        return () -> {
            // Consecutive 200 ms ticks without an incoming message.
            int ticks = 0;
            boolean running = true;
            while (running) {
                synchronized (lock) {
                    // Passes the current time in milliseconds on every tick, under the same lock
                    // used for sending and receiving.
                    update(System.currentTimeMillis());
                    if (closed) running = false;
                }
                // Any message since the last tick resets the count and consumes the flag. With no
                // messages, ticks climbs from 0 to 125 across 125 sleeps of 200 ms, so close(true)
                // runs on the next pass, about 25 seconds after the last message.
                if (received.get()) {
                    ticks = 0;
                    received.set(false);
                } else if (ticks >= 125) {
                    // nothing received for 125 ticks of 200 ms: give up the connection
                    close(true);
                    // Skips the sleep; the next pass calls update once more, reads closed and ends
                    // the loop.
                    continue;
                } else {
                    ticks++;
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    Log.d("NET", "( Client ) -> " + ex);
                }
            }
        };
    }

    /**
     * Wraps the body in version and command bytes and hands it to the transport. A closed client
     * drops the command without error. Results -1 to -4 from send each become an IOException with
     * its own message; any other result, including other negative values, returns normally.
     */
    public void sendCommand(byte type, byte[] data) throws IOException {
        Packet p = new Packet(type, data);
        synchronized (lock) {
            if (closed) return;
            int res = send(p.getRaw());
            if (res == -3) {
                throw new IOException("Mismatch cmd");
            }
            if (res == -1) {
                throw new IOException("No enough bytes of head");
            }
            if (res == -2) {
                throw new IOException("No enough bytes of data");
            }
            if (res == -4) {
                throw new IOException("Conv inconsistency");
            }
        }
    }

    /**
     * Called by the transport for each outgoing frame. Builds the checksum followed by the frame,
     * computing the checksum over the frame bytes before encrypting the whole buffer in place, the
     * reverse of the order in receiveLoop; a 30-byte frame becomes a 34-byte datagram. Send
     * failures are only logged.
     */
    @Override
    protected void sendFrame(byte[] data, int length) {
        byte[] buf = new byte[length + 4];
        System.arraycopy(data, 0, buf, 4, length);
        writeInt(buf, 0, Checksum.compute(buf, 4, length));
        cipher.encrypt(buf, buf);

        DatagramPacket packet = new DatagramPacket(buf, buf.length, remoteAddress);
        try {
            socket.send(packet);
        } catch (SocketException e) {
            Log.d("NET", "( Client ) -> " + e.getMessage());
        } catch (IOException e) {
            Log.d("NET", "( Client )mSocket.send: " + e);
        }
    }


}
