package server;

import game.cards.Card;
import game.cards.Deck;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.GameServer.o;
import static server.GameServer.put;
import static server.GameServer.send;

/**
 * Stand-in game server (not the real one): a party or a locked table, its lobby and its game of one
 * deal by plain rules. A party's owner is its host in seat 0; a locked table's owner is its master,
 * who watches. Seats the stand-in fills are bots it plays itself; until a locked table's game starts, a
 * user who joins takes a bot's seat and one who leaves hands it back.
 */
class Table {
    private static final Deck DECK = Deck.createDeck();
    // the seats each swap code names, as PartyFragment (111) and TableFragment (74) send them
    private static final int[][] PARTY_PAIRS = {{1, 2}, {2, 3}, {1, 3}};
    private static final int[][] LOCKED_PAIRS = {{0, 1}, {1, 3}, {0, 3}, {1, 2}, {0, 2}, {2, 3}};

    final GameServer server;
    final boolean locked;
    final int id;
    final User owner;
    final User[] seats = new User[4];
    final List<User> viewers = new ArrayList<>();
    final boolean optA;
    final boolean optB;
    final int flags;
    final double minRating;
    boolean perpetual;
    boolean playing;
    long due;
    private boolean checking;
    private final int[] ready = new int[4];
    private final List<List<Integer>> hands = new ArrayList<>();
    private final List<int[]> trick = new ArrayList<>();
    private List<int[]> last = new ArrayList<>();
    private final int[] score = new int[2];
    private int trump;
    private int turn;
    private int dealer;

    Table(GameServer server, boolean locked, int id, User owner, boolean optA, boolean optB, int flags, double minRating) {
        this.server = server;
        this.locked = locked;
        this.id = id;
        this.owner = owner;
        this.optA = optA;
        this.optB = optB;
        this.flags = flags;
        this.minRating = minRating;
        owner.table = this;
        if (!locked) seats[0] = owner;
    }

    private int t(int partyType, int lockedType) {
        return locked ? lockedType : partyType;
    }

    /** The table is closed to this member: the lobby's and the game screen's code messages. */
    private int closeType() {
        return locked ? playing ? 94 : 85 : playing ? 105 : 116;
    }

    int seatOf(User u) {
        return Arrays.asList(seats).indexOf(u);
    }

    int free() {
        return seatOf(null);
    }

    /**
     * The seat a user who joins takes before the game: a free one, else a bot's at a locked table that
     * the stand-in does not play over and over.
     */
    private int open() {
        int s = playing ? -1 : free();
        for (int i = 0; s < 0 && !playing && locked && !perpetual && i < 4; i++) {
            if (seats[i].auto) s = i;
        }
        return s;
    }

    private Set<User> humans() {
        Set<User> all = new LinkedHashSet<>();
        all.add(owner);
        all.addAll(Arrays.asList(seats));
        all.addAll(viewers);
        all.removeIf(u -> u == null || u.auto);
        return all;
    }

    private void toAll(int type, JSONObject body) {
        for (User u : humans()) send(u, type, body);
    }

    private JSONObject seats(JSONObject j, int first) {
        for (int i = 0; i < 4; i++) put(j, first + i, User.json(seats[i]));
        return j;
    }

    // ---- list rows

    JSONObject entry() {
        int n = 4 - Collections.frequency(Arrays.asList(seats), null);
        return locked ? o("a", id, "b", n + 1, "c", owner.name, "d", viewers.size(), "e", n)
                : o("a", id, "b", 1, "c", owner.name, "d", minRating, "e", !playing, "f", flags, "g", n);
    }

    JSONObject update() {
        int n = 4 - Collections.frequency(Arrays.asList(seats), null);
        // the client writes "b" to a row's value ("d") and "c" to its level ("e")
        return locked ? o("a", id, "b", viewers.size(), "c", n) : o("a", id, "b", n);
    }

    // ---- lobby

    /** 83 / 119 / 102: "b" is whether this user owns the table. */
    JSONObject lobby(User u) {
        return seats(o("a", id, "b", u == owner, "c", optA, "d", locked ? User.json(owner) : optB, "i", flags, "j", 0), 'e');
    }

    private JSONObject users() {
        return seats(o("a", id, "f", 0), 'b');
    }

