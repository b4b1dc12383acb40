/*
 * Abstract model of one player at a table: a UserInfo of stats, an active flag, a seat position
 * and an optional Listener. updateFlags reads the bit of a flags byte that belongs to this
 * position and stores it as active. setStats, updateFlags and refresh notify the listener when one
 * is set, while reset and setPosition change state silently. The position starts at PLAYER_0.
 */
package game.cards;

import app.data.UserInfo;

public abstract class PlayerBase extends BaseModel {

    public interface Listener {
        void onActiveChanged(Seat2 table, boolean isActive);

        void onNameChanged(Seat2 table, String name);
    }

    protected boolean active;
    private Listener listener;
    protected final Seat2 table;
    protected final UserInfo stats;
    protected Seat3 position;

    public PlayerBase(Seat2 tableLayout) {
        this.table = tableLayout;
        this.stats = new UserInfo();
        this.position = Seat3.PLAYER_0;
    }

    // Each seat position owns one bit of the flags byte
    private boolean hasFlag(byte mask) {
        // Any position other than these four reads as inactive.
        switch (this.position) {
            case PLAYER_0:
                // For example, flags 0b0110 make PLAYER_1 and PLAYER_2 active and PLAYER_0
                // inactive.
                return (mask & 1) == 1;
            case PLAYER_1:
                return (mask & 2) == 2;
            case PLAYER_2:
                return (mask & 4) == 4;
            case PLAYER_3:
                return (mask & 8) == 8;
            default:
                return false;
        }
    }

    /**
     * Resends the current name and active state, which is how silent changes from reset reach the
     * listener.
     */
    public void refresh() {
        if (this.listener != null) {
            this.listener.onNameChanged(this.table, this.stats.getName());
            this.listener.onActiveChanged(this.table, this.active);
        }
    }

    public Seat2 getTable() {
        return this.table;
    }

    public Seat3 getPosition() {
        return this.position;
    }

    public UserInfo getStats() {
        return this.stats;
    }

    public int getUserId() {
        return this.stats.getId();
    }

    public String getName() {
        return this.stats.getName();
    }

    /**
     * Notifies no one; refresh must follow for listeners to see the cleared state.
     */
    protected void reset() {
        this.stats.clear();
        this.active = false;
    }

    /**
     * The listener fires on every call, even when the active state did not change.
     */
    public void updateFlags(byte flags) {
        this.active = hasFlag(flags);
        if (this.listener != null) {
            this.listener.onActiveChanged(this.table, this.active);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The active state is not recomputed here; the new position applies from the next updateFlags.
     */
    public void setPosition(Seat3 seat) {
        this.position = seat;
    }

    /**
     * Notifies only the name change; the active state is untouched.
     */
    public void setStats(UserInfo userInfo) {
        this.stats.copyFrom(userInfo);
        if (this.listener != null) {
            this.listener.onNameChanged(this.table, this.stats.getName());
        }
    }
}
