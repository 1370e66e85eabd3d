/*
 * Shows one row per value that the injected CardStore returns for the column count, numbers rows
 * from 1 and styles each row by its position. The values are loaded once, right after injection at
 * construction, so the row count stays fixed for the adapter's life.
 */
package app.mainscreen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.game.CardStore
import javax.inject.Inject
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R

class GameInfoAdapter(private val columns: Int,
                      private val lastPosition: Int
                      ) : RecyclerView.Adapter<InfoRowViewHolder>() {

    @Inject
    lateinit var cardInfo: CardStore
    private val rowValues: List<Int>

    /**
     * The highlight check wins over the column rule. With columns 3 and lastPosition 5, position 4
     * is highlighted, 0 and 3 are standard and the rest are plain. columns must not be 0.
     */
    private fun rowStyle(position: Int): PositionType {
        if (lastPosition == position + 1)
            return HighlightedPosition.INSTANCE
        if (position % columns == 0)
            return StandardPosition.INSTANCE
        return PlainPosition.INSTANCE
    }

    override fun onBindViewHolder(holder: InfoRowViewHolder, position: Int) {
        holder.bindRow(position + 1, rowValues[position], rowStyle(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoRowViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_dialog_game_info, parent, false)
        return InfoRowViewHolder(view)
    }

    /**
     * Injection has to come first, because reading cardInfo before it is set throws.
     */
    init {
        BrilerenCounterApplication.component.injectGameInfoAdapter(this)
        rowValues = cardInfo.getCards(columns)
    }

    override fun getItemCount(): Int {
        return rowValues.size
    }

}
