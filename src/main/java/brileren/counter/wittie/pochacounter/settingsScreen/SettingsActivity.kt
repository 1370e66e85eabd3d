/*
 * Shows and edits game settings: three checkboxes write straight into the injected Settings, a
 * number picker sets the player count that the card list uses as its minimum, and theme buttons
 * step through ThemeSettings and apply its night mode. The injected objects only arrive in
 * onCreate through the application component, so nothing that reads them may run earlier. Card
 * edits come back through the CardChangesListener callbacks, which scroll the list or fade the
 * save icon with one shared animator. A reset dialog rebuilds the cards for the current player
 * count, and the options menu, shown only when a mail app can take the mailto intent, opens the
 * exporter or an email prompt.
 */
package brileren.counter.wittie.pochacounter.settingsScreen

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cloud.bindView
import app.game.CardStore
import app.game.Settings
import app.game.ThemeSettings
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R
import brileren.counter.wittie.pochacounter.settingsScreen.exporter.ExporterActivity
import settings.cards.CardChangesListener
import settings.cards.RoundDividerDecoration
import settings.cards.CardsAdapter

class SettingsActivity : AppCompatActivity(), CardChangesListener {

	// ================================================================================
	// Views
	// ================================================================================

	private val settingsRecyclerView by bindView<RecyclerView>(R.id.settingsRecyclerView)
	private val saveImageView by bindView<ImageView>(R.id.saveImageView)
	private val enforceFailCheckBox by bindView<CheckBox>(R.id.enforceFailCheckBox)
	private val displayNearFieldCheckBox by bindView<CheckBox>(R.id.displayNearFieldCheckBox)
	private val saveNamesCheckBox by bindView<CheckBox>(R.id.saveNamesCheckBox)
	private val numberPickerMinusImageButton by bindView<ImageButton>(R.id.numberPickerMinusImageButton)
	private val numberPickerTextView by bindView<TextView>(R.id.numberPickerTextView)
	private val themeTextView by bindView<TextView>(R.id.themeTextView)

	// ================================================================================
	// AppInfo & CardInfo
	// ================================================================================

	lateinit var appInfo: Settings
	/**
	 * These three fields are filled by injectSettings in onCreate; reading any of them before that
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var cardInfo: CardStore
	lateinit var themesManager: ThemeSettings

	// ================================================================================
	// Dialogs
	// ================================================================================

	private val settingsDialog by lazy {
		// Built once on first use; its message is set anew before each show, while the positive
		// button reads the player count at click time, so reset uses whatever the picker shows
		// then.
		AlertDialog.Builder(this)
			.setTitle(R.string.settings_dialog_title)
			.setCancelable(true)
			.setNegativeButton(R.string.settings_dialog_negative) { dialog, id -> Unit }
			.setPositiveButton(R.string.settings_dialog_positive) { dialog, id ->
				cardInfo.resetCards(getNumberOfPlayers())
				adapter.refresh()
				savingAnim.start()
				settingsRecyclerView.scheduleLayoutAnimation()
			}
			.create()
	}

	/**
	 * Yes checks again that some app resolves the intent, because startActivity throws
	 * ActivityNotFoundException when none does.
	 */
	private val sendEmailDialog by lazy {
		AlertDialog.Builder(this)
			.setTitle(R.string.settings_dialog_send_email_title)
			.setMessage(R.string.settings_dialog_send_email_message)
			.setCancelable(true)
			.setPositiveButton(R.string.settings_dialog_send_email_yes) { dialog, id ->
				if (sendEmailIntent.resolveActivity(packageManager) != null) {
					startActivity(sendEmailIntent)
				}
			}
			.setNegativeButton(R.string.settings_dialog_send_email_no) { dialog, id -> Unit }
			.create()
	}

	private val sendEmailIntent by lazy {
		val domain = getString(R.string.settings_dialog_send_email_domain)
		// Each part is passed through Uri.encode so spaces, '&' or '?' in the subject or body text
		// cannot break the mailto query string.
		Intent(Intent.ACTION_SENDTO, Uri.parse(
			"mailto:" + Uri.encode("contact@" + domain) +
				"?subject=" + Uri.encode(getString(R.string.settings_dialog_send_email_subject)) +
				"&body=" + Uri.encode(getString(R.string.settings_dialog_send_email_text))))
	}

	/**
	 * Created with the activity itself as its CardChangesListener, so its callbacks land in the
	 * overrides below.
	 */
	private val adapter = CardsAdapter(this)

	// ================================================================================
	// UI utils
	// ================================================================================

	private val savingAnim by lazy {
		// Fades the save icon from opaque to hidden: after a 300 ms delay, alpha runs from 1 to 0
		// over 500 ms with an ease-in-out curve.
		ValueAnimator.ofFloat(1f, 0f).apply {
			startDelay = 300L
			duration = 500L
			interpolator = AccelerateDecelerateInterpolator()
			addUpdateListener { saveImageView.alpha = (it.animatedValue as Float) }
		}
	}

	// ================================================================================
	// Lifecycle
	// ================================================================================

