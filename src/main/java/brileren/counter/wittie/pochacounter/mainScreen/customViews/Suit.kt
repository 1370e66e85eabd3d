package brileren.counter.wittie.pochacounter.mainScreen.customViews

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import brileren.counter.wittie.pochacounter.R

/**
 * The suit chosen for a round. The index is what is stored per round, so the values must not
 * change; UNKNOWN stands for a round with no suit chosen.
 */
enum class Suit(val index: Int, @DrawableRes val chipIconRes: Int, @ColorRes val chipColorRes: Int) {
    GOLDS(0, R.drawable.icon_suit_golds, R.color.chipSuitGolds),
    CUPS(1, R.drawable.icon_suit_cups, R.color.chipSuitCups),
    SWORDS(2, R.drawable.icon_suit_swords, R.color.chipSuitSwords),
    CLUBS(3, R.drawable.icon_suit_clubs, R.color.chipSuitClubs),
    UNKNOWN(-1, R.drawable.icon_suit_unknown_primary_24dp, R.color.chipSuitUnknown);

    companion object {
        /**
         * Any index that belongs to no suit, such as -1 for "nothing saved", gives UNKNOWN.
         */
        fun fromIndex(index: Int): Suit = values().firstOrNull { it.index == index } ?: UNKNOWN
    }
}
