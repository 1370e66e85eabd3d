/*
 * Hosts one game's scoring screen. It shows either the counter or the table fragment, drives the
 * add-round button, the options menu and the dialogs, and keeps the stored game, the home-screen
 * widgets and an optional cloud broadcast in step with each finished round. A round flows from
 * onClickAddRound through the current fragment's finishRound, then updateCounterWidgets, then
 * GameRepository.updateGame, and, while broadcasting, MainViewModel.sendGameData, whose progress
 * comes back through the status observer. gameInfo and appInfo are usable only after injectMain in
 * onCreate. The menu-item properties are usable only after onCreateOptionsMenu has stored
 * dropdownMenu.
 */
package brileren.counter.wittie.pochacounter.mainScreen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import app.cloud.DisplayMetricsUtil
import app.cloud.bindView
import app.cloud.lazyNone
import app.cloud.updateCounterWidgets
import app.game.GameRepository
import app.game.GameState
import app.game.Settings
import app.mainscreen.BroadcastDialog
import app.mainscreen.MainViewModel
import app.table.TableFragment
import counter.ui.CounterFragment
import ui.game.BaseFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R
import brileren.counter.wittie.pochacounter.mainScreen.customViews.Suit

class MainActivity : AppCompatActivity() {

  /**
   * Being lateinit, this throws UninitializedPropertyAccessException if read before injectMain
   * runs in onCreate, and appInfo below behaves the same way.
   */
  @Inject
  lateinit var gameInfo: GameRepository

  @Inject
  lateinit var appInfo: Settings

  /**
   * ViewModelProvider(this) scopes the view model to this activity, so isActive and the connection
   * status outlive a configuration change of the activity.
   */
  private val viewModel by lazyNone {
    ViewModelProvider(this).get(MainViewModel::class.java)
  }
  /**
   * Set only in onCreateOptionsMenu. Each menu-item property below looks its item up in this menu,
   * so reading one earlier throws.
   */
  private lateinit var dropdownMenu: Menu
  private val showSuitsHeaderItem by lazyNone { dropdownMenu.findItem(R.id.showSuitsHeaderItem) }
  private val hideSuitsHeaderItem by lazyNone { dropdownMenu.findItem(R.id.hideSuitsHeaderItem) }
  private val infoChangeNameItem by lazyNone { dropdownMenu.findItem(R.id.infoChangeNameItem) }
  private val infoChangeValueItem by lazyNone { dropdownMenu.findItem(R.id.infoChangeValueItem) }
  private val counterViewMenuItem by lazyNone { dropdownMenu.findItem(R.id.counterViewMenuItem) }
  private val tableViewMenuItem by lazyNone { dropdownMenu.findItem(R.id.tableViewMenuItem) }
  private val broadCastMenuItem by lazyNone { dropdownMenu.findItem(R.id.broadCastMenuItem) }
  private val clipboardManager by lazyNone {
    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
  }
  private val broadcastSendAnim by lazyNone {
    // ContextCompat.getDrawable returns a nullable Drawable, so this cast throws if the resource
    // is missing or is not an AnimatedVectorDrawable.
    ContextCompat.getDrawable(this, R.drawable.anim_broadcast_send) as AnimatedVectorDrawable
  }
  private val broadcastOnIcon by lazyNone {
    ContextCompat.getDrawable(this, R.drawable.ic_broadcast_on_24dp) as Drawable
  }
  private val broadcastOffIcon by lazyNone {
    ContextCompat.getDrawable(this, R.drawable.ic_broadcast_off_24dp) as Drawable
  }

