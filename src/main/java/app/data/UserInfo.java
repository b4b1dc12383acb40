/*
 * Holds one player's profile and statistics. It is filled from a JSON object with single-letter
 * keys, copied from another instance, or reset by clear. The constructor, clear and readJson leave
 * name and token non-null, while setName and copyFrom store whatever they are given. The win rate
 * and the guest and default checks are derived from the stored fields.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class UserInfo {
    private int id;
    private String name;
    private String token;
    private int wins;
    private int points;
    private int streak;
    private int losses;
    private int maxStreak;
    private int rank;
    private int sessions;
    private int pointsLost;
    private int gold;
    private int bonus;
    private int level;
    private int xp;
    private int tier;
    private int stars;
    private int ratioBase;
    private float rating;
    private boolean active;

    /**
     * Numeric fields start at 0, so a new instance counts as default through isDefault.
     */
    public UserInfo() {
        name = "";
        token = "";
    }

    /**
     * Null input is ignored. Copies every field, token included; the strings are shared
     * references.
     */
    public void copyFrom(UserInfo info) {
        if ( info == null )
            return;

        id = info.getId();
        name = info.getName();
        wins = info.getWins();
        points = info.getPoints();
        streak = info.getStreak();
        losses = info.getLosses();
        maxStreak = info.getMaxStreak();
        rank = info.getRank();
        sessions = info.getSessions();
        pointsLost = info.getPointsLost();
        gold = info.getGold();
        bonus = info.getBonus();
        level = info.getLevel();
        xp = info.getXp();
        tier = info.getTier();
        stars = info.getStars();
        ratioBase = info.getRatioBase();
        rating = info.getRating();
        active = info.isActive();
        token = info.getToken();
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getSessions() {
        return sessions;
    }

    public int getLosses() {
        return losses;
    }

    public int getRank() {
        return rank;
    }

    public int getMaxStreak() {
        return maxStreak;
    }

    public float getRating() {
        return rating;
    }

    public int getRatioBase() {
        return ratioBase;
    }

    public int getXp() {
        return xp;
    }

    public int getTier() {
        return tier;
    }

    public int getStars() {
        return stars;
    }

    public int getBonus() {
        return bonus;
    }

    public int getLevel() {
        return level;
    }

    public int getPointsLost() {
        return pointsLost;
    }

    public int getGold() {
        return gold;
    }

    /**
     * Wins as a percentage of wins plus losses, truncated toward zero: 2 wins and 1 loss give 66.
     * The float math avoids integer division, and zero games give 0.
     */
    public int getWinRate() {
        int games = wins + losses;
        if ( games > 0 )
            return (int) (100.0f * wins / games);
        return 0;
    }

    public int getWins() {
        return wins;
    }

    public int getStreak() {
        return streak;
    }

    public int getPoints() {
        return points;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * An id of -1 marks a guest, while 0 (isDefault) is the state after construction or clear.
     */
    public boolean isGuest() {
        return id == -1;
    }

    public boolean isDefault() {
        return id == 0;
    }

    /**
     * Keys a to t are read in order. The first missing or mistyped key stops parsing, so fields
     * already read take the new values and the rest keep their old ones. Errors are logged, not
     * thrown.
     */
    public void readJson(JSONObject loc) {
        try {
            id = loc.getInt("a");
            name = loc.getString("b");
            wins = loc.getInt("c");
            points = loc.getInt("d");
            streak = loc.getInt("e");
            losses = loc.getInt("f");
            maxStreak = loc.getInt("g");
            rank = loc.getInt("h");
            sessions = loc.getInt("i");
            pointsLost = loc.getInt("j");
            gold = loc.getInt("k");
            bonus = loc.getInt("l");
            level = loc.getInt("m");
            xp = loc.getInt("n");
            tier = loc.getInt("o");
            stars = loc.getInt("p");
            ratioBase = loc.getInt("q");
            // The double is narrowed to float.
            rating = (float) loc.getDouble("r");
            active = loc.getBoolean("s");
            token = loc.getString("t");
        }
        catch ( Exception e ) {
            Log.e("NET", "( User ) -> Constructor", e);
        }
        finally {
            // finally runs on both the success and failure paths, so a null name or token left
            // from earlier, for example after setName(null), becomes empty.
            if ( name == null )
                name = "";
            if ( token == null )
                token = "";
        }
    }

    /**
     * Resets to the same state as a new instance (zeros, false, empty strings), so isDefault
     * becomes true.
     */
    public void clear() {
        id = 0;
        name = "";
        wins = 0;
        points = 0;
        streak = 0;
        losses = 0;
        maxStreak = 0;
        rank = 0;
        sessions = 0;
        pointsLost = 0;
        gold = 0;
        bonus = 0;
        level = 0;
        xp = 0;
        tier = 0;
        stars = 0;
        ratioBase = 0;
        rating = 0.0f;
        active = false;
        token = "";
    }

    /**
     * Stores the value as given; null is not replaced here.
     */
    public void setName(String name) {
        this.name = name;
    }
}
