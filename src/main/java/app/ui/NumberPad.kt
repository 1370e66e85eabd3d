package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import brileren.counter.wittie.pochacounter.R

/**
 * A dialog with a signed number pad that corrects a score. It starts from the score shown in the
 * cell, and OK hands the number entered to the listener set last; an empty entry changes nothing.
 */
@SuppressLint("InflateParams")
class NumberPad(context: Context) {
    private var onScoreEntered: ((Int) -> Unit)? = null

    private val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_number_pad, null)
    private val display: TextView = contentView.findViewById(R.id.numberPadDisplay)

    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.dialog_number_pad_title)
        .setView(contentView)
        .setCancelable(true)
        .setPositiveButton(R.string.dialog_number_pad_yes) { _, _ -> onScoreConfirmed() }
        .setNegativeButton(R.string.dialog_number_pad_no) { _, _ -> }
        .create()

    init {
        DIGIT_BUTTONS.forEachIndexed { digit, buttonId ->
            contentView.findViewById<View>(buttonId).setOnClickListener { appendDigit(digit) }
        }
        contentView.findViewById<View>(R.id.numberPadSignButton).setOnClickListener { toggleSign() }
        contentView.findViewById<View>(R.id.numberPadDeleteButton).setOnClickListener { deleteLastDigit() }
    }

    private val text get() = display.text.toString()

    /**
     * A lone 0 is replaced rather than extended, so no number starts with 0.
     */
    private fun appendDigit(digit: Int) {
        display.text = when (text) {
            "0" -> "$digit"
            "-0" -> "-$digit"
            else -> text + digit
        }
    }

    private fun toggleSign() {
        display.text = if (text.startsWith("-")) text.substring(1) else "-$text"
    }

    private fun deleteLastDigit() {
        display.text = text.dropLast(1)
    }

    private fun onScoreConfirmed() {
        text.toIntOrNull()?.let { score -> onScoreEntered?.invoke(score) }
    }

    fun setListener(listener: (Int) -> Unit) {
        onScoreEntered = listener
    }

    /**
     * Text that is not a number, such as an empty cell, starts the pad empty.
     */
    fun show(currentText: String) {
        display.text = currentText.toIntOrNull()?.toString() ?: ""
        dialog.show()
    }

    companion object {
        private val DIGIT_BUTTONS = intArrayOf(
            R.id.numberPadButton0, R.id.numberPadButton1, R.id.numberPadButton2, R.id.numberPadButton3,
            R.id.numberPadButton4, R.id.numberPadButton5, R.id.numberPadButton6, R.id.numberPadButton7,
            R.id.numberPadButton8, R.id.numberPadButton9
        )
    }
}
