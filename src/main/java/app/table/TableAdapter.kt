/*
 * Builds a table with one row per round, each row holding a numeric input for every player and a
 * label cell with the round number and, when suits are shown, a suit icon. onCreateViewHolder
 * builds a row's child views once from the player count, and bindRow fills them from gameInfo on
 * every bind. Only the last row is editable and shows each player's start score. Earlier rows are
 * read-only, show stored round scores coloured by sign, and can be changed through a long-press
 * number pad that writes to gameInfo and then calls refreshHeaderListener.
 */
package app.table

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.cloud.isLtr
import app.game.GameRepository
import app.ui.NumberPad
import app.ui.SuitPickerDialog
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R
import brileren.counter.wittie.pochacounter.mainScreen.common.CounterEditText
import brileren.counter.wittie.pochacounter.mainScreen.customViews.Suit
import ui.game.InputListener

class TableAdapter(
        context: Context,
        private val tableDimensionsHelper: TableDimensions,
        private val refreshHeaderListener: () -> Unit
) : RecyclerView.Adapter<TableAdapter.RowHolder>(), InputListener {

    /**
     * Must be assigned before getItemCount or any bind runs; the init block passes this adapter to
     * the application component's injectTableAdapter.
     */
    lateinit var gameInfo: GameRepository
    private var inflater: LayoutInflater? = null
    private var cellBackground: Drawable? = null

    private val evenRowColor by lazy { ContextCompat.getColor(context, R.color.colorEvenRows) }
    private val oddRowColor by lazy { Color.TRANSPARENT }
    private val positiveColor by lazy { ContextCompat.getColor(context, R.color.colorTablePositive) }
    private val neutralColor by lazy { ContextCompat.getColor(context, R.color.colorTableNeuter) }
    private val negativeColor by lazy { ContextCompat.getColor(context, R.color.colorTableNegative) }

    private val goldsIcon by lazyScaledIcon(context, R.drawable.icon_suit_golds)
    private val cupsIcon by lazyScaledIcon(context, R.drawable.icon_suit_cups)
    private val swordsIcon by lazyScaledIcon(context, R.drawable.icon_suit_swords)
    private val clubsIcon by lazyScaledIcon(context, R.drawable.icon_suit_clubs)
    private val unknownIcon by lazyUnknownIcon(context, R.drawable.icon_suit_unknown_primary_24dp)

    private val textColor = ContextCompat.getColor(context, R.color.textColorPrimary)
    /**
     * Holds the result of isLtr. When true the row label is the first child, so score inputs start
     * at index 1 and player lookups subtract one.
     */
    private val reversed = context.isLtr()
    private val inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
    private val numberPad by lazy { NumberPad(context) }
    /**
     * -1 while no picker is open; otherwise the 1-based round number of the label that opened the
     * suit picker.
     */
    private var selectedRow = -1
    private val suitPicker by lazy {
        SuitPickerDialog(context) { suit ->
            gameInfo.saveSelectedSuit(selectedRow, suit)
            // Turns the 1-based round back into the adapter position: a label at rowIndex 2 sets
            // selectedRow to 3, the suit is saved for 3, and position 2 is redrawn.
            notifyItemChanged(selectedRow - 1)
            selectedRow = -1
        }
    }

    init {
        BrilerenCounterApplication.component.injectTableAdapter(this)
    }

    private val playerCount: Int
        get() = gameInfo.playersCount

    private val roundCount: Int
        get() = gameInfo.numberOfRounds

    private val ViewGroup.reverseLayout: Boolean
        get() = reversed

    // Indices of the score inputs: the row label is the first child when reversed, the last otherwise.
    private val ViewGroup.scoreInputIndices: IntRange
        get() = childCount.let { count ->
            if (reversed) (1 until count) else (0 until count - 1)
        }

    @SuppressLint("ClickableViewAccessibility")
    private fun ViewGroup.addScoreInput() {
        // Each cell takes one table unit: with unit 70, the width is 30 and each side margin is
        // 20, so 30 + 20 + 20 = 70.
        val w = (tableDimensionsHelper.unit() * (3 / 7f)).toInt()
        val horizontalPadding = (tableDimensionsHelper.unit() * (2 / 7f)).toInt()
        val ed = CounterEditText(context)
        ed.listener = this@TableAdapter
        ed.inputType = inputType
        ed.gravity = Gravity.CENTER
        // Tints the default input background with the primary text colour.
        ed.background.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        ed.setSingleLine()
        // The pad only opens where bindRow leaves the input long-clickable, which is every row
        // except the last.
        ed.setOnLongClickListener { openNumberPad(ed, it) }
        // The first input's tinted background is kept so bindRow can restore it on enabled cells
        // after clearing it on disabled ones.
        if (cellBackground == null) {
            cellBackground = ed.background
        }
        // Inputs are appended in order; the label is added after them, at the front or the end.
        addView(ed, childCount, LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(horizontalPadding, 0, horizontalPadding, 0)
        })
    }

    private fun openNumberPad(ed: CounterEditText, view: View): Boolean {
        // The listener is replaced on every open, so the chosen score goes to the cell that was
        // long-pressed. Its bound player and round are checked before the score is stored.
        numberPad.setListener { score: Int ->
            ed.apply {
                validateBoundPlayerId()
                validateBoundRound()
                gameInfo.setRoundScore(boundToPlayerId, boundToRound, score)
            }
            ed.setText(score.toString())
            ed.setTextColor(getTextColorForScore(score))
            refreshHeaderListener()
        }
        // The pad opens with the cell's current text.
        numberPad.show((view as EditText).text.toString())
        // Returning true consumes the long-press.
        return true
    }

    private fun ViewGroup.addRowLabel() {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        // bindRow finds the label through this tag, whatever its position in the row.
        textView.tag = 11
        addView(textView, if (reverseLayout) 0 else childCount,
                ViewGroup.LayoutParams(tableDimensionsHelper.labelWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun lazyScaledIcon(context: Context, resource: Int) =
            lazy {
                // The `!!` throws if the resource is missing, and the cast requires a bitmap
                // resource, not a vector.
                val drw = ContextCompat.getDrawable(context, resource)!!
                val bmp = (drw as BitmapDrawable).bitmap
                val resizedBitmap = Bitmap.createScaledBitmap(bmp, tableDimensionsHelper.iconWidth(), tableDimensionsHelper.iconHeight(), true)

                BitmapDrawable(context.resources, resizedBitmap)
            }

    @Suppress("SameParameterValue")
    private fun lazyUnknownIcon(context: Context, resource: Int) =
            lazy {
                val drw = VectorDrawableCompat.create(context.resources, resource, null)!!
                // The vector is drawn into a shorter bitmap: with icon height 40, the bitmap is 22
                // pixels tall (22.8 truncated).
                val bitmap = Bitmap.createBitmap(tableDimensionsHelper.iconWidth(), (tableDimensionsHelper.iconHeight() * 0.57f).toInt(), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                drw.setBounds(0, 0, canvas.width, canvas.height)
                drw.draw(canvas)

                BitmapDrawable(context.resources, bitmap)
            }

    private fun getSuitIcon(suit: Suit) =
            when (suit) {
                Suit.GOLDS -> goldsIcon
                Suit.CUPS -> cupsIcon
                Suit.SWORDS -> swordsIcon
                Suit.CLUBS -> clubsIcon
                Suit.UNKNOWN -> unknownIcon
            }

    /**
     * Positive, zero and negative scores each get their own colour.
     */
    private fun getTextColorForScore(score: Int) =
            when {
                score > 0 -> positiveColor
                score == 0 -> neutralColor
                score < 0 -> negativeColor
                else -> throw Exception("2453 should not be reading this")
            }

    private fun ViewGroup.bindRow(rowIndex: Int, enable: Boolean) {

        val firstView = findViewWithTag<TextView>(11)
        // Rounds are shown 1-based, so rowIndex 0 reads "1.".
        firstView.text = String.format("%d.", rowIndex + 1)

        if (gameInfo.shouldShowSuitsHeader) {
            val suit = gameInfo.getSelectedSuit(rowIndex + 1)
            val icon = getSuitIcon(suit)
            // The icon goes on the side of the label next to the score inputs: on the left when
            // the label is last, on the right when it is first.
            firstView.setCompoundDrawablesWithIntrinsicBounds(if (reverseLayout) null else icon,
                    null,
                    if (reverseLayout) icon else null,
                    null)
        } else {
            // Cleared explicitly because recycled holders may still carry an icon from an earlier
            // bind.
            firstView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // The last row opens the suit picker with a tap, earlier rows with a long-press. Each
        // branch clears the other listener because holders are reused across rows.
        if (enable) {
            firstView.setOnClickListener {
                if (gameInfo.shouldShowSuitsHeader) {
                    selectedRow = rowIndex + 1
                    suitPicker.show()
                }
            }
            firstView.setOnLongClickListener(null)
        } else {
            firstView.setOnClickListener(null)
            firstView.setOnLongClickListener {
                if (gameInfo.shouldShowSuitsHeader) {
                    selectedRow = rowIndex + 1
                    suitPicker.show()
                }
                true
            }
        }
        scoreInputIndices.forEach { index ->
            val ed = (getChildAt(index) as CounterEditText)
            // Unique per cell: rowIndex 2 with child index 3 gives 102003, and the next input
            // becomes 102004 for IME "next" navigation.
            ed.id = 100_000 + 1000 * rowIndex + index
            ed.inputType = inputType
            ed.isCursorVisible = enable
            ed.isFocusable = enable
            ed.isFocusableInTouchMode = enable
            ed.isLongClickable = !enable
            ed.background = if (enable) {
                cellBackground
            } else {
                null
            }
            // Converts the child index to a player position by skipping the leading label when it
            // is first.
            gameInfo.getPlayerAt(
                    if (reverseLayout) {
                        index - 1
                    } else {
                        index
                    }
            ).let { player ->
                ed.boundToPlayerId = player.id
                ed.boundToRound = rowIndex
                // The editable last row starts from the player's start score; earlier rows show
                // the score stored for that round.
                val score = if (enable) {
                    player.startScore
                } else {
                    gameInfo.getRoundScore(player.id, rowIndex)
                }
                ed.setScoreProgrammatically(score)
                ed.setTextColor(if (enable) textColor else getTextColorForScore(score))
            }

            // Detects the row's final input: with four players, childCount is 5, so the last input
            // is index 4 when the label is first and index 3 when it is last.
            if (index != (if (reverseLayout) childCount - 1 else childCount - 2)) {
                ed.imeOptions = EditorInfo.IME_ACTION_NEXT
                ed.nextFocusForwardId = ed.id + 1
            } else {
                ed.imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }
    }

    /**
     * Called by CounterEditText inputs; forwards the player's entered score to gameInfo.
     */
    override fun updateScore(playerId: String, score: Int) {
        gameInfo.updatePlayerScore(playerId, score)
    }

    override fun getItemCount(): Int =
            roundCount

    override fun onBindViewHolder(holder: RowHolder, rowIndex: Int) {
        val layout = holder.itemView as LinearLayout
        // Odd positions, which are the second, fourth and so on rows on screen, get evenRowColor;
        // the others are transparent.
        layout.setBackgroundColor(if (rowIndex % 2 == 1) evenRowColor else oddRowColor)
        // Only the final round row is editable.
        layout.bindRow(rowIndex, rowIndex == itemCount - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        // Created once from the first parent's context and reused for later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val layout = inflater!!.inflate(R.layout.row_table, parent, false) as ViewGroup

        layout.layoutParams.width = tableDimensionsHelper.tableWidth()
        // The number of inputs is fixed when the holder is created. The label is added last so
        // that its insert index puts it first or last.
        repeat(playerCount) {
            layout.addScoreInput()
        }
        layout.addRowLabel()
        return RowHolder(layout)
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)
}
