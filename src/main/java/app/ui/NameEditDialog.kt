package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import brileren.counter.wittie.pochacounter.R

/**
 * Asks for a player's new name, starting from the current one. One dialog serves every row, so
 * the listener set last is the one that gets the name.
 */
@SuppressLint("InflateParams")
class NameEditDialog(context: Context) {
    private var onNameChanged: ((String) -> Unit)? = null

    private val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_name_edit, null)
    private val nameEditText: EditText = contentView.findViewById(R.id.dialogNameEditText)

    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.dialog_name_edit_title)
        .setView(contentView)
        .setCancelable(true)
        .setPositiveButton(R.string.dialog_name_edit_yes) { _, _ -> onNameConfirmed() }
        .setNegativeButton(R.string.dialog_name_edit_no) { _, _ -> }
        .create()

    /**
     * A blank name keeps the old one, as the menu refuses empty player names.
     */
    private fun onNameConfirmed() {
        val newName = nameEditText.text.toString().trim()
        if (newName.isNotEmpty()) {
            onNameChanged?.invoke(newName)
        }
    }

    fun setOnNameChangedListener(listener: (String) -> Unit) {
        onNameChanged = listener
    }

    fun show(name: String) {
        nameEditText.setText(name)
        nameEditText.setSelection(name.length)
        dialog.show()
    }
}
