/*
 * Fills rows of up to four player tiles from a user list. Tiles are numbered from 1 in list order,
 * and tiles whose user ID is in the ignore list are marked.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.data.UserInfo;

import java.util.List;

public class UsersLayout extends LinearLayout
{
    public UsersLayout(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        if (isInEditMode()) return;
    }

    public void populate(List<UserInfo> userList, List<Integer> ignoreList, View.OnClickListener listener)
    {
        // Missing or empty input returns before removeAllViews, so the tiles already on screen
        // stay.
        if ((userList == null) || (userList.size() == 0))
            return;

        if ((ignoreList == null) || (listener == null))
            return;

        removeAllViews();

        UsersRowView rowView = UsersRowView.create(getContext(), this);
        addView(rowView);
        // Numbering runs across rows, so the fifth user, the first in the second row, gets 5.
        int number = 1;

        for (UserInfo user : userList)
        {
            // The int ID is boxed and compared by equals, so a matching Integer in the list counts
            // as ignored.
            boolean ignore = ignoreList.contains(user.getId());

            if (rowView.isFull())
            {
                rowView = UsersRowView.create(getContext(), this);
                addView(rowView);
            }

            rowView.addUser(user, number, ignore, listener);
            number ++;
        }
    }
}
