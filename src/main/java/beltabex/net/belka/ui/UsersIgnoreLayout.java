/*
 * Builds a grid of ignored users. populate clears the layout and fills rows of up to four
 * UserIgnoreView entries, starting a new row only when the current one is full.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.data.UserIgnore;

import java.util.List;

public class UsersIgnoreLayout extends LinearLayout
{
    public UsersIgnoreLayout(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        if (isInEditMode()) return;
    }

    public void populate(List<UserIgnore> userList, UserIgnoreView.IgnoreListener listener)
    {
        removeAllViews();

        // An empty list leaves the layout with no rows at all, not one empty row.
        if (userList.size() > 0)
        {
            UsersIgnoreRowView rowView = UsersIgnoreRowView.create(getContext(), this);
            addView(rowView);

            for (UserIgnore user : userList)
            {
                // The check comes before each add, so six users give rows of four and two, and no
                // empty row is left at the end.
                if (rowView.isFull())
                {
                    rowView = UsersIgnoreRowView.create(getContext(), this);
                    addView(rowView);
                }

                rowView.addUser(user, listener);
            }
        }
    }
}
