/*
 * Casts each View to LinearLayout; any other view type throws ClassCastException.
 */
package app.ui.games

import android.view.View
import android.widget.LinearLayout

object LinearLayoutMapper : Function1<View, LinearLayout> {
    override fun invoke(view: View): LinearLayout {
        return view as LinearLayout
    }
}
