/*
 * RecyclerView adapter that shows PartyView entries from a PartyCardList in the party_view_card
 * layout. applyUpdate merges a PartyListMessage. It swaps the entry keyed by partyId when the
 * message version changes, removes deleted ids, adds new ids and applies seat changes, then sorts
 * if needed and redraws. bindHolder shows only a hidden-text placeholder when an entry's cost is
 * zero. Otherwise it shows the name, the rating, the seat number, an online icon and four flags
 * taken from the low bits of getRank. Every change calls notifyDataSetChanged, rebinding all
 * visible rows.
 */
package game.cards;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.PartyCount;
import app.data.PartyListMessage;
import app.data.PartyView;

import java.util.List;

import app.util.StringUtils;
import beltabex.net.belka.R;

public class PartyCardAdapter extends RecyclerView.Adapter {
    /**
     * Id of the entry created from the message version; 0 means no such entry is held.
     */
    private int partyId;
    private final PartyCardList cards = new PartyCardList();

    public static class PartyCardHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView nameText;
        TextView hiddenText;
        TextView ratingText;
        TextView scoreText;
        ImageView firstFlag;
        ImageView secondFlag;
        ImageView thirdFlag;
        ImageView fourthFlag;
        ImageView onlineIcon;
        View valueRow;
        View ratingRow;