    private JSONObject readiness() {
        JSONObject j = o("a", id, "b", checking);
        for (int i = 0; i < 4; i++) put(j, 'c' + i, ready[i]);
        return j;
    }

    /** The lobby, or the running game's state (96 / 115), for a member. */
    void show(User u, int lobbyType) {
        if (playing) send(u, t(96, 115), state(u));
        else send(u, lobbyType, lobby(u));
        // a player back in the running game is asked again for the card it waits on
        if (playing && seats[turn] == u) prompt();
    }

    void join(User u) {
        int s = open();
        if (u.table == this) {
            show(u, t(83, 119));
        } else if (s >= 0) {
            server.leave(u);
            seats[s] = u;
            u.table = this;
            send(u, t(83, 119), lobby(u));
            cancelCheck();
            toAll(t(82, 101), users());
            due = System.currentTimeMillis() + 1000;
        } else if (locked && optA && (playing || perpetual)) {
            // a running locked table, or the stand-in's own one between its games, takes watchers
            // when its options allow them; they see the game (115) once it runs
            server.leave(u);
            viewers.add(u);
            u.table = this;
            if (playing) send(u, 115, state(u));
        } else {
            server.error(u, 80);
        }
    }

    void leave(User u) {
        u.table = null;
        if (viewers.remove(u)) return;
        if (u == owner) {
            server.tables(locked).remove(id);
            for (User h : humans()) {
                if (h == owner) continue;
                h.table = null;
                send(h, closeType(), o("a", id));
            }
            return;
        }
        int s = seatOf(u);
        if (s < 0) return;
        // a player who leaves a running game or a locked table hands the seat to a bot; with no
        // player left, the server's own party ends its game and frees the bots' seats
        seats[s] = playing || locked ? server.bot() : null;
        if (owner.auto && humans().isEmpty()) {
            playing = false;
            for (int i = 0; i < 4; i++) if (seats[i] != owner) seats[i] = null;
        }
        if (playing && turn == s) prompt();
        cancelCheck();
        toAll(t(82, 101), users());
        // the game's players see the bot that took the seat (93 / 114)
        if (playing) toAll(t(93, 114), seats(o("a", id, "f", 15), 'b'));
    }

    void command(User u, int type, JSONObject j) {
        int a = j.optInt("a");
        boolean lobby = u == owner && !playing;
        switch (type) {
            case 78:
            case 116:
                String text = j.optString("a");
                toAll(t(118, 117), locked ? o("a", id, "b", u == owner, "c", u.id, "d", u.name, "e", text)
                        : o("a", id, "b", u.id, "c", u.name, "d", text));
                break;
            case 79:
            case 117:
                play(u, a);
                break;
            case 75:
            case 72:
                leave(u);
                break;
            case 109:
            case 73:
                // remove the player of seat a; a locked seat gets a bot at once
                if (lobby && a >= 0 && a < 4 && seats[a] != null && seats[a] != owner) {
                    User v = seats[a];
                    seats[a] = locked ? server.bot() : null;
                    if (!v.auto) {
                        v.table = null;
                        send(v, closeType(), o("a", id));
                    }
                    cancelCheck();
                    toAll(t(82, 101), users());
                }
                break;
            case 111:
            case 74:
                int[][] pairs = locked ? LOCKED_PAIRS : PARTY_PAIRS;
                if (lobby && a >= 1 && a <= pairs.length) {
                    int[] p = pairs[a - 1];
                    User x = seats[p[0]];
                    seats[p[0]] = seats[p[1]];
                    seats[p[1]] = x;
                    cancelCheck();
                    toAll(t(82, 101), users());
                }
                break;
            case 44:
                if (lobby) {
                    fill();
                    toAll(82, users());
                    due = System.currentTimeMillis() + 1000;
                }
                break;
            case 110:
            case 76:
                if (lobby) beginCheck();
                break;
            case 113:
            case 112:
                answer(u, true);
                break;
            case 114:
            case 13:
                answer(u, false);
                break;
            default:
                break;
        }
    }

    private void fill() {
        for (int s = 0; s < 4; s++) {
            if (seats[s] == null) seats[s] = server.bot();
        }
    }

    // ---- ready check: bots and the one who starts are ready, the other players are asked