  private val addRoundFab by bindView<FloatingActionButton>(R.id.addRoundFab)
  private val emptyTextView by bindView<TextView>(R.id.emptyTextView)
  private val newGameDialog by lazyNone {
    AlertDialog.Builder(this)
      .setTitle(R.string.dialog_new_game_title)
      .setMessage(R.string.dialog_new_game_message)
      .setCancelable(true)
      .setPositiveButton(R.string.dialog_new_game_yes) { _, _ ->
        startNewGame()
      }
      .setNegativeButton(R.string.dialog_new_game_no) { dialog, _ -> dialog.cancel() }.create()
  }
  /**
   * The negative button has an empty handler, so choosing it only closes the dialog and the game
   * continues.
   */
  private val exitDialog by lazyNone {
    AlertDialog.Builder(this)
      .setTitle(R.string.dialog_confirm_exit_title)
      .setMessage(R.string.dialog_confirm_exit_message)
      .setCancelable(true)
      .setPositiveButton(R.string.dialog_confirm_exit_yes) { _, _ -> exitGame()
      }
      .setNegativeButton(R.string.dialog_confirm_exit_no) { _, _ -> }
      .create()
  }
  private val broadcastDialog by lazyNone {
    // The cloud pin is read when the dialog is built. Any action code without a branch below is
    // ignored.
    BroadcastDialog(this, gameInfo.cloudPin) { action ->
      // 0: copy the game code, 2: send the current state, 3: stop broadcasting
      when (action) {
        0 -> copyGameCode(gameInfo.cloudPin)
        // The current state goes out only while broadcasting is on. createGameState(true) reports
        // the last finished round.
        2 -> if (appInfo.shouldBroadCast) {
          viewModel.sendGameData(gameInfo.cloudPin, createGameState(true))
        }
        3 -> {
          // Passing false stops broadcasting without pushing a final state. The menu item is then
          // reset to match.
          disableBroadcast(false)
          broadCastMenuItem.isChecked = false
          broadCastMenuItem.icon = broadcastOffIcon
        }
      }
    }
  }
  private val infoChangeNameDialog by lazyNone {
    // Checking the box means do not show again, so the stored flag is the inverse of the box and
    // is written on every toggle. The menu item is removed only when the positive button is
    // pressed and the flag is false at that moment. For example, checking then unchecking leaves
    // the flag true and the item stays.
    val dialogView = layoutInflater.inflate(R.layout.dialog_with_checkbox, null)
    dialogView.findViewById<TextView>(R.id.dialogTextView)
      .setText(R.string.dialog_info_to_change_name_text)
    val cb = dialogView.findViewById<CheckBox>(R.id.dialogCheckbox)
    cb.setText(R.string.dialog_info_to_change_name_check)
    cb.setOnCheckedChangeListener { _, _ ->
      appInfo.shouldShowInfoToChangeNameDialog = !cb.isChecked
    }
    AlertDialog.Builder(this)
      .setTitle(R.string.dialog_info_to_change_name_title)
      .setView(dialogView)
      .setCancelable(true)
      .setPositiveButton(R.string.dialog_info_to_change_name_yes) { _, _ ->
        if (!appInfo.shouldShowInfoToChangeNameDialog) {
          dropdownMenu.removeItem(R.id.infoChangeNameItem)
        }
      }
      .create()
  }
  private val infoChangeValueDialog by lazyNone {
    // Works like infoChangeNameDialog, but for the change-value hint and its own setting and menu
    // item.
    val dialogView = layoutInflater.inflate(R.layout.dialog_with_checkbox, null)
    dialogView.findViewById<TextView>(R.id.dialogTextView)
      .setText(R.string.dialog_info_to_change_value_text)
    val cb = dialogView.findViewById<CheckBox>(R.id.dialogCheckbox)
    cb.setText(R.string.dialog_info_to_change_value_check)
    cb.setOnCheckedChangeListener { _, _ ->
      appInfo.shouldShowInfoToChangeValueDialog = !cb.isChecked
    }
    AlertDialog.Builder(this)
      .setTitle(R.string.dialog_info_to_change_value_title)
      .setView(dialogView)
      .setCancelable(true)
      .setPositiveButton(R.string.dialog_info_to_change_value_yes) { _, _ ->
        if (!appInfo.shouldShowInfoToChangeValueDialog) {
          dropdownMenu.removeItem(R.id.infoChangeValueItem)
        }
      }
      .create()
  }

