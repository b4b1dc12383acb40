/*
 * Decodes a JSON game-state message: party id, stake, dealer, finished and passed flags, lead
 * suit, leader, winner, four scores, four suits, hand size, flags, four players and three card
 * lists. The byte constructor parses once and fills private fields, which are exposed only through
 * getters. The lists and UserInfo objects those getters return are the live internal instances.
 * Any parse failure is logged rather than thrown, so the caller gets an object whose unfilled
 * fields keep their defaults.
 */
package app.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import game.cards.Seat3;
import game.cards.Suit;

public class PartyGameReturnMessage extends PlayersMessage {

    private static final String PARTY_ID_FIELD = "a";
    private static final String USER_0_FIELD = "b";
    private static final String USER_1_FIELD = "c";
    private static final String USER_2_FIELD = "d";
    private static final String USER_3_FIELD = "e";
    private static final String STAKE_FIELD = "f";
    private static final String DEALER_FIELD = "g";
    private static final String FINISHED_FIELD = "h";
    private static final String LEAD_SUIT_FIELD = "i";
    private static final String LEADER_FIELD = "j";
    private static final String PASSED_FIELD = "k";
    private static final String WINNER_FIELD = "l";
    private static final String CARD_IDS_FIELD = "m";
    private static final String CARDS_ON_TABLE_FIELD = "n";
    private static final String LAST_ROUND_CARDS_FIELD = "o";
    private static final String SCORE_0_FIELD = "p";
    private static final String SCORE_1_FIELD = "q";
    private static final String SCORE_2_FIELD = "r";
    private static final String SCORE_3_FIELD = "s";
    private static final String SUIT_0_FIELD = "t";
    private static final String SUIT_1_FIELD = "u";
    private static final String SUIT_2_FIELD = "v";
    private static final String SUIT_3_FIELD = "w";
    private static final String HAND_SIZE_FIELD = "x";
    private static final String FLAGS_FIELD = "y";

    /**
     * The four player slots are created with the object and filled in place by readJson, so the
     * player getters never return null, even after a failed parse.
     */
    private final UserInfo user0 = new UserInfo();
    private final UserInfo user1 = new UserInfo();
    private final UserInfo user2 = new UserInfo();
    private final UserInfo user3 = new UserInfo();

    private int partyId;
    private int stake;
    private int dealer;

    /**
     * cardIds is a raw list of Integer values, while cardsOnTable and lastRoundCards hold
     * PlayerCardId. Each keeps the array order as received.
     */
    private final List cardIds = new ArrayList();
    private final List<PlayerCardId> cardsOnTable = new ArrayList<>();
    private final List<PlayerCardId> lastRoundCards = new ArrayList<>();

    private int score0;
    private int score1;
    private int score2;
    private int score3;

    private Suit suit0;
    private Suit suit1;
    private Suit suit2;
    private Suit suit3;

    private Suit leadSuit;

    /**
     * handSize and flags are ints narrowed to byte, so a value above 127 wraps: 200 becomes -56.
     */
    private byte handSize;

    private byte flags;

    private boolean finished;
    private boolean passed;

    private Seat3 leader;
    private Seat3 winner;

    /**
     * Leaves every field at its default: 0, false, null suits and seats, and empty lists. The byte
     * constructor calls it first.
     */
    public PartyGameReturnMessage() {

    }

    @Override
    public UserInfo getPlayer0() {
        return user0;
    }

    @Override
    public UserInfo getPlayer1() {
        return user1;
    }

    @Override
    public UserInfo getPlayer2() {
        return user2;
    }

    @Override
    public UserInfo getPlayer3() {
        return user3;
    }

    public int getStake() {
        return stake;
    }

    public byte getFlags() {
        return flags;
    }

    public List getCardIds() {
        // Returns the live list, not a copy; its entries are Integer values boxed from
        // array.getInt, and anything a caller adds changes this message.
        return cardIds;
    }

    public List<PlayerCardId> getCardsOnTable() {
        return cardsOnTable;
    }


    public int getPartyId() {
        return partyId;
    }

    public List<PlayerCardId> getLastRoundCards() {
        return lastRoundCards;
    }

    public Seat3 getWinner() {
        return winner;
    }

    /**
     * Maps the four seats to their scores. A seat outside these four cases returns 0, and a null
     * seat throws NullPointerException from the switch.
     */
    public int getScore(Seat3 seat) {
        switch (seat) {
            case PLAYER_0:
                return score0;
            case PLAYER_1:
                return score1;
            case PLAYER_2:
                return score2;
            case PLAYER_3:
                return score3;
            default:
                return 0;
        }
    }

    /**
     * The same lookup for suits, except that a seat outside the four cases gives Suit.CLUBS. Each
     * suit field itself stays null until parsing reaches it.
     */
    public Suit getSuitOf(Seat3 player) {
        switch (player) {
            case PLAYER_0:
                return suit0;
            case PLAYER_1:
                return suit1;
            case PLAYER_2:
                return suit2;
            case PLAYER_3:
                return suit3;
            default:
                return Suit.CLUBS;
        }
    }

    public int getDealer() {
        return dealer;
    }

