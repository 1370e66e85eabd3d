package app.game

/**
 * Turns the game state of a saved game into the bytes of its BLOB column and back, for
 * OldGameDaoImpl.
 */
class GameStateConverter {
    private val serializer = GameDataSerializer()

    fun toBytes(gameState: GameState): ByteArray = serializer.serialize(gameState)

    fun fromBytes(bytes: ByteArray): GameState = serializer.deserialize(bytes)
}