  private val nextIcon by lazyNone {
    // Throws NoSuchElementException if AnimatedVectorDrawableCompat.create returns null, and
    // addIcon below does the same.
    AnimatedVectorDrawableCompat.create(this, R.drawable.anim_vc_next_to_add)
      ?: throw NoSuchElementException("Drawable anim_vc_next_to_add not found")
  }

  private val addIcon by lazyNone {
    AnimatedVectorDrawableCompat.create(this, R.drawable.anim_vc_add_to_next)
      ?: throw NoSuchElementException("Drawable anim_vc_add_to_next not found")
  }

  /**
   * Kept as a field so the one instance registered in onCreate forwards every status to
   * handleConnectionStatus.
   */
  private val connectionStatusObserver = Observer<ConnectionStatus?> { handleConnectionStatus(it) }

  private val counterFragment
    get() = supportFragmentManager.findFragmentByTag(CounterFragment::class.java.simpleName) ?: CounterFragment()

  private val tableFragment
    get() = supportFragmentManager.findFragmentByTag(TableFragment::class.java.simpleName) ?: TableFragment()

  /**
   * The cast throws if the container is empty or holds a fragment that is not a
   * BaseFragment.
   */
  private val currentFragment: BaseFragment
    get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BaseFragment

  // =========================
  // UI STATE (derived)
  // =========================
  private fun onPlayerUpdated() {
    // viewModel.isActive records which icon is showing, so the animation plays only on a change.
    // If the round becomes complete while isActive is false, nextIcon is set and isActive becomes
    // true. Later calls in the same state match neither branch and do nothing.
    val shouldBeActive = gameInfo.isRoundComplete

    when {
      shouldBeActive && !viewModel.isActive -> {
        addRoundFab.setImageDrawable(nextIcon)
        (addRoundFab.drawable as? Animatable)?.start()
        viewModel.isActive = true
      }
      !shouldBeActive && viewModel.isActive -> {
        addRoundFab.setImageDrawable(addIcon)
        (addRoundFab.drawable as? Animatable)?.start()
        viewModel.isActive = false
      }
    }
  }

  // =========================
  // RESET / RESTART
  // =========================

  private fun restart() {
    // Full reset
    finish()
    // Relaunches this activity with the same intent after finishing the current instance.
    startActivity(intent)
  }

  private fun updateFabIcon() {
    // Unlike onPlayerUpdated, this sets and animates the icon whatever the recorded state.
    // onCreate calls it once, after seeding isActive, so both agree.
    addRoundFab.setImageDrawable(
      if (gameInfo.isRoundComplete) nextIcon else addIcon
    )
    (addRoundFab.drawable as? Animatable)?.start()
  }

  private fun updateMenuItems() {
    infoChangeNameItem.isVisible = appInfo.shouldShowInfoToChangeNameDialog
    infoChangeValueItem.isVisible = appInfo.shouldShowInfoToChangeValueDialog
    // The menu offers the view that is not showing. If the table was last opened, only the counter
    // item is visible, and the reverse otherwise. onCreate restores the view from the same string.
    if (appInfo.lastOpenedString == TableFragment::class.java.simpleName) {
      tableViewMenuItem.isVisible = false
      counterViewMenuItem.isVisible = true
    } else {
      tableViewMenuItem.isVisible = true
      counterViewMenuItem.isVisible = false
    }

  }

  private fun startBroadcastAnimation() {
    // The status observer can fire before the menu exists, so without this check the lazy item
    // lookup would read an unset dropdownMenu.
    if (::dropdownMenu.isInitialized) {
      broadCastMenuItem.icon = broadcastSendAnim
      broadcastSendAnim.start()
    }
  }

  private fun enableBroadcast() {
    if (appInfo.displayCloudSyncMenuButton) {
      broadCastMenuItem.isVisible = true
      broadCastMenuItem.isCheckable = true
      // The flag is set before joining. Connection progress then arrives through the status
      // observer, not as a return value.
      appInfo.shouldBroadCast = true
      viewModel.joinGame(gameInfo.cloudPin)
    }
  }

