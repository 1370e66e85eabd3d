package counter.ui

/**
 * A list of counters whose rows can be reordered by dragging.
 */
interface CounterView {
    /**
     * The row at fromPosition was moved to toPosition.
     */
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
