/*
 * Start menu where players are entered and games are launched. onCreate injects Settings and
 * GameRepository. It may then jump straight to MainActivity when a game is underway, show the
 * new-game dialog for the shortcut, or forward a notification to CloudGameActivity, and it finally
 * gathers the PlayerRowView children of playerLayout into playerRows. onStart runs on every return
 * and reapplies labels, the suggestion adapter and the title to those rows. It then re-enables the
 * buttons that each click handler disables before leaving the screen. Rows added by the user go in
 * before the last child of playerLayout and keep the same order in playerRows, since indices drive
 * labels and the saved player order.
 */
package brileren.counter.wittie.pochacounter.menuScreen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.cloud.DisplayMetricsUtil
import app.cloud.bindView
import app.cloud.lazyNone
import app.game.GameRepository
import app.game.Player
import app.game.Settings
import javax.inject.Inject
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R
import brileren.counter.wittie.pochacounter.cloudScreen.CloudGameActivity
import brileren.counter.wittie.pochacounter.gamesScreen.GamesListActivity
import brileren.counter.wittie.pochacounter.mainScreen.MainActivity
import brileren.counter.wittie.pochacounter.mainScreen.customViews.PlayerRowView
import brileren.counter.wittie.pochacounter.settingsScreen.SettingsActivity
import suggestion.NameSuggestionAdapter

class MenuActivity : AppCompatActivity() {

    /**
     * Filled by injectMenu in onCreate; reading it earlier throws, as it is lateinit.
     */
    @Inject
    lateinit var appInfo: Settings

    @Inject
    lateinit var gameInfo: GameRepository
    /**
     * Mirrors the PlayerRowView children of playerLayout in the same order; an index here is used
     * as the row's label minus one and as the saved player order.
     */
    private val playerRows = ArrayList<PlayerRowView>()

    /**
     * Built on first use from the first component of every player entry across all old games, with
     * duplicates dropped; for example, old games with Ana, Bo and Ana give ["Ana", "Bo"]. Any
     * exception while reading the games leaves the adapter with no names.
     */
    private val nameSuggestionAdapter: NameSuggestionAdapter by lazyNone {
        val playerNames: List<String> = try {
            val allPlayers = gameInfo.oldGames.flatMap { currentGame ->
                currentGame.gameData.players.asList()
            }
            allPlayers.map { it.first }.distinct()
        } catch (e: Exception) {
            Log.e("Menu Activity", "Error retrieving the list of games")
            emptyList()
        }
        NameSuggestionAdapter(this, playerNames)
    }

    private val playerLayout: LinearLayout by bindView(R.id.playerLinealLayout)
    private val rateStarButton: Button by bindView(R.id.rateStarButton)
    private val gamesListButton: ImageButton by bindView(R.id.gamesListImageButton)
    private val cloudButton: ImageButton by bindView(R.id.cloudImageButton)
    private val startNewGameButton: Button by bindView(R.id.startNewGameButton)
    private val settingsButton: ImageButton by bindView(R.id.settingsButton)
    private val playersTitleView: TextView by bindView(R.id.playersTitleTextView)

