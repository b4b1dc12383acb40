/*
 * Shows one suit symbol at a fixed spot on a screen-sized layout; setSuit passes the suit to the
 * single SuitView built in the constructor.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import game.cards.Suit;
import beltabex.net.belka.R;

public class TrampLayout extends ScreenSizedLayout
{
	private final SuitView suitView;

	public TrampLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		isInEditMode();

		addView( View.inflate( getContext(), R.layout.tramp_layout, null ) );

		suitView = getSuitView();
	}

	private SuitView getSuitView()
	{
		SuitView view = new SuitView( getContext() );

		ViewGroup.MarginLayoutParams lp = getCardLayoutParams();
		// Two card widths right of centre and one card height above it: with 1080 by 1920 and 120
		// by 160 cards, x 780, y 800.
		lp.setMargins( (getScreenWidth()/2) + (getCardWidth() * 2), (getScreenHeight() / 2) - (getCardHeight()), 0, 0 );

		view.setLayoutParams( lp );

		addView( view );

		return view;
	}

	public void setSuit( Suit suit )
	{
		suitView.setSuit( suit );
	}
}