    public byte getHandSize() {
        return handSize;
    }

    public Suit getLeadSuit() {
        return leadSuit;
    }

    public Seat3 getLeader() {
        return leader;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isPassed() {
        return passed;
    }

    public PartyGameReturnMessage(byte[] data) {
        this();
        try {
            String json = new String(data);
            Log.d("NET", "( PartyGameReturnMessage ) -> json = " + json);
            JSONTokener tokener = new JSONTokener(json);
            // The cast throws ClassCastException if the top-level value is an array or a scalar;
            // like every error here, it is caught below.
            JSONObject obj = (JSONObject) tokener.nextValue();
            // All seven object and array keys are checked before any field is set, so a missing or
            // JSON-null user or list leaves the whole message at its defaults. isNull is true both
            // for an absent key and for an explicit null.
            if (obj.isNull(USER_0_FIELD)) {
                throw new JSONException("USER_0_FIELD is null");
            } else if (obj.isNull(USER_1_FIELD)) {
                throw new JSONException("USER_1_FIELD is null");
            } else if (obj.isNull(USER_2_FIELD)) {
                throw new JSONException("USER_2_FIELD is null");
            } else if (obj.isNull(USER_3_FIELD)) {
                throw new JSONException("USER_3_FIELD is null");
            } else if (obj.isNull(CARD_IDS_FIELD)) {
                throw new JSONException("CARD_IDS_FIELD is null");
            } else if (obj.isNull(CARDS_ON_TABLE_FIELD)) {
                throw new JSONException("CARDS_ON_TABLE_FIELD is null");
            } else if (obj.isNull(LAST_ROUND_CARDS_FIELD)) {
                throw new JSONException("LAST_ROUND_CARDS_FIELD is null");
            } else {
                // Scalars are read in this order, and getInt or getBoolean throws on a missing key
                // while fields already set keep their values. For example, if key "r" is missing,
                // partyId through score1 hold values, while score2 onward, the users and all three
                // lists stay at defaults.
                this.partyId = obj.getInt(PARTY_ID_FIELD);
                this.stake = obj.getInt(STAKE_FIELD);
                this.dealer = obj.getInt(DEALER_FIELD);
                this.finished = obj.getBoolean(FINISHED_FIELD);
                this.leadSuit = Suit.fromIndex(obj.getInt(LEAD_SUIT_FIELD));
                this.leader = Seat3.fromIndex(obj.getInt(LEADER_FIELD));
                this.passed = obj.getBoolean(PASSED_FIELD);
                this.winner = Seat3.fromIndex(obj.getInt(WINNER_FIELD));
                this.score0 = obj.getInt(SCORE_0_FIELD);
                this.score1 = obj.getInt(SCORE_1_FIELD);
                this.score2 = obj.getInt(SCORE_2_FIELD);
                this.score3 = obj.getInt(SCORE_3_FIELD);
                this.suit0 = Suit.fromIndex(obj.getInt(SUIT_0_FIELD));
                this.suit1 = Suit.fromIndex(obj.getInt(SUIT_1_FIELD));
                this.suit2 = Suit.fromIndex(obj.getInt(SUIT_2_FIELD));
                this.suit3 = Suit.fromIndex(obj.getInt(SUIT_3_FIELD));
                this.handSize = (byte) obj.getInt(HAND_SIZE_FIELD);
                this.flags = (byte) obj.getInt(FLAGS_FIELD);
                // Users are filled only after every scalar is read, and the lists only after the
                // users. So a non-empty list implies every scalar was read and every readJson call
                // returned.
                user0.readJson(obj.getJSONObject(USER_0_FIELD));
                user1.readJson(obj.getJSONObject(USER_1_FIELD));
                user2.readJson(obj.getJSONObject(USER_2_FIELD));
                user3.readJson(obj.getJSONObject(USER_3_FIELD));
                JSONArray array = obj.getJSONArray(CARD_IDS_FIELD);
                // An element that getInt cannot convert throws midway, leaving the ids before it
                // in the list.
                for (int i = 0; i < array.length(); i++) {
                    cardIds.add(array.getInt(i));
                }
                JSONArray array2 = obj.getJSONArray(CARDS_ON_TABLE_FIELD);
                for (int i = 0; i < array2.length(); i++) {
                    // A fresh PlayerCardId is made for each element. fromJson catches its own
                    // errors, so a malformed element may still be added with default fields.
                    PlayerCardId c = new PlayerCardId();
                    c.fromJson(array2.getJSONObject(i));
                    cardsOnTable.add(c);
                }
                JSONArray array3 = obj.getJSONArray(LAST_ROUND_CARDS_FIELD);
                for (int i = 0; i < array3.length(); i++) {
                    PlayerCardId c = new PlayerCardId();
                    c.fromJson(array3.getJSONObject(i));
                    lastRoundCards.add(c);
                }
            }
        } catch (Exception e) {
            // Construction returns normally after any Exception, so a failed parse cannot be told
            // apart from a message whose values really are zero.
            Log.e("NET", "( PartyGameReturnMessage ) -> Constructor", e);
        }
    }
}
