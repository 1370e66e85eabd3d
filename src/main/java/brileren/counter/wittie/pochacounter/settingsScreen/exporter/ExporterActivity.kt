package brileren.counter.wittie.pochacounter.settingsScreen.exporter

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.cloud.ContextExtKt
import app.cloud.bindView
import app.game.GameRepository
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication
import brileren.counter.wittie.pochacounter.R
import settings.cards.GameStorage

/**
 * Writes the saved games to a file on the external storage, and reads saved games back from a
 * file the user picks.
 */
class ExporterActivity : AppCompatActivity() {

	lateinit var gameInfo: GameRepository

	private val statusTextView by bindView<TextView>(R.id.exporterStatusTextView)

	private val storage = GameStorage()

	/**
	 * The picked document is read and its games are added to the saved games. Cancelling the
	 * picker gives a null uri, which changes nothing.
	 */
	private val openDocument = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
		if (uri != null) {
			importGames(uri)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_exporter)

		BrilerenCounterApplication.component.injectExporter(this)

		title = getString(R.string.exporter_title)
	}

	fun onExportButtonClicked(view: View) {
		// Up to Android 9 writing to the shared storage needs the runtime permission first.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
			ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_STORAGE)
			return
		}
		exportGames()
	}

	fun onImportButtonClicked(view: View) {
		openDocument.launch(arrayOf("*/*"))
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == REQUEST_WRITE_STORAGE) {
			if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
				exportGames()
			}
			else {
				Toast.makeText(this, R.string.error_exporter_export_failed, Toast.LENGTH_SHORT).show()
			}
		}
	}

	private fun exportGames() {
		val appName = getString(R.string.app_name)
		try {
			storage.saveGames(appName, gameInfo.getOldGames())
			statusTextView.text = getString(R.string.exporter_export_done, storage.getRelativePath(appName))
		}
		catch (e: Exception) {
			// The write fails with an exception, e.g. when the storage is not writable.
			Toast.makeText(this, R.string.error_exporter_export_failed, Toast.LENGTH_SHORT).show()
		}
	}

	private fun importGames(uri: Uri) {
		try {
			val games = storage.loadGames(contentResolver, uri)
			gameInfo.saveOldGames(games)
			// The widget lists the saved games, so it is refreshed with the new ones.
			ContextExtKt.updateCounterWidgets(this, gameInfo)
			statusTextView.text = resources.getQuantityString(R.plurals.exporter_import_done, games.size, games.size)
		}
		catch (e: Exception) {
			// An unreadable file throws IOException; text in another format fails while parsing.
			Toast.makeText(this, R.string.error_exporter_import_failed, Toast.LENGTH_SHORT).show()
		}
	}

	private companion object {
		const val REQUEST_WRITE_STORAGE = 1
	}
}
