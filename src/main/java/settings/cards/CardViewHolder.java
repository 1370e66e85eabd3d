/*
 * Base row holder whose bindCard gets the row position and the card value, or the footer layout id
 * for the last row.
 */
package settings.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CardViewHolder extends RecyclerView.ViewHolder {

    public CardViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindCard(int position, int cardValue);
}
