package app.game

/**
 * The state of a game as GameStateConverter stores it.
 */
typealias GameData = GameState
