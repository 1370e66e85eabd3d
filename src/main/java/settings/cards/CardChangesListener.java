/*
 * Callbacks CardsAdapter fires after card edits, refused removals, added bets and first-card
 * duplication.
 */
package settings.cards;

public interface CardChangesListener {

   void onCardsChanged();

   void onMinimumReached();

   void onCardAdded();

   void onFirstCardMoved();
}
