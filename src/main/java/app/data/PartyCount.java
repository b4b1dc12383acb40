package app.data;

import android.util.Log;

import org.json.JSONObject;

public class PartyCount {
    /** Serialization JSON fields:
     * a - party id
     * b - seat field
     */

    private int partyId;
    private int seat;

    public int getPartyId() {
        return partyId;
    }

    public int getSeat() {
        return seat;
    }

    /**
     * If "a" is missing, both values are left unchanged. If only "b" is missing, the new partyId is
     * paired with the old seat.
     */
    public void load(JSONObject jsonObject) {
        try {
            partyId = jsonObject.getInt("a");
            seat = jsonObject.getInt("b");

        } catch (Exception e) {
            Log.e("NET", "( PartyCount ) -> load from JSON", e);
        }
    }
}