    /**
     * Shown only from onCreate, when the new-game shortcut opens the menu while a game is already
     * started. It cannot be cancelled, so the user must choose: Yes clears scores and rounds and
     * stays on the menu, while No goes on to MainActivity with the existing game.
     */
    private val newGameDialog: AlertDialog by lazyNone {
        AlertDialog
            .Builder(this)
            .setTitle(R.string.shortcut_start_new_game_dialog_title)
            .setMessage(R.string.shortcut_start_new_game_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.shortcut_start_new_game_dialog_yes) { dialog, _ ->
                gameInfo.clearScores()
                gameInfo.resetNumberOfRounds()
                dialog.cancel()
            }.setNegativeButton(R.string.shortcut_start_new_game_dialog_no) { dialog, _ ->
                val nextScreenIntent = Intent(this, MainActivity::class.java)
                startActivity(nextScreenIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                dialog.cancel()
            }.create()
    }

    /**
     * The checkbox stores showRateApp as the inverse of its checked state, and both buttons then
     * refresh the star button, so ticking it hides the button. Only the positive button also opens
     * the Play Store.
     */
    private val rateAppDialog: AlertDialog by lazyNone {
        val checkBoxView = layoutInflater.inflate(R.layout.dialog_with_checkbox, null)
        val checkBoxInputMessage: TextView = checkBoxView.findViewById(R.id.dialogTextView)
        checkBoxInputMessage.setText(R.string.dialog_rate_app_text)

        val dontShowRateMessageAgain: CheckBox = checkBoxView.findViewById(R.id.dialogCheckbox)
        dontShowRateMessageAgain.setText(R.string.dialog_rate_app_check)
        dontShowRateMessageAgain.setOnCheckedChangeListener { _, _ ->
            appInfo.setShowRateApp(!dontShowRateMessageAgain.isChecked)
        }

        AlertDialog
            .Builder(this)
            .setTitle(R.string.dialog_rate_app_title)
            .setView(checkBoxView)
            .setCancelable(true)
            // However the dialog closes, the rate button takes clicks again.
            .setOnDismissListener { rateStarButton.isClickable = true }
            .setPositiveButton(R.string.dialog_rate_app_yes) { _, _ ->
                updateRateButtonVisibility()
                DisplayMetricsUtil.openPlayStore(this)
            }
            .setNegativeButton(R.string.dialog_rate_app_no) { _, _ ->
                updateRateButtonVisibility()
            }.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        // Must run before anything touches appInfo or gameInfo, including the visibility update
        // just below and the lazy dialogs and adapter.
        BrilerenCounterApplication.component.injectMenu(this)

        updateRateButtonVisibility()

        // The menu is not finished here, so it stays below MainActivity and is shown again when
        // the user comes back.
        if (gameInfo.hasStartedGame()) {
            if (isNewGameShortcut()) {
                newGameDialog.show()
            } else {
                val newMainActivityIntent = Intent(this, MainActivity::class.java)
                startActivity(newMainActivityIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }

        // This happens when a notification sends us to the
        // CloudGameActivity
        val openScreenExtra = intent?.getStringExtra("EXTRA_OPEN_SCREEN")
        // Only this exact extra value counts as a notification referral.
        val isOpenGameReferral = openScreenExtra == "CloudGameActivity"
        if (isOpenGameReferral) {
            val codeExtra = intent?.getStringExtra("EXTRA_CLOUD_GAME_NUMBER")

            // Create the intent for the referred game.
            val intent = Intent(this, CloudGameActivity::class.java)
            // If we have a game code, put it into the intent extras
            if (codeExtra != null) {
                // Action and code are set only when a code came with the notification; otherwise
                // CloudGameActivity opens as it does from the cloud button.
                intent.setAction("ACTION_OPEN_FROM_NOTIFICATION")
                intent.putExtra("EXTRA_GAME_CODE", codeExtra)
            }

            // Open the activity that will handle the game code
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            // The menu stays below the viewer, so its rows are collected for the user's return.
            collectPlayerRows()
            // Returning here keeps the rows from being collected a second time below.
            return
        }

        collectPlayerRows()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every return to the screen, so the title also reflects names typed before
        // leaving.
        updatePlayersTitle()

        // Set the settings-dependant configuration to the player rows
        playerRows.forEachIndexed { index, playerRow ->
            playerRow.setLabelForPosition(index + 1)

            // Set the game adapter if the settings allow it
            val adapter = nameSuggestionAdapter.takeIf { appInfo.suggestPlayerNames }
            // takeIf yields null when suggestions are off, and that null is passed to the row. The
            // adapter itself is still built on first reach, because takeIf receives it before
            // checking the setting.
            playerRow.setAdapter(adapter)
            playerRow.doOnTextChanged = { updatePlayersTitle() }
        }

        updateCloudButtonVisibility()

        // Re-enable the buttons when we return to the activity
        enableButtons()
    }

    // region UI Update
    private fun enableButtons() {
        // Undoes the isClickable = false set by each click handler and by the rate dialog, so a
        // button works again after the user returns.
        gamesListButton.isClickable = true
        cloudButton.isClickable = true
        startNewGameButton.isClickable = true
        rateStarButton.isClickable = true
        settingsButton.isClickable = true
    }

    /**
     * Appends without clearing, so it must run only once per onCreate; only direct children that
     * are PlayerRowView are taken.
     */
    private fun collectPlayerRows() {
        // Collect the existing player rows
        for (index in 0 until playerLayout.childCount) {
            val playerRow = playerLayout.getChildAt(index)
            if (playerRow is PlayerRowView) {
                playerRows.add(playerRow)
            }
        }
    }

    /**
     * Relabels every row from index MIN_NUMBER_OF_PLAYERS up to the one before the last child,
     * which is the add-player button. For example, 5 rows plus the button give childCount 6 and
     * lastPlayerIndex 5, so indices 3 and 4 get labels 4 and 5.
     */
    private fun updatePlayerLabels() {
        val lastPlayerIndex = getLastPlayerIndex()
        for (index in MIN_NUMBER_OF_PLAYERS until lastPlayerIndex) {
            val playerRow = playerRows[index]
            playerRow.setLabelForPosition(index + 1)
        }
    }

    private fun updatePlayersTitle() {
        // Counts rows that have a name against all rows; for example, 2 named out of 4 rows
        // formats the title with 2 and 4.
        val currentPlayerCount = playerRows.count { it.hasPlayerName() }
        val maxPlayerCount = playerRows.size
        playersTitleView.text = getString(
            R.string.menu_players_list_title,
            currentPlayerCount,
            maxPlayerCount
        )
    }

    private fun updateCloudButtonVisibility() {
        val visibility = if (appInfo.displayCloudSyncMenuButton) View.VISIBLE else View.GONE
        cloudButton.visibility = visibility
    }

    private fun updateRateButtonVisibility() {
        val visibility = if (appInfo.showRateApp) View.VISIBLE else View.GONE
        rateStarButton.visibility = visibility
    }
    // endregion

    // region Helpers
    private fun saveGamePlayers() {
        // Each player's order is its row index, so the first row is saved as order 0.
        val playerNames = playerRows.map { it.getPlayerName() }
        val playerInfos = playerNames.mapIndexed { index, name ->
            Player(name, index)
        }

        gameInfo.savePlayers(playerInfos)
    }

    /**
     * True for an empty list of rows as well.
     */
    private fun areAllPlayerNamesSet() = playerRows.all { !it.isPlayerNameEmpty() }

    /**
     * Matches the action string that the new-game shortcut sets on the launching intent.
     */
    private fun isNewGameShortcut() = intent?.action == "shortcut.action.new_game"

    /**
     * The last child is the add-player button, so this is both its index and the number of rows
     * before it.
     */
    private fun getLastPlayerIndex() = playerLayout.childCount - 1
    // endregion

    // region ClickListeners
    fun onClickAddPlayer(addPlayerButton: View) {
        // The new row takes this index, which pushes the button one place further down.
        val addPlayerBtnLocation = getLastPlayerIndex()
        val newPlayerRow = PlayerRowView(this)
        // For example, 4 rows plus the button give location 4, so the new row is labelled 5.
        val newPlayerOrder = addPlayerBtnLocation + 1
        newPlayerRow.setLabelForPosition(newPlayerOrder)
        newPlayerRow.doOnTextChanged = { updatePlayersTitle() }

        if (appInfo.suggestPlayerNames) {
            newPlayerRow.setAdapter(nameSuggestionAdapter)
        }

        // Removes the row from both playerRows and its parent so they stay aligned, then relabels
        // the rows after it and recounts the title.
        newPlayerRow.addRemoveButton { _ ->
            playerRows.remove(newPlayerRow)
            val containerLayout = newPlayerRow.parent as LinearLayout
            containerLayout.removeView(newPlayerRow)

            updatePlayerLabels()
            updatePlayersTitle()
        }

        playerRows.add(newPlayerRow)

        // Insert the player just before the "new player" button
        playerLayout.addView(newPlayerRow, addPlayerBtnLocation)

        // Update the title
        updatePlayersTitle()
    }

    fun onClickStartGame(startGameButton: View) {
        // The row count is checked before names, so too few rows gives the minimum-players message
        // even when some names are empty.
        val notEnoughPlayers = playerRows.size < MIN_NUMBER_OF_PLAYERS

        if (notEnoughPlayers) {
            val message = getString(R.string.menu_error_no_min_number_of_players, MIN_NUMBER_OF_PLAYERS)

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } else if (!areAllPlayerNamesSet()) {
            Toast.makeText(this, R.string.menu_error_empty_player_names, Toast.LENGTH_SHORT).show()
        } else { // All players have their names set and can start a new game
            // Disabled first to block a second tap while the activity starts; onStart re-enables
            // it. clearAll wipes the repository before the new players are saved.
            startGameButton.isClickable = false
            gameInfo.clearAll()

            saveGamePlayers()

            // Open the game activity
            val nextScreenIntent = Intent(this, MainActivity::class.java)
            startActivity(nextScreenIntent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    fun onClickGamesListApp(view: View) {
        // Re-enabled by enableButtons in onStart.
        view.isClickable = false
        val intent = Intent(this, GamesListActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun onClickAppSettingsButton(view: View) {
        view.isClickable = false
        val intent = Intent(this, SettingsActivity::class.java)
        startActivity(intent)
        // Settings slides in from the left, opposite to the other screens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    fun onClickCloudGame(view: View) {
        // Important to disable the clickability.
        // When we return to the activity, we check for these
        // and we enable all of them.
        view.isClickable = false

        val intent = Intent(this, CloudGameActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun onClickRateApp(view: View) {
        // The rate dialog's dismiss listener makes the button clickable again, however the dialog
        // closes.
        view.isClickable = false
        rateAppDialog.show()
    }
    // endregion

    companion object {
        /**
         * Also the first row index that updatePlayerLabels relabels.
         */
        private const val MIN_NUMBER_OF_PLAYERS = 3
    }
}
