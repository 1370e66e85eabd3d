/*
 * Read-only round row that shows the one-based round number, with its text from index 3 onward
 * drawn smaller, and the bet stored as zero or a negative value.
 */
package settings.cards

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import brileren.counter.wittie.pochacounter.R
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class RoundViewHolder(itemView: View, private val listener: CardActions) : CardViewHolder(itemView) {

    private val roundLabel: TextView = itemView.findViewById(R.id.roundTextView)
    private val betLabel: TextView = itemView.findViewById(R.id.numberPickerTextView)

    private val roundFormat = itemView.resources.getString(R.string.settings_row_round)

    override fun bindCard(position: Int, bet: Int) {

        // setSpan throws if the formatted round text is shorter than 3 characters.
        val label = SpannableString(roundFormat.format(Locale.getDefault(), position + 1)).apply {
            setSpan(RelativeSizeSpan(0.8f), 3, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        roundLabel.text = label

        // Every bet row (0 or below) writes the label, showing the bet's absolute value.
        if (bet <= 0) {
            // Negating turns a stored -3 into 3 for the format; a positive bet skips this and
            // leaves the previous label text.
            betLabel.text = itemView.context.getString(R.string.settings_row_bet, -bet)
        }
    }
}
