/*
 * Fills one player row with the name and a plural-aware points text. Both texts are bold when the
 * points are at or above the given threshold and normal below it.
 */
package app.cloud.game

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brileren.counter.wittie.pochacounter.R

class PlayerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val nameText: TextView = view.findViewById(R.id.playerNameTextView)
    private val pointsText: TextView = view.findViewById(R.id.playerPointsTextView)

    private fun TextView.setTypefaceStyle(style: Int) {
        this.setTypeface(Typeface.create(this.typeface, style))
    }

    fun bind(playerData: NamedValue, highlightThreshold: Int) {
        nameText.text = playerData.name
        pointsText.text = pointsText.resources.getQuantityString(R.plurals.cloud_games_row_points, playerData.value, playerData.value)

        // The style is set on every bind because holders are reused; for example, threshold 7
        // gives value 7 bold and value 6 normal.
        val style = if (playerData.value < highlightThreshold) Typeface.NORMAL else Typeface.BOLD
        nameText.setTypefaceStyle(style)
        pointsText.setTypefaceStyle(style)
    }
}
