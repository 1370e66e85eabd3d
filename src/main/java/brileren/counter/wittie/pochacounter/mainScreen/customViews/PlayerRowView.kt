package brileren.counter.wittie.pochacounter.mainScreen.customViews

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import brileren.counter.wittie.pochacounter.R
import suggestion.NameSuggestionAdapter

/**
 * One player row of the menu: its number, a name field that suggests names from saved games, and
 * a remove button that stays hidden until addRemoveButton is called.
 */
class PlayerRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Called after every change of the name.
     */
    var doOnTextChanged: (() -> Unit)? = null

    private val labelView: TextView
    private val nameView: AutoCompleteTextView
    private val removeButton: ImageButton

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_player_row, this, true)
        labelView = findViewById(R.id.playerRowLabelTextView)
        nameView = findViewById(R.id.playerRowNameTextView)
        removeButton = findViewById(R.id.playerRowRemoveButton)

        nameView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                doOnTextChanged?.invoke()
            }
        })
    }

    fun setLabelForPosition(position: Int) {
        labelView.text = context.getString(R.string.player_row_label, position)
    }

    /**
     * A null adapter turns the suggestions off.
     */
    fun setAdapter(adapter: NameSuggestionAdapter?) {
        nameView.setAdapter(adapter)
    }

    /**
     * The name as typed, without surrounding blanks.
     */
    fun getPlayerName(): String = nameView.text.toString().trim()

    fun isPlayerNameEmpty(): Boolean = getPlayerName().isEmpty()

    fun hasPlayerName(): Boolean = !isPlayerNameEmpty()

    fun addRemoveButton(onRemove: (View) -> Unit) {
        removeButton.setOnClickListener { onRemove(it) }
        removeButton.visibility = View.VISIBLE
    }
}