  private fun stopBroadcastAnimation() {
    if (::dropdownMenu.isInitialized) {
      broadCastMenuItem.icon = broadcastOnIcon
      broadcastSendAnim.stop()
    }
  }

  /**
   * The whole body is skipped when the sync button is not displayed, leaving shouldBroadCast as it
   * was. With sendUpdate true, the final state is pushed with sendGame before disconnecting, and
   * only if broadcasting was on.
   */
  private fun disableBroadcast(sendUpdate: Boolean) {
    if (appInfo.displayCloudSyncMenuButton) {
      broadCastMenuItem.isVisible = true
      broadCastMenuItem.isCheckable = false
      if (appInfo.shouldBroadCast) {
        if (sendUpdate) viewModel.sendGame(gameInfo.cloudPin, createGameState(true))
        viewModel.disconnect()
      }
      appInfo.shouldBroadCast = false
    }
  }

  private fun updateBroadcastMenu() {
    // Hidden until at least one round exists. The checked state mirrors shouldBroadCast, and the
    // tap handler relies on it to choose between showing watchers and enabling.
    if (gameInfo.numberOfRounds != 0 && appInfo.displayCloudSyncMenuButton) {
      broadCastMenuItem.isVisible = true
      val icon = if (appInfo.shouldBroadCast) {
        broadCastMenuItem.isChecked = true
        broadcastOnIcon
      } else {
        broadCastMenuItem.isChecked = false
        broadcastOffIcon
      }
      broadCastMenuItem.icon = icon
    } else {
      broadCastMenuItem.isVisible = false
    }
  }

  private fun updateEmptyText() {
    emptyTextView.visibility = if (gameInfo.numberOfRounds == 0) View.VISIBLE else View.GONE
  }

  private fun copyGameCode(gameCode: String) {
    // Copies the pin as plain text under a label and echoes the code in a short toast.
    val clip = ClipData.newPlainText(getString(R.string.dialog_broadcast_copy_label), gameCode)
    clipboardManager.setPrimaryClip(clip)
    Toast.makeText(
      this, getString(R.string.dialog_broadcast_copy_sucess, gameCode), Toast.LENGTH_SHORT).show()
  }

  // =========================
  // GAME STATE CREATION
  // =========================
  private fun createGameState(withPreviousRound: Boolean = false): GameState {
    val players = gameInfo.players
    // With withPreviousRound, the round index is one less than the count. For example, 3 rounds
    // give index 2, the round just finished. Each player is paired with their total score, in the
    // order of gameInfo.players.
    return GameState(
      if (withPreviousRound) (gameInfo.numberOfRounds - 1) else gameInfo.numberOfRounds,
      Array(players.size) {
        Pair(
          players[it].name,
          gameInfo.getTotalScore(players[it].id)
        )
      }
    )
  }

