/*
 * Profile panel inflated from user_info_view that fills its text, badge and image children from a
 * UserInfo. onFinishInflate looks up every child once. setUser then writes each value, skips any
 * child the layout lacks, and hides count badges whose value is zero or less. setIgnore only
 * recolours the name. create builds the panel through inflation, so the lookup has run before
 * setUser is called.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.data.UserInfo;
import beltabex.net.belka.R;
import app.util.CardResources;
import app.util.StringUtils;

public class UserInfoView extends LinearLayout
{
    public UserInfoView(Context context, AttributeSet attributes)
    {
        super(context, attributes);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // An id missing from the layout leaves its field null; every later use checks for null
        // first, so that part is skipped.
        _firstRowBadge = findViewById(R.id.firstRowBadge);
        _firstRowCount = findViewById(R.id.firstRowCount);
        _secondRowBadge = findViewById(R.id.secondRowBadge);
        _secondRowFirst = findViewById(R.id.secondRowFirst);
        _secondRowSecond = findViewById(R.id.secondRowSecond);
        _secondRowCount = findViewById(R.id.secondRowCount);
        _nameText = findViewById(R.id.nameText);
        _levelText = findViewById(R.id.levelText);
        _thirdRowBadge = findViewById(R.id.thirdRowBadge);
        _thirdRowCount = findViewById(R.id.thirdRowCount);
        _fourthRowBadge = findViewById(R.id.fourthRowBadge);
        _fourthRowCount = findViewById(R.id.fourthRowCount);
        _fifthRowBadge = findViewById(R.id.fifthRowBadge);
        _fifthRowCount = findViewById(R.id.fifthRowCount);
        _sixthRowBadge = findViewById(R.id.sixthRowBadge);
        _sixthRowCount = findViewById(R.id.sixthRowCount);
        _seventhRowBadge = findViewById(R.id.seventhRowBadge);
        _seventhRowCount = findViewById(R.id.seventhRowCount);
        _suitImage = findViewById(R.id.suitImage);
        _winsText = findViewById(R.id.winsText);
        _lossesText = findViewById(R.id.lossesText);
        _drawsText = findViewById(R.id.drawsText);
        _goldText = findViewById(R.id.goldText);
        _silverText = findViewById(R.id.silverText);
        _bronzeText = findViewById(R.id.bronzeText);
        _statusText = findViewById(R.id.statusText);
        _handText = findViewById(R.id.handText);
        _commentText = findViewById(R.id.commentText);
    }

    public void setIgnore(boolean ignore)
    {
        // An ignored user's name turns red and any other user's turns white; nothing else in the
        // panel changes.
        if ((getContext() != null) && (_nameText != null))
            _nameText.setTextColor(ContextCompat.getColor(getContext(), ignore ? R.color.red : R.color.white));
    }

    public void setUser(UserInfo user)
    {
        // A null user leaves every child as it was, including values from an earlier user.
        if (user == null) return;

        // When hidden, this badge uses INVISIBLE, so it keeps its space and the layout does not
        // shift.
        if ((_firstRowBadge != null) && (_firstRowCount != null)){

            if (user.getPointsLost() > 0)
            {
                _firstRowCount.setText(getResources().getString(R.string.number_format, user.getPointsLost()));
                _firstRowBadge.setVisibility(View.VISIBLE);
            }
            else
                _firstRowBadge.setVisibility(View.INVISIBLE);
        }

        // Gold from 1 to 250 shows the badge. Up to 100 shows the first icon with the count, so 80
        // shows the first icon and "80". From 101 to 250 shows the second icon without a count, as
        // for 180. Zero, a negative value or more than 250, such as 300, hides the whole badge.
        if ((_secondRowBadge != null) && (_secondRowCount != null) && (_secondRowFirst != null) && (_secondRowSecond != null))
        {
            if ((user.getGold() >0) && (user.getGold() <= 250))
            {
                if (user.getGold() <= 100)
                {
                    _secondRowFirst.setVisibility(View.VISIBLE);
                    _secondRowSecond.setVisibility(View.INVISIBLE);
                    _secondRowCount.setText(getResources().getString(R.string.number_format, user.getGold()));
                    _secondRowCount.setVisibility(View.VISIBLE);
                }
                else
                {
                    _secondRowFirst.setVisibility(View.INVISIBLE);
                    _secondRowSecond.setVisibility(View.VISIBLE);
                    _secondRowCount.setVisibility(View.INVISIBLE);
                }

                _secondRowBadge.setVisibility(View.VISIBLE);
            }
            else
                _secondRowBadge.setVisibility(View.INVISIBLE);
        }

        if (_nameText != null)
        {
            // The name is cut with truncateMedium only. UserView instead uses a shorter cut plus a
            // width check.
            String shortName = StringUtils.truncateMedium(user.getName());
            _nameText.setText(shortName);
        }

        if (_levelText != null)
            _levelText.setText(getResources().getString(R.string.rate_format, user.getRating()));

        // Badges three to seven hide with GONE rather than INVISIBLE, so a hidden one gives up its
        // space and its neighbours close up.
        if ((_thirdRowBadge != null) && (_thirdRowCount != null)){

            if (user.getBonus() > 0)
            {
                _thirdRowCount.setText(getResources().getString(R.string.number_format, user.getBonus()));
                _thirdRowBadge.setVisibility(View.VISIBLE);
            }
            else
                _thirdRowBadge.setVisibility(View.GONE);
        }

        if ((_fourthRowBadge != null) && (_fourthRowCount != null)){

            if (user.getLevel() > 0)
            {
                _fourthRowCount.setText(getResources().getString(R.string.number_format, user.getLevel()));
                _fourthRowBadge.setVisibility(View.VISIBLE);
            }
            else
                _fourthRowBadge.setVisibility(View.GONE);
        }

        if ((_fifthRowBadge != null) && (_fifthRowCount != null)){

            if (user.getXp() > 0)
            {
                _fifthRowCount.setText(getResources().getString(R.string.number_format, user.getXp()));
                _fifthRowBadge.setVisibility(View.VISIBLE);
            }
            else
                _fifthRowBadge.setVisibility(View.GONE);
        }

        if ((_sixthRowBadge != null) && (_sixthRowCount != null)){

            if (user.getTier() > 0)
            {
                _sixthRowCount.setText(getResources().getString(R.string.number_format, user.getTier()));
                _sixthRowBadge.setVisibility(View.VISIBLE);
            }
            else
                _sixthRowBadge.setVisibility(View.GONE);
        }

        if ((_seventhRowBadge != null) && (_seventhRowCount != null)){

            if (user.getStars() > 0)
            {
                _seventhRowCount.setText(getResources().getString(R.string.number_format, user.getStars()));
                _seventhRowBadge.setVisibility(View.VISIBLE);
            }
            else
                _seventhRowBadge.setVisibility(View.GONE);
        }

        if (_suitImage != null)
            _suitImage.setImageResource(CardResources.getNumberResource(user.getRatioBase()));

        // The statistics texts are always written through number_format, zero included, and their
        // visibility is never changed here.
        if (_winsText != null)
            _winsText.setText(getResources().getString(R.string.number_format, user.getWins()));

        if (_lossesText != null)
            _lossesText.setText(getResources().getString(R.string.number_format, user.getPoints()));

        if (_drawsText != null)
            _drawsText.setText(getResources().getString(R.string.number_format, user.getStreak()));

        if (_goldText != null)
            _goldText.setText(getResources().getString(R.string.number_format, user.getLosses()));

        if (_silverText != null)
            _silverText.setText(getResources().getString(R.string.number_format, user.getMaxStreak()));

        if (_bronzeText != null)
            _bronzeText.setText(getResources().getString(R.string.number_format, user.getRank()));

        if (_statusText != null)
            _statusText.setText(getResources().getString(R.string.number_format, user.getSessions()));

        // Win rate goes through percent_format instead of the plain number format.
        if (_handText != null)
            _handText.setText(getResources().getString(R.string.percent_format, user.getWinRate()));

        // The token is set as given, with no formatting or truncation.
        if (_commentText != null)
            _commentText.setText(user.getToken());
    }

    public static UserInfoView create(Context context, ViewGroup root)
    {
        // Inflating with root but attachToRoot false gives layout params from root while leaving
        // the caller to add the view. The cast holds only if the layout's root element is this
        // class.
        return (UserInfoView)LayoutInflater.from(context).inflate(R.layout.user_info_view, root, false);
    }

    private View _firstRowBadge;
    private TextView _firstRowCount;

    private View _secondRowBadge;
    private View _secondRowFirst;
    private View _secondRowSecond;
    private TextView _secondRowCount;

    private TextView _nameText;
    private TextView _levelText;

    private View _thirdRowBadge;
    private TextView _thirdRowCount;

    private View _fourthRowBadge;
    private TextView _fourthRowCount;

    private View _fifthRowBadge;
    private TextView _fifthRowCount;

    private View _sixthRowBadge;
    private TextView _sixthRowCount;

    private View _seventhRowBadge;
    private TextView _seventhRowCount;

    private ImageView _suitImage;

    private TextView _winsText;
    private TextView _lossesText;
    private TextView _drawsText;

    private TextView _goldText;
    private TextView _silverText;
    private TextView _bronzeText;

    private TextView _statusText;
    private TextView _handText;
    private TextView _commentText;
}
