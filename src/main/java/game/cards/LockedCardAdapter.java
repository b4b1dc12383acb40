/*
 * RecyclerView adapter that shows LockedView entries from a LockedCardList in the locked_view_card
 * layout. applyUpdate merges a LockedListMessage into the list. It swaps the entry keyed by
 * lockedId, removes deleted ids, adds new ids and applies value and level updates, then sorts if
 * needed and redraws. bindHolder shows only a hidden-text placeholder for an entry whose count is
 * zero, and otherwise shows the label, level and value rows. Each change calls
 * notifyDataSetChanged, so every visible row is rebound.
 */
package game.cards;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.LockedListMessage;
import app.data.LockedView;
import app.data.LockedViewUpdate;

import java.util.List;

import app.util.StringUtils;
import beltabex.net.belka.R;

public class LockedCardAdapter extends RecyclerView.Adapter {
    /**
     * Id of the entry created from the message index; 0 means no such entry is held.
     */
    private int lockedId;
    private final LockedCardList cards = new LockedCardList();

    public static class LockedCardHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView labelText;
        TextView hiddenText;
        TextView valueText;
        TextView bonusText;
        View valueRow;
        View bonusRow;
        String hiddenLabel;
        String bonusSuffix;

        /**
         * An exception from any lookup is logged, and the fields not yet assigned stay null.
         */
        LockedCardHolder(View itemView) {
            super(itemView);
            try {
                this.card = itemView.findViewById(R.id.locked_card_view);
                this.valueRow = itemView.findViewById(R.id.locked_card_1v_container);
                this.bonusRow = itemView.findViewById(R.id.locked_card_1b_container);
                this.labelText = itemView.findViewById(R.id.locked_card_1_text);
                this.hiddenText = itemView.findViewById(R.id.locked_card_0_text);
                this.valueText = itemView.findViewById(R.id.locked_card_1v_text);
                this.bonusText = itemView.findViewById(R.id.locked_card_1b_text);
                this.hiddenLabel = itemView.getResources().getString(R.string.locked_card_hidden);
                this.bonusSuffix = itemView.getResources().getString(R.string.locked_card_bonus);
            } catch (Exception e) {
                Log.e("VIEW", "( LockedViewCardAdapter ) -> Holder()", e);
            }
        }
    }

    /**
     * Id 0 is ignored, in line with 0 meaning no entry; a missing non-zero id still triggers a
     * full refresh.
     */
    public void removeCard(int cardId) {
        if (cardId != 0) {
            cards.removeById(cardId);
            notifyDataSetChanged();
        }
    }

    /**
     * Any exception here, such as an index out of range or a null view, is logged and not thrown,
     * which can leave the row partly bound.
     */
    public void bindHolder(LockedCardHolder holder, final int index) {
        try {
            LockedView viewCard = cards.get(index);
            if (viewCard.getCount() == 0) {
                holder.hiddenText.setVisibility(View.VISIBLE);
                holder.labelText.setVisibility(View.GONE);
                holder.valueRow.setVisibility(View.GONE);
                holder.bonusRow.setVisibility(View.GONE);
            } else {
                holder.hiddenText.setVisibility(View.GONE);
                holder.labelText.setVisibility(View.VISIBLE);
                String label = StringUtils.truncateShort(viewCard.getLabel());
                holder.labelText.setText(label);
                holder.valueRow.setVisibility(View.VISIBLE);
                holder.valueText.setText(viewCard.getLevel() + "");
                holder.bonusRow.setVisibility(View.VISIBLE);
                // A value of zero or less shows the hidden label. For example, value 5 shows "5"
                // followed by the bonus suffix string.
                if (viewCard.getValue() <= 0) {
                    holder.bonusText.setText(holder.hiddenLabel);
                } else {
                    holder.bonusText.setText(viewCard.getValue() + holder.bonusSuffix);
                }
            }
            // Set after both branches, so every bound card view carries its entry as its tag.
            holder.card.setTag(viewCard);
        } catch (Exception e) {
            Log.e("VIEW", "( LockedViewCardAdapter ) -> onBindViewHolder()", e);
        }
    }

    @Override
    public LockedCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = null;
        try {
            card = LayoutInflater.from(parent.getContext()).inflate(R.layout.locked_view_card, parent, false);
        } catch (Exception e) {
            Log.e("VIEW", "( LockedViewCardAdapter ) -> Holder.onCreateViewHolder()", e);
        }
        return new LockedCardHolder(card);
    }

    // Deletions only refresh the list; other changes also re-sort it
    public void applyUpdate(LockedListMessage message) {
        boolean changed = false;
        boolean sort = false;
        // A changed index has three cases. Index 0 drops the current entry. A first index adds a
        // new LockedView. Otherwise the old entry is replaced; for example, lockedId 3 with index
        // 7 removes 3, adds 7 and forces a sort.
        if (this.lockedId != message.getIndex()) {
            changed = true;
            sort = true;
            if (message.getIndex() == 0) {
                this.cards.removeById(this.lockedId);
                this.lockedId = 0;
            } else if (this.lockedId == 0) {
                this.lockedId = message.getIndex();
                this.cards.add(new LockedView(this.lockedId));
            } else {
                this.cards.removeById(this.lockedId);
                this.lockedId = message.getIndex();
                this.cards.add(new LockedView(this.lockedId));
            }
        }
        // Each deletion counts as a change even when the id was not in the list.
        if (message.getDeletes().size() > 0) {
            for (Integer cardId : (List<Integer>) message.getDeletes()) {
                this.cards.removeById(cardId);
                changed = true;
            }
        }
        if (message.getAdds().size() > 0) {
            for (LockedView card : (List<LockedView>) message.getAdds()) {
                // Ids already present are skipped, so resending the same adds does not duplicate
                // rows.
                if (!this.cards.containsId(card.getIndex())) {
                    sort = true;
                    changed = true;
                    this.cards.add(card);
                }
            }
        }
        if (message.getUpdates().size() > 0) {
            for (LockedViewUpdate update : (List<LockedViewUpdate>) message.getUpdates()) {
                // updateById reports true whenever the id is found, even if the values are
                // unchanged, so any update for a present id re-sorts.
                if (this.cards.updateById(update.getIndex(), update.getValue(), update.getLevel())) {
                    sort = true;
                    changed = true;
                }
            }
        }
        if (changed) {
            if (sort) {
                // Sorting comes before the notify, so rows rebind in the new order.
                this.cards.sortForDisplay();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder lockedCardHolder, int i) {
        // The cast relies on every holder coming from onCreateViewHolder.
        bindHolder((LockedCardHolder) lockedCardHolder, i);
    }
}
