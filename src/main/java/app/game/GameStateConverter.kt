/*
 * Turns a game's state into bytes and back, both times through SerializationUtils.
 */
package app.game

import app.serialization.SerializationUtils

class GameStateConverter {

    fun toBytes(gameData: GameData): ByteArray {
        return SerializationUtils.serializeToBytes(gameData)
    }

    fun fromBytes(byteArray: ByteArray): GameData {
        val o = SerializationUtils.deserialize<Any>(byteArray)
        // Bytes that decode to any other type fail this cast with a ClassCastException.
        return o as GameData
    }
}