        /**
         * Several views are looked up by locked_card ids, so the party layout must define those
         * ids too. An exception is logged, and the fields not yet assigned stay null.
         */
        PartyCardHolder(View itemView) {
            super(itemView);
            try {
                this.card = itemView.findViewById(R.id.locked_card_view);
                this.valueRow = itemView.findViewById(R.id.party_card_0v_container);
                this.ratingRow = itemView.findViewById(R.id.party_card_1b_container);
                this.nameText = itemView.findViewById(R.id.locked_card_1_text);
                this.hiddenText = itemView.findViewById(R.id.locked_card_0_text);
                this.ratingText = itemView.findViewById(R.id.party_card_1b_text);
                this.scoreText = itemView.findViewById(R.id.party_card_1v_text);
                this.onlineIcon = itemView.findViewById(R.id.party_card_1v_1tr);
                this.firstFlag = itemView.findViewById(R.id.party_card_1v_1f0);
                this.secondFlag = itemView.findViewById(R.id.party_card_1v_1f1);
                this.thirdFlag = itemView.findViewById(R.id.party_card_1v_1f2);
                this.fourthFlag = itemView.findViewById(R.id.party_card_1v_1f3);
            } catch (Exception e) {
                Log.e("VIEW", "( PartyViewCardAdapter ) -> Holder()", e);
            }
        }
    }

    /**
     * Id 0 is ignored; any other id triggers a full refresh even if it was not present.
     */
    public void removeCard(int cardId) {
        if (cardId != 0) {
            cards.removeById(cardId);
            notifyDataSetChanged();
        }
    }

    /**
     * Any exception, such as an index out of range or a null view, is logged rather than thrown.
     */
    public void bindHolder(PartyCardHolder holder, final int index) {
        try {
            PartyView viewCard = cards.get(index);
            // The placeholder branch hides all ten other views, because a recycled holder may
            // still show a previous entry's rows.
            if (viewCard.getCost() == 0) {
                holder.hiddenText.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.GONE);
                holder.ratingRow.setVisibility(View.GONE);
                holder.valueRow.setVisibility(View.GONE);
                holder.scoreText.setVisibility(View.GONE);
                holder.onlineIcon.setVisibility(View.GONE);
                holder.firstFlag.setVisibility(View.GONE);
                holder.secondFlag.setVisibility(View.GONE);
                holder.thirdFlag.setVisibility(View.GONE);
                holder.fourthFlag.setVisibility(View.GONE);
            } else {
                holder.hiddenText.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.VISIBLE);
                String name = StringUtils.truncateShort(viewCard.getName());
                holder.nameText.setText(name);
                // The rating is truncated by the int cast, so 4.9 shows "4". A rating of zero or
                // less uses INVISIBLE rather than GONE, so the row keeps its space.
                if (viewCard.getRating() > 0.0f) {
                    holder.ratingText.setText(((int) viewCard.getRating()) + "");
                    holder.ratingRow.setVisibility(View.VISIBLE);
                } else {
                    holder.ratingRow.setVisibility(View.INVISIBLE);
                }
                holder.valueRow.setVisibility(View.VISIBLE);
                holder.scoreText.setVisibility(View.VISIBLE);
                holder.scoreText.setText(viewCard.getSeat() + "");
                holder.onlineIcon.setVisibility(View.VISIBLE);
                // The icon is made visible on every non-placeholder bind and only its image
                // depends on isOnline.
                if (viewCard.isOnline()) {
                    holder.onlineIcon.setImageResource(R.drawable.card_marked);
                } else {
                    holder.onlineIcon.setImageResource(R.drawable.card_coming);
                }
                holder.firstFlag.setVisibility(View.VISIBLE);
                // Each flag reads one bit of getRank: 1 red, 2 yellow, 4 green, 8 blue. For
                // example, rank 5 (binary 0101) shows filled red and green and outlined yellow and
                // blue.
                if ((viewCard.getRank() & 1) == 1) {
                    holder.firstFlag.setImageResource(R.drawable.flag_red);
                } else {
                    holder.firstFlag.setImageResource(R.drawable.flag_red_outline);
                }
                holder.secondFlag.setVisibility(View.VISIBLE);
                if ((viewCard.getRank() & 2) == 2) {
                    holder.secondFlag.setImageResource(R.drawable.flag_yellow);
                } else {
                    holder.secondFlag.setImageResource(R.drawable.flag_yellow_outline);
                }
                holder.thirdFlag.setVisibility(View.VISIBLE);
                if ((viewCard.getRank() & 4) == 4) {
                    holder.thirdFlag.setImageResource(R.drawable.flag_green);
                } else {
                    holder.thirdFlag.setImageResource(R.drawable.flag_green_outline);
                }
                holder.fourthFlag.setVisibility(View.VISIBLE);
                if ((viewCard.getRank() & 8) == 8) {
                    holder.fourthFlag.setImageResource(R.drawable.flag_blue);
                } else {
                    holder.fourthFlag.setImageResource(R.drawable.flag_blue_outline);
                }
            }
            // Set after both branches, so every bound card view carries its entry as its tag.
            holder.card.setTag(viewCard);
        } catch (Exception e) {
            Log.e("VIEW", "( PartyViewCardAdapter ) -> onBindViewHolder()", e);
        }
    }

    @Override
    public PartyCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = null;
        try {
            card = LayoutInflater.from(parent.getContext()).inflate(R.layout.party_view_card, parent, false);
        } catch (Exception e) {
            Log.e("VIEW", "( PartyViewCardAdapter ) -> Holder.onCreateViewHolder()", e);
        }
        return new PartyCardHolder(card);
    }

    // Deletions only refresh the list; other changes also re-sort it
    public void applyUpdate(PartyListMessage message) {
        boolean changed = false;
        boolean sort = false;
        // A changed version has three cases. Version 0 drops the current entry. A first version
        // adds a new PartyView. Otherwise the old entry is replaced by one for the new version,
        // and either way a sort is forced.
        if (this.partyId != message.getVersion()) {
            changed = true;
            sort = true;
            if (message.getVersion() == 0) {
                this.cards.removeById(this.partyId);
                this.partyId = 0;
            } else if (this.partyId == 0) {
                this.partyId = message.getVersion();
                this.cards.add(new PartyView(this.partyId));
            } else {
                this.cards.removeById(this.partyId);
                this.partyId = message.getVersion();
                this.cards.add(new PartyView(this.partyId));
            }
        }
        // Each deletion counts as a change even if the id was absent.
        if (message.getDeleted().size() > 0) {
            for (Integer cardId : (List<Integer>) message.getDeleted()) {
                this.cards.removeById(cardId);
                changed = true;
            }
        }
        if (message.getAdded().size() > 0) {
            for (PartyView card : (List<PartyView>) message.getAdded()) {
                // Ids already present are skipped, so a resent add creates no duplicate row.
                if (!this.cards.containsId(card.getId())) {
                    sort = true;
                    changed = true;
                    this.cards.add(card);
                }
            }
        }
        if (message.getUpdated().size() > 0) {
            for (PartyCount update : (List<PartyCount>) message.getUpdated()) {
                // updateById returns true only when a seat actually changes, so repeated identical
                // seat updates cause no redraw.
                if (this.cards.updateById(update.getPartyId(), update.getSeat())) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder partyCardHolder, int i) {
        // The cast relies on every holder coming from onCreateViewHolder.
        bindHolder((PartyCardHolder) partyCardHolder, i);
    }
}
