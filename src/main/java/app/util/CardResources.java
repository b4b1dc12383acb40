package app.util;

import game.cards.Rank;
import game.cards.Suit;

/**
 * Maps cards, levels, numbers and suits to fixed int values that callers pass on unchanged.
 */
public abstract class CardResources
{
	/**
	 * Levels 2, 3 and 4 have their own value. Every other level, including 1, 0 and negatives,
	 * falls to the default.
	 */
	public static int getLevelResource(int level)
	{
		int resource;
		switch ( level )
		{
			case 2 :
				resource = 2131165281;
				break;
			case 3 :
				resource = 2131165282;
				break;
			case 4 :
				resource = 2131165283;
				break;
			default :
				resource = 2131165280;
				break;
		}
		return resource;
	}

	/**
	 * A null suit throws NullPointerException at the switch. Any suit not named here is treated as
	 * clubs.
	 */
	public static int getCardResource(Rank rank, Suit suit, int level)
	{
		int resource = 0;

		switch ( suit )
		{
			case SPADES :
				resource = getSpadesResource( rank, level );
				break;
			case HEARTS :
				resource = getHeartsResource( rank, level );
				break;
			case DIAMONDS :
				resource = getDiamondsResource( rank, level );
				break;
			default :
				resource = getClubsResource( rank, level );
				break;
		}

		return resource;
	}

	/**
	 * Only ACE, JACK, QUEEN and KING vary by level, using 2, 3, 4 or the default. SEVEN to TEN
	 * have one value each, whatever the level.
	 */
	private static int getClubsResource(Rank rank, int level)
	{
		int resource = 0;

		switch ( rank )
		{
			case ACE :
				switch ( level )
				{
					case 2 :
						resource = 2131165264;
						break;
					case 3 :
						resource = 2131165265;
						break;
					case 4 :
						resource = 2131165266;
						break;
					default :
						resource = 2131165263;
				}
				break;
			case SEVEN :
				resource = 2131165596;
				break;
			case EIGHT :
				resource = 2131165349;
				break;
			case NINE :
				resource = 2131165545;
				break;
			case TEN :
				resource = 2131165634;
				break;
			case JACK :
				switch ( level )
				{
					case 2 :
						resource = 2131165411;
						break;
					case 3 :
						resource = 2131165412;
						break;
					case 4 :
						resource = 2131165413;
						break;
					default :
						resource = 2131165410;
				}
				break;
			case QUEEN :
				switch ( level )
				{
					case 2 :
						resource = 2131165566;
						break;
					case 3 :
						resource = 2131165567;
						break;
					case 4 :
						resource = 2131165568;
						break;
					default :
						resource = 2131165565;
				}
				break;
			case KING :
				switch ( level )
				{
					case 2 :
						resource = 2131165429;
						break;
					case 3 :
						resource = 2131165430;
						break;
					case 4 :
						resource = 2131165431;
						break;
					default :
						resource = 2131165428;
				}
				break;
			// Any other rank gets the same value that getSuitBackgroundResource returns for clubs.
			default :
				resource = 2131165600;
				break;
		}
		return resource;
	}

	/**
	 * Same layout as getClubsResource: only aces and face cards vary by level.
	 */
	private static int getDiamondsResource(Rank rank, int level)
	{
		int resource = 0;

		switch ( rank )
		{
			case ACE :
				switch ( level )
				{
					case 2 :
						resource = 2131165268;
						break;
					case 3 :
						resource = 2131165269;
						break;
					case 4 :
						resource = 2131165270;
						break;
					default :
						resource = 2131165267;
				}
				break;
			case SEVEN :
				resource = 2131165597;
				break;
			case EIGHT :
				resource = 2131165350;
				break;
			case NINE :
				resource = 2131165546;
				break;
			case TEN :
				resource = 2131165635;
				break;
			case JACK :
				switch ( level )
				{
					case 2 :
						resource = 2131165415;
						break;
					case 3 :
						resource = 2131165416;
						break;
					case 4 :
						resource = 2131165417;
						break;
					default :
						resource = 2131165414;
				}
				break;
			case QUEEN :
				switch ( level )
				{
					case 2 :
						resource = 2131165570;
						break;
					case 3 :
						resource = 2131165571;
						break;
					case 4 :
						resource = 2131165572;
						break;
					default :
						resource = 2131165569;
				}
				break;
			case KING :
				switch ( level )
				{
					case 2 :
						resource = 2131165433;
						break;
					case 3 :
						resource = 2131165434;
						break;
					case 4 :
						resource = 2131165435;
						break;
					default :
						resource = 2131165432;
				}
				break;
			// Any other rank gets the same value that getSuitBackgroundResource returns for
			// diamonds.
			default :
				resource = 2131165601;
				break;
		}
		return resource;
	}

	public static int getCardBackResource()
	{
		return 2131165348;
	}

    /**
     * There is one value for pressed and one for not pressed; no other state exists.
     */
    public static int getToggleResource(boolean pressed)
    {
        int resource = pressed ? 2131165292 : 2131165581;
        return resource;
    }

