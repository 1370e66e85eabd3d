/*
 * Feeds a RecyclerView one row per player from the injected GameRepository, inflating row_counter
 * and giving every holder the same ScreenController. The repository is injected in init, so it is
 * set before RecyclerView asks for counts or binds rows.
 */
package counter.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.game.GameRepository
import app.mainscreen.ScreenController
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R

class CounterAdapter(private val viewHolderInterface: ScreenController) : RecyclerView.Adapter<CounterViewHolder>() {
    lateinit var gameInfo: GameRepository

    private val playerCount get() = gameInfo.getPlayersCount()
    private val currentRound get() = gameInfo.getNumberOfRounds()

    init {
        BrilerenCounterApplication.component.injectCounterAdapter(this)
    }

    override fun onBindViewHolder(holder: CounterViewHolder, position: Int) {
        val player = gameInfo.getPlayerAt(position)
        holder.bind(player)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CounterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_counter, parent, false) as ViewGroup
        return CounterViewHolder(view, viewHolderInterface)
    }

    override fun getItemCount(): Int {
        // Before the first round starts the round count is 0, so the list stays empty whatever the
        // player count.
        return if (currentRound == 0) 0 else playerCount
    }
}
