/*
 * Row with two buttons that ask CardActions to append a bet round or drop the last one. It shows
 * no data of its own, so bindCard does nothing.
 */
package settings.cards

import android.view.View
import android.widget.ImageButton
import brileren.counter.wittie.pochacounter.R

class BetRoundButtonsViewHolder(itemView: View, val listener: CardActions) : CardViewHolder(itemView) {

    private val addButton = itemView.findViewById<ImageButton>(R.id.addNewBetRoundButton)

    private val removeButton = itemView.findViewById<ImageButton>(R.id.removeBetRoundButton)

    override fun bindCard(position: Int, count: Int) {}

    private companion object {

        fun onAddClick(holder: BetRoundButtonsViewHolder, v: View) {
            holder.listener.addBet()
        }

        fun onRemoveClick(holder: BetRoundButtonsViewHolder, v: View) {
            holder.listener.removeLastBet()
        }
    }

    /**
     * The handlers ignore position, so wiring them once per holder stays correct across rebinds.
     */
    init {
        addButton.setOnClickListener { onAddClick(this, it) }
        removeButton.setOnClickListener { onRemoveClick(this, it) }
    }
}
