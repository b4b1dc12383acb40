/*
 * Decodes a points update for one party: three point values, a total and a scored flag, read from
 * keys "a" to "f" in order. Only the byte constructor exists. Any error is logged, and the
 * remaining fields stay 0 or false.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyGamePointMessage extends Message {
    /** Serialization JSON fields:
     * a - party id
     * b - points1 field
     * c - points2 field
     * d - points3 field
     * e - total field
     * f - scored field
     */

    private int partyId;
    private int points1;
    private int points2;
    private int points3;
    private int total;
    private boolean scored;

    public int getPoints1() {
        return points1;
    }

    public int getPoints3() {
        return points3;
    }

    public int getPartyId() {
        return partyId;
    }

    public int getPoints2() {
        return points2;
    }

    public int getTotal() {
        return total;
    }

    public boolean isScored() {
        return scored;
    }

    public PartyGamePointMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( PartyGamePointMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            // A missing key stops parsing there. If "e" is absent, partyId and all three point
            // values are set while total stays 0 and scored stays false.
            partyId = o.getInt("a");

            points1 = o.getInt("b");

            points2 = o.getInt("c");

            points3 = o.getInt("d");

            total = o.getInt("e");

            scored = o.getBoolean("f");

        } catch (Exception e) {
            Log.e("NET", "( PartyGamePointMessage ) -> Constructor", e);
        }
    }
}
