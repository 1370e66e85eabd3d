/*
 * Shows the players and per-round scores of a shared cloud game, looked up by a five-digit game
 * code, and lets the user step through rounds, change the sort order, paste a code, toggle push
 * notifications and post a local notification of the current round. onRefresh validates the code
 * and then either logs in or goes straight to onSuccess. Results come back through the
 * ReceiverListener and TokenInfoListener callbacks this activity implements. Every screen change
 * goes through showState, which switches between the player list (NoneState) and an empty view
 * described by the other CloudGameState kinds.
 */
package brileren.counter.wittie.pochacounter.cloudScreen

import android.content.BroadcastReceiver
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.parse.ParseException
import com.parse.ParseUser

import app.cloud.DisplayMetricsUtil
import app.cloud.NamedValue as CloudNamedValue
import app.cloud.ReceiverCloudHandler
import app.cloud.ReceiverListener
import app.cloud.TokenInfoListener
import app.cloud.beginTransitionWithEnd
import app.cloud.bindView
import app.cloud.NotificationFactoryKt.createGameNotification
import app.cloud.ContextExtKt.isPlayServicesAvailable
import app.cloud.lazyNone
import app.cloud.ContextExtKt.notify
import app.cloud.game.CloudGameState
import app.cloud.game.CloudGameViewModel
import app.cloud.game.CloudInfoDialog
import app.cloud.game.ConnectingState
import app.cloud.game.EmptyState
import app.cloud.game.InitialState
import app.cloud.game.InvalidGameCodeState
import app.cloud.game.NamedValue
import app.cloud.game.NoInternetState
import app.cloud.game.NoSslState
import app.cloud.game.NoneState
import app.cloud.game.PlayerAdapter
import app.cloud.game.TokenInfo
import app.cloud.game.UnexpectedErrorState
import app.game.GameRecord
import app.game.NamedCount
import app.game.Settings

import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R

import java.net.ConnectException
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

/**
 * Click handlers take a View they never read, so the unused-parameter warning is silenced for the
 * whole class.
 */
