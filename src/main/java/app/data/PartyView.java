/*
 * Holds one party entry: id, cost, name, rating, online flag, rank and seat, filled by load from
 * JSON keys "a" to "g". PartyListMessage calls load on a blank instance, while the int constructor
 * and setSeat build or adjust a view without JSON.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class PartyView {

    private static final String ID_FIELD = "a";
    private static final String COST_FIELD = "b";
    private static final String NAME_FIELD = "c";
    private static final String RATING_FIELD = "d";
    private static final String ONLINE_FIELD = "e";
    private static final String RANK_FIELD = "f";
    private static final String SEAT_FIELD = "g";

    private int id;
    private int cost;
    private int seat;

    private String name;
    private boolean online;

    private float rating;

    private byte rank;

    public PartyView() {

    }

    public int getId() {
        return id;
    }

    public int getSeat() {
        return seat;
    }

    public float getRating() {
        return rating;
    }

    public byte getRank() {
        return rank;
    }

    public int getCost() {
        return cost;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Fields are read in key order and errors are caught here. So a missing "d" keeps id, cost and
     * name but leaves rating, online, rank and seat at their defaults. rating is narrowed from
     * double to float.
     */
    public void load(JSONObject o) {
        try {
            this.id = o.getInt(ID_FIELD);
            this.cost = o.getInt(COST_FIELD);
            this.name = o.getString(NAME_FIELD);
            this.rating = (float) o.getDouble(RATING_FIELD);
            this.online = o.getBoolean(ONLINE_FIELD);
            this.rank = (byte) o.getInt(RANK_FIELD);
            this.seat = o.getInt(SEAT_FIELD);
        } catch (Exception e) {
            Log.e("NET", "( PartyView ) -> PartyView.load() from JSON", e);
        }
    }

    public PartyView(int id) {
        this.id = id;
        this.cost = 0;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }
}
