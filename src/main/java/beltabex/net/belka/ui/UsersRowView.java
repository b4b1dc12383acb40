/*
 * Row inflated from users_row_view that builds one UserView per addUser call. isFull reports four
 * children, so the caller starts a new row then.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.data.UserInfo;
import beltabex.net.belka.R;

public class UsersRowView extends LinearLayout
{
    public UsersRowView(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        if (isInEditMode()) return;
    }

    public static UsersRowView create(Context context, ViewGroup root)
    {
        return (UsersRowView)LayoutInflater.from(context).inflate(R.layout.users_row_view, root, false);
    }

    public void addUser(UserInfo user, int number, boolean ignore, View.OnClickListener listener)
    {
        UserView userView = UserView.create(getContext(), this);
        userView.setNameAndRating(user.getName(), user.getRating());
        // setUserID must run before setNumber and setIgnore, because a real ID hides the number
        // and ignore badges. In the other order the number would be hidden again.
        userView.setUserID(user.getId());
        userView.setNumber(number);
        userView.setIgnore(ignore);
        // Every tile gets the same listener; the handler can tell tiles apart by calling getUserID
        // on the clicked view.
        userView.setOnClickListener(listener);

        addView(userView);
    }

    public boolean isFull()
    {
        // addUser does not enforce this limit; the caller must check isFull before each add.
        return getChildCount() >= 4;
    }
}
