package app.table

/**
 * Sizes of the scores table, in pixels: one unit per score cell, the round label with its suit
 * icon, and the whole row.
 */
interface TableDimensions {
    fun unit(): Int
    fun labelWidth(): Int
    fun iconWidth(): Int
    fun iconHeight(): Int
    fun tableWidth(): Int
}
