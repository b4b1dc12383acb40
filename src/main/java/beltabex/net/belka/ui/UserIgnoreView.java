/*
 * A row for one user entry that shows a shortened name and the rating and reports the user's id to
 * a listener when the row is clicked. The text views are found in onFinishInflate, so they exist
 * only when the view is built by inflation, as create does; otherwise bind skips the texts.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.data.UserIgnore;
import beltabex.net.belka.R;
import app.util.StringUtils;

public class UserIgnoreView extends FrameLayout implements View.OnClickListener
{
	private TextView nameView;
	private TextView pointsView;

	private IgnoreListener listener;

	private UserIgnore user;

	public UserIgnoreView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public static UserIgnoreView create( Context context, ViewGroup rootView )
	{
		return (UserIgnoreView)LayoutInflater.from( context ).inflate( R.layout.user_ignore, rootView, false );
	}

	/**
	 * Shortens the name, measures it without constraints and, while it is wider than 300 pixels,
	 * cuts it again. There are at most three more cuts, so a very long name can still end up wider
	 * than 300. Calling bind again replaces both the user and the listener.
	 */
	public void bind( UserIgnore user, IgnoreListener listener )
	{
		this.user = user;
		this.listener = listener;

		if( nameView != null )
		{
			String truncated = StringUtils.truncateShort( user.getName() );

			nameView.setText( truncated );
			nameView.measure( MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED );

			int c = 0;

			while( nameView.getMeasuredWidth() > 300 && c < 3 )
			{
				truncated = StringUtils.truncateBeforeLast( truncated );
				nameView.setText( truncated );

				nameView.measure( MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED );

				c += 1;
			}
		}

		if( pointsView != null )
		{
			pointsView.setText( getResources().getString( R.string.points_, this.user.getRating() ) );
		}

		setOnClickListener( this );
	}

	/**
	 * Before the first bind the listener is null, so a click does nothing.
	 */
	@Override
	public void onClick( View v )
	{
		if( listener != null )
			listener.onIgnore( user.getId() );
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		nameView = findViewById( R.id.nameView );
		pointsView = findViewById( R.id.pointsView );
	}

	public interface IgnoreListener
	{
		void onIgnore( int userId );
	}
}
