package server;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in game server (not the real one): an account, or a seat the stand-in plays itself. Held in
 * memory only.
 */
class User {
    static final User NOBODY = new User(0, "", null, null, false);

    final int id;
    final boolean auto;
    final String mail;
    final Set<Integer> ignores = new LinkedHashSet<>();
    String name;
    String password;
    int wins;
    int losses;
    double rating = 100;
    GameServer.Session session;
    Table table;

    User(int id, String name, String mail, String password, boolean auto) {
        this.id = id;
        this.name = name;
        this.mail = mail;
        this.password = password;
        this.auto = auto;
    }

    /** The UserInfo keys "a" to "t" in the order the client reads them; null is an empty seat. */
    static JSONObject json(User u) {
        if (u == null) u = NOBODY;
        return GameServer.o("a", u.id, "b", u.name, "c", u.wins, "d", 0, "e", 0, "f", u.losses, "g", 0,
                "h", 0, "i", u.wins + u.losses, "j", 0, "k", 0, "l", 0, "m", 0, "n", 0, "o", 0, "p", 0,
                "q", 0, "r", u.rating, "s", u.auto || u.session != null, "t", "");
    }
}
