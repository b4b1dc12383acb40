/*
 * ArrayList of LockedView entries keyed by getIndex, with lookup, removal, in-place update and a
 * display sort. LockedCardAdapter makes all of its list edits through these methods.
 */
package game.cards;

import app.data.LockedView;

import java.util.ArrayList;
import java.util.Collections;

public class LockedCardList extends ArrayList<LockedView> {
    public boolean containsId(int id) {
        int size = size();
        for (int i = 0; i < size; i++) {
            if (get(i).getIndex() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the last entry with the id and removes only that one, so earlier duplicates of an id
     * remain.
     */
    public void removeById(int id) {
        LockedView removeCard = null;
        int size = size();
        for (int i = 0; i < size; i++) {
            LockedView card = get(i);
            if (card.getIndex() == id) {
                removeCard = card;
            }
        }
        if (removeCard != null) {
            remove(removeCard);
        }
    }

    // Hidden entries first, then higher level, then higher value
    public void sortForDisplay() {
        // A zero count sorts before a positive one. When a is positive and b is zero the result is
        // 1. Other pairs fall through to level, then value, both descending. For example, (count
        // 0, level 1) before (count 2, level 9) gives -1.
        Collections.sort(this, (a, b) -> {
            if (a.getCount() <= 0 || b.getCount() != 0) {
                if (a.getCount() == 0 && b.getCount() > 0) {
                    return -1;
                }
                if (a.getLevel() < b.getLevel()) {
                    return 1;
                }
                if (a.getLevel() > b.getLevel()) {
                    return -1;
                }
                if (a.getValue() < b.getValue()) {
                    return 1;
                }
                return a.getValue() > b.getValue() ? -1 : 0;
            }
            return 1;
        });
    }

    /**
     * The count argument is stored with setValue and value with setLevel. Every entry with the id
     * is updated, and true is returned if any matched, even when nothing changed.
     */
    public boolean updateById(int id, int count, int value) {
        int size = size();
        boolean updated = false;
        for (int i = 0; i < size; i++) {
            LockedView card = get(i);
            if (card.getIndex() == id) {
                card.setValue(count);
                card.setLevel(value);
                updated = true;
            }
        }
        return updated;
    }
}
