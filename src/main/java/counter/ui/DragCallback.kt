package counter.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.game.GameRepository
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication

/**
 * Moves players up and down the counter list. Dragging starts from a row's handle (see
 * ScreenController.startDrag), not from a long press, and rows cannot be swiped away.
 */
class DragCallback(private val counterView: CounterView) : ItemTouchHelper.Callback() {
    lateinit var gameInfo: GameRepository

    init {
        BrilerenCounterApplication.component.injectDragCallback(this)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    /**
     * The row is moved one place at a time: the two players swap positions in the repository,
     * then the list moves the row.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        gameInfo.swapPlayers(fromPosition, toPosition)
        counterView.onItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false
}
