/*
 * Binds one round row: a count the user lowers or raises with minus and plus buttons, plus buttons
 * to delete or duplicate the row. Click handlers read the current number back from the label,
 * write the new number and then report only the stored row position to CardActions, so the
 * listener keeps the real counts. bindCard sets that position and the button states, so clicks
 * report -1 until it has run. Round numbers shown are one-based: position 0 is shown as 1.
 */
package settings.cards

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import brileren.counter.wittie.pochacounter.R
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class BetCounterViewHolder(itemView: View, val listener: CardActions) : CardViewHolder(itemView) {

    private val roundLabel: TextView = itemView.findViewById(R.id.roundTextView)
    private val minusButton: ImageButton = itemView.findViewById(R.id.numberPickerMinusImageButton)
    private val countLabel: TextView = itemView.findViewById(R.id.numberPickerTextView)
    private val plusButton: ImageButton = itemView.findViewById(R.id.numberPickerPlusImageButton)
    private val deleteButton: ImageButton = itemView.findViewById(R.id.deleteImageButton)
    private val addCopyButton: ImageButton = itemView.findViewById(R.id.addCopyImageButton)

    private val roundFormat = itemView.resources.getString(R.string.settings_row_round)

    /**
     * Stays -1 until bindCard runs; the handlers pass it to the listener unchecked.
     */
    private var position = -1

    init {
        minusButton.setOnClickListener { onMinusClick(this, it) }
        plusButton.setOnClickListener { onPlusClick(this, it) }
        deleteButton.setOnClickListener { onDeleteClick(this, it) }
        addCopyButton.setOnClickListener { onAddCopyClick(this, it) }
    }

    override fun bindCard(position: Int, count: Int) {

        this.position = position

        // Text from index 3 onward is drawn at 80% size; setSpan throws if the formatted text is
        // shorter than 3 characters.
        val label = SpannableString(roundFormat.format(Locale.getDefault(), position + 1)).apply {
            setSpan(RelativeSizeSpan(0.8f), 3, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        roundLabel.text = label

        // A count of 0 or less leaves whatever text the label already shows.
        if (count > 0) {
            countLabel.text = count.toString()
        }

        // Minus needs a count above 1 and plus a count above 0: count 1 enables only plus, and
        // count 0 disables both.
        setMinusEnabled(count)
        setPlusEnabled(count)
    }

    private fun setPlusEnabled(count: Int) {
        plusButton.isEnabled = count > 0
    }

    private fun setMinusEnabled(count: Int) {
        minusButton.isEnabled = count > 1
    }

    private companion object {

        fun onMinusClick(holder: BetCounterViewHolder, v: View) = with(holder) {
            // An unreadable label counts as 2, so minus shows 1 and disables itself.
            val current = countLabel.text.toString().toIntOrNull() ?: 2
            if (current > 0) {
                countLabel.text = (current - 1).toString()
                setMinusEnabled(current - 1)
                listener.decrementCard(holder.position)
            }
        }

        fun onPlusClick(holder: BetCounterViewHolder, v: View) = with(holder) {
            // An unreadable label counts as 1, so plus shows 2; only the minus state is refreshed,
            // because plus stays valid once the count is at least 2.
            val current = countLabel.text.toString().toIntOrNull() ?: 1
            if (current > 0) {
                countLabel.text = (current + 1).toString()
                setMinusEnabled(current + 1)
                listener.incrementCard(holder.position)
            }
        }

        fun onDeleteClick(holder: BetCounterViewHolder, v: View) {
            holder.listener.removeCard(holder.position)
        }

        fun onAddCopyClick(holder: BetCounterViewHolder, v: View) {
            holder.listener.duplicateCard(holder.position)
        }
    }
}
