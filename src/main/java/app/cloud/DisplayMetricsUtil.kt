/*
 * Stateless helpers that take an Activity or Display: they read display metrics, check, request
 * and explain runtime permissions, show or hide the soft keyboard, and open the app's store page.
 * No call depends on another, so they can be used in any order.
 */
package app.cloud

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object DisplayMetricsUtil {

    fun getDisplayMetrics(display: Display): DisplayMetrics {
        // getMetrics fills the passed object in place, so apply returns the filled instance.
        return DisplayMetrics().apply { display.getMetrics(this) }
    }

    fun hasPermission(activity: Activity, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun hideKeyboard(activity: Activity) {
        // The window token comes from the focused view, so with nothing focused the call does
        // nothing.
        if (activity.currentFocus != null) {
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }
    }

    fun requestPermission(activity: Activity, permission: String, requestCode: Int) {
        // The result arrives later in the activity's onRequestPermissionsResult, matched by
        // requestCode.
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    fun showKeyboard(activity: Activity, view: View) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, 0)
    }

    fun openPlayStore(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${activity.packageName}")))
        }
    }
}
