/*
 * An ArrayAdapter that shows player name strings, one per row, using the row_name_suggestion
 * layout.
 */
package suggestion

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import brileren.counter.wittie.pochacounter.R

class NameSuggestionAdapter(
  context: Context,
  allPlayers: List<String>
) : ArrayAdapter<String>(context, R.layout.row_name_suggestion, allPlayers) {

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    // Reuses convertView when one is given; otherwise it inflates through the parent's context,
    // which must be an Activity or the cast throws.
    val view: View =
      convertView ?:
      (parent.context as Activity).layoutInflater.inflate(
          R.layout.row_name_suggestion,
          parent,
          false
      )


    val playerName: TextView = view.findViewById(R.id.rowNameSuggestionTextView)
    // The row's text comes from getItem(position).
    playerName.text = getItem(position)

    return view
  }

}
