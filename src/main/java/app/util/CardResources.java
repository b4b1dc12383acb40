/*
 * Turns a card's rank, suit and style number into a drawable id through nested switches. It also
 * gives ids for card backs, number badges, suit icons and a few fixed images. getCardResource
 * picks one of four per-suit lookups, and each switches on rank and, for ace and face cards only,
 * on style. Style values 2, 3 and 4 select variants and any other int selects the default image,
 * so no int style is rejected. Nothing is cached or shared; each call returns an R.drawable
 * constant.
 */
package app.util;

import beltabex.net.belka.R;

import game.cards.Rank;
import game.cards.Suit;

/**
 * Maps cards, styles, numbers and suits to fixed int values that callers pass on unchanged.
 */
public abstract class CardResources
{
	/**
	 * Styles 2, 3 and 4 have their own value. Every other style, including 1, 0 and negatives,
	 * falls to the default.
	 */
	public static int getBackResource(int style)
	{
		int resource;
		// Example: style 3 yields back_3, while style 1 or 7 lands in default and yields back.
		switch ( style )
		{
			case 2 :
				resource = R.drawable.back_2;
				break;
			case 3 :
				resource = R.drawable.back_3;
				break;
			case 4 :
				resource = R.drawable.back_4;
				break;
			default :
				resource = R.drawable.back;
				break;
		}
		return resource;
	}

	public static int getCardResource(Rank rank, Suit suit, int style)
	{
		// The 0 is never returned, since the switch below has a default and every branch assigns.
		int resource = 0;

		// Switching on a null suit throws NullPointerException. CLUBS and any suit not named below
		// go through default to the clubs lookup.
		switch ( suit )
		{
			case SPADES :
				// Example: (KING, SPADES, 2) gives king_spades_2, while (KING, SPADES, 5) falls to
				// the plain king_spades.
				resource = getSpadesResource( rank, style );
				break;
			case HEARTS :
				resource = getHeartsResource( rank, style );
				break;
			case DIAMONDS :
				resource = getDiamondsResource( rank, style );
				break;
			default :
				resource = getClubsResource( rank, style );
				break;
		}

		return resource;
	}

