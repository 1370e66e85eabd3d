/*
 * Shared base for the game screens: it owns the name-edit and end-of-game dialogs, advances
 * rounds, and moves keyboard focus between inputs. finishRound stores each player's startScore as
 * the finished round's entry, resets the round, and increments the counter. It shows the end
 * dialog once the counter passes the number of rounds from the card store. Repository and card
 * store are injected at construction, before any lazy value reads them.
 */
package ui.game

import android.content.DialogInterface
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.cloud.DisplayMetricsUtil
import app.game.CardStore
import app.game.GameRepository
import app.mainscreen.ScreenController
import app.ui.NameEditDialog
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R
import brileren.counter.wittie.pochacounter.mainScreen.MainActivity

abstract class BaseFragment : Fragment(), ScreenController {
    protected lateinit var gameInfo: GameRepository
    lateinit var cardInfo: CardStore

    protected val playerCount get() = gameInfo.getPlayersCount()
    protected val currentRound get() = gameInfo.getNumberOfRounds()
    /**
     * Computed once, from the player count at first access; later changes to the player count do
     * not change it.
     */
    protected val rounds by lazy { cardInfo.getCards(playerCount) }

    private val nameDialog by lazy { NameEditDialog(requireContext()) }

    private val endGameDialog by lazy {
        val players = (0 until playerCount).map { gameInfo.getPlayerAt(it) }
        val totalScores = players.map { gameInfo.getTotalScore(it.id) }
        val maxScore = totalScores.maxOrNull() ?: 0
        // On a tie, indexOf picks the first player with the top score: totals 30, 45, 45 name the
        // second player. The dialog is built once, so its winner is fixed at first show.
        val winner = players[totalScores.indexOf(maxScore)]

        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.dialog_end_game_title)
            .setMessage(getString(R.string.dialog_end_game_message, winner.name))
            .setCancelable(true)
            .setIcon(R.drawable.ic_award_gray)
            .setPositiveButton(R.string.dialog_end_game_yes) { _, _ ->
                (requireActivity() as MainActivity).startNewGame()
            }
            .setNegativeButton(R.string.dialog_end_game_no) { _: DialogInterface, _: Int -> }
            .create()
    }

    init {
        BrilerenCounterApplication.component.injectBaseFragment(this)
    }

    abstract fun updateUi()
    abstract fun setSuitsHeaderShown(shown: Boolean)

    override fun getNameEditDialog() = nameDialog

    private fun saveRoundScores() {
        for (player in gameInfo.getPlayers()) {
            // Round entries are zero-based: finishing round 3 stores each startScore under index
            // 2.
            gameInfo.addScoreEntry(player.id, currentRound - 1, player.startScore)
        }
    }

    open fun finishRound() {
        if (currentRound > 0) {
            saveRoundScores()
            gameInfo.resetRound()
        }
        gameInfo.incrementRounds()
        // Round 0 is before play, so the first call only moves the counter to 1. With 10 rounds,
        // the dialog shows when finishing round 10 makes the counter 11.
        if (currentRound == rounds.size + 1) {
            endGameDialog.show()
        }
    }

    /**
     * Depth-first search in child order; returns the first focusable EditText, or null if there is
     * none.
     */
    private fun findFocusableEditText(viewGroup: ViewGroup): View? {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is EditText && child.isFocusable) {
                return child
            }
            if (child is ViewGroup) {
                val result = findFocusableEditText(child)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    fun moveFocusToNextInput(): Boolean {
        val screen = view as ViewGroup
        val currentFocus = screen.findFocus()
        val nextFocus: View? = currentFocus?.let {
            FocusFinder.getInstance().findNextFocus(screen, it, View.FOCUS_FORWARD)
        } ?: findFocusableEditText(screen)
        if (nextFocus != null) {
            nextFocus.requestFocus()
            DisplayMetricsUtil.showKeyboard(requireActivity(), nextFocus)
            return true
        }
        return false
    }
}
