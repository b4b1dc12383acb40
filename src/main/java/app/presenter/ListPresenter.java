/*
 * Fetches a top list from the host and keeps the last entries, both in order and indexed by id.
 * loadTopList sends a request carrying the timestamp of the last non-empty answer. onTopList
 * replaces the entries and shows them with the host's ignored ids, and a null answer retries while
 * requests remain.
 */
package app.presenter;

import app.host.SessionClient;

import app.data.TopListMessage;
import app.data.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListPresenter extends BasePresenter {
	
	public interface ListView extends BaseView {
        void onItemsChanged(List items, List ignoredIds);
		void onCommand(byte command);
        void onDisconnect();
    }

	private final ListView listener;
	private final List items;
	private final Map itemsById;

	/**
	 * Requests left in the current round; a reset allows two. For example, loadTopList(true) sends
	 * with 1 left, a null answer sends again with 0 left, and a second null answer shows the items
	 * already held.
	 */
	private int remaining;
	private long lastId;

	public ListPresenter(SessionClient host, ListView listener) {
		super(host, listener);
		this.listener = listener;
		items = new ArrayList();
		itemsById = new HashMap();
		lastId = 0;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		listener.onDisconnect();
	}

	public UserInfo findItem(int id) {
		if(itemsById.containsKey(id)) {
			return (UserInfo) itemsById.get(id);
		}
		return null;
	}

	public boolean isIgnored(int id) {
		return getHost().isIgnored(id);
	}

	// Requests the list again while attempts remain, otherwise shows the current items.
	public void loadTopList(boolean reset) {
		if(reset) {
			remaining = 2;
		}
		if(remaining > 0) {
			remaining--;
			getHost().loadTopList(lastId);
		} else {
			List members = getHost().getIgnoredIds();
			listener.onItemsChanged(items, members);
		}
	}

	@Override
	public void onTopList(TopListMessage msg) {
		super.onTopList(msg);
		if(msg != null) {
			remaining = 0;
            // An empty answer keeps the old entries and lastId, but the view is still notified.
            if (msg.getEntries().size() > 0) {
                lastId = msg.getTimestamp();
                items.clear();
                items.addAll(msg.getEntries());
                itemsById.clear();
                for (UserInfo info : (List<UserInfo>) msg.getEntries()) {
                    itemsById.put(info.getId(), info);
                }
            }
            List members = getHost().getIgnoredIds();
            listener.onItemsChanged(items, members);
        } else {
			loadTopList(false);
		}
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		listener.onCommand(command);
	}

}
