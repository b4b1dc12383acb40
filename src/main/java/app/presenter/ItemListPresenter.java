/*
 * Keeps a sorted local copy of the ignore list and shows it on the view. loadIgnores asks the host
 * for the list. onIgnoreList either replaces the copy, sorts it by name and shows it, or, if the
 * list is null, retries through loadIgnores within the budget held in remaining. Removal and clear
 * notices edit the copy in place and show it again.
 */
package app.presenter;

import app.host.SessionClient;

import app.data.UserIgnore;
import app.data.UserIgnoreListMessage;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ItemListPresenter extends BasePresenter {
    private final ItemListView view;
    /**
     * The view gets this same list object each time, not a copy.
     */
    private final List items;
    /**
     * How many fetches are still allowed before a null list falls back to showing the current
     * items.
     */
    private int remaining;

    public ItemListPresenter(SessionClient host, ItemListView view) {
        super(host, view);
        this.view = view;
        this.items = new ArrayList();
    }

    @Override
    public void onConnectionClosed(boolean unexpected) {
        super.onConnectionClosed(unexpected);
        this.view.onDisconnect();
    }

    public void clearIgnores() {
        this.getHost().clearIgnores();
    }

    public void unignore(int userId) {
        if (userId > 0) {
            this.getHost().unignoreUser(userId);
        }

    }

    // Re-requests the room info a limited number of times before showing the current items.
    public void loadIgnores(boolean reset) {
        // A reset allows two fetches. loadIgnores(true) fetches and leaves 1, a null list fetches and
        // leaves 0, and the next null list shows the current items.
        if (reset) {
            this.remaining = 2;
        }

        if (this.remaining > 0) {
            --this.remaining;
            this.getHost().loadIgnoreList();
        } else {
            this.view.showItems(this.items);
        }

    }

    @Override
    public void onIgnoreList(UserIgnoreListMessage list) {
        super.onIgnoreList(list);
        if (list != null) {
            // A real list uses up the retry budget, so after it a null list shows the items at
            // once unless loadIgnores(true) runs first.
            this.remaining = 0;
            this.items.clear();
            this.items.addAll(list.getUserIgnores());
            Collections.sort(this.items, (o1, o2) -> {
                Collator collator = Collator.getInstance(Locale.ENGLISH);
                // IDENTICAL strength, so names differing only in case or accents still order
                // consistently.
                collator.setStrength(Collator.IDENTICAL);
                return collator.compare(((UserIgnore) o1).getName(), ((UserIgnore) o2).getName());
            });
            this.view.showItems(this.items);
        } else {
            this.loadIgnores(false);
        }

    }

    @Override
    public void onIgnoreRemoved(int id) {
        super.onIgnoreRemoved(id);
        if (id > 0) {
            // If several items share the id, the loop keeps the last one and only one remove call
            // is made.
            UserIgnore match = null;
            Iterator iterator = this.items.iterator();

            while (iterator.hasNext()) {
                UserIgnore item = (UserIgnore) iterator.next();
                if (item.getId() == id) {
                    match = item;
                }
            }

            if (match != null) {
                this.items.remove(match);
            }
        }

        // The view is refreshed even when the id is not positive or nothing matched.
        this.view.showItems(this.items);
    }

    @Override
    public void onIgnoresCleared() {
        super.onIgnoresCleared();
        this.items.clear();
        this.view.showItems(this.items);
    }

    @Override
    public void onError(byte code) {
        super.onError(code);
        // Every code goes to the view unchanged.
        this.view.onCommand(code);
    }

    public interface ItemListView extends BasePresenter.BaseView {
        void onCommand(byte code);

        void onDisconnect();

        void showItems(List items);
    }
}
