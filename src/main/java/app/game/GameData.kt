package app.game

/**
 * The state of a game as GameDataSerializer stores it.
 */
typealias GameData = GameState
