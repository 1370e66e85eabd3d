package app.game

import app.serialization.SerializationUtils

class GameDataSerializer {

    fun serialize(gameData: GameData): ByteArray {
        return SerializationUtils.serializeToBytes(gameData)
    }

    fun deserialize(byteArray: ByteArray): GameData {
        val o = SerializationUtils.deserialize<Any>(byteArray)
        // Throws ClassCastException when the bytes decode to anything other than GameData.
        return o as GameData
    }
}