    private void beginCheck() {
        if (playing || checking || free() >= 0) return;
        checking = true;
        for (int s = 0; s < 4; s++) ready[s] = seats[s].auto || seats[s] == owner ? 1 : 2;
        toAll(t(84, 103), readiness());
        checkReady();
    }

    private void answer(User u, boolean yes) {
        int s = seatOf(u);
        if (!checking || s < 0) return;
        ready[s] = yes ? 1 : 3;
        checking = yes;
        // a party is asked again a while after a No
        if (!yes && !locked) due = System.currentTimeMillis() + 5000;
        toAll(t(84, 103), readiness());
        if (yes) checkReady();
    }

    private void checkReady() {
        for (int r : ready) {
            if (r != 1) return;
        }
        checking = false;
        Arrays.fill(ready, 0);
        toAll(t(84, 103), readiness());
        startGame();
    }

    private void cancelCheck() {
        if (checking) {
            checking = false;
            Arrays.fill(ready, 0);
            toAll(t(84, 103), readiness());
        }
    }

    /**
     * Runs when due: a bot's card, a bot owner starting the next game, or a full party that holds a player
     * besides its host asking them (a host with three bots presses Start).
     */
    void step() {
        if (playing) {
            if (seats[turn].auto) move(turn, legal(turn).get(0));
        } else if (owner.auto && !checking) {
            boolean human = false;
            for (User u : seats) human |= u != null && !u.auto;
            if (human || perpetual) {
                fill();
                toAll(t(82, 101), users());
                beginCheck();
            }
        } else if (!locked && !checking) {
            boolean player = false;
            for (User u : seats) player |= u != null && !u.auto && u != owner;
            if (player) beginCheck();
        }
    }

    // ---- the game

    private void startGame() {
        playing = true;
        dealer = (dealer + 1) % 4;
        turn = (dealer + 1) % 4;
        trump = server.random.nextInt(4);
        trick.clear();
        last = new ArrayList<>();
        score[0] = score[1] = 0;
        List<Integer> deck = new ArrayList<>();
        for (int i = 0; i < 32; i++) deck.add(i);
        Collections.shuffle(deck, server.random);
        hands.clear();
        for (int s = 0; s < 4; s++) {
            List<Integer> hand = new ArrayList<>(deck.subList(8 * s, 8 * s + 8));
            Collections.sort(hand);
            hands.add(hand);
        }
        JSONObject start = seats(locked ? o("a", id, "b", true, "g", 15) : o("a", id, "f", 15, "g", 8), locked ? 'c' : 'b');
        for (User u : humans()) {
            JSONObject deal = o("a", id, "b", trump, "c", turn, "d", false, "e", turn, "f", new JSONArray(hand(u)));
            for (int i = 0; i < 4; i++) put(deal, 'g' + i, trump);
            if (viewers.contains(u)) {
                send(u, 115, state(u));
            } else {
                send(u, t(86, 104), start);
                send(u, t(87, 106), deal);
            }
        }
        prompt();
    }

    private List<Integer> hand(User u) {
        int s = seatOf(u);
        return s < 0 ? new ArrayList<>() : hands.get(s);
    }

    private void prompt() {
        User p = seats[turn];
        due = p.auto ? System.currentTimeMillis() + GameServer.BOT_DELAY : 0;
        if (!p.auto) send(p, t(88, 107), o("a", id, "b", new JSONArray(legal(turn))));
    }

    /** Cards of the suit led when the hand holds one, else the whole hand. */
    private List<Integer> legal(int s) {
        List<Integer> hand = hands.get(s);
        if (trick.isEmpty()) return hand;
        List<Integer> follow = new ArrayList<>();
        for (int c : hand) {
            if (card(c).getSuit() == card(trick.get(0)[1]).getSuit()) follow.add(c);
        }
        return follow.isEmpty() ? hand : follow;
    }

    private static Card card(int id) {
        return DECK.findByPosition(id);
    }

    private void play(User u, int c) {
        int s = seatOf(u);
        if (!playing || s != turn || !legal(s).contains(c)) {
            server.error(u, 89);
            return;
        }
        move(s, c);
    }

