package server;

import app.checksum.Checksum;
import app.crypto.ActivityNav;
import app.crypto.PacketCipher;
import app.netlink.Packet;
import app.netlink.PacketTransport;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in game server (not the real one): a plain in-memory server that speaks the client's protocol
 * on 127.0.0.1, KCP over UDP on 8080 and HTTP on 8081, through the project's own PacketTransport,
 * Checksum and cipher. Accounts, ignore lists, parties and locked tables live in memory; empty seats
 * are filled with bots that play legal cards.
 * <p>
 * {@code GameServer server = GameServer.start(); ... server.stop();} runs it in-process;
 * {@link #setAnswering(boolean)} makes it drop every datagram both ways, so that clients time out.
 * Seeded account: player@example.com / secret1.
 */
public class GameServer {
    static final String HOST = "127.0.0.1";
    static final int UDP_PORT = 8080;
    static final int HTTP_PORT = 8081;
    static final int BOT_DELAY = 200;

    final Random random = new Random();
    private final PacketCipher cipher = new ActivityNav();
    private final Map<Integer, Session> sessions = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> mails = new HashMap<>();
    private final Map<Integer, Table> parties = new LinkedHashMap<>();
    private final Map<Integer, Table> lockeds = new LinkedHashMap<>();
    private final Map<Integer, Integer> received = new HashMap<>();
    private int nextUser = 1;
    private int nextParty = 1001;
    private int nextLocked = 1;
    private int bots;
    private long nextOnline;
    private volatile boolean running = true;
    private volatile boolean answering = true;
    private DatagramSocket socket;
    private HttpServer http;
    private Thread loop;

    private GameServer() {
        account("Player", "player@example.com", "secret1");
        // tables of seeded owners: a party waiting for players, a locked table waiting for players
        // and a locked table of bots that keeps playing and may be watched
        parties.put(nextParty, new Table(this, false, nextParty++, account("Anna", null, null), false, false, 0, 0));
        lockeds.put(nextLocked, new Table(this, true, nextLocked++, account("Boris", null, null), true, false, 0, 0));
        Table watched = new Table(this, true, nextLocked, account("Vera", null, null), true, false, 0, 0);
        lockeds.put(nextLocked++, watched);
        watched.perpetual = true;
        watched.due = 1;
    }

    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.socket = new DatagramSocket(null);
        server.socket.setReuseAddress(true);
        server.socket.bind(new InetSocketAddress(HOST, UDP_PORT));
        server.http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        server.http.createContext("/", exchange -> {
            String page = server.page(exchange.getRequestURI().toString());
            byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.http.start();
        server.loop = new Thread(server::loop, "stand-in server");
        Thread receiver = new Thread(server::receive, "stand-in receiver");
        server.loop.setDaemon(true);
        receiver.setDaemon(true);
        server.loop.start();
        receiver.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start().loop.join();
    }

    public void stop() {
        running = false;
        socket.close();
        http.stop(0);
        try {
            loop.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** false: every datagram in and out is dropped until set back to true. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** Sends every logged-in client this error code; 2, 3 and 4 make it close its link. */
    public synchronized void sendError(int code) {
        for (Session s : sessions.values()) {
            if (s.user != null) s.send(4, o("a", code));
        }
    }

    /** How many commands of this type have come in, so that a test can see what was sent. */
    public synchronized int received(int type) {
        return received.getOrDefault(type, 0);
    }

    /** The minimum rating a party was created with, so that a test can see what was sent. */
    public synchronized double minRating(int party) {
        return parties.get(party).minRating;
    }

    // ---- JSON

    static JSONObject o(Object... pairs) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) put(j, pairs[i], pairs[i + 1]);
        return j;
    }

    /** A key is a String, a char, or a char code such as 'b' + i. */
    static JSONObject put(JSONObject j, Object key, Object value) {
        try {
            return j.put(key instanceof Integer ? String.valueOf((char) (int) (Integer) key) : key.toString(), value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static void send(User u, int type, JSONObject body) {
        if (u.session != null) u.session.send(type, body);
    }

    // ---- state shared with the tables

    private User account(String name, String mail, String password) {
        User u = new User(nextUser++, name, mail, password, mail == null);
        users.put(u.id, u);
        if (mail != null) mails.put(mail, u);
        return u;
    }

    User bot() {
        return new User(-1, "Bot " + ++bots, null, null, true);
    }

    Map<Integer, Table> tables(boolean locked) {
        return locked ? lockeds : parties;
    }

    void leave(User u) {
        if (u.table != null) u.table.leave(u);
    }

    void error(User u, int code) {
        send(u, 4, o("a", code));
    }

    private JSONObject online() {
        int n = 0;
        for (Session s : sessions.values()) {
            if (s.user != null) n++;
        }
        return o("a", n);
    }

    // ---- commands

    private void handle(Session s, int type, byte[] body) {
        JSONObject j;
        try {
            // the credential commands come through the client's encoder (AnimationKinds: Base64)
            boolean encoded = type == 5 || type == 6 || type == 7 || type == 19;
            j = new JSONObject(new String(encoded ? Base64.getDecoder().decode(body) : body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            j = new JSONObject();
        }
        int a = j.optInt("a");
        User u = s.user;
        received.merge(type, 1, Integer::sum);
        if (type == 5 || type == 6) {
            User found = mails.get(type == 5 ? j.optString("a") : j.optString("b"));
            if (type == 6 && found == null) {
                found = account(j.optString("a"), j.optString("b"), j.optString("c"));
            } else if (type == 6 || found == null || !found.password.equals(j.optString("b"))) {
                // 13: the e-mail is taken; 11: no such account or a wrong password
                s.send(4, o("a", type == 6 ? 13 : 11));
                return;
            }
            if (u != null && u != found) u.session = null;
            if (found.session != null && found.session != s) found.session.user = null;
            s.user = found;
            found.session = s;
            s.send(1, o("a", User.json(found), "b", new JSONArray(found.ignores)));
            s.send(6, o("a", User.json(found)));
            s.send(11, online());
            return;
        }
        if (type == 7) {
            // 2: a new password is on its way; 18: no such account
            if (mails.containsKey(j.optString("a"))) s.send(2, o());
            else s.send(4, o("a", 18));
            return;
        }
        if (u == null) return;
        Table t = u.table;
        switch (type) {
            case 19:
                u.name = j.optString("a");
                u.password = j.optString("b");
                s.send(6, o("a", User.json(u)));
                break;
            case 107:
                s.send(6, o("a", User.json(u)));
                break;
            case 108:
                leave(u);
                u.session = null;
                s.user = null;
                break;
            case 42:
                u.ignores.remove(a);
                s.send(12, o());
                break;
            case 43:
                if (users.containsKey(a)) u.ignores.add(a);
                s.send(8, o());
                break;
            case 77:
                u.ignores.clear();
                s.send(7, o());
                break;
            case 88:
            case 68:
                list(s, type == 68, a == 0);
                break;
            case 104:
                leave(u);
                t = new Table(this, false, nextParty++, u, j.optBoolean("a"), j.optBoolean("b"), j.optInt("d"), j.optDouble("c", 0));
                parties.put(t.id, t);
                s.send(83, t.lobby(u));
                break;
            case 70:
                leave(u);
                t = new Table(this, true, nextLocked++, u, j.optBoolean("a"), false, j.optInt("b"), 0);
                lockeds.put(t.id, t);
                for (int i = 0; i < 4; i++) t.seats[i] = bot();
                s.send(119, t.lobby(u));
                break;
            case 14:
                // quick join: the party this user is in, else the first one with a free seat
                Table q = t != null && !t.locked ? t : null;
                for (Table p : parties.values()) {
                    if (q == null && !p.playing && p.free() >= 0) q = p;
                }
                if (q == null) error(u, 78);
                else q.join(u);
                break;
            case 81:
            case 71:
            case 80:
            case 118:
                // join by tap or number; 81 also re-joins a game after a reconnect
                t = tables(type == 80 || type == 118).get(a);
                if (t == null) error(u, 78);
                else t.join(u);
                break;
            case 106:
                if (t != null && t.locked && t.id == a) t.show(u, 102);
                else error(u, 97);
                break;
            default:
                if (t != null) t.command(u, type, j);
                break;
        }
    }

    /** 80 / 100: rows not yet sent to this session, ids gone since, and every table's seat count. */
    private void list(Session s, boolean locked, boolean full) {
        Set<Integer> seen = locked ? s.seenLocked : s.seenParties;
        Map<Integer, Table> all = tables(locked);
        if (full) seen.clear();
        JSONArray added = new JSONArray();
        JSONArray gone = new JSONArray();
        JSONArray counts = new JSONArray();
        for (Iterator<Integer> it = seen.iterator(); it.hasNext(); ) {
            int id = it.next();
            if (!all.containsKey(id)) {
                gone.put(id);
                it.remove();
            }
        }
        for (Table t : all.values()) {
            if (seen.add(t.id)) added.put(t.entry());
            counts.put(t.update());
        }
        s.send(locked ? 100 : 80, o("a", 0, "b", added, "c", gone, "d", counts));
    }

    /** GET /top/<since> and /ign/<user id>; null for anything else. */
    private synchronized String page(String path) {
        String[] parts = path.split("/");
        if (parts.length != 3) return null;
        JSONArray rows = new JSONArray();
        if (parts[1].equals("top")) {
            List<User> top = new ArrayList<>(users.values());
            top.sort((x, y) -> Double.compare(y.rating, x.rating));
            for (User u : top) rows.put(User.json(u));
            return o("a", rows, "b", System.currentTimeMillis()).toString();
        }
        User u = parts[1].equals("ign") ? users.get(Integer.parseInt(parts[2])) : null;
        if (u == null) return null;
        for (int id : u.ignores) {
            User i = users.get(id);
            rows.put(o("a", id, "b", i.name, "c", i.rating));
        }
        return o("a", rows).toString();
    }

    // ---- the wire

    private void receive() {
        byte[] buffer = new byte[2048];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                continue;
            }
            if (!answering || packet.getLength() < 28) continue;
            byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
            cipher.decrypt(data, data);
            if (PacketTransport.readInt(data, 0) != Checksum.compute(data, 4, data.length - 4)) continue;
            int conv = PacketTransport.readInt(data, 4);
            synchronized (this) {
                Session s = sessions.get(conv);
                if (s == null) sessions.put(conv, s = new Session(conv, packet.getSocketAddress()));
                s.seen = System.currentTimeMillis();
                s.handleFrame(Arrays.copyOfRange(data, 4, data.length));
            }
        }
    }

    private void loop() {
        byte[] message = new byte[65536];
        while (running) {
            synchronized (this) {
                long now = System.currentTimeMillis();
                // the client drops a link silent for 25 s, so the online count goes out every 10 s
                boolean tick = now >= nextOnline;
                if (tick) nextOnline = now + 10000;
                for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
                    Session s = it.next();
                    if (now - s.seen > 60000) {
                        it.remove();
                        if (s.user != null && s.user.session == s) s.user.session = null;
                        continue;
                    }
                    int length;
                    while ((length = s.receiveInto(message)) >= 2) {
                        handle(s, message[1] & 0xff, Arrays.copyOfRange(message, 2, length));
                    }
                    if (tick) s.send(11, online());
                    s.update(now);
                }
                List<Table> tables = new ArrayList<>(parties.values());
                tables.addAll(lockeds.values());
                for (Table t : tables) {
                    if (t.due != 0 && now >= t.due) {
                        t.due = 0;
                        t.step();
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One client's KCP session, keyed by its conv. */
    final class Session extends PacketTransport {
        final Set<Integer> seenParties = new HashSet<>();
        final Set<Integer> seenLocked = new HashSet<>();
        private final SocketAddress address;
        User user;
        long seen;

        Session(int conv, SocketAddress address) {
            super(conv);
            this.address = address;
            configure(1, 10, 2, 1);
        }

        void send(int type, JSONObject body) {
            send(new Packet((byte) type, body.toString().getBytes(StandardCharsets.UTF_8)).getRaw());
        }

        @Override
        protected void sendFrame(byte[] data, int length) {
            if (!answering) return;
            byte[] buf = new byte[length + 4];
            System.arraycopy(data, 0, buf, 4, length);
            writeInt(buf, 0, Checksum.compute(buf, 4, length));
            cipher.encrypt(buf, buf);
            try {
                socket.send(new DatagramPacket(buf, buf.length, address));
            } catch (IOException e) {
                // the client is gone; its session expires
            }
        }
    }
}