	override fun onBackPressed() {
		super.onBackPressed()
		// Called after super so this slide pair replaces the default closing transition.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_settings)

		// Must come before refreshTheme and the checkbox setup, which both read injected fields.
		BrilerenCounterApplication.component.injectSettings(this)
		refreshTheme()

		title = getString(R.string.settings_title)

		// Init logic checkboxes
		run {
			// Each box is checked before its listener is attached, so the initial state is not
			// written back into Settings.
			enforceFailCheckBox.isChecked = appInfo.enforceOneFail
			enforceFailCheckBox.setOnCheckedChangeListener { button, isChecked -> appInfo.enforceOneFail = isChecked }

			displayNearFieldCheckBox.isChecked = appInfo.displayCloudSyncMenuButton
			displayNearFieldCheckBox.setOnCheckedChangeListener { button, isChecked -> appInfo.displayCloudSyncMenuButton = isChecked }

			saveNamesCheckBox.isChecked = appInfo.suggestPlayerNames
			saveNamesCheckBox.setOnCheckedChangeListener { button, isChecked -> appInfo.suggestPlayerNames = isChecked }
		}

		// The picker starts at 3 each time the screen opens, which also sets the adapter minimum
		// to 3.
		updateNumberOfPlayers(3)

		adapter.setSelectionCallback({
			saveImageView.alpha = 1f
			savingAnim.start()
		})
		settingsRecyclerView.setAdapter(adapter)
		settingsRecyclerView.addItemDecoration(RoundDividerDecoration(this))
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// When no app handles mailto, the whole menu, export entry included, is left uninflated.
		if (sendEmailIntent.resolveActivity(packageManager) != null) {
			menuInflater.inflate(R.menu.settings_options, menu)
		}
		return true
	}

	fun onFabClicked(view: View) {
		onBackPressed()
	}

	fun onNextThemeClicked(view: View) {
		themesManager.nextTheme()
		refreshTheme()
	}

	fun onNumberPickerMinusButtonClicked(view: View) {
		val numberOfPlayers = getNumberOfPlayers()
		// 3 is the floor; updateNumberOfPlayers also disables the minus button at exactly 3.
		if (numberOfPlayers > 3) {
			// Update number picker
			updateNumberOfPlayers(numberOfPlayers - 1)

			settingsRecyclerView.scheduleLayoutAnimation()
		}
	}

	/**
	 * No upper bound is enforced here.
	 */
	fun onNumberPickerPlusButtonClicked(view: View) {
		// Update number picker
		updateNumberOfPlayers(getNumberOfPlayers() + 1)

		settingsRecyclerView.scheduleLayoutAnimation()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.openExporterMenuItem -> { startActivity(Intent(this, ExporterActivity::class.java)); true }
			R.id.sendMailToAuthorMenuItem -> { sendEmailDialog.show(); true }
			else -> super.onOptionsItemSelected(item)
		}
	}

	fun onPreviousThemeClicked(view: View) {
		themesManager.previousTheme()
		refreshTheme()
	}

	fun onResetToDefaultButtonClicked(view: View) {
		// Formats the current count into the message, for example 5 players gives the string
		// filled with 5.
		settingsDialog.setMessage(getString(R.string.settings_dialog_message, getNumberOfPlayers()))
		settingsDialog.show()
	}

	fun onThemeTextViewClicked(view: View) {
		// Index 0 is the start-side drawable that refreshTheme sets; a click toggles its animation
		// when it is animated.
		val drawable = themeTextView.compoundDrawables[0]
		if (drawable is AnimatedVectorDrawable) {
			if (drawable.isRunning) {
				drawable.stop()
			}
			else {
				drawable.start()
			}
		}
	}

	// ================================================================================
	// Interface overriding
	// ================================================================================

	override fun onCardAdded() = settingsRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1)

	/**
	 * Any card change replays the save-icon fade from full opacity.
	 */
	override fun onCardsChanged() = savingAnim.start()

	/**
	 * Shown when the adapter refuses to drop below its minimum card count.
	 */
	override fun onMinimumReached() = Toast.makeText(this, R.string.error_settings_delete_too_many_rows, Toast.LENGTH_SHORT).show()

	override fun onFirstCardMoved() = settingsRecyclerView.smoothScrollToPosition(0)

	// ================================================================================
	// Other methods
	// ================================================================================

	private fun getNumberOfPlayers() = numberPickerTextView.text.toString().toInt()

	/**
	 * setDefaultNightMode applies the mode to the whole app, not only this screen.
	 */
	private fun refreshTheme() {
		AppCompatDelegate.setDefaultNightMode(themesManager.getThemeValue())
		themeTextView.text = themesManager.getThemeText()
		themeTextView.setCompoundDrawablesWithIntrinsicBounds(themesManager.getThemeDrawable(), 0, 0, 0)
	}

	/**
	 * The text view is the stored count that getNumberOfPlayers parses back; for 4 the minus
	 * button is enabled, the text reads "4" and the adapter minimum becomes 4.
	 */
	private fun updateNumberOfPlayers(number: Int) {
		numberPickerMinusImageButton.isEnabled = number != 3
		numberPickerTextView.text = number.toString()
		adapter.updateMinCards(number)
	}

}