    private void move(int s, int c) {
        hands.get(s).remove((Integer) c);
        trick.add(new int[]{s, c});
        toAll(t(89, 108), o("a", id, "b", o("a", s, "b", c)));
        if (trick.size() < 4) {
            turn = (s + 1) % 4;
            prompt();
            return;
        }
        // the highest trump takes the trick, else the highest card of the suit led (ranks run ace to seven)
        int[] best = trick.get(0);
        int points = 0;
        for (int[] played : trick) {
            Card x = card(played[1]);
            Card y = card(best[1]);
            if (x.getSuit() == y.getSuit() ? x.getRank().ordinal() < y.getRank().ordinal() : x.getSuit().ordinal() == trump) {
                best = played;
            }
            switch (x.getRank()) {
                case ACE: points += 11; break;
                case TEN: points += 10; break;
                case KING: points += 4; break;
                case QUEEN: points += 3; break;
                case JACK: points += 2; break;
                default: break;
            }
        }
        turn = best[0];
        score[turn % 2] += points;
        last = new ArrayList<>(trick);
        trick.clear();
        toAll(t(90, 109), o("a", id, "b", turn));
        if (hands.get(turn).isEmpty()) finish();
        else prompt();
    }

    private void finish() {
        playing = false;
        boolean eggs = score[0] == score[1];
        int won = score[0] > score[1] ? 0 : 1;
        toAll(t(91, 110), o("a", id, "b", eggs || won == 1 ? 0 : 1, "c", eggs || won == 0 ? 0 : 1,
                "d", score[0], "e", score[1], "f", eggs));
        StringBuilder names = new StringBuilder();
        for (int s = 0; s < 4; s++) {
            User p = seats[s];
            boolean win = !eggs && s % 2 == won;
            if (win) names.append(names.length() > 0 ? ", " : "").append(p.name);
            if (!eggs && p.id > 0) {
                if (win) p.wins++;
                else p.losses++;
                p.rating += win ? 1 : -1;
            }
        }
        String result = score[0] + ":" + score[1];
        for (User u : humans()) {
            int s = seatOf(u);
            boolean win = !eggs && s >= 0 && s % 2 == won;
            int delta = eggs || s < 0 ? 0 : win ? 1 : -1;
            if (!locked) {
                send(u, 92, seats(o("a", id, "b", u == owner, "c", optA, "d", optB, "i", flags, "j", 0, "k", delta,
                        "l", win, "m", false, "n", false, "o", false, "p", 0), 'e'));
            } else if (s >= 0) {
                send(u, 111, seats(o("a", id, "b", optA, "c", User.json(owner), "h", flags, "i", 0, "j", delta,
                        "k", win, "l", false, "m", false, "n", false, "o", 0), 'd'));
            } else if (u == owner) {
                send(u, 112, seats(o("a", id, "b", optA, "c", User.json(owner), "h", flags, "i", 0,
                        "j", names.toString(), "k", result), 'd'));
            } else {
                send(u, 113, o("a", id, "b", names.toString(), "c", result));
                u.table = null;
            }
        }
        viewers.clear();
        due = System.currentTimeMillis() + 3000;
    }

    /** 96 / 115: the running deal as this user sees it; the locked keys sit one letter later. */
    private JSONObject state(User u) {
        int k = locked ? 1 : 0;
        JSONObject j = o("a", id, "y", 15);
        if (locked) put(j, "b", seatOf(u) >= 0 ? 1 : u == owner ? 2 : 0);
        seats(j, 'b' + k);
        put(j, 'f' + k, 0);
        put(j, 'g' + k, 0);
        put(j, 'h' + k, false);
        put(j, 'i' + k, trump);
        put(j, 'j' + k, turn);
        put(j, 'k' + k, false);
        put(j, 'l' + k, turn);
        put(j, 'm' + k, new JSONArray(hand(u)));
        put(j, 'n' + k, cards(trick));
        put(j, 'o' + k, cards(last));
        for (int i = 0; i < 4; i++) {
            put(j, 'p' + k + i, hands.get(i).size());
            put(j, 't' + k + i, trump);
        }
        if (!locked) put(j, "x", hand(u).size());
        return j;
    }

    private static JSONArray cards(List<int[]> list) {
        JSONArray a = new JSONArray();
        for (int[] c : list) a.put(o("a", c[0], "b", c[1]));
        return a;
    }
}