@Suppress("UNUSED_PARAMETER")
class CloudGameActivity : AppCompatActivity(
), SwipeRefreshLayout.OnRefreshListener,
    ReceiverListener, TokenInfoListener {

    /**
     * Obtained through ViewModelProvider, so the game code, round selection, sort mode and token
     * info survive configuration changes, unlike this activity's own fields.
     */
    val cloudViewModel by lazy {
        ViewModelProvider(this)[CloudGameViewModel::class.java]
    }

    /**
     * Filled by injectCloudGame in onCreate, so it must not be read before that call.
     */
    lateinit var appInfo: Settings

    /**
     * The Lazy object is kept separately from the delegated property so onDestroy can ask
     * isInitialized() without creating the handler. The handler is built with this activity as its
     * listener.
     */
    private val cloudHandlerLazy = lazyNone { ReceiverCloudHandler(this) }
    private val cloudHandler by cloudHandlerLazy

    /**
     * Built once and reused, so repeated menu taps show the same dialog instance.
     */
    private val developerNoteDialog by lazy {
        val title = getString(R.string.cloud_games_dialog_info_title)
        val message1 = getString(R.string.cloud_games_dialog_info_text_1)
        val message2 = getString(R.string.cloud_games_dialog_info_text_2)
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage("\n$message1\n$message2")
            .setCancelable(true)
            .setPositiveButton(R.string.cloud_games_dialog_info_ok) { _, _ -> }
            .create()
    }

    private val clipboardManager: ClipboardManager by lazyNone {
        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Each state drawable is loaded on first use only and then reused; the !! turns a missing
     * resource into an immediate failure.
     */
    private val cloudDrawable by lazyNone {
        ContextCompat.getDrawable(this, R.drawable.ic_cloud_72dp)!!
    }

    private val brokenCloudDrawable by lazyNone {
        ContextCompat.getDrawable(this, R.drawable.anim_cloud_broken_list)!!
    }

    private val connectingDrawable by lazyNone {
        ContextCompat.getDrawable(this, R.drawable.anim_cloud_connecting)!!
    }

    private val noInternetDrawable by lazyNone {
        ContextCompat.getDrawable(this, R.drawable.anim_cloud_no_internet)!!
    }

    private val emptyListDrawable by lazyNone {
        ContextCompat.getDrawable(this, R.drawable.anim_cloud_empty_list)!!
    }

    private val unexpectedErrorDrawable by lazyNone {
        ContextCompat.getDrawable(this, R.drawable.ic_cloud_unexpected_72dp)!!
    }

    // views
    private val innerConstraintLayout: ConstraintLayout by bindView(R.id.innerConstraintLayout)

    private val headerLinearLayout: LinearLayout by bindView(R.id.headerLinearLayout)

    private val swipeRefreshLayout: SwipeRefreshLayout by bindView(R.id.swipeRefreshLayout)

    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)

    private val gameCodeEditText: EditText by bindView(R.id.gameCodeEditText)

    private val cloudNotificationsCheckBox: CheckBox by bindView(R.id.cloudNotificationsCheckBox)

    private val changeOrderButton: ImageButton by bindView(R.id.changeOrderImageButton)

    private val clipboardPasteButton: ImageButton by bindView(R.id.clipboardPasteImageButton)

    private val createNotificationButton: ImageButton by bindView(R.id.createNotificationImageButton)

    private val createNotificationTextView: TextView by bindView(R.id.createNotificationTextView)

    private val roundTextView: TextView by bindView(R.id.roundTextView)

    private val roundLeftButton: ImageButton by bindView(R.id.roundLeftImageButton)

    private val roundRightButton: ImageButton by bindView(R.id.roundRightImageButton)

    private val reloadButton: ImageButton by bindView(R.id.reloadImageButton)

    private val gradientListTopView: ImageView by bindView(R.id.gradientListTopImageView)

    private val gradientListBottomView: ImageView by bindView(R.id.gradientListBottomImageView)

    // gameController
    private val cloudGameInfoButton: ImageButton by bindView(R.id.cloudGameInfoImageButton)

    private val finishedGameButton: ImageButton by bindView(R.id.finishedGameImageButton)

    // empty view
    private val emptyViewTitleView: TextView by bindView(R.id.emptyViewTitleTextView)

    private val emptyViewTextView: TextView by bindView(R.id.emptyViewTextTextView)

    private val emptyViewBackView: TextView by bindView(R.id.emptyViewBackTextView)

    /**
     * Reacts only to broadcasts whose game code equals the code currently loaded; messages for
     * other games are ignored. A matching message reloads the data and then shows its optional
     * text as a toast.
     */
    private val cloudInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val gameCode = intent?.getStringExtra("EXTRA_CLOUD_GAME_NUMBER")

            if (gameCode == cloudViewModel.gameCode) {
                onRefresh()

                val message = intent?.getStringExtra("EXTRA_CLOUD_INFO")
                if (message != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    //region activity

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        // The layout must be set before any bound view is used below.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud)

        // Injection fills appInfo, which the notification-text check a few lines down needs.
        BrilerenCounterApplication
            .component
            .injectCloudGame(this)

        supportActionBar?.let {
            it.title = getString(R.string.cloud_games_title)
        }

        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView.adapter = PlayerAdapter()
        recyclerView.setHasFixedSize(true)
        // Pressing the keyboard's send action in the code field starts a load, same as
        // pull-to-refresh.
        gameCodeEditText.setOnEditorActionListener { tv, actionId, event ->
            onGameCodeEditorAction(tv, actionId, event)
        }

        // Starts in the initial empty view; list content only appears after a successful load.
        showState(InitialState())

        // The hint next to the create-notification button stays hidden once a notification has
        // been created, until a long click brings it back.
        if (appInfo.notificationButtonTextHidden) {
            hideCreateNotificationText()
        }

        // if from intent...
        var gameCode: String? = null
        (intent as? Intent)?.let {
            // Only notification launches carry a code. The code is loaded only when it passes
            // isValidGameCode, so a missing or malformed extra leaves the screen in its initial
            // state.
            if (it.action == "ACTION_OPEN_FROM_NOTIFICATION") {
                gameCode = intent?.getStringExtra("EXTRA_GAME_CODE")
                if (isValidGameCode(gameCode)) {
                    gameCodeEditText.setText(gameCode.toString())
                    onRefresh()
                }
            }
        }

        // Round changes from the view model drive the round label, arrow buttons and the list
        // shown.
        cloudViewModel
            .roundLiveData
            .observe(this) { index: Int? ->
                onRoundChanged(index)
            }

        // create order button
        setupOrderButton()
        cloudNotificationsCheckBox.setOnClickListener { onNotificationsClicked(it) }
        createNotificationButton.setOnLongClickListener { onCreateNotificationLongClick(it) }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so game broadcasts are handled only while
        // the screen is visible.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                cloudInfoReceiver,
                IntentFilter("BrilerenFirebaseMessagingService.local.broadcast")
            )
    }

    override fun onResume() {
        super.onResume()
        // paste button shown/hidden?
        clipboardPasteButton.visibility = if (hasClipboardGameCode()) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cloudInfoReceiver)
        super.onStop()
    }

    /**
     * Logging out here ends the cloud session when the screen goes away, so the next visit starts
     * by logging in again.
     */
    override fun onDestroy() {
        // Releases the cloud handler only if something already used it.
        if (cloudHandlerLazy.isInitialized()) {
            cloudHandler.logOut()
        }

        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cloud_options, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow goes through onBackPressed so it gets the same slide-out animation as
            // the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            R.id.developerNoteMenuItem -> {
                developerNoteDialog.show()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super so the closing transition uses the slide animations instead of the
        // default.
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    //endregion

    //region listeners

    override fun onSuccess() {
        // Called directly by onRefresh when already logged in, otherwise after logIn succeeds.
        // Either way the next step is fetching the game for the stored code.
        swipeRefreshLayout.isRefreshing = false

        cloudHandler.findGameByPin(cloudViewModel.gameCode)
    }

    override fun onGamesReceived(
        gameDataList: List<GameRecord>
    ) {
        // An empty result gets its own empty view. A non-empty list is only handed to the view
        // model; this method does not draw it.
        if (gameDataList.isEmpty()) {
            showState(EmptyState())
        } else {
            cloudViewModel.updateGameList(gameDataList)
        }
    }

    override fun onReceiveFailure(
        throwable: Throwable
    ) {
        showState(UnexpectedErrorState())
        // On an invalid session token the Parse user is logged out, so the next refresh has a
        // chance to log in afresh instead of reusing the dead session.
        if ((throwable as? ParseException)?.code == ParseException.INVALID_SESSION_TOKEN) {
            ParseUser.logOut()
        }
    }

    override fun onTokenInfoReceived(
        tokenInfo: TokenInfo
    ) {
        // Kept as the template onNotificationsClicked rebuilds when the user toggles the checkbox.
        // An empty token means the device is not subscribed, so the box shows unchecked.
        cloudViewModel.cloudRegisterTokenInfo = tokenInfo
        // showState disables the checkbox while token info is loading; both this callback and
        // onTokenInfoError enable it again.
        cloudNotificationsCheckBox.isEnabled = true
        cloudNotificationsCheckBox.isChecked = tokenInfo.token.isNotEmpty()
    }

    override fun onTokenInfoError(
        error: Throwable?
    ) {
        cloudNotificationsCheckBox.isEnabled = true
        cloudNotificationsCheckBox.isChecked = false
    }

    override fun onError(
        error: Throwable?
    ) {
        swipeRefreshLayout.isRefreshing = false
        // No error object to inspect, so the generic error view is shown and the case is logged.
        if (error == null) {
            showState(UnexpectedErrorState())
            Log.e(
                "CloudGameActivity",
                "onLogInError null Error"
            )
        } else {
            // A ParseException is judged by its cause, any other error by itself. Example: a
            // ParseException wrapping UnknownHostException shows NoInternetState; an
            // SSLHandshakeException shows NoSslState.
            val state = when ((error as? ParseException)?.cause ?: error) {
                is SSLHandshakeException -> NoSslState()
                is ConnectException,
                is UnknownHostException -> NoInternetState()

                else -> {
                    // Unrecognised errors show the generic view and return early, so
                    // showState(state) below is never reached with a missing state.
                    showState(UnexpectedErrorState())
                    Log.e(
                        "CloudGameActivity",
                        "onLoginError ${error.message}",
                        error
                    )
                    return
                }
            }
            showState(state)
        }
    }

    override fun onRefresh() {
        // The keyboard is hidden first so it does not cover the connecting or error view.
        DisplayMetricsUtil.hideKeyboard(this)

        if (isValidGameCode(gameCodeEditText.text.toString())) {
            swipeRefreshLayout.isRefreshing = true
            val gameCode = gameCodeEditText.text.toString()

            // Switching to a different code clears the old players, so results from the previous
            // game never appear under the new code.
            if (cloudViewModel.gameCode != gameCode) {
                (recyclerView.adapter as PlayerAdapter)
                    .submitList(emptyList())
                cloudViewModel.gameCode = gameCode
            }

            showState(ConnectingState())

            // The profile id is created on first use and stored in appInfo, so the same id is
            // reused across refreshes.
            val profileId = appInfo.orCreateCloudProfileId

            // load tokenInfo and data
            if (cloudHandler.isCurrentUser(profileId)) {
                onSuccess()
            } else {
                cloudHandler.logIn(profileId)
            }
        } else {
            // Stops any spinner started by a pull gesture before showing the invalid-code view.
            swipeRefreshLayout.isRefreshing = false

            showState(InvalidGameCodeState())
        }
    }

    private fun onGameCodeEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the send action is consumed; returning false lets other editor actions keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onRefresh()
            return true
        }
        return false
    }

    private fun onRoundChanged(
        index: Int?
    ) {
        // An index of -1 means no round is selected yet, so the display is left alone.
        if (index != -1) {
            updateRoundDisplay(index!!)
        }
    }

    //endregion

    private fun isValidGameCode(
        gameCode: String?
    ): Boolean {
        // Requires exactly five characters that parse to a number from 0 to 99999. Examples:
        // "01234" passes (1234), "123456" fails on length, "12a45" fails to parse, "-1234" parses
        // to -1234 and fails the range.
        val number = gameCode?.toIntOrNull()
        return gameCode != null &&
                gameCode.length == 5 &&
                number != null &&
                number in (0 .. 99999)
    }

    /**
     * Looks only at the first item of a plain-text clip. The paste button is shown only when that
     * text is a valid game code.
     */
    private fun hasClipboardGameCode(): Boolean {
        val clipboard = clipboardManager
        return if (
            clipboard.hasPrimaryClip() &&
            clipboard.primaryClipDescription!!.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
        ) {
            val item = clipboard.primaryClip!!.getItemAt(0)
            isValidGameCode(item.text.toString())
        } else {
            false
        }
    }

    //region notifications

    private fun onNotificationsClicked(
        v: View
    ) {
        // Push notifications need Play Services; without them a toast is shown and nothing is
        // saved.
        if (!isPlayServicesAvailable(this)) {
            Toast.makeText(
                this,
                R.string.cloud_game_error_play_services_unavailable,
                Toast.LENGTH_SHORT
            ).show()
        } else if (cloudHandler.isCurrentUser(appInfo.orCreateCloudProfileId)) {
            // try to fetch global token
            cloudViewModel.fetchFcmToken { globalToken ->
                // what state do we have our check box
                val isChecked = cloudNotificationsCheckBox.isChecked

                // clear token on not checked
                val token = if (isChecked) globalToken else ""

                // reuse the stored objectId and game code with the new token
                cloudViewModel
                    .cloudRegisterTokenInfo
                    .run {
                        // Only the token changes; objectId and gameCode come from the last token
                        // info received, so that must already be loaded.
                        TokenInfo(
                            objectId,
                            gameCode,
                            token
                        )
                    }.let {
                        // save with name
                        cloudHandler.saveTokenInfo(
                            cloudViewModel.gameOwnerId,
                            it,
                            this
                        )
                    }
            }
        } else {
            // Without a logged-in profile nothing can be saved, so the box snaps back to
            // unchecked.
            cloudNotificationsCheckBox.isChecked = false
        }
    }

    private fun hideCreateNotificationText() {
        createNotificationTextView.visibility = View.GONE
    }

    private fun showCreateNotificationText() {
        createNotificationTextView.visibility = View.VISIBLE
    }

    private fun onCreateNotificationLongClick(
        v: View
    ): Boolean {
        // A long click undoes the hidden flag, so the hint stays visible after restarts until the
        // next notification is created.
        appInfo.notificationButtonTextHidden = false
        showCreateNotificationText()
        return true
    }

    //endregion

    fun onNextRoundClicked(
        v: View
    ) {
        // The view model moves the selection; the new round arrives back through roundLiveData and
        // onRoundChanged.
        cloudViewModel.selectNext()
    }

    fun onPreviousRoundClicked(
        v: View
    ) {
        cloudViewModel.selectPrevious()
    }

    /**
     * Arrows use INVISIBLE rather than GONE so they keep their space and the round label does not
     * shift. The left arrow is hidden on the first round, the right one on the last.
     */
    private fun updateRoundDisplay(
        index: Int
    ) {
        // text
        roundTextView.text = getString(R.string.settings_row_round, index)

        // button visibility
        roundLeftButton.visibility = if (cloudViewModel.isFirstSelected) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // right
        roundRightButton.visibility = if (cloudViewModel.isLastSelected) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // game data
        showGames(cloudViewModel.getCurrentEntries())
    }

    //region change order

    private fun setupOrderButton() {
        // show info text like: order by ...
        changeOrderButton.setOnLongClickListener { v ->
            onChangeOrderLongClick(v)
        }

        // The button's tag holds the string resource a long click shows, and the image is the
        // animated drawable for switching modes. The saved preference also sets the view model's
        // sort mode.
        if (appInfo.areCloudPlayerOrderByScore) {
            // set to checked
            changeOrderButton.tag = R.string.cloud_games_order_by_added
            changeOrderButton.setImageResource(R.drawable.anim_cloud_order_score_to_added)
            cloudViewModel.scoreMode = NotificationKind.SCORE
        } else {
            // set to unchecked
            changeOrderButton.tag = R.string.cloud_games_order_by_score
            changeOrderButton.setImageResource(R.drawable.anim_cloud_order_added_to_score)
            cloudViewModel.scoreMode = NotificationKind.ADDED
        }
    }

    fun onChangeOrderClicked(
        v: View
    ) {
        // update order mode
        cloudViewModel.toggleScoreMode()
        // After toggling, the tag, image, toast and saved preference are updated to match the new
        // mode. The current round is then redrawn so the list is re-sorted.
        if (cloudViewModel.scoreMode == NotificationKind.ADDED) {
            changeOrderButton.tag = R.string.cloud_games_order_by_score
            Toast.makeText(
                this,
                R.string.cloud_games_ordered_by_add,
                Toast.LENGTH_SHORT
            ).show()
            changeOrderButton.setImageResource(R.drawable.anim_cloud_order_score_to_added)

            appInfo.areCloudPlayerOrderByScore = false
        } else {
            changeOrderButton.tag = R.string.cloud_games_order_by_added
            Toast.makeText(
                this,
                R.string.cloud_games_ordered_by_score,
                Toast.LENGTH_SHORT
            ).show()
            changeOrderButton.setImageResource(R.drawable.anim_cloud_order_added_to_score)

            appInfo.areCloudPlayerOrderByScore = true
        }

        // start the animation
        (changeOrderButton.drawable as? Animatable)?.start()

        // update view
        showGames(cloudViewModel.getCurrentEntries())
    }

    private fun onChangeOrderLongClick(
        v: View
    ): Boolean {
        // Relies on setupOrderButton and onChangeOrderClicked always storing a string resource id
        // in the tag.
        val stringResId = v.tag as Int
        Toast.makeText(
            this,
            stringResId,
            Toast.LENGTH_SHORT
        ).show()
        return true
    }

    //endregion

    fun onClipboardPasteClicked(
        v: View
    ) {
        // Pastes the first clip item as is; the button is only visible when onResume found a valid
        // code there.
        gameCodeEditText
            .setText(
                clipboardManager
                    .primaryClip!!
                    .getItemAt(0)
                    .text
            )
    }

    fun onFinishedGameIconClicked(
        v: View
    ) {
        Toast.makeText(
            this,
            R.string.cloud_game_finished,
            Toast.LENGTH_SHORT
        ).show()
    }

    fun onCloudGameInfoClicked(
        v: View
    ) {
        // Shows the view model's first timestamp and first and last round of the loaded game.
        CloudInfoDialog(
            this,
            cloudViewModel.firstTimestamp,
            cloudViewModel.firstRound,
            cloudViewModel.lastRound
        ).show()
    }

    //region notify

    fun onCreateReloadClicked(
        v: View
    ) {
        (reloadButton.drawable as? Animatable)?.start()
        // The reload button starts its animation and then does the same work as pull-to-refresh.
        onRefresh()
    }

    fun onCreateNotificationClicked(
        v: View
    ) {
        // start drawable animation
        (createNotificationButton.drawable as? Animatable)?.start()
        // Uses the adapter's current list, so the notification holds exactly the entries and order
        // on screen. An empty list gives an error toast instead.
        val adapter = recyclerView.adapter as PlayerAdapter
        val data = adapter.currentList
        if (data.isEmpty()) {
            Toast.makeText(
                this,
                R.string.cloud_games_notification_error_no_data,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Each displayed entry is copied into the cloud NamedValue type that
            // createGameNotification takes.
            val id = cloudViewModel.currentRound
            val pairs: ArrayList<CloudNamedValue> = ArrayList(data.size)
            data.forEach {
                pairs += CloudNamedValue(it.name, it.value)
            }
            // notification id of the cloud game notification
            notify(
                this,
                857895022,
                createGameNotification(this, cloudViewModel.gameCode, id, pairs)
            )
            Toast.makeText(
                this,
                R.string.cloud_games_notification_created,
                Toast.LENGTH_LONG
            ).show()

            // first create yes, hide text
            appInfo.notificationButtonTextHidden = true
            // After the first notification the hint text is hidden and the choice is saved for
            // later launches.
            hideCreateNotificationText()
        }
    }

    //endregion

    //region empty view

    fun onEmptyViewBackClicked(
        v: View
    ) {
        // get visible text as id
        val stringId = v.tag as? Int ?: return

        when (stringId) {
            R.string.cloud_games_back -> {
                showState(InitialState())
            }

            // Retrying a code clears the field and opens the keyboard on it so a new code can be
            // typed at once.
            R.string.cloud_games_retry_code -> {
                showState(InitialState())

                gameCodeEditText
                    .text
                    .clear()
                DisplayMetricsUtil.showKeyboard(this, gameCodeEditText)
            }
        }
    }

    /**
     * Picks the picture for the empty-view title. NoSslState reuses the no-internet drawable;
     * NoneState and any unlisted state get none.
     */
    private fun getStateDrawable(
        state: CloudGameState
    ) : Drawable? = when (state) {
        is InitialState -> cloudDrawable
        is InvalidGameCodeState -> brokenCloudDrawable
        is NoInternetState -> noInternetDrawable
        is NoSslState -> noInternetDrawable
        is ConnectingState -> connectingDrawable
        is UnexpectedErrorState -> unexpectedErrorDrawable
        is EmptyState -> emptyListDrawable
        is NoneState -> null
        else -> null
    }

    /**
     * NoneState is the only content state: it shows the header, list and game controls. Every
     * other state hides those and fills the empty view from the state's title, text and button
     * resources.
     */
    private fun showState(
        state: CloudGameState,
        contents: ArrayList<NamedValue>? = null
    ) {
        // show gradients if content and recycle view is shown
        val showGradients = state is NoneState
        val showGradientsInt = if (showGradients) View.VISIBLE else View.GONE

        gradientListTopView.visibility = showGradientsInt
        gradientListBottomView.visibility = showGradientsInt

        // The end callback captures this variable, not its current null value. It sees the
        // drawable assigned further down, so the drawable's animation starts once the layout
        // transition finishes.
        var drawable: Drawable? = null
        innerConstraintLayout.beginTransitionWithEnd {
            (drawable as? Animatable)?.start()
        }

        // show content only
        if (showGradients) {
            // content state
            headerLinearLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            changeOrderButton.visibility = View.VISIBLE
            cloudGameInfoButton.visibility = View.VISIBLE
            // The notifications toggle is hidden once the game has finished.
            cloudNotificationsCheckBox.visibility = if (cloudViewModel.hasFinishedGame()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // Kept disabled until findTokenInfo below answers through onTokenInfoReceived or
            // onTokenInfoError.
            cloudNotificationsCheckBox.isEnabled = false

            // hide empty title
            emptyViewTextView.visibility = View.GONE
            emptyViewTitleView.visibility = View.GONE
            emptyViewBackView.visibility = View.GONE

            // sort contents by score
            contents?.let { list ->
                if (cloudViewModel.scoreMode == NotificationKind.SCORE && list.size > 1) {
                    list.sortWith(compareByDescending { it.value })
                }
            }

            // retrieve tokenInfo
            cloudHandler.findTokenInfo(
                appInfo.orCreateCloudProfileId,
                cloudViewModel.gameCode,
                this
            )

            // finish last
            if (cloudViewModel.isLastSelected && cloudViewModel.hasFinishedGame()) {
                // The finished icon appears only on the last round of a finished game.
                finishedGameButton.visibility = View.VISIBLE
            } else {
                finishedGameButton.visibility = View.GONE
            }

            (recyclerView.adapter as PlayerAdapter).submitList(contents)
        } else {
            // empty state
            headerLinearLayout.visibility = View.GONE
            recyclerView.visibility = View.GONE
            changeOrderButton.visibility = View.GONE
            cloudGameInfoButton.visibility = View.GONE
            finishedGameButton.visibility = View.GONE
            cloudNotificationsCheckBox.visibility = View.GONE

            // show empty title
            emptyViewTextView.visibility = View.VISIBLE
            emptyViewTitleView.visibility = View.VISIBLE
            emptyViewBackView.visibility = View.VISIBLE

            // Each part of the empty view appears only when the state provides it. The title also
            // carries the state's drawable above its text.
            if (state.hasTitle()) {
                // set title
                emptyViewTitleView.setText(state.titleRes)

                // set drawable
                drawable = getStateDrawable(state)
                emptyViewTitleView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                emptyViewTitleView.visibility = View.VISIBLE
            } else {
                emptyViewTitleView.visibility = View.GONE
            }

            if (state.hasText()) {
                // set text
                emptyViewTextView.setText(state.textRes)
                emptyViewTextView.visibility = View.VISIBLE
            } else {
                emptyViewTextView.visibility = View.GONE
            }

            // back button
            if (state.hasButton()) {
                emptyViewBackView.setText(state.buttonRes)
                emptyViewBackView.setCompoundDrawablesWithIntrinsicBounds(state.iconRes, 0, 0, 0)
                // The tag tells onEmptyViewBackClicked which action the button stands for.
                emptyViewBackView.tag = state.buttonRes
                emptyViewBackView.visibility = View.VISIBLE
            } else {
                emptyViewBackView.visibility = View.GONE
            }
        }
    }

    /**
     * Converts the view model's NamedCount entries into the adapter's NamedValue type and shows
     * them through showState in the content state.
     */
    private fun showGames(
        contents: Array<NamedCount>
    ) {
        val entries: ArrayList<NamedValue> = ArrayList(contents.size)
        contents.forEach {
            entries += NamedValue(it.name, it.value)
        }

        showState(
            NoneState(),
            ArrayList(entries)
        )
    }

    //endregion
}
