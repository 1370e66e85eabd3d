package ui.game

/**
 * Receives a player's score as it is typed into a score input of the current round.
 */
interface InputListener {
    fun updateScore(playerId: String, points: Int)
}
