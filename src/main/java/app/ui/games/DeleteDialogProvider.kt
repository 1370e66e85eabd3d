/*
 * Builds the delete confirmation dialog as a function object so it can serve as a lazy
 * initializer. Confirming reads viewHolder.gameId at click time and reports whichever game the
 * holder is bound to then; cancelling only closes the dialog.
 */
package app.ui.games

import android.view.View
import androidx.appcompat.app.AlertDialog
import brileren.counter.wittie.pochacounter.R

class DeleteDialogProvider(
    private val view: View,
    private val listener: GameListViewHolder.GameListListener,
    private val viewHolder: GameListViewHolder
) : () -> AlertDialog {

    override fun invoke(): AlertDialog {
        return AlertDialog.Builder(view.context)
            .setTitle(R.string.games_list_dialog_delete_title)
            .setMessage(R.string.games_list_dialog_delete_message)
            .setCancelable(true)
            .setPositiveButton(R.string.games_list_dialog_delete_positive) { _, _ -> listener.onDeleteConfirmed(viewHolder.gameId) }
            .setNegativeButton(R.string.games_list_dialog_delete_negative) { dialog, _ -> dialog.cancel() }
            .create()
    }
}
