/*
 * Drives a real SessionClient against a test-side peer that reads and writes datagrams on a
 * loopback socket through PacketTransport, Checksum and the cipher, then checks what the client
 * sends and what its listener receives. pump alternates between reading client datagrams,
 * advancing the peer's transport, draining delivered messages into messages, and idling the main
 * looper so posted listener calls are recorded in calls. The last test serves the top and ignore
 * lists from a local HttpServer to NetworkManager instead.
 */
package app.netlink;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.checksum.Checksum;
import app.crypto.ActivityNav;
import app.crypto.PacketCipher;
import app.data.TopListMessage;
import app.data.UserIgnore;
import app.data.UserInfo;
import app.host.SessionClient;

/** The client's session against a peer on 127.0.0.1:8080 that speaks through the same transport, checksum and cipher. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    /**
     * Encrypts outgoing frames and decrypts incoming ones in place; each call passes the same
     * array as both input and output.
     */
    private final PacketCipher cipher = new ActivityNav();
    /**
     * Application messages the peer got from the client, each copied to its exact length, in
     * arrival order.
     */
    private final List<byte[]> messages = new ArrayList<>();
    /** Arguments of every SessionListener call, in order. */
    private final List<Object[]> calls = new ArrayList<>();
    private DatagramSocket socket;
    /**
     * Created from the first valid datagram, so it takes the conversation id the client chose and
     * the client's address.
     */
    private Peer peer;
    private SessionClient session;

    /**
     * Server side of the link, built on the same PacketTransport as the client; only the way
     * frames leave is its own.
     */
    private class Peer extends PacketTransport {
        private final SocketAddress client;

        Peer(int conv, SocketAddress client) {
            super(conv);
            this.client = client;
            configure(1, 10, 2, 1);
        }

        @Override
        protected void sendFrame(byte[] data, int length) {
            // Wire layout is a 4-byte checksum over the frame, then the frame itself, so a 20-byte
            // frame goes out as 24 bytes.
            byte[] buf = new byte[length + 4];
            System.arraycopy(data, 0, buf, 4, length);
            writeInt(buf, 0, Checksum.compute(buf, 4, length));
            // Encryption runs after the checksum and covers it too, so pump must decrypt before it
            // can check the checksum.
            cipher.encrypt(buf, buf);
            try {
                socket.send(new DatagramPacket(buf, buf.length, client));
            } catch (IOException e) {
                // sendFrame cannot throw the checked IOException, so a failed send is rethrown
                // unchecked and fails the test.
                throw new UncheckedIOException(e);
            }
        }

        /**
         * A message is the byte 1, then the type byte, then the UTF-8 JSON body, the same header
         * the client's own messages carry.
         */
        void send(int type, String json) {
            byte[] body = json.getBytes(UTF_8);
            byte[] message = new byte[body.length + 2];
            message[0] = 1;
            message[1] = (byte) type;
            System.arraycopy(body, 0, message, 2, body.length);
            // The test fails at once unless send returns 0.
            assertEquals(0, send(message));
        }
    }

    @Before
    public void open() throws IOException {
        // Bound where the client sends, so the test plays the server.
        socket = new DatagramSocket(8080, InetAddress.getLoopbackAddress());
        // A 20 ms receive timeout keeps pump from blocking, so the transport still updates and the
        // looper still runs while the client is quiet.
        socket.setSoTimeout(20);
        session = new SessionClient();
        // A dynamic proxy stands in for the listener and records each call's arguments. A call
        // with no arguments is kept as an empty array, so it still counts.
        session.setListener((SessionClient.SessionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SessionClient.SessionListener.class}, (proxy, method, args) -> {
                    calls.add(args == null ? new Object[0] : args);
                    return null;
                }));
    }

    @After
    public void close() {
        // Stops the client first, then closing the socket frees the port for the next test.
        session.stopSession();
        socket.close();
    }

    /** Runs the peer and the main looper until done holds. */
    private void pump(long millis, BooleanSupplier done) throws IOException {
        // The deadline is checked once per pass, so the last pass can run up to one receive
        // timeout past it.
        long end = System.currentTimeMillis() + millis;
        byte[] buf = new byte[65536];
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
            try {
                socket.receive(packet);
                // Trimmed to the datagram's real length before decrypting, because the buffer is
                // 1500 bytes whatever arrived.
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                cipher.decrypt(data, data);
                // A datagram whose first 4 bytes do not match the checksum of the rest fails the
                // test.
                assertEquals(Checksum.compute(data, 4, data.length - 4), PacketTransport.readInt(data, 0));
                if (peer == null) {
                    // The conversation id is the first int after the checksum.
                    peer = new Peer(PacketTransport.readInt(data, 4), packet.getSocketAddress());
                }
                // With the checksum stripped off, the transport gets only the frame.
                peer.handleFrame(Arrays.copyOfRange(data, 4, data.length));
            } catch (SocketTimeoutException ignored) {
            }
            if (peer != null) {
                // Called on every pass, even after a receive timeout, so the transport's timers
                // move while nothing arrives.
                peer.update(System.currentTimeMillis());
                // Drains every complete message; receiveInto returns its length, and 0 or less
                // ends the loop.
                for (int n; (n = peer.receiveInto(buf)) > 0; ) {
                    messages.add(Arrays.copyOf(buf, n));
                }
            }
            // Runs tasks the client posted to the main thread, so callbacks posted there reach the
            // listener proxy.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginGoesOutAndTheUserRecordComesBack() throws Exception {
        session.login("ann@mail.kz", "secret");
        pump(5000, () -> !messages.isEmpty());
        byte[] login = messages.get(0);
        // Every client message starts with byte 1 and a type byte. Login is type 5, and the rest
        // is Base64 of a JSON object.
        assertArrayEquals(new byte[]{1, 5}, Arrays.copyOf(login, 2));
        JSONObject credentials = new JSONObject(new String(
                Base64.getDecoder().decode(Arrays.copyOfRange(login, 2, login.length)), UTF_8));
        assertEquals("ann@mail.kz", credentials.getString("a"));
        assertEquals(22, credentials.getInt("c"));

        // A type 1 answer carries a user record with id 7 and a list holding 9, which the session
        // must then report as ignored.
        peer.send(1, "{\"a\":{\"a\":7,\"b\":\"Ann\"},\"b\":[9]}");
        pump(5000, () -> !calls.isEmpty());
        assertEquals(7, session.getUser().getId());
        assertTrue(session.isIgnored(9));
    }

    @Test
    public void errorCodeThreeClosesTheSessionAsWanted() throws Exception {
        session.login("ann@mail.kz", "wrong");
        pump(5000, () -> !messages.isEmpty());
        peer.send(4, "{\"a\":3}");
        pump(5000, () -> calls.size() == 2);
        // the link is closed as asked for (no re-login), then the code reaches the screen
        assertArrayEquals(new Object[]{false}, calls.get(0));
        assertArrayEquals(new Object[]{(byte) 3}, calls.get(1));
    }

    @Test
    public void aCommandWithoutABodyIsItsHeader() {
        // A null body gives only the two header bytes, the constant 1 and the command 77.
        assertArrayEquals(new byte[]{1, 77}, new Packet((byte) 77, null).getRaw());
    }

    @Test
    public void silentServerDropsTheSession() throws Exception {
        session.leaveLockedTable();
        pump(5000, () -> !messages.isEmpty());
        // The second byte is the type, here 72 for leaving a locked table.
        assertEquals(72, messages.get(0)[1]);
        // The peer keeps its transport running but never answers. Within 30 seconds the session
        // must report a single call with true, unlike the false of a close that was asked for.
        pump(30000, () -> !calls.isEmpty());
        assertArrayEquals(new Object[]{true}, calls.get(0));
    }

    @Test
    public void topAndIgnoreListsComeOverHttp() throws Exception {
        // Answers by path: /ign/7 and /top/0 get a list body, and any other path gets an empty
        // one.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8081), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            byte[] body = (path.equals("/ign/7") ? "{\"a\":[{\"a\":5,\"b\":\"Bob\",\"c\":1.5}]}"
                    : path.equals("/top/0") ? "{\"a\":[{\"a\":1,\"b\":\"Ann\"}],\"b\":42}" : "").getBytes(UTF_8);
            // A length of -1 tells HttpServer to send no body at all, which is what fetchTop(1)
            // gets.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        http.start();
        try {
            // Built with null and called directly, so no session takes part.
            NetworkManager manager = new NetworkManager(null);
            TopListMessage top = manager.fetchTop(0);
            assertEquals(42, top.getTimestamp());
            assertEquals(1, ((UserInfo) top.getEntries().get(0)).getId());
            assertEquals(5, ((UserIgnore) manager.fetchIgnored(7).getUserIgnores().get(0)).getId());
            // an empty body means no list
            assertNull(manager.fetchTop(1));
        } finally {
            http.stop(0);
        }
    }
}
