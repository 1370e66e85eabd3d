/*
 * Draws a divider below every attached row except the last one, spanning the list's width inside
 * its left and right padding.
 */
package settings.cards

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import brileren.counter.wittie.pochacounter.R

class RoundDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable = ContextCompat.getDrawable(context, R.drawable.divider_settings)
            ?: throw IllegalStateException("RecyclerView divider drawable not valid")

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Subtracting one keeps a divider off the bottom of the last attached row; with a single
        // child nothing is drawn.
        val childCount = parent.childCount - 1

        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The divider begins under the child's bottom margin and is as tall as the
                // drawable's intrinsic height, so a drawable with no intrinsic height gives an
                // empty strip.
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
    }
}
