/*
 * Row inflated from users_ignore_row_view that holds ignore entries. addUser inflates and binds
 * one UserIgnoreView per call, and isFull tells callers when to start the next row.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.data.UserIgnore;
import beltabex.net.belka.R;

public class UsersIgnoreRowView extends LinearLayout
{
    public UsersIgnoreRowView(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        if (isInEditMode()) return;
    }

    public static UsersIgnoreRowView create(Context context, ViewGroup root)
    {
        return (UsersIgnoreRowView)LayoutInflater.from(context).inflate(R.layout.users_ignore_row_view, root, false);
    }

    public void addUser(UserIgnore user, UserIgnoreView.IgnoreListener listener)
    {
        UserIgnoreView ignoreView = UserIgnoreView.create(getContext(), this);
        // The entry is bound to its user and listener before it is attached to the row.
        ignoreView.bind(user, listener);
        addView(ignoreView);
    }

    public boolean isFull()
    {
        // addUser never checks this limit, so callers must. Any child already in the inflated
        // layout also counts toward the four.
        return getChildCount() >= 4;
    }
}
