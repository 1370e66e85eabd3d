/*
 * Shows a game as a table: a row of bold player headers above a RecyclerView of rounds, plus a
 * floating button that opens a graph dialog. Headers are built once per view, sized by
 * PlayerStore's column width, and relabelled from gameInfo after each round. Long-pressing a
 * header renames that player. Callbacks from BaseFragment for rounds and the lifecycle drive
 * adapter refreshes and whether the graph button shows.
 */
package app.table

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.cloud.getChildren
import app.cloud.lazyNone
import app.mainscreen.GraphDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import counter.ui.CounterViewHolder
import brileren.counter.wittie.pochacounter.R
import ui.game.BaseFragment

class TableFragment : BaseFragment() {
    /**
     * Resources are read on first access, so these lazy values may only be touched once the
     * fragment is attached.
     */
    private val margin: Int by lazyNone { resources.getDimension(R.dimen.app_margin).toInt() }
    private val halfMargin: Int by lazyNone { resources.getDimension(R.dimen.app_margin_half).toInt() }
    /**
     * Sized by playerCount on first use. The adapter below shares this store, and buildHeaders
     * reads its column width so the headers line up with the table columns.
     */
    private val playerStore: PlayerStore by lazyNone { PlayerStore(requireActivity(), playerCount) }
    /**
     * Passing setUpScore lets the adapter trigger a header relabel itself.
     */
    private val tableAdapter: TableAdapter by lazyNone { TableAdapter(requireContext(), playerStore, ::setUpScore) }

    private fun onHeaderLongClick(header: TextView, v: View): Boolean {
        // The header's position in headerLinearLayout is the player's index. This holds because
        // buildHeaders adds one header per player, in order.
        val index: Int = (v.parent as ViewGroup).indexOfChild(v)

        gameInfo.getPlayerAt(index).let { player ->
            getNameEditDialog().setOnNameChangedListener { newName ->
                player.name = newName
                // The change is stored through gameInfo first, and then only this header is
                // relabelled; the other headers keep their text.
                gameInfo.updatePlayer(player)
                header.text = gameInfo.getPlayerSummary(index)
            }
            getNameEditDialog().show(player.name)
        }

        // Returning true consumes the long press.
        return true
    }

    override fun finishRound() {
        // The base round handling runs first, so the refreshes below see the new round: every row
        // is rebound, the headers are relabelled and the graph button is checked again.
        super.finishRound()
        tableAdapter.notifyDataSetChanged()
        setUpScore()
        updateGraphButton()
    }

    private lateinit var headerLinearLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var graphFab: FloatingActionButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_table, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        headerLinearLayout = view.findViewById(R.id.headerLinearLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        graphFab = view.findViewById(R.id.graphFab)
        recyclerView.adapter = tableAdapter
        recyclerView.setHasFixedSize(true)
        graphFab.setOnClickListener {
            // The dialog is built fresh on each tap from the current gameInfo.
            GraphDialogBuilder().createGraphDialog(requireActivity(), gameInfo).show()
        }
        // Headers are rebuilt for every new view, since onCreateView inflates a fresh, empty
        // header layout.
        buildHeaders()
    }

    override fun updateUi() {
        // Only the last row is rebound; with 5 items that is position 4.
        tableAdapter.notifyItemChanged(tableAdapter.itemCount - 1)
    }

    override fun setSuitsHeaderShown(shown: Boolean) {
        // The flag is not read here; every row is rebound instead.
        tableAdapter.notifyDataSetChanged()
    }

    override fun startDrag(viewHolder: CounterViewHolder) {
    }

    override fun onPause() {
        super.onPause()
        // Rebinds the row at the last round's index; with 3 rounds that is position 2.
        tableAdapter.notifyItemChanged(gameInfo.numberOfRounds - 1)
    }

    override fun onResume() {
        super.onResume()
        updateGraphButton()
    }

    private fun updateGraphButton() {
        // With 2 or more rounds the button shows; with 1 or 0 it hides.
        if (gameInfo.numberOfRounds > 1) {
            graphFab.show()
        }
        else {
            graphFab.hide()
        }
    }

    private fun buildHeaders() {
        val columnWidth: Int = playerStore.columnWidth
        for (i in 0 until playerCount) {

            val headerTextView = TextView(context)
            // childCount is 0 on the first pass and grows by one per added view, so in a fresh
            // layout it equals i and header i describes player i.
            headerTextView.text = gameInfo.getPlayerSummary(headerLinearLayout.childCount)
            headerTextView.gravity = Gravity.CENTER
            headerTextView.setTextColor(ContextCompat.getColor(headerTextView.context, R.color.headerTextMainScreen))
            headerTextView.setTypeface(null, Typeface.BOLD)
            headerTextView.setPaddingRelative(halfMargin, margin, halfMargin, margin)
            // The handler gets both the header and the pressed view; the view's index in its
            // parent picks the player.
            headerTextView.setOnLongClickListener { this.onHeaderLongClick(headerTextView, it) }

            // Each column gets the fixed width from playerStore, and its height wraps the text.
            headerLinearLayout.addView(headerTextView, ViewGroup.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun setUpScore() {
        // Every child is cast to TextView, so the header layout must hold only the views that
        // buildHeaders adds; a child's index is its player's index.
        headerLinearLayout.getChildren()
            .map { it as TextView }
            .forEachIndexed { index: Int, headerCell: TextView -> headerCell.text = gameInfo.getPlayerSummary(index) }

        headerLinearLayout.invalidate()
    }

}
