/*
 * Drives a RecyclerView of integer card values followed by one footer row, and applies edits that
 * its view holders request. Positive values use the normal row layout, and zero or negative values
 * use the bets layout. Each edit notifies the RecyclerView, then notifyCardsChanged tells the
 * listener and saves minCards and the list through the injected CardStore. updateMinCards reloads
 * the list from that store, so cardInfo must be injected before any load or save.
 */
package settings.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import brileren.counter.wittie.pochacounter.BrilerenCounterApplication;
import brileren.counter.wittie.pochacounter.R;

import app.game.CardStore;

public final class CardsAdapter extends RecyclerView.Adapter<CardViewHolder> implements CardActions {

    /**
     * Public so that CardsAdapterInjector can assign it; reads go through getCardInfo.
     */
    public CardStore cardInfo;

    private kotlin.jvm.functions.Function0<Unit> selectionCallback;
    private final CardChangesListener changesListener;

    private List<Integer> cardValues;

    /**
     * Fewest cards that removals must leave. It starts at 3 and is also the key passed to the
     * store when loading and saving.
     */
    private int minCards;

     public CardsAdapter(CardChangesListener cardChangesListener) {
        super();

        this.changesListener = cardChangesListener;

        BrilerenCounterApplication
                .Companion
                .getComponent().injectAdapter(this);

        // The list starts empty; rows appear only after updateMinCards or refresh loads from the
        // store.
        this.cardValues = new ArrayList<>();

        this.minCards = 3;
     }

     public CardStore getCardInfo() {
        if (this.cardInfo != null) {
            return this.cardInfo;
        }
        // Throws because the injected field was never set.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cardInfo");
        return null;
     }

     private void notifyCardsChanged() {
        changesListener.onCardsChanged();
        getCardInfo().saveCards(minCards, cardValues);
     }

     @Override
     public int getItemCount() {
        // One extra row for the footer, so an empty list still shows one item.
        return cardValues.size() + 1;
    }
    @Override
    public int getItemViewType(final int position) {
        // Example: with 5 cards, position 5 is the footer; a value of 2 picks the normal layout,
        // and 0 or -1 picks the bets layout.
        if (position == cardValues.size()) {
            return R.layout.row_settings_cards_footer;
        }
        return cardValues.get(position) > 0 ?
                R.layout.row_settings_cards_normal : R.layout.row_settings_cards_bets;
    }
    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        // The footer row has no card value, so its layout id is passed in that slot.
        holder.bindCard(position, position < cardValues.size() ? cardValues.get(position) : R.layout.row_settings_cards_footer);
    }
    @Override
    public CardViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int layoutId) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        // The view type is the layout id itself, so inflation and holder choice use the same
        // value.
        switch (layoutId) {
            case R.layout.row_settings_cards_bets:
                return new RoundViewHolder(view, this);
            case R.layout.row_settings_cards_footer:
                return new BetRoundButtonsViewHolder(view, this);
            case R.layout.row_settings_cards_normal:
                return new BetCounterViewHolder(view, this);
            default:
                throw new IllegalAccessError("Unexpected ViewType: " + layoutId);
        }
    }
    public void refresh() {
         this.updateMinCards(minCards);
    }
    /**
     * Replaces the whole list with a mutable copy of the store's cards for the new minimum and
     * redraws every row.
     */
    public void updateMinCards(final int minCards) {
        this.minCards = minCards;
        this.cardValues = CollectionsKt.toMutableList(getCardInfo().getCards(minCards));
        notifyDataSetChanged();
    }
    public void setSelectionCallback(kotlin.jvm.functions.Function0<Unit> selectionCallback) {
        this.selectionCallback = selectionCallback;
    }
    @Override
    public void removeCard(final int position) {
        // getItemCount() counts the footer, so removal is allowed only while more than minCards cards remain.
        // With minCards 3, at least 4 cards are needed.
        if (this.getItemCount() > minCards + 1) {
            cardValues.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one move up, so they are rebound to their new positions.
            notifyItemRangeChanged(position, cardValues.size() - position);
            notifyCardsChanged();
        } else {
            changesListener.onMinimumReached();
        }
    }
    @Override
    public void removeLastBet() {
        // Acts only when the last value is negative; a positive last value leaves the list
        // unchanged.
        if (cardValues.get(CollectionsKt.getLastIndex(cardValues)) < 0) {
            if (this.getItemCount() > minCards + 1) {
                cardValues.remove(CollectionsKt.getLastIndex(cardValues));
                // After the removal, size equals the index that was just removed.
                notifyItemRemoved(cardValues.size());
                notifyCardsChanged();
            } else {
                changesListener.onMinimumReached();
            }
        }
    }
    @Override
    public void addBet() {
        final int lastCardValue = CollectionsKt.last(cardValues);
        // Bets count down: after -2 the new value is -3, and after a positive last value it starts
        // at -1.
        cardValues.add(lastCardValue < 0 ? lastCardValue - 1 : -1);
        notifyItemInserted(CollectionsKt.getLastIndex(cardValues));
        notifyCardsChanged();
        changesListener.onCardAdded();
    }
    @Override
    public void duplicateCard(int position) {
        // The copy is inserted at position, which pushes the original to position + 1.
        cardValues.add(position, cardValues.get(position));
        notifyItemInserted(position);
        notifyItemRangeChanged(position, cardValues.size() - position);
        notifyCardsChanged();
        if (position == 0) {
            changesListener.onFirstCardMoved();
        }
    }
    @Override
    public void decrementCard(final int position) {
        // Only the listener and the store hear of this change; no row notification is sent, so the
        // holder must show the new value itself.
        cardValues.set(position, cardValues.get(position) - 1);
        notifyCardsChanged();
    }
    @Override
    public void incrementCard(final int position) {
        cardValues.set(position, cardValues.get(position) + 1);
        notifyCardsChanged();
    }
}
