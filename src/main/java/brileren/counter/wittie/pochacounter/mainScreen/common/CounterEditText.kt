/*
 * Score entry field for one player that reports edits to an InputListener under the player id it
 * is bound to. It watches its own text and acts only in afterTextChanged, and only while it is the
 * activity's focused view, so text set from code while it is unfocused is not reported.
 * Int.MIN_VALUE marks an empty or non-numeric score, both when reading and when writing.
 */
package brileren.counter.wittie.pochacounter.mainScreen.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import ui.game.InputListener

@SuppressLint("ViewConstructor")
class CounterEditText : AppCompatEditText, TextWatcher {
    var listener: InputListener? = null

    /**
     * Must be set before the user types here, because an empty id makes afterTextChanged throw.
     */
    var boundToPlayerId: String = ""
    var boundToRound: Int = ROUND_NOT_SET

    constructor(context: Context) : super(context) {
        addTextChangedListener(this)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        addTextChangedListener(this)
    }

    /**
     * Requires the view's context to be an Activity, or the cast fails.
     */
    private fun hasFocusInActivity() = (context as Activity).currentFocus == this

    override fun afterTextChanged(textEditable: Editable?) {
        if (hasFocusInActivity()) {
            // Only react when the focus is on this View.
            validateBoundPlayerId()

            // For example, "42" gives 42, while "" or "-" gives Int.MIN_VALUE.
            val score = textEditable.toString().toIntOrNull() ?: Int.MIN_VALUE

            listener?.updateScore(boundToPlayerId, score)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Method not used
    }

    /**
     * Throws unless a round of 0 or more has been assigned.
     */
    fun validateBoundRound() {
        if (boundToRound <= ROUND_NOT_SET)
            throw IllegalStateException("invalid bound round.")
    }

    fun validateBoundPlayerId() {
        if (boundToPlayerId.isEmpty())
            throw IllegalStateException("invalid bound player Id.")
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Method not used
    }

    fun setScoreProgrammatically(score: Int) {
        if (score == Int.MIN_VALUE) {
            setText("")
        } else {
            val scoreAsString = score.toString()
            setText(scoreAsString)
            // Puts the cursor after the last digit.
            setSelection(scoreAsString.length)
        }
    }

    companion object {
        private const val ROUND_NOT_SET = -1
    }
}
