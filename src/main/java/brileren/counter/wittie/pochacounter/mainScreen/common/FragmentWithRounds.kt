package brileren.counter.wittie.pochacounter.mainScreen.common

import ui.game.BaseFragment

/**
 * A game screen fragment that plays rounds: moves to the next input, finishes a round, shows or
 * hides the suits header and refreshes itself. Both game views extend BaseFragment, which holds
 * these members.
 */
typealias FragmentWithRounds = BaseFragment
