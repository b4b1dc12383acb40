/*
 * Player tile inflated from user_view that shows a name, rating, seat number, ready state and
 * several badges, and can start a drag on long press. onFinishInflate looks up the children.
 * setUserID switches between a filled tile and an empty one, marked by ID -1, and resets badges.
 * The other setters each change one part. setDragListener turns on long-press dragging and sets
 * who is told when a drag starts.
 */
package beltabex.net.belka.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import game.cards.UserState;
import beltabex.net.belka.R;
import app.util.StringUtils;

public class UserView extends FrameLayout implements View.OnLongClickListener
{
    public interface UserDragListener
    {
        void onDragStart(UserView view);
    }

    public UserView(Context context, AttributeSet attributes)
    {
        super(context, attributes);
    }

    public void setDragListener(UserDragListener listener)
    {
        // Dragging stays off until this is called, and nothing in this class turns it off again.
        _draggable = true;
        _dragListener = listener;
        setOnLongClickListener(this);
    }

    public void setNameAndRating(String name, float rating)
    {
        if ((_nameText != null) && (name != null))
        {
            String shortName = StringUtils.truncateShort(name);
            _nameText.setText(shortName);
            // measure(0, 0) passes an UNSPECIFIED spec, so the measured width is the text's
            // natural width, not one limited by the parent.
            _nameText.measure(0, 0);

            // Shorten the name further while it is too wide, at most three times
            for (int i = 0; (_nameText.getMeasuredWidth() > 300) && (i < 3); i++)
            {
                // A name still 340 px wide after three passes is shown anyway, even though it is
                // over 300.
                shortName = StringUtils.truncateBeforeLast(shortName);
                _nameText.setText(shortName);
                _nameText.measure(0, 0);
            }
        }

        if (_ratingText != null)
            _ratingText.setText(getResources().getString(R.string.short_rate_format, rating));
    }

    public int getUserID()
    {
        return _userID;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        _nameText = findViewById(R.id.nameText);
        // The rating text uses the levelText id, the same id UserInfoView uses for its rating
        // line.
        _ratingText = findViewById(R.id.levelText);
        _firstBadge = findViewById(R.id.firstBadge);
        _secondBadge = findViewById(R.id.secondBadge);
        _numberBadge = findViewById(R.id.numberBadge);
        _numberText = findViewById(R.id.numberText);
        _ignoreIcon = findViewById(R.id.ignoreIcon);
        _stateBadge = findViewById(R.id.stateBadge);
        _stateText = findViewById(R.id.stateText);
        _ipIcon = findViewById(R.id.ipIcon);
    }

    @Override
    public boolean onLongClick(View view){

        if (_draggable)
        {
            // The clip is an empty plain-text item. The drop side gets the dragged view itself as
            // local state, so it must find the tile from that, not from the clip.
            ClipData.Item item = new ClipData.Item("");
            String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
            ClipData data = new ClipData("", mimeTypes, item);
            view.startDragAndDrop(data, new View.DragShadowBuilder(view), view, 0);

            // Returning true after this consumes the long press, so no click follows the drag.
            if (_dragListener != null)
                _dragListener.onDragStart(this);

            return true;
        }

        return false;
    }

    public void setIP(boolean ip)
    {
        if (_ipIcon != null)
        {
            if (ip)
                _ipIcon.setVisibility(View.VISIBLE);
            else
                _ipIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setIgnore(boolean ignore)
    {
        if (_ignoreIcon != null)
        {
            if (ignore)
                _ignoreIcon.setVisibility(View.VISIBLE);
            else
                _ignoreIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This only ever shows the badge. setUserID with a real ID hides it, so setNumber must come
     * after setUserID.
     */
    public void setNumber(int number)
    {
        if ((_numberBadge != null) && (_numberText != null))
        {
            _numberText.setText(getResources().getString(R.string.number_format, number));
            _numberBadge.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setState(UserState state)
    {
        if (_stateBadge != null)
        {
            // NONE hides the badge but keeps its space. Any state the switch does not name still
            // shows the badge, with empty text.
            if (state != UserState.NONE)
            {
                _stateBadge.setVisibility(View.VISIBLE);

                if (_stateText != null)
                {
                    switch (state)
                    {
                        case READY:
                            _stateText.setText("ok");
                            break;

                        case WAIT_READY:
                            _stateText.setText("?");
                            break;

                        case NOT_READY:
                            _stateText.setText("x");
                            break;

                        default:
                            _stateText.setText("");
                            break;
                    }
                }
            }
            else
                _stateBadge.setVisibility(View.INVISIBLE);
        }
    }

    public void setUserID(int id)
    {
        _userID = id;

        // -1 marks an empty seat: the name and first badge are hidden and the second badge is
        // shown. The number, IP and ignore icons are left as they were.
        if (_userID == -1)
        {
            if (_nameText != null)
                _nameText.setVisibility(View.INVISIBLE);

            if (_firstBadge != null)
                _firstBadge.setVisibility(View.INVISIBLE);

            if (_secondBadge != null)
                _secondBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            // Any other ID, 0 included, resets the tile. Setters for the number, ignore and IP
            // icons must run after this, or their changes are hidden here.
            if (_nameText != null)
                _nameText.setVisibility(View.VISIBLE);

            if (_firstBadge != null)
                _firstBadge.setVisibility(View.VISIBLE);

            if (_secondBadge != null)
                _secondBadge.setVisibility(View.INVISIBLE);

            if (_numberBadge != null)
                _numberBadge.setVisibility(View.INVISIBLE);

            if (_ipIcon != null)
                _ipIcon.setVisibility(View.INVISIBLE);

            if (_ignoreIcon != null)
                _ignoreIcon.setVisibility(View.INVISIBLE);
        }
    }

    public static UserView create(Context context, ViewGroup root)
    {
        // Inflated without attaching to root, so the caller adds the tile to a parent. The cast
        // needs user_view's root element to be this class.
        return (UserView)LayoutInflater.from(context).inflate(R.layout.user_view, root, false);
    }

    private UserDragListener _dragListener;

    private TextView _nameText;
    private TextView _ratingText;
    private View _firstBadge;
    private View _secondBadge;
    private View _numberBadge;
    private TextView _numberText;
    private View _ignoreIcon;
    private View _stateBadge;
    private TextView _stateText;
    private View _ipIcon;

    private boolean _draggable;
    /**
     * Stays 0 until setUserID is called.
     */
    private int _userID;
}