	/**
	 * Only ACE, JACK, QUEEN and KING vary by style, using 2, 3, 4 or the default. SEVEN to TEN
	 * have one value each, whatever the style.
	 */
	private static int getClubsResource(Rank rank, int style)
	{
		// Starts at 0, but every branch below overwrites it, including the rank default.
		int resource = 0;

		switch ( rank )
		{
			case ACE :
				// The inner default has no break because it is the last case; control leaves the
				// inner switch either way.
				switch ( style )
				{
					case 2 :
						resource = R.drawable.ace_clubs_2;
						break;
					case 3 :
						resource = R.drawable.ace_clubs_3;
						break;
					case 4 :
						resource = R.drawable.ace_clubs_4;
						break;
					default :
						resource = R.drawable.ace_clubs;
				}
				// This outer break is needed: without it, control would fall through into case
				// SEVEN and replace the ace with seven_clubs.
				break;
			// SEVEN through TEN ignore style entirely; style 4 still gives seven_clubs.
			case SEVEN :
				resource = R.drawable.seven_clubs;
				break;
			case EIGHT :
				resource = R.drawable.eight_clubs;
				break;
			case NINE :
				resource = R.drawable.nine_clubs;
				break;
			case TEN :
				resource = R.drawable.ten_clubs;
				break;
			case JACK :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.jack_clubs_2;
						break;
					case 3 :
						resource = R.drawable.jack_clubs_3;
						break;
					case 4 :
						resource = R.drawable.jack_clubs_4;
						break;
					default :
						resource = R.drawable.jack_clubs;
				}
				break;
			case QUEEN :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.queen_clubs_2;
						break;
					case 3 :
						resource = R.drawable.queen_clubs_3;
						break;
					case 4 :
						resource = R.drawable.queen_clubs_4;
						break;
					default :
						resource = R.drawable.queen_clubs;
				}
				break;
			case KING :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.king_clubs_2;
						break;
					case 3 :
						resource = R.drawable.king_clubs_3;
						break;
					case 4 :
						resource = R.drawable.king_clubs_4;
						break;
					default :
						resource = R.drawable.king_clubs;
				}
				break;
			// Any rank not named above maps to six_clubs, the same id getSuitBackgroundResource
			// returns for clubs.
			default :
				resource = R.drawable.six_clubs;
				break;
		}
		return resource;
	}

	/**
	 * Same layout as getClubsResource: only aces and face cards vary by style.
	 */
	private static int getDiamondsResource(Rank rank, int style)
	{
		int resource = 0;

		// A null rank throws NullPointerException here, as in every per-suit lookup.
		switch ( rank )
		{
			case ACE :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.ace_diamonds_2;
						break;
					case 3 :
						resource = R.drawable.ace_diamonds_3;
						break;
					case 4 :
						resource = R.drawable.ace_diamonds_4;
						break;
					default :
						resource = R.drawable.ace_diamonds;
				}
				// Without this break, control would fall into SEVEN and overwrite the ace with
				// seven_diamonds.
				break;
			case SEVEN :
				resource = R.drawable.seven_diamonds;
				break;
			case EIGHT :
				resource = R.drawable.eight_diamonds;
				break;
			case NINE :
				resource = R.drawable.nine_diamonds;
				break;
			case TEN :
				resource = R.drawable.ten_diamonds;
				break;
			// Example: (JACK, 3) gives jack_diamonds_3, and (JACK, 0) gives jack_diamonds.
			case JACK :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.jack_diamonds_2;
						break;
					case 3 :
						resource = R.drawable.jack_diamonds_3;
						break;
					case 4 :
						resource = R.drawable.jack_diamonds_4;
						break;
					default :
						resource = R.drawable.jack_diamonds;
				}
				break;
			case QUEEN :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.queen_diamonds_2;
						break;
					case 3 :
						resource = R.drawable.queen_diamonds_3;
						break;
					case 4 :
						resource = R.drawable.queen_diamonds_4;
						break;
					default :
						resource = R.drawable.queen_diamonds;
				}
				break;
			case KING :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.king_diamonds_2;
						break;
					case 3 :
						resource = R.drawable.king_diamonds_3;
						break;
					case 4 :
						resource = R.drawable.king_diamonds_4;
						break;
					default :
						resource = R.drawable.king_diamonds;
				}
				break;
			// Unlisted ranks give six_diamonds, which getSuitBackgroundResource also returns for
			// DIAMONDS.
			default :
				resource = R.drawable.six_diamonds;
				break;
		}
		return resource;
	}

	/**
	 * Takes no input and always returns the same id.
	 */
	public static int getEggsResource()
	{
		return R.drawable.eggs;
	}

    /**
     * There is one value for black and one for red; no other state exists.
     */
    public static int getPointsResource(boolean black)
    {
        return black ? R.drawable.black_points : R.drawable.red_points;
    }

	/**
	 * Same layout as the clubs and diamonds lookups: style matters only for ACE, JACK, QUEEN and
	 * KING, and each inner switch is followed by an outer break.
	 */
	private static int getHeartsResource(Rank rank, int style)
	{
		int resource = 0;

		switch ( rank )
		{
			case ACE :
				// Example: (ACE, 4) gives ace_hearts_4, and (ACE, -1) gives ace_hearts.
				switch ( style )
				{
					case 2 :
						resource = R.drawable.ace_hearts_2;
						break;
					case 3 :
						resource = R.drawable.ace_hearts_3;
						break;
					case 4 :
						resource = R.drawable.ace_hearts_4;
						break;
					default :
						resource = R.drawable.ace_hearts;
				}
				break;
			// SEVEN to TEN have one image each, whatever style is passed.
			case SEVEN :
				resource = R.drawable.seven_hearts;
				break;
			case EIGHT :
				resource = R.drawable.eight_hearts;
				break;
			case NINE :
				resource = R.drawable.nine_hearts;
				break;
			case TEN :
				resource = R.drawable.ten_hearts;
				break;
			case JACK :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.jack_hearts_2;
						break;
					case 3 :
						resource = R.drawable.jack_hearts_3;
						break;
					case 4 :
						resource = R.drawable.jack_hearts_4;
						break;
					default :
						resource = R.drawable.jack_hearts;
				}
				break;
			case QUEEN :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.queen_hearts_2;
						break;
					case 3 :
						resource = R.drawable.queen_hearts_3;
						break;
					case 4 :
						resource = R.drawable.queen_hearts_4;
						break;
					default :
						resource = R.drawable.queen_hearts;
				}
				break;
			case KING :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.king_hearts_2;
						break;
					case 3 :
						resource = R.drawable.king_hearts_3;
						break;
					case 4 :
						resource = R.drawable.king_hearts_4;
						break;
					default :
						resource = R.drawable.king_hearts;
				}
				break;
			default :
				// Unlisted ranks yield six_hearts, the id getSuitBackgroundResource returns for
				// HEARTS.
				resource = R.drawable.six_hearts;
				break;
		}
		return resource;
	}

	/**
	 * Spades follow the same rank and style layout as the other three suits.
	 */
	private static int getSpadesResource(Rank rank, int style)
	{
		int resource = 0;

		switch ( rank )
		{
			case ACE :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.ace_spades_2;
						break;
					case 3 :
						resource = R.drawable.ace_spades_3;
						break;
					case 4 :
						resource = R.drawable.ace_spades_4;
						break;
					default :
						resource = R.drawable.ace_spades;
				}
				break;
			case SEVEN :
				resource = R.drawable.seven_spades;
				break;
			case EIGHT :
				resource = R.drawable.eight_spades;
				break;
			case NINE :
				resource = R.drawable.nine_spades;
				break;
			case TEN :
				resource = R.drawable.ten_spades;
				break;
			// Example: (JACK, 2) gives jack_spades_2; any style outside 2 to 4 gives jack_spades.
			case JACK :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.jack_spades_2;
						break;
					case 3 :
						resource = R.drawable.jack_spades_3;
						break;
					case 4 :
						resource = R.drawable.jack_spades_4;
						break;
					default :
						resource = R.drawable.jack_spades;
				}
				// Needed so the jack result is not overwritten by the QUEEN branch below.
				break;
			case QUEEN :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.queen_spades_2;
						break;
					case 3 :
						resource = R.drawable.queen_spades_3;
						break;
					case 4 :
						resource = R.drawable.queen_spades_4;
						break;
					default :
						resource = R.drawable.queen_spades;
				}
				break;
			case KING :
				switch ( style )
				{
					case 2 :
						resource = R.drawable.king_spades_2;
						break;
					case 3 :
						resource = R.drawable.king_spades_3;
						break;
					case 4 :
						resource = R.drawable.king_spades_4;
						break;
					default :
						resource = R.drawable.king_spades;
				}
				break;
			default :
				// Unlisted ranks yield six_spades.
				resource = R.drawable.six_spades;
				break;
		}
		return resource;
	}

    /**
     * Numbers 1 through 19 each have their own id; 0, negatives and anything from 20 up fall to
     * the generic number image. Example: 19 gives number_19, and 20 gives number.
     */
    public static int getNumberResource(int number) {
        int drawableResource;
        switch (number)
        {
            case 1:
                drawableResource = R.drawable.number_1;
                break;
            case 2:
                drawableResource = R.drawable.number_2;
                break;
            case 3:
                drawableResource = R.drawable.number_3;
                break;
            case 4:
                drawableResource = R.drawable.number_4;
                break;
            case 5:
                drawableResource = R.drawable.number_5;
                break;
            case 6:
                drawableResource = R.drawable.number_6;
                break;
            case 7:
                drawableResource = R.drawable.number_7;
                break;
            case 8:
                drawableResource = R.drawable.number_8;
                break;
            case 9:
                drawableResource = R.drawable.number_9;
                break;
            case 10:
                drawableResource = R.drawable.number_10;
                break;
            case 11:
                drawableResource = R.drawable.number_11;
                break;
            case 12:
                drawableResource = R.drawable.number_12;
                break;
            case 13:
                drawableResource = R.drawable.number_13;
                break;
            case 14:
                drawableResource = R.drawable.number_14;
                break;
            case 15:
                drawableResource = R.drawable.number_15;
                break;
            case 16:
                drawableResource = R.drawable.number_16;
                break;
            case 17:
                drawableResource = R.drawable.number_17;
                break;
            case 18:
                drawableResource = R.drawable.number_18;
                break;
            case 19:
                drawableResource = R.drawable.number_19;
                break;
            default:
                drawableResource = R.drawable.number;
                break;
        }
        return drawableResource;
    }

    public static int getSuitBackgroundResource(Suit suit)
    {
        // Returns the same ids the per-suit card lookups give for a rank they do not name, so a
        // suit background and that card share one image. Default covers CLUBS and any other suit;
        // a null suit throws.
        switch (suit)
        {
            case SPADES:
                return R.drawable.six_spades;
            case HEARTS:
                return R.drawable.six_hearts;
            case DIAMONDS:
                return R.drawable.six_diamonds;
            default:
                return R.drawable.six_clubs;
        }
    }

    public static int getSuitIconResource(Suit suit) {
        // CLUBS and any suit not named reach default and get the clubs icon.
        switch (suit)
        {
            case SPADES:
                return R.drawable.spades;
            case HEARTS:
                return R.drawable.hearts;
            case DIAMONDS:
                return R.drawable.diamonds;
            default:
                return R.drawable.clubs;
        }
    }
}
