/*
 * Position-based card edits that CardsAdapter implements and hands to each view holder.
 */
package settings.cards;

public interface CardActions {

    void removeCard(int position);
    void removeLastBet();
    void addBet();
    void duplicateCard(int position);
    void decrementCard(int position);
    void incrementCard(int position);
}
