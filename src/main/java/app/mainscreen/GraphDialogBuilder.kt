/*
 * Builds a dialog with a score graph and one checkbox per player that shows or hides that player's
 * line. Every player starts with a drawn line and a checked box, and both take their color from
 * the same resource array at the player's list position. Toggling a box either rebuilds the
 * player's running totals from the repository and adds the line again, or removes the line by
 * player id; the graph is then redrawn.
 */
package app.mainscreen

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import app.game.GameRepository
import app.game.Player
import app.ui.PlayerChart
import brileren.counter.wittie.pochacounter.R
import brileren.counter.wittie.pochacounter.mainScreen.customViews.GraphView

class GraphDialogBuilder {

    /**
     * Stored as each checkbox's tag so the toggle handler knows which player and which color slot
     * the box belongs to.
     */
    data class CheckBoxInfo(val playerId: String, val index: Int)

    /**
     * AlertDialog closes itself on any button click, so the positive button needs no action of its
     * own.
     */
    private fun onDialogClickNoOp(di: DialogInterface, i: Int) {}

    private fun onPlayerToggled(view: GraphView, colors: IntArray, gameInfo: GameRepository, button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val (playerId, index) = button.tag as CheckBoxInfo
            val playerChart = PlayerChart(
                playerId,
                cumulativeScoresById(gameInfo, playerId),
                colors[index]
            )
            // Totals are read at toggle time, so a re-checked line reflects the repository's
            // current scores.
            view.addPlayer(playerChart)
        } else {
            view.removePlayer((button.tag as CheckBoxInfo).playerId)
        }
        // Requests a redraw so the added or removed line shows up.
        view.invalidate()
    }

    fun createGraphDialog(activity: Activity, gameInfo: GameRepository): AlertDialog {
        val colors = activity.resources.getIntArray(R.array.playersGraph)
        val players = gameInfo.players
        val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_graph, null as ViewGroup?)
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // A quarter of the screen height in pixels, so a 2000 px tall display gives a 500 px
        // graph.
        val height = displayMetrics.heightPixels / 4
        val graphView = layout.findViewById<GraphView>(R.id.graphView)
        graphView.getLayoutParams().height = height

        players.forEachIndexed { index, player ->
            val playerChart = PlayerChart(player.id, cumulativeScoresOf(gameInfo, player), colors[index])
            graphView.addPlayer(playerChart)
        }

        val namesContainer = layout.findViewById(R.id.namesContainerLinearLayout) as LinearLayout
        val dimension = activity.resources.getDimension(R.dimen.app_margin_half).toInt()
        for (i in players.indices) {
            val playerCheckBox = CheckBox(activity)
            playerCheckBox.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // childCount grows by one on each pass, so if the container starts empty it equals the
            // loop index and picks the same player and color as the line added above.
            playerCheckBox.tag = CheckBoxInfo(players[namesContainer.childCount].id, namesContainer.childCount)
            playerCheckBox.text = players[namesContainer.childCount].name
            playerCheckBox.setTextColor(colors[namesContainer.childCount % colors.size])
            playerCheckBox.setPadding(dimension, dimension, 0, dimension)
            // The box is checked before the listener is attached, so this does not fire
            // onPlayerToggled and add a second line for the player.
            playerCheckBox.isChecked = true
            playerCheckBox.setOnCheckedChangeListener { button, isChecked ->
                onPlayerToggled(graphView, colors, gameInfo, button, isChecked)
            }
            namesContainer.addView(playerCheckBox)
        }
        return AlertDialog.Builder(activity, R.style.GraphDialogTheme)
            .setTitle(R.string.dialog_graph_title)
            .setView(layout)
            .setCancelable(true)
            .setPositiveButton(R.string.dialog_graph_button) { di, i -> onDialogClickNoOp(di, i) }.create()
    }

    private fun cumulativeScoresById(gameInfo: GameRepository, playerId: String): List<Int> {
        val playerScores = gameInfo.getScores(playerId)
        var sum = 0
        // Running total per round after a leading 0 for the start, so the total after round n sits
        // over the X label n: scores 10, -5, 20 become 0, 10, 5, 25; no scores give just 0.
        return listOf(0) + playerScores.map {
            sum += it
            sum
        }
    }

    private fun cumulativeScoresOf(gameInfo: GameRepository, player: Player) =
        cumulativeScoresById(gameInfo, player.id)
}
