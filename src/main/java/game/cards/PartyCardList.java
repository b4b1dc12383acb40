/*
 * ArrayList of PartyView entries keyed by getId, with lookup, removal, seat update and a display
 * sort. PartyCardAdapter makes all of its list edits through these methods.
 */
package game.cards;

import app.data.PartyView;

import java.util.ArrayList;
import java.util.Collections;

public class PartyCardList extends ArrayList<PartyView> {
    public boolean containsId(int id) {
        int size = size();
        for (int i = 0; i < size; i++) {
            if (get(i).getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the last entry with the id and removes only that one, so earlier duplicates stay.
     */
    public void removeById(int id) {
        PartyView removeCard = null;
        int size = size();
        for (int i = 0; i < size; i++) {
            PartyView card = get(i);
            if (card.getId() == id) {
                removeCard = card;
            }
        }
        if (removeCard != null) {
            remove(removeCard);
        }
    }

    // Hidden entries first, then higher seat, then higher rating
    public void sortForDisplay() {
        // A zero cost sorts first, and a positive cost against a zero one returns 1. Other pairs
        // order by seat, then rating, both descending. For example, seats 4 and 2 at equal cost
        // give the seat-4 entry first.
        Collections.sort(this, (a, b) -> {
            if (a.getCost() <= 0 || b.getCost() != 0) {
                if (a.getCost() == 0 && b.getCost() > 0) {
                    return -1;
                }
                if (a.getSeat() < b.getSeat()) {
                    return 1;
                }
                if (a.getSeat() > b.getSeat()) {
                    return -1;
                }
                if (a.getRating() < b.getRating()) {
                    return 1;
                }
                return a.getRating() > b.getRating() ? -1 : 0;
            }
            return 1;
        });
    }

    /**
     * Only entries whose seat differs are written. For example, updating to seat 3 an entry
     * already at seat 3 returns false.
     */
    public boolean updateById(int id, int seat) {
        int size = size();
        boolean updated = false;
        for (int i = 0; i < size; i++) {
            PartyView card = get(i);
            if (card.getId() == id && card.getSeat() != seat) {
                card.setSeat(seat);
                updated = true;
            }
        }
        return updated;
    }
}
