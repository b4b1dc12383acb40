/*
 * Base for messages that carry four seated players. Subclasses supply the four UserInfo getters,
 * and this class uses them to map between player ids and Seat3 seats in both directions.
 */
package app.data;

import game.cards.Seat3;

public abstract class PlayersMessage extends Message {
    public abstract UserInfo getPlayer0();

    public abstract UserInfo getPlayer1();

    public abstract UserInfo getPlayer2();

    public abstract UserInfo getPlayer3();

    /**
     * Checks seats 0 to 3 in order and returns the first whose player id matches. Null getters are
     * skipped, and no match yields null. Default records all have id 0, so findSlot(0) returns
     * PLAYER_0.
     */
    public Seat3 findSlot(int id) {
        if (getPlayer0() != null && getPlayer0().getId() == id)
            return Seat3.PLAYER_0;
        if (getPlayer1() != null && getPlayer1().getId() == id)
            return Seat3.PLAYER_1;
        if (getPlayer2() != null && getPlayer2().getId() == id)
            return Seat3.PLAYER_2;
        if (getPlayer3() != null && getPlayer3().getId() == id)
            return Seat3.PLAYER_3;
        return null;
    }

    /**
     * Any Seat3 value other than the four players returns null. A null slot throws from the
     * switch.
     */
    public UserInfo getPlayerInfo( Seat3 slot ) {
        switch ( slot ) {
        case PLAYER_0:
            return getPlayer0();
        case PLAYER_1:
            return getPlayer1();
        case PLAYER_2:
            return getPlayer2();
        case PLAYER_3:
            return getPlayer3();
        }
        return null;
    }
}
