/*
 * Binds one saved game into a row that shows the date, round count, star state and a
 * name-and-score list per player, with the top scores in bold. Star and delete clicks go out
 * through GameListListener, and delete first asks for confirmation in a dialog built lazily once
 * per holder. The holder keeps the bound game's id and star state, so bind must run before clicks
 * can report the right game.
 */
package app.ui.games

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cloud.getChildren
import app.cloud.removeLastChild
import app.game.OldGame
import brileren.counter.wittie.pochacounter.R

class GameListViewHolder(
    view: View,
    gameListListener: GameListListener
) : RecyclerView.ViewHolder(view) {

    val gameId: String get() = _gameId
    private val deleteDialog: AlertDialog get() = _deleteDialog.value

    private val dateText: TextView = view.findViewById(R.id.dateTextView)
    private val roundsText: TextView = view.findViewById(R.id.roundsTextView)
    private val playerRows: LinearLayout = view.findViewById(R.id.playerRowsLinearLayout)
    private val deleteButton: ImageView = view.findViewById(R.id.deleteImageView)
    private val starButton: ImageView = view.findViewById(R.id.starImageView)
    /**
     * Passing this lets the dialog read gameId at confirm time instead of capturing the id that
     * was bound when the dialog was built.
     */
    private val _deleteDialog: Lazy<AlertDialog> = lazy(DeleteDialogProvider(view, gameListListener, this))

    private var _gameId: String = ""
    private var starred: Boolean = false

    /**
     * The quantity texts for 1 and 2 are read once and used as format patterns: round 1 takes the
     * first, and any other count, 0 included, takes the second.
     */
    private val singleRoundText: String = view.resources.getQuantityText(R.plurals.games_list_rounds, 1).toString()
    private val pluralRoundsText: String = view.resources.getQuantityText(R.plurals.games_list_rounds, 2).toString()


    interface GameListListener {
        fun onDeleteConfirmed(gameId: String)
        fun onStarChanged(gameId: String, starred: Boolean)
    }

    init {
        deleteButton.setOnClickListener { onDeleteClicked() }
        starButton.setOnClickListener { onStarClicked(gameListListener) }
    }

    private fun onDeleteClicked() = deleteDialog.show()

    private fun onStarClicked(gameListListener: GameListListener) {
        // The icon flips at once, and the next bind resets both the icon and the state from the
        // game data.
        starred = !starred
        starButton.setImageResource(if (starred) R.drawable.ic_star_full_primary_20dp else R.drawable.ic_star_empty_primary_20dp)
        gameListListener.onStarChanged(gameId, starred)
    }

    private fun formatDate(date: String): CharSequence {
        return if (date.isEmpty()) {
            itemView.context.getString(R.string.games_list_error_date)
        } else {
            // Each space becomes a line break, splitting the date over several lines.
            date.replace(' ', '\n')
        }
    }

    private fun markMaxScores(scores: List<Int>): List<Boolean> {
        // Every tie for the top is marked; for example, [3, 5, 5] gives [false, true, true], and
        // an empty list gives an empty result.
        val maxScore = scores.maxOrNull() ?: 0
        return scores.map { it == maxScore }
    }

    private fun setBoldText(view: TextView, text: String, isBold: Boolean) {
        view.text = text
        view.setTypeface(
            view.typeface,
            if (isBold) Typeface.BOLD else Typeface.NORMAL
        )
    }

    fun bind(oldGame: OldGame) {
        _gameId = oldGame.id
        starred = oldGame.isStarred

        roundsText.text = String.format(
            if (oldGame.gameData.round == 1) singleRoundText else pluralRoundsText,
            oldGame.gameData.round
        )

        dateText.text = formatDate(oldGame.date)
        starButton.setImageResource(
            if (starred) R.drawable.ic_star_full_primary_20dp else R.drawable.ic_star_empty_primary_20dp
        )

        // Child rows are reused across binds: extras are removed from the end and missing ones are
        // inflated and attached, so the count matches the players.
        while (playerRows.childCount > oldGame.gameData.players.size) {
            playerRows.removeLastChild()
        }

        while (playerRows.childCount < oldGame.gameData.players.size) {
            View.inflate(itemView.context, R.layout.view_game_list_player_row, playerRows)
        }

        val maxScores = markMaxScores(oldGame.gameData.players.map { it.second })
        // Each child must be a LinearLayout with the name TextView at index 0 and the score
        // TextView at index 1.
        playerRows.getChildren()
            .map(LinearLayoutMapper)
            .forEachIndexed { index, layout ->
                setBoldText(
                    layout.getChildAt(0) as TextView,
                    oldGame.gameData.players[index].first,
                    maxScores[index]
                )
                setBoldText(
                    layout.getChildAt(1) as TextView,
                    oldGame.gameData.players[index].second.toString(),
                    maxScores[index]
                )
            }

        fitHeightToChildren(playerRows)
    }

    private fun fitHeightToChildren(group: ViewGroup) {
        val specWidth = View.MeasureSpec.UNSPECIFIED
        val specHeight = View.MeasureSpec.UNSPECIFIED
        // Measuring without limits yields the rows' natural height, which is then written as the
        // fixed layout height.
        group.measure(specWidth, specHeight)
        group.layoutParams.height = playerRows.measuredHeight
    }
}