	private static int getHeartsResource(Rank rank, int level)
	{
		int resource = 0;

		switch ( rank )
		{
			case ACE :
				switch ( level )
				{
					case 2 :
						resource = 2131165272;
						break;
					case 3 :
						resource = 2131165273;
						break;
					case 4 :
						resource = 2131165274;
						break;
					default :
						resource = 2131165271;
				}
				break;
			case SEVEN :
				resource = 2131165598;
				break;
			case EIGHT :
				resource = 2131165351;
				break;
			case NINE :
				resource = 2131165547;
				break;
			case TEN :
				resource = 2131165636;
				break;
			case JACK :
				switch ( level )
				{
					case 2 :
						resource = 2131165419;
						break;
					case 3 :
						resource = 2131165420;
						break;
					case 4 :
						resource = 2131165421;
						break;
					default :
						resource = 2131165418;
				}
				break;
			case QUEEN :
				switch ( level )
				{
					case 2 :
						resource = 2131165574;
						break;
					case 3 :
						resource = 2131165575;
						break;
					case 4 :
						resource = 2131165576;
						break;
					default :
						resource = 2131165573;
				}
				break;
			case KING :
				switch ( level )
				{
					case 2 :
						resource = 2131165437;
						break;
					case 3 :
						resource = 2131165438;
						break;
					case 4 :
						resource = 2131165439;
						break;
					default :
						resource = 2131165436;
				}
				break;
			// Any other rank gets the same value that getSuitBackgroundResource returns for
			// hearts.
			default :
				resource = 2131165602;
				break;
		}
		return resource;
	}

	private static int getSpadesResource(Rank rank, int level)
	{
		int resource = 0;

		switch ( rank )
		{
			case ACE :
				switch ( level )
				{
					case 2 :
						resource = 2131165276;
						break;
					case 3 :
						resource = 2131165277;
						break;
					case 4 :
						resource = 2131165278;
						break;
					default :
						resource = 2131165275;
				}
				break;
			case SEVEN :
				resource = 2131165599;
				break;
			case EIGHT :
				resource = 2131165352;
				break;
			case NINE :
				resource = 2131165548;
				break;
			case TEN :
				resource = 2131165637;
				break;
			case JACK :
				switch ( level )
				{
					case 2 :
						resource = 2131165423;
						break;
					case 3 :
						resource = 2131165424;
						break;
					case 4 :
						resource = 2131165425;
						break;
					default :
						resource = 2131165422;
				}
				break;
			case QUEEN :
				switch ( level )
				{
					case 2 :
						resource = 2131165578;
						break;
					case 3 :
						resource = 2131165579;
						break;
					case 4 :
						resource = 2131165580;
						break;
					default :
						resource = 2131165577;
				}
				break;
			case KING :
				switch ( level )
				{
					case 2 :
						resource = 2131165441;
						break;
					case 3 :
						resource = 2131165442;
						break;
					case 4 :
						resource = 2131165443;
						break;
					default :
						resource = 2131165440;
				}
				break;
			// Any other rank gets the same value that getSuitBackgroundResource returns for
			// spades.
			default :
				resource = 2131165603;
				break;
		}
		return resource;
	}

    /**
     * Numbers 1 to 19 each have their own value. Zero, negatives and anything from 20 up share the
     * default.
     */
    public static int getNumberResource(int number) {
        int drawableResource;
        switch (number)
        {
            case 1:
                drawableResource = 2131165613;
                break;
            case 2:
                drawableResource = 2131165624;
                break;
            case 3:
                drawableResource = 2131165626;
                break;
            case 4:
                drawableResource = 2131165627;
                break;
            case 5:
                drawableResource = 2131165628;
                break;
            case 6:
                drawableResource = 2131165629;
                break;
            case 7:
                drawableResource = 2131165630;
                break;
            case 8:
                drawableResource = 2131165631;
                break;
            case 9:
                drawableResource = 2131165632;
                break;
            case 10:
                drawableResource = 2131165614;
                break;
            case 11:
                drawableResource = 2131165615;
                break;
            case 12:
                drawableResource = 2131165616;
                break;
            case 13:
                drawableResource = 2131165617;
                break;
            case 14:
                drawableResource = 2131165618;
                break;
            case 15:
                drawableResource = 2131165619;
                break;
            case 16:
                drawableResource = 2131165620;
                break;
            case 17:
                drawableResource = 2131165621;
                break;
            case 18:
                drawableResource = 2131165622;
                break;
            case 19:
                drawableResource = 2131165623;
                break;
            default:
                drawableResource = 2131165612;
                break;
        }
        return drawableResource;
    }

    /**
     * These are the same values the per-suit card lookups return for ranks without their own
     * entry.
     */
    public static int getSuitBackgroundResource(Suit suit)
    {
        switch (suit)
        {
            case SPADES:
                return 2131165603;
            case HEARTS:
                return 2131165602;
            case DIAMONDS:
                return 2131165601;
            default:
                return 2131165600;
        }
    }

    /**
     * Any suit not named falls to the default, as it does in getCardResource.
     */
    public static int getSuitIconResource(Suit suit) {
        switch (suit)
        {
            case SPADES:
                return 2131165605;
            case HEARTS:
                return 2131165357;
            case DIAMONDS:
                return 2131165342;
            default:
                return 2131165305;
        }
    }
}
