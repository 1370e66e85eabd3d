/*
 * Saves finished games as UTF-8 text encoded as hex to a file in an app folder on external
 * storage, and parses such a file back through a ContentResolver. serializeGames and loadGames
 * must agree on the format: " - " separates fields, newlines separate lines and a blank line
 * separates games. toHex and fromHex are inverse codings that turn each byte into two uppercase
 * hex digits and back.
 */
package settings.cards

import android.content.ContentResolver
import android.net.Uri
import android.os.Environment
import app.game.GameState
import app.game.OldGame
import java.io.File
import java.io.IOException

class GameStorage {

    private fun toHex(bs: ByteArray): String {
        val hexArray = "0123456789ABCDEF".toCharArray()
        val hexChars = CharArray(bs.size * 2)
        for (i in bs.indices) {
            val v = bs[i].toInt() and 0xFF
            // The high nibble comes first: byte 0x3A becomes '3' then 'A'.
            hexChars[i * 2] = hexArray[v ushr 4]
            hexChars[i * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    /**
     * Each game is a "date - round - starred" line, then one "name - score" line per player; games
     * are joined by a blank line.
     */
    private fun serializeGames(list: List<OldGame>) = with(StringBuilder()) {
        list.forEachIndexed { index, oldGame ->
            append("${oldGame.date} - ${oldGame.gameData.round} - ${oldGame.isStarred}")
            oldGame.gameData.players.forEach { (name, score) -> append("\n$name - $score") }
            // No separator follows the last game, so splitting on blank lines yields exactly one
            // chunk per game.
            if (index != list.lastIndex) append("\n\n")
        }
        toString()
    }

    private fun getAppDirectory(appName: String) = with(Environment.getExternalStorageDirectory().absolutePath) {
        "$this${File.separator}$appName${File.separator}"
    }

    private fun fromHex(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        // Each pair of characters rebuilds one byte, so the input is read as an even-length hex
        // string.
        for (i in 0 until len step 2) {
            data[i / 2] = ((Character.digit(s[i], 16) shl 4) + Character.digit(s[i + 1], 16)).toByte()
        }
        return data
    }

    fun saveGames(appName: String, listOfGames: List<OldGame>): Boolean {
        File(getAppDirectory(appName)).let { root ->
            root.mkdir()
            File(root, getFileName(appName)).let { target ->

                target.writeText(
                        serializeGames(listOfGames).toByteArray(charset).let(this::toHex))

            }
        }

        // Write failures surface as exceptions from writeText, so the method only ever returns
        // true.
        return true
    }

    /**
     * Matches the folder and file that saveGames writes, relative to the external storage root.
     */
    fun getRelativePath(appName: String) = "${File.separator}$appName${File.separator}${getFileName(appName)}"

    fun getFileName(appName: String) = "$appName.data"

    @Throws(IOException::class)
    fun loadGames(contentResolver: ContentResolver, fileUri: Uri): List<OldGame> {

        contentResolver.openInputStream(fileUri)!!.reader(charset).use { reader ->

            val data = reader.readText()

            // An empty file gives an empty list, not one game parsed from an empty string.
            if (data.isEmpty()) return emptyList()

            val outputString = data.let(this::fromHex).toString(charset)
            val unparsedGames = outputString.split("\n\n")

            return unparsedGames.map { text ->

                val lines = text.split("\n")

                // The header line must split into at least three parts, or destructuring throws.
                val (date, round, starred) = lines[0].split(" - ")
                val players = Array(lines.size - 1) {

                    val (name, score) = lines[it + 1].split(" - ")
                    name to score.toInt()
                }

                // toBoolean yields true only for "true", ignoring case; any other text means not
                // starred.
                OldGame(date, GameState(round.toInt(), players), starred.toBoolean())
            }
        }
    }

    companion object {
        private val charset = Charsets.UTF_8
    }
}
