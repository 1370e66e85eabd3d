package app.table

import android.app.Activity
import app.cloud.DisplayMetricsUtil

/**
 * Splits the screen width between the players' columns and the round label. The label gets
 * LABEL_UNITS units and each player one, so with 1080 px and 4 players a unit is 180 px and the
 * label takes the remaining 360 px. The headers are columnWidth wide, the width of a score cell.
 */
class PlayerStore(activity: Activity, private val playerCount: Int) : TableDimensions {
    private val screenWidth: Int =
        DisplayMetricsUtil.getDisplayMetrics(activity.windowManager.defaultDisplay).widthPixels

    private val unit: Int = screenWidth / (playerCount + LABEL_UNITS)

    val columnWidth: Int get() = unit

    override fun unit(): Int = unit

    override fun labelWidth(): Int = screenWidth - playerCount * unit

    /**
     * The suit icon is a playing-card shape, taller than wide, beside the label text.
     */
    override fun iconWidth(): Int = labelWidth() / 4

    override fun iconHeight(): Int = iconWidth() * 3 / 2

    override fun tableWidth(): Int = labelWidth() + playerCount * unit

    companion object {
        private const val LABEL_UNITS = 2
    }
}
