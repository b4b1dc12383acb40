/*
 * Decodes a user object under "a" into the UserInfo created with the message, and an array of int
 * ids under "b" into the ignore list. Both keys are checked before either is read; a failure is
 * logged and leaves the list empty or partial.
 */
package app.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserMessage extends Message {

    private static final String USER_FIELD = "a";
    private static final String IGNORES_FIELD = "b";

    /**
     * A raw list of Integer values in array order, returned as the live list by getIgnores.
     */
    private final List ignores = new ArrayList();
    private final UserInfo user = new UserInfo();

    public UserMessage() {

    }

    public List getIgnores() {
        return ignores;
    }

    public UserInfo getUser() {
        return user;
    }

    public UserMessage(byte[] data) {
        this();
        try {
            String json = new String(data);
            Log.d("NET", "( UserMessage ) -> json = " + json);
            JSONTokener tokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) tokener.nextValue();
            if (obj.isNull(USER_FIELD)) {
                throw new JSONException("USER_FIELD is null");
            } else if (obj.isNull(IGNORES_FIELD)) {
                throw new JSONException("IGNORES_FIELD is null");
            } else {
                JSONObject userObj = obj.getJSONObject(USER_FIELD);
                // The user is read before the ignore ids, so an invalid id entry keeps the user
                // filled but stops the list at that element.
                user.readJson(userObj);
                JSONArray ignoresArray = obj .getJSONArray(IGNORES_FIELD);
                for (int i = 0; i < ignoresArray.length(); ++i) {
                    ignores.add(ignoresArray.getInt(i));
                }
            }
        } catch (Exception e) {
            Log.e("NET", "( UserMessage ) -> Constructor", e);
        }
    }
}
