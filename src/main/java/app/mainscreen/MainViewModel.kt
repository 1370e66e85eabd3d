/*
 * Drives sharing a game through the cloud and reports progress as ConnectionStatus values in
 * status. Each action starts a call on the SenderCloudHandler and sets an in-progress or end
 * status, and the handler's callbacks to the SenderListener overrides later set the success or
 * error status. Sending a game record also looks up the devices registered for the pin and posts a
 * notification to each.
 */
package app.mainscreen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cloud.SenderCloudHandler
import app.cloud.SenderListener
import app.cloud.lazyNone
import app.game.DateUtils
import app.game.GameRecord
import app.game.GameState
import app.game.NamedCount
import com.parse.ParseUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import brileren.counter.wittie.pochacounter.mainScreen.ConnectionStatus

class MainViewModel : ViewModel(), SenderListener {

    /**
     * Built on first use with this view model as its listener, so its results arrive through the
     * overrides here.
     */
    private val client: SenderCloudHandler by lazyNone { SenderCloudHandler(this) }
    private val httpClient: OkHttpClient by lazyNone { OkHttpClient() }

    val status = MutableLiveData<ConnectionStatus>()

    var isActive = false

    /**
     * Passes the number of token entries found for the game code. Without a logged-in user the
     * listener is never called.
     */
    fun countWatchers(gameCode: String, listener: (Int) -> Unit) {
        if (ParseUser.getCurrentUser() != null) {
            client.fetchTokenInfos(gameCode) {
                listener(it.size)
            }
        }
    }

    /**
     * Marks the record finished; other callers of sendGameData get false by default.
     */
    fun sendGame(pin: String, gameData: GameState) {
        sendGameData(pin, gameData, true)
    }

    override fun onSendFailure(e: Throwable) {
        status.value = ConnectionStatus.SEND_ERROR
    }

    override fun onError(e: Throwable) {
        status.value = ConnectionStatus.CONNECTING_ERROR
    }

    fun joinGame(pin: String) {
        client.logIn(pin)
        status.value = ConnectionStatus.CONNECTING
    }

    fun disconnect() {
        client.logOut()
        status.value = ConnectionStatus.DISCONNECTED
    }

    fun sendGameData(pin: String, gameData: GameState, finished: Boolean = false) {
        // As in countWatchers, nothing is sent without a logged-in user; the send fails instead.
        if (ParseUser.getCurrentUser() == null) return onSendFailure(IllegalStateException("No user logged in"))

        val record = GameRecord(
            DateUtils.DEFAULT.currentTimestampText(),
            ParseUser.getCurrentUser().objectId,
            finished,
            gameData.round,
            Array(gameData.players.size) {
                NamedCount(gameData.players[it].first, gameData.players[it].second)
            }
        )

        client.saveGame(pin, record)
        status.value = ConnectionStatus.SENDING

        // Runs right after the save is started, not from onSent, so it does not wait for the save
        // to succeed.
        informRegisteredPeople(pin)
    }

    override fun onSent() {
        status.value = ConnectionStatus.SEND_SUCCEED
    }

    override fun onSuccess() {
        status.value = ConnectionStatus.CONNECTING_SUCCEED
    }

    // Notifies every device registered for the game that new data was sent
    private fun informRegisteredPeople(pin: String) {

        client.fetchTokenInfos(pin) { devices ->
            viewModelScope.launch(Dispatchers.IO) {
                // execute blocks until the response arrives, hence the IO dispatcher. Tokens are
                // handled one after another, and each response is closed.
                devices.map { it.token }
                    .forEach { token ->
                        httpClient.newCall(FcmMessenger.buildNotificationRequest(token, pin)).execute().close()
                    }
            }
        }
    }

}
