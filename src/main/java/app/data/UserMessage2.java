/*
 * Decodes a message that wraps one user profile under key "a" into a UserInfo owned by the
 * message.
 */
package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserMessage2 extends Message {
    /**
     * Created at field initialization, so getUser never returns null; on failure it keeps its
     * defaults.
     */
    private final UserInfo user = new UserInfo();

    public UserMessage2() {
        super();
    }

    public UserInfo getUser() {
        return user;
    }

    public UserMessage2(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( UserMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            // A null or missing "a" aborts here, leaving user at id 0 with an empty name and
            // token.
            if (json.isNull("a"))
                throw new JSONException("USER_FIELD is null");

            JSONObject loc = json.getJSONObject("a");
            // readJson catches bad fields itself, so a partly valid object still fills the fields
            // read before the failure.
            user.readJson(loc);
        }
        catch ( Exception e ) {
            Log.e("NET", "( UserMessage ) -> Constructor", e);
        }
    }
}
