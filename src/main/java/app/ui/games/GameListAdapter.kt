/*
 * Shows saved games as list rows, creating each GameListViewHolder from row_games_list with the
 * shared listener and binding the game at each position.
 */
package app.ui.games

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.game.OldGame
import app.ui.games.GameListViewHolder.GameListListener
import brileren.counter.wittie.pochacounter.R

class GameListAdapter(
    private val listener: GameListListener
) : ListAdapter<OldGame, GameListViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameListViewHolder {
        return GameListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_games_list, parent, false),
            listener
        )
    }

    override fun onBindViewHolder(holder: GameListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<OldGame>() {
            // Rows keep their identity by game id, so a game whose fields change is updated in
            // place rather than removed and reinserted.
            override fun areItemsTheSame(oldItem: OldGame, newItem: OldGame): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: OldGame, newItem: OldGame): Boolean {
                // Only fields the row displays are compared. Players are compared element by
                // element with contentEquals, since plain array equality would compare references.
                return oldItem.date == newItem.date &&
                        oldItem.isStarred == newItem.isStarred &&
                        oldItem.gameData.round == newItem.gameData.round &&
                        oldItem.gameData.players.contentEquals(newItem.gameData.players)
            }
        }
    }
}