  // =========================
  // FRAGMENTS
  // =========================
  private fun showFragment(fragment: Fragment) {
    // Saving the simple name lets onCreate and updateMenuItems restore the same view. Using it as
    // the tag lets the fragment getters find the instance again. commit schedules the replacement
    // rather than running it at once.
    appInfo.lastOpenedString = fragment.javaClass.simpleName
    supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName).commit()
  }

  private fun noNegativeStartScores(): Boolean {
    val players = gameInfo.players
    // True when no player starts below zero, and also for an empty player list. Together with
    // enforceOneFail, it blocks finishing a round.
    return players.none { it.startScore < 0 }
  }

  // =========================
  // PUBLIC FUNCTIONS
  // =========================
  /**
   * Starts a new game with the same players: the scores and rounds are cleared and the screen is
   * rebuilt.
   */
  fun startNewGame() {
    // Runs before the scores are cleared, so the final state it sends still describes the old
    // game.
    disableBroadcast(true)
    gameInfo.clearScores()
    // The suits chosen for this game's rounds go too, so the new game's rounds start with none.
    for (round in 0..gameInfo.numberOfRounds) gameInfo.saveSelectedSuit(round, Suit.UNKNOWN)
    // The reset comes after the suit loop because the loop bound reads numberOfRounds. For
    // example, with 3 rounds the loop clears rounds 0 through 3, four entries.
    gameInfo.resetNumberOfRounds()
    gameInfo.resetRound()
    appInfo.clearCurrentGameId()
    restart()
    updateCounterWidgets(this, gameInfo)
  }

  fun exitGame() {
    disableBroadcast(true)
    gameInfo.clearAll()
    appInfo.clearCurrentGameId()
    updateCounterWidgets(this, gameInfo)
    // Calls the superclass directly, skipping the confirmation in this class's onBackPressed,
    // since the user has already confirmed.
    super.onBackPressed()
    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right)
  }

  override fun onBackPressed() {
    // Asks for confirmation only once a round exists. With no rounds, the screen closes at once
    // with the slide transition.
    if (gameInfo.numberOfRounds > 0) exitDialog.show()
    else {
      super.onBackPressed()
      overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right)
    }
  }

  @Suppress("UNUSED_PARAMETER")
  fun onClickAddRound(view: View) {
    // On the first tap, the empty game is saved, its id is stored, and the game is started before
    // falling through to finish round one. If rounds exist and the round is complete, the fragment
    // is asked to move focus to the next input, with an error toast if it cannot. The method then
    // returns without finishing a round.
    if (gameInfo.numberOfRounds == 0) {
      val gameId = gameInfo.saveGame(createGameState())
      appInfo.currentGameId = gameId
      emptyTextView.visibility = View.GONE
      gameInfo.startGame()
    } else if (gameInfo.numberOfRounds > 0 && gameInfo.isRoundComplete) {
      val moved = currentFragment.moveFocusToNextInput()
      if (!moved) Toast.makeText(this, R.string.error_input_data, Toast.LENGTH_SHORT).show()
      return
    }
    DisplayMetricsUtil.hideKeyboard(this)
    // With enforceOneFail on, a round is refused while no player has a negative start score.
    if (appInfo.enforceOneFail && noNegativeStartScores()) {
      Toast.makeText(this, R.string.error_enforce_one_fail, Toast.LENGTH_SHORT).show()
      return
    }

    // The fragment finishes the round first, so the widgets, the stored game and the broadcast
    // that follow all see the new totals.
    currentFragment.finishRound()
    updateCounterWidgets(this, gameInfo)

    val gameId = appInfo.currentGameId
    gameInfo.updateGame(gameId, createGameState(true))
    updateBroadcastMenu()
    if (appInfo.shouldBroadCast) viewModel.sendGameData(gameInfo.cloudPin, createGameState(true))
  }

  // =========================
  // LIFECYCLE
  // =========================
  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
    // Runs before showFragment because showFragment and the lines after it read appInfo and
    // gameInfo.
    BrilerenCounterApplication.component.injectMain(this)

    showFragment(if (appInfo.lastOpenedString == TableFragment::class.java.simpleName) tableFragment else counterFragment)

    // The repository calls back on each change, and onPlayerUpdated keeps the button icon in step
    // with round completion.
    gameInfo.setListener(::onPlayerUpdated)

    // Seeding from the current state means onPlayerUpdated animates only on later changes.
    viewModel.isActive = gameInfo.isRoundComplete
    viewModel.status.observe(this, connectionStatusObserver)

    updateFabIcon()
  }

  // =========================
  // MENU
  // =========================
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.main_options, menu)
    // Stored before the update calls, which look items up in this menu.
    dropdownMenu = menu
    updateMenuItems()
    updateBroadcastMenu()
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.infoChangeNameItem -> {
        infoChangeNameDialog.show()
        return true
      }
      R.id.infoChangeValueItem -> {
        infoChangeValueDialog.show()
        return true
      }
      R.id.newGameMenuItem -> {
        newGameDialog.show()
        return true
      }
      R.id.goToMainMenuMenuItem -> {
        onBackPressed()
        return true
      }
      R.id.showSuitsHeaderItem -> {
        gameInfo.shouldShowSuitsHeader = true
        currentFragment.setSuitsHeaderShown(true)
        return true
      }
      R.id.hideSuitsHeaderItem -> {
        gameInfo.shouldShowSuitsHeader = false
        currentFragment.setSuitsHeaderShown(false)
        return true
      }
      R.id.tableViewMenuItem -> {
        // Unlike the other handled items, the two view switches fall through to hide the keyboard
        // and then return true.
        showFragment(tableFragment)
        tableViewMenuItem.isVisible = false
        counterViewMenuItem.isVisible = true
      }
      R.id.counterViewMenuItem -> {
        showFragment(counterFragment)
        tableViewMenuItem.isVisible = true
        counterViewMenuItem.isVisible = false
      }
      R.id.broadCastMenuItem -> {
        // A checked item means broadcasting is already on, so a tap shows the watcher count instead
        // of toggling.
        if (item.isChecked) {
          // The count arrives asynchronously and is shown in broadcastDialog.
          viewModel.countWatchers(gameInfo.cloudPin) { watcherCount ->
            broadcastDialog.showWatcherCount(watcherCount)
          }
        } else {
          // The item is marked checked and given the on icon even when enableBroadcast does
          // nothing because the sync button is not displayed.
          enableBroadcast()
          broadCastMenuItem.isChecked = true
          broadCastMenuItem.icon = broadcastOnIcon
        }
        return true
      }
      else -> return super.onOptionsItemSelected(item)
    }
    DisplayMetricsUtil.hideKeyboard(this)
    return true
  }

  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    // Exactly one of the two header items is visible, chosen from the saved preference.
    showSuitsHeaderItem.isVisible = !gameInfo.shouldShowSuitsHeader
    hideSuitsHeaderItem.isVisible = !showSuitsHeaderItem.isVisible
    return super.onPrepareOptionsMenu(menu)
  }

  // =========================
  // VISIBILITY
  // =========================
  override fun onResume() {
    super.onResume()
    updateEmptyText()
  }

  override fun onStart() {
    super.onStart()
    // Rejoins only if broadcasting was left on and a game has started. onStop disconnects without
    // clearing shouldBroadCast, so returning to the screen reconnects.
    if (appInfo.shouldBroadCast && gameInfo.hasStartedGame()) {
      viewModel.joinGame(gameInfo.cloudPin)
    }
    currentFragment.updateUi()
  }

  override fun onStop() {
    // Disconnects but keeps the flag set, so onStart can rejoin.
    if (appInfo.shouldBroadCast) viewModel.disconnect()
    updateCounterWidgets(this, gameInfo)
    super.onStop()
  }

  // =========================
  // CONNECTION STATUS HANDLING
  // =========================
  private fun handleConnectionStatus(status: ConnectionStatus?) {
    // CONNECTING and SENDING start the menu animation, the success and error states stop it, and
    // DISCONNECTED only shows a toast. Null and any other value are ignored.
    when (status) {
      ConnectionStatus.CONNECTING -> startBroadcastAnimation()
      ConnectionStatus.CONNECTING_SUCCEED -> {
        stopBroadcastAnimation()
        Toast.makeText(this, getString(R.string.broadcast_info_on, gameInfo.cloudPin), Toast.LENGTH_SHORT).show()
      }
      ConnectionStatus.CONNECTING_ERROR -> {
        stopBroadcastAnimation()
        Toast.makeText(this, R.string.broadcast_info_error_log_in, Toast.LENGTH_SHORT).show()
      }
      ConnectionStatus.SENDING -> startBroadcastAnimation()
      ConnectionStatus.SEND_SUCCEED -> stopBroadcastAnimation()
      ConnectionStatus.SEND_ERROR -> {
        stopBroadcastAnimation()
        Toast.makeText(this, R.string.broadcast_info_error_data, Toast.LENGTH_SHORT).show()
      }
      ConnectionStatus.DISCONNECTED -> {
        Toast.makeText(this, R.string.broadcast_info_off, Toast.LENGTH_SHORT).show()
      }
      else -> {}
    }
  }
}
