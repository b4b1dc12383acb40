/*
 * Draws a card-based score display on a screen-sized layout and animates it. The constructor first
 * adds face-up clubs and diamonds cards. It then adds hidden black and red point counters and an
 * egg marker near the screen centre. Last come face-down spades and hearts cards at the clubs and
 * diamonds spots, and these draw on top as later children. updateEyes slides and turns the spades
 * and hearts cards to match the black and red eye counts and fades the egg marker;
 * updatePointsAndEyes does the same, then fades the two counters in and out before running its
 * callback.
 */
package beltabex.net.belka.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import beltabex.net.belka.R;
import app.util.AnimationUtils;

public class PointLayout extends ScreenSizedLayout
{
	private final BackedPointsView blackPoints;
	private final PlainPointsView redPoints;

	private final CardEggsView eggs;

	private final SpadesCardView spadesCard;
	private final HeartsCardView heartsCard;

	public PointLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		isInEditMode();

		//	layout
		addView( View.inflate( getContext(), R.layout.point_layout, null ) );

		//	cards
		addLeftCard();
		addRightCard();

		//	black points view
		blackPoints = getBlackPoints();

		//	red points view
		redPoints = getRedPoints();

		//	eggs view
		eggs = getEggs();

		//	(cards)6 views
		spadesCard = getCardSixViewSpades();
		heartsCard = getCardSixViewHearts();
	}

	/**
	 * With a 1080 by 1920 screen and 120 by 160 cards, this puts the counter at x 420, y 800: one
	 * card width left of centre and one card height above it, just left of the red counter at x
	 * 540.
	 */
	private BackedPointsView getBlackPoints()
	{
		BackedPointsView view = new BackedPointsView( getContext() );

		int x = (getScreenWidth() / 2) - getCardWidth();
		int y = (getScreenHeight() / 2) - getCardHeight();

		positionView( view, x, y );

		// Stays hidden until updatePoints or animatePoints shows it.
		view.setVisibility( INVISIBLE );

		addView( view );

		return view;
	}

	private HeartsCardView getCardSixViewHearts()
	{
		HeartsCardView view = new HeartsCardView( getContext() );
		view.setFaceUp( false );

		// Same x as the diamonds card: with 120-wide cards both sit at x 180, half a card width
		// past the right edge of the clubs card.
		int x = (getCardWidth() * 3) / 2;
		int y = 0;

		placeCard( view, x, y );

		addView( view );

		return view;
	}

	private SpadesCardView getCardSixViewSpades()
	{
		SpadesCardView view = new SpadesCardView( getContext() );

		view.setFaceUp( false );

		int x = 0;
		int y = 0;

		placeCard( view, x, y );

		addView( view );

		return view;
	}

	private CardEggsView getEggs()
	{
		CardEggsView view = new CardEggsView( getContext() );

		// Two card widths right of centre and a quarter card height above the counters. With 1080
		// by 1920 and 120 by 160 cards this gives x 780, y 760, against y 800 for the counters.
		int x = (getScreenWidth() / 2) + (getCardWidth() * 2);
		int y = (getScreenHeight() / 2) - ((getCardHeight() * 5) / 4);

		positionView( view, x, y );

		view.setVisibility( INVISIBLE );

		addView( view );

		return view;
	}

	private PlainPointsView getRedPoints()
	{
		PlainPointsView view = new PlainPointsView( getContext() );

		int x = (getScreenWidth() / 2);
		int y = (getScreenHeight() / 2) - (getCardHeight());

		positionView( view, x, y );

		view.setVisibility( INVISIBLE );

		addView( view );

		return view;
	}

	private void addLeftCard()
	{
		SuitCardView view = new ClubsCardView( getContext() );
		view.setFaceUp( true );

		int x = 0;
		int y = 0;

		placeCard( view, x, y );

		addView( view );
	}

	private void addRightCard()
	{
		SuitCardView view = new DiamondsCardView( getContext() );
		view.setFaceUp( true );

		int x = (getCardWidth() * 3) / 2;
		int y = 0;

		placeCard( view, x, y );

		addView( view );
	}

	/**
	 * Shows both counters and runs one alpha animation from 1 to 0 on both together. Its end
	 * listener hides them again and only then runs onFinish, so the callback sees the counters
	 * already invisible. Anything thrown while setting this up is logged here and not passed to
	 * the caller.
	 */
	private void animatePoints( final Runnable onFinish )
	{
		try
		{
			if( blackPoints != null )
			{
				blackPoints.setVisibility( VISIBLE );
			}

			if( redPoints != null )
			{
				redPoints.setVisibility( VISIBLE );
			}

			AnimationUtils.animateAlphaTogether( 1.0f, 0.0f, 200, 3000,
				new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd( Animator animation )
					{
						if( blackPoints != null )
						{
							blackPoints.setVisibility( INVISIBLE );
						}

						if( redPoints != null )
						{
							redPoints.setVisibility( INVISIBLE );
						}

						if( onFinish != null )
						{
							onFinish.run();
						}
					}
				}, blackPoints, redPoints
			);
		}
		catch( Throwable t )
		{
			Log.e( "UI", "( PointView ) -> onAnimationEnd()", t );
		}
	}

	/**
	 * Besides setting the margins, stores the same x and y as the card's offset, so the offset
	 * always matches where the card was laid out.
	 */
	private void placeCard( SuitCardView view, int x, int y )
	{
		positionView( view, x, y );

		view.setOffsetX( x );
		view.setOffsetY( y );
	}

	/**
	 * Fresh params on each call, anchored top-left, so the margins act as absolute x/y in pixels.
	 */
	private void positionView( View view, int x, int y )
	{
		RelativeLayout.LayoutParams lp = getCardLayoutParams();

		lp.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
		lp.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );

		lp.setMargins( x, y, 0, 0 );

		view.setLayoutParams( lp );
	}

	private void fadeEggs( boolean egg )
	{
		// Fades only when the state changes. Visibility, which this test reads, turns on as a fade-in
		// starts and off as a fade-out ends.
		if( egg && eggs.getVisibility() == INVISIBLE )
		{
			eggs.setVisibility( VISIBLE );
			AnimationUtils.animateAlphaWithListener( eggs, 0.0f, 1.0f, 200, 0,
				new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd( Animator animator )
					{
						eggs.setVisibility( VISIBLE );
					}
				}
			);
		}
		else if( !egg && eggs.getVisibility() == VISIBLE )
		{
			AnimationUtils.animateAlphaWithListener( eggs, 1.0f, 0.0f, 200, 0,
				new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd( Animator animator )
					{
						eggs.setVisibility( INVISIBLE );
					}
				}
			);
		}
	}

	/**
	 * The egg fade and both card moves start first. The counters then get their new values and
	 * fade in from 0 to 1, and the end of that fade calls animatePoints, which fades them out and
	 * finally runs onFinish. onFinish waits only for the counter fades, not for the card moves.
	 */
	private void updatePoints( final int black, final int red, final int blackValue, final int redValue, final boolean egg, final Runnable onFinish )
	{
		fadeEggs( egg );

		setBlackEyes( black );
		setRedEyes( red );

		blackPoints.setPoints( blackValue );

		redPoints.setPoints( redValue );

		blackPoints.setVisibility( VISIBLE );
		redPoints.setVisibility( VISIBLE );
		AnimationUtils.animateAlphaTogether( 0, 1f, 200, 0,
			new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd( Animator animation )
				{
					animatePoints( onFinish );
				}
			}, blackPoints, redPoints
		);
	}

	/**
	 * Maps an eye count to a pose for the spades card. A count of 6 or more turns the card face up
	 * and uses the count minus 6, so 0 to 5 and 6 to 11 share the same six poses. Any other value,
	 * such as 12 or a negative count, takes the default drop of nine tenths of a card height.
	 * Example with 160-high cards: eyes 8 gives face up, local 2, a drop of 48 and no turn; eyes 3
	 * gives face down, a drop of 80 and a 45 degree turn.
	 */
	private void setBlackEyes( int eyes )
	{
		int position = 0;
		float angle = 0;

		final int localEyes = eyes >= 6 ? eyes - 6 : eyes;

		spadesCard.setFaceUp( eyes >= 6 );

		switch( localEyes )
		{
			case 0:
				position = 0;
				angle = 0;
				break;
			case 1:
				position = (getCardHeight() * 2) / 10;
				angle = 45;
				break;
			case 2:
				position = (getCardHeight() * 3) / 10;
				angle = 0;
				break;
			case 3:
				position = (getCardHeight() * 5) / 10;
				angle = 45;
				break;
			case 4:
				position = (getCardHeight() * 6) / 10;
				angle = 0;
				break;
			case 5:
				position = (getCardHeight() * 7) / 10;
				angle = 45;
				break;
			default:
				position = (getCardHeight() * 9) / 10;
				angle = 0;
				break;
		}

		final int translationY = position;
		final float rotation = angle;

		// The x target stays at the clubs column, 0; only y and rotation change with the count.
		ObjectAnimator translationXAnimation = AnimationUtils.createTranslationXAnimator(
			spadesCard, spadesCard.toLocalX( 0 ), 1000 );

		ObjectAnimator translationYAnimation = AnimationUtils.createTranslationYAnimator(
			spadesCard, spadesCard.toLocalY( position ), 1000 );

		ObjectAnimator rotationAnimation = AnimationUtils.createRotationAnimator( spadesCard, angle, 1000 );

		AnimatorSet set = new AnimatorSet();
		set.playTogether( translationXAnimation, translationYAnimation, rotationAnimation );
		// At the end, the move is written into the layout. Translation is reset to 0 before
		// placeCard sets the margins and offset to the new y, so the card is not shifted twice as
		// far. The rotation stays as a plain view property.
		set.addListener(
			new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd( Animator animation )
				{
					try
					{
						spadesCard.setTranslationX( 0 );
						spadesCard.setTranslationY( 0 );
						spadesCard.setRotation( rotation );

						placeCard( spadesCard, 0, translationY );
					}
					catch( Throwable t )
					{
						Log.e( "UI", "( PointView ) -> onAnimationEnd()", t );
					}
				}
			}
		);
		set.start();
	}

	/**
	 * Uses the same pose table as setBlackEyes, applied to the hearts card in the diamonds column
	 * at one and a half card widths.
	 */
	private void setRedEyes( int eyes )
	{
		int position = 0;
		float angle = 0;

		final int localEyes = eyes >= 6 ? eyes - 6 : eyes;

		final int x = (getCardWidth() * 3) / 2;

		heartsCard.setFaceUp( eyes >= 6 );

		switch( localEyes )
		{
			case 0:
				position = 0;
				angle = 0;
				break;
			case 1:
				position = (getCardHeight() * 2) / 10;
				angle = 45;
				break;
			case 2:
				position = (getCardHeight() * 3) / 10;
				angle = 0;
				break;
			case 3:
				position = (getCardHeight() * 5) / 10;
				angle = 45;
				break;
			case 4:
				position = (getCardHeight() * 6) / 10;
				angle = 0;
				break;
			case 5:
				position = (getCardHeight() * 7) / 10;
				angle = 45;
				break;
			default:
				position = (getCardHeight() * 9) / 10;
				angle = 0;
				break;
		}

		final int translationY = position;
		final float rotation = angle;

		ObjectAnimator translationXAnimation = AnimationUtils.createTranslationXAnimator(
			heartsCard, heartsCard.toLocalX( x ), 1000 );

		ObjectAnimator translationYAnimation = AnimationUtils.createTranslationYAnimator(
			heartsCard, heartsCard.toLocalY( position ), 1000 );

		ObjectAnimator rotationAnimation = AnimationUtils.createRotationAnimator( heartsCard, angle, 1000 );

		AnimatorSet set = new AnimatorSet();
		set.playTogether( translationXAnimation, translationYAnimation, rotationAnimation );
		// Same hand-over from translation to margins as for the spades card, with x kept at the
		// column.
		set.addListener(
			new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd( Animator animation )
				{
					try
					{
						heartsCard.setTranslationX( 0 );
						heartsCard.setTranslationY( 0 );
						heartsCard.setRotation( rotation );

						placeCard( heartsCard, x, translationY );
					}
					catch( Throwable t )
					{
						Log.e( "UI", "( PointView ) -> onAnimationEnd()", t );
					}
				}
			}
		);
		set.start();
	}

	/**
	 * Moves both cards and fades the egg marker but leaves the counters alone. A throwable from
	 * any step is logged, and the steps after it are skipped.
	 */
	public void updateEyes( int black, int red, boolean egg )
	{
		try
		{
			fadeEggs( egg );
			setBlackEyes( black );
			setRedEyes( red );
		}
		catch( Throwable t )
		{
			Log.e( "UI", "( PointView ) -> onEyes()", t );
		}
	}

	/**
	 * Full update including the counter fade in and out. onFinish runs only through that animation
	 * chain, so if setup throws, the error is logged and onFinish may never be called.
	 */
	public void updatePointsAndEyes( int black, int red, int blackPoints, int redPoints, boolean egg, Runnable onFinish )
	{
		try
		{
			updatePoints( black, red, blackPoints, redPoints, egg, onFinish );
		}
		catch( Throwable t )
		{
			Log.e( "UI", "( PointView ) -> onPointsEyes()", t );
		}
	}
}
