/*
 * Drives one player's row: it shows the name and an animated total, and edits that round's points
 * through a field and four step buttons, writing each change straight to the GameRepository. bind
 * ties the edit field to a player id and round, and every later action (step buttons, the name
 * dialog, typed input through the InputListener callback) uses that bound id. Touching the drag
 * handle asks the ScreenController to start dragging this row.
 */
package counter.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.game.GameRepository
import app.game.Player
import app.mainscreen.ScreenController
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R
import brileren.counter.wittie.pochacounter.mainScreen.common.CounterEditText
import ui.game.InputListener

@SuppressLint("ClickableViewAccessibility")
class CounterViewHolder(view: View, viewHolderInterface: ScreenController) : RecyclerView.ViewHolder(view), CounterView, InputListener {
    lateinit var gameInfo: GameRepository

    private val dragHandle: ImageView = view.findViewById(R.id.dragHandle)
    private val nameTextView: TextView = view.findViewById(R.id.nameTextView)
    private val scoreTextView: TextView = view.findViewById(R.id.scoreTextView)
    private val doublePointsMinusButton: ImageButton = view.findViewById(R.id.doublePointsMinusImageButton)
    private val pointsMinusButton: ImageButton = view.findViewById(R.id.pointsMinusImageButton)
    private val pointsEditText: CounterEditText = view.findViewById(R.id.pointsEditText)
    private val pointsPlusButton: ImageButton = view.findViewById(R.id.pointsPlusImageButton)
    private val doublePointsPlusButton: ImageButton = view.findViewById(R.id.doublePointsPlusImageButton)

    /**
     * Reads the number currently shown. An empty label, as on a fresh row, counts as 0, so the
     * first animation starts from zero.
     */
    private val scoreValue get() = scoreTextView.text.toString().let { text -> if (text.isNotEmpty()) text.toInt() else 0 }
    private val pointsInput get() = pointsEditText.text.toString().toIntOrNull()

    private val scoreAnimator by lazy { ScoreAnimator(scoreTextView) }

    init {
        BrilerenCounterApplication.component.injectHolder(this)

        pointsEditText.listener = this

        fun addPoints(value: Int) {
            val pointsInput = pointsInput
            // Empty or non-numeric input counts as 0: empty plus 5 gives 5, and 7 minus 5 gives 2.
            val points = if (pointsInput != null) pointsInput + value else value
            // The repository receives the field's new absolute value, not the step: with 7 in the
            // field, the +5 button stores 12 for this player.
            updateScore(pointsEditText.boundToPlayerId, points)
            pointsEditText.setText(points.toString())
        }

        doublePointsPlusButton.setOnClickListener { addPoints(5) }
        pointsPlusButton.setOnClickListener { addPoints(1) }
        pointsMinusButton.setOnClickListener { addPoints(-1) }
        doublePointsMinusButton.setOnClickListener { addPoints(-5) }

        nameTextView.setOnLongClickListener {
            pointsEditText.validateBoundRound()

            val player = gameInfo.getPlayer(pointsEditText.boundToPlayerId)
            // The listener captures this player object, so it is set again on each long press
            // before the dialog opens.
            viewHolderInterface.getNameEditDialog().setOnNameChangedListener { newName ->
                player.name = newName
                gameInfo.updatePlayer(player)
                nameTextView.text = newName
            }
            viewHolderInterface.getNameEditDialog().show(player.name)
            true
        }

        dragHandle.setOnTouchListener { _, motionEvent ->
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> viewHolderInterface.startDrag(this)
                else -> Unit
            }
            // Returning false leaves the touch unconsumed, so the handle's other touch handling
            // still sees it.
            false
        }
    }

    override fun updateScore(playerId: String, points: Int) {
        gameInfo.updatePlayerScore(playerId, points)
    }

    fun bind(player: Player) {
        nameTextView.text = player.name

        // Animates from whatever the label shows now to this player's total. For a recycled row,
        // the starting number may be another player's total.
        scoreAnimator.setIntValues(scoreValue, gameInfo.getTotalScore(player.id))
        scoreAnimator.start()

        // Round and player id are bound before the points are filled in. The field shows
        // startScore, which finishRound later saves as the round's entry.
        pointsEditText.boundToRound = gameInfo.numberOfRounds
        pointsEditText.boundToPlayerId = player.id
        pointsEditText.setScoreProgrammatically(player.startScore)
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) = Unit
}
