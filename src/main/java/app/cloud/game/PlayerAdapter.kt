package app.cloud.game

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import brileren.counter.wittie.pochacounter.R

class PlayerAdapter : ListAdapter<NamedValue, PlayerViewHolder>(ITEM_CALLBACK) {

    /**
     * The score threshold: rows below it render normal, others bold. It stays -1
     * for a null list.
     */
    private var highlightThreshold = -1

    override fun submitList(list: List<NamedValue>?) {
        super.submitList(list)
        highlightThreshold = list?.maxByOrNull { it.value }?.value ?: -1

        // When every player is tied at the top, nobody is highlighted
        val shouldHighlight = list?.all { it.value == highlightThreshold } == true
        if (shouldHighlight) {
            // Raising the threshold past a shared top score puts every row below it. Example:
            // scores 5, 5 give threshold 6, so none is bold; a lone player is never bold.
            highlightThreshold++
        }
        // The differ binds only rows whose contents changed, so every row is bound again for the
        // new threshold.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_broadcast, parent, false)
        return PlayerViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlayerViewHolder, position: Int) {
        holder.bind(getItem(position), highlightThreshold)
    }

    companion object {
        private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<NamedValue>() {
            override fun areItemsTheSame(oldItem: NamedValue, newItem: NamedValue): Boolean {
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: NamedValue, newItem: NamedValue): Boolean {
                return oldItem.name == newItem.name && oldItem.value == newItem.value
            }
        }
    }
}
