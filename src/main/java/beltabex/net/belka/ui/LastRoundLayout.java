/*
 * Shows one card per seat (user, front, left, right) as a rank label and a suit text, both
 * coloured by the suit. The inflated last_round layout supplies the eight text views. setCards
 * replaces the stored seat-to-card map, clearCards empties it, and setVisible sets a flag; each of
 * them ends in refresh. refresh writes the texts and shows the layout only while the flag is set
 * and at least one card is stored. Calls may come in any order, because each change redraws from
 * the shared map and flag.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import game.cards.Card;
import game.cards.Seat2;
import app.host.DisplayMetricsHelper;
import beltabex.net.belka.R;

import java.util.HashMap;
import java.util.Map;

public class LastRoundLayout extends LinearLayout
{
	/**
	 * Requested visibility: the view is actually shown only when cards are also present.
	 */
	private boolean visible;
	/**
	 * Keyed by seat, so it holds at most one card per seat; only setCards fills it.
	 */
	private final Map<Seat2, Card> cards;

	private final TextView leftDetail;
	private final TextView leftName;

	private final TextView frontDetail;
	private final TextView frontName;

	private final TextView rightDetail;
	private final TextView rightName;

	private final TextView userDetail;
	private final TextView userName;

	public LastRoundLayout(Context context, AttributeSet attrs)
	{
		super( context, attrs );

		isInEditMode();

		View view = View.inflate( getContext(), R.layout.last_round, null );
		addView( view );

		leftDetail  = (TextView)view.findViewById( R.id.leftDetail );
		leftName    = (TextView)view.findViewById( R.id.leftName );

		frontDetail = (TextView)view.findViewById( R.id.frontDetail );
		frontName   = (TextView)view.findViewById( R.id.frontName );

		rightDetail = (TextView)view.findViewById( R.id.rightDetail );
		rightName   = (TextView)view.findViewById( R.id.rightName );

		userDetail  = (TextView)view.findViewById( R.id.userDetail );
		userName    = (TextView)view.findViewById( R.id.userName );

		cards = new HashMap<>();
	}

	/**
	 * Only seats present in the map are rewritten, and a seat left out keeps its previous text and
	 * colour. For example, a map holding only LEFT and USER updates those two pairs and leaves
	 * front and right as they were.
	 */
	private void refresh()
	{
		if( visible && cards.size() > 0 )
		{
			for( Map.Entry<Seat2, Card> entry : cards.entrySet() )
			{
				switch( entry.getKey() )
				{
					case USER:
						userName.setText( entry.getValue().getRank().getLabel() );
						userDetail.setText( DisplayMetricsHelper.getSuitText( entry.getValue().getSuit(), getContext() ) );
						tintViews( entry.getValue().getSuit().isBlack(), userName, userDetail );
						break;

					case FRONT:
						frontName.setText( entry.getValue().getRank().getLabel() );
						frontDetail.setText( DisplayMetricsHelper.getSuitText( entry.getValue().getSuit(), getContext() ) );
						tintViews( entry.getValue().getSuit().isBlack(), frontName, frontDetail );
						break;

					case LEFT:
						leftName.setText( entry.getValue().getRank().getLabel() );
						leftDetail.setText( DisplayMetricsHelper.getSuitText( entry.getValue().getSuit(), getContext() ) );
						tintViews( entry.getValue().getSuit().isBlack(), leftName, leftDetail );
						break;

					case RIGHT:
						rightName.setText( entry.getValue().getRank().getLabel() );
						rightDetail.setText( DisplayMetricsHelper.getSuitText( entry.getValue().getSuit(), getContext() ) );
						tintViews( entry.getValue().getSuit().isBlack(), rightName, rightDetail );
						break;
				}
			}

			// Visibility is switched only between VISIBLE and INVISIBLE, so a GONE state set from
			// outside is left untouched by both branches.
			if( getVisibility() == INVISIBLE )
				setVisibility( VISIBLE );
		}
		else
		{
			if( getVisibility() == VISIBLE )
				setVisibility( INVISIBLE );
		}
	}

	/**
	 * The colour resource is blackSuit for black suits and redSuit otherwise, and it is resolved
	 * separately for each view passed in.
	 */
	private void tintViews( boolean black, TextView ... views )
	{
		int colorId = black ? R.color.blackSuit : R.color.redSuit;

		for( TextView view : views )
		{
			view.setTextColor( ContextCompat.getColor( getContext(), colorId ) );
		}
	}

	public void clearCards()
	{
		cards.clear();
		refresh();
	}

	/**
	 * Copies the given entries into this view's own map, so later edits to the caller's map show
	 * only after another call. A null map returns at once, which keeps the old cards and skips the
	 * refresh.
	 */
	public void setCards( Map<Seat2, Card> cards )
	{
		if( cards == null )
			return;

		this.cards.clear();

		for( Map.Entry<Seat2, Card> entry : cards.entrySet() )
		{
			if( !this.cards.containsKey( entry.getKey() ) )
				this.cards.put( entry.getKey(), entry.getValue() );
		}

		refresh();
	}

	/**
	 * Passing true while no cards are stored still leaves the layout hidden.
	 */
	public void setVisible( boolean visible )
	{
		this.visible = visible;
		refresh();
	}
}
