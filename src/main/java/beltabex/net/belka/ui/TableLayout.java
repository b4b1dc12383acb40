/*
 * Shows the cards played to the centre of a screen-sized table and clears them away. dealCard adds
 * one card at its seat's spot and runs a pause animation on it before calling back. collectCards
 * slides every child off screen toward one seat and then removes all children. showCards rebuilds
 * the table at once from a deck and a card-to-seat map. All three share the layout's child list,
 * and collectCards and showCards clear it, inflated table_layout view included.
 */
package beltabex.net.belka.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import game.cards.Card;
import game.cards.Deck;
import game.cards.Seat2;
import beltabex.net.belka.R;
import app.util.AnimationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableLayout extends ScreenSizedLayout
{
	public TableLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		isInEditMode();

		addView( View.inflate( getContext(), R.layout.table_layout, null ) );
	}

	/**
	 * Builds one animator per child, each moving it 1.5 screen widths or heights toward the given
	 * seat: negative x or y for left and front, positive for right and user. With a 1080-wide
	 * screen, a LEFT collection targets translationX -1620, so a child that starts on screen ends
	 * fully off it.
	 */
	private List<Animator> createMoveAnimations( Seat2 seat )
	{
		List<Animator> animations = new ArrayList<>();

		for( int i = 0; i < getChildCount(); i++ )
		{
			switch( seat )
			{
				case LEFT:
					animations.add( AnimationUtils.createFloatPropertyAnimator( getChildAt( i ), "translationX", -(getScreenWidth() * 1.5f) ) );
					break;

				case FRONT:
					animations.add( AnimationUtils.createFloatPropertyAnimator( getChildAt( i ), "translationY", -(getScreenHeight() * 1.5f) ) );
					break;

				case RIGHT:
					animations.add( AnimationUtils.createFloatPropertyAnimator( getChildAt( i ), "translationX", getScreenWidth() * 1.5f ) );
					break;

				case USER:
					animations.add( AnimationUtils.createFloatPropertyAnimator( getChildAt( i ), "translationY", getScreenHeight() * 1.5f ) );
					break;
			}
		}

		return animations;
	}

	/**
	 * Places the card by top and left margins around the screen centre. With 1080 by 1920 and 120
	 * by 160 cards, LEFT at 420, 800 and RIGHT at 540, 800 sit side by side. FRONT at 480, 720 is
	 * centred and half a card higher, and USER at 480, 880 is centred on the middle point.
	 */
	private void positionCard( CardView2 view, Seat2 seat )
	{
		ViewGroup.MarginLayoutParams lp = getCardLayoutParams();

		switch( seat )
		{
			case LEFT:
				lp.setMargins( (getScreenWidth() / 2) - (getCardWidth()), (getScreenHeight() / 2) - (getCardHeight()), 0, 0 );
				break;

			case FRONT:
				lp.setMargins( (getScreenWidth() / 2) - (getCardWidth()/2), (getScreenHeight() / 2) - ((getCardHeight() * 3) / 2), 0, 0 );
				break;

			case RIGHT:
				lp.setMargins( (getScreenWidth()/2), (getScreenHeight() / 2) - (getCardHeight()), 0, 0 );
				break;

			case USER:
				lp.setMargins( (getScreenWidth()/2) - (getCardWidth()/2), (getScreenHeight() / 2) - (getCardHeight()/2), 0, 0 );
				break;
		}

		view.setLayoutParams( lp );
	}

	/**
	 * The new card is added above earlier ones, and done runs from the end of the pause animation,
	 * not right away.
	 */
	public void dealCard( Seat2 seat, Card card, final Runnable done )
	{
		CardView2 view = new CardView2( getContext(), card );

		positionCard( view, seat );

		addView( view );

		AnimationUtils.pauseAlpha( view, 500,
			new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd( Animator animation )
				{
					if( done != null )
						done.run();
				}
			}
		);
	}

	public void collectCards( Seat2 seat, final Runnable done )
	{
		List<Animator> animators = createMoveAnimations( seat );

		// With no children there is nothing to animate, so the table is cleared and done runs at
		// once.
		if( animators.size() > 0 )
		{
			AnimationUtils.playAnimatorsTogether( animators, 1000, 500,
				new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd( Animator animation )
					{
						removeAllViews();

						if( done != null )
							done.run();
					}
				} );
		}
		else
		{
			removeAllViews();

			if( done != null )
				done.run();
		}
	}

	/**
	 * A null deck or map leaves the table unchanged. Cards are added in deck order, so later deck
	 * cards draw above earlier ones. Cards missing from the map, or mapped to a null seat, are
	 * skipped.
	 */
	public void showCards( Deck deck, Map<Card, Seat2> cards )
	{
		if( deck != null && cards != null )
		{
			removeAllViews();

			int size = deck.size();

			for( int i = 0; i < size; i++ )
			{
				Card card = deck.get( i );

				if( cards.containsKey( card ) )
				{
					Seat2 seat = cards.get( card );

					if( seat != null )
					{
						CardView2 view = new CardView2( getContext(), card );

						positionCard( view, seat );

						addView( view );
					}
				}
			}
		}
	}
}
