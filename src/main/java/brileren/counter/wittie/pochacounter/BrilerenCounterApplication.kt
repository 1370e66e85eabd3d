/*
 * Sets up process-wide state when the app starts. It builds the dependency-injection component
 * from a ServiceProvider over the application context, stores it in the companion field and
 * injects this object. It then applies the saved night-mode theme, initializes the Parse client
 * from string resources and registers a notification channel. The component has to exist before
 * any screen reads BrilerenCounterApplication.component to inject itself.
 */
package brileren.counter.wittie.pochacounter

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.appcompat.app.AppCompatDelegate
import app.cloud.AppComponentImpl
import app.cloud.ComponentInjector
import app.cloud.ServiceProvider
import app.game.ThemeSettings
import com.parse.Parse
import com.parse.Parse.Configuration
import javax.inject.Inject

class BrilerenCounterApplication : Application() {
    companion object {
        /**
         * Because this is lateinit, reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var component: ComponentInjector
    }

    @Inject
    lateinit var themesManager: ThemeSettings

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26 (O), so on older versions nothing is
        // registered.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val name = getString(R.string.app_notification_channel_name)

            val importance: Int = NotificationManager.IMPORTANCE_LOW
            val notificationChannel =
                NotificationChannel("857895011", name, importance).apply {
                    description = getString(R.string.app_notification_channel_description)
                }

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val appModule = ServiceProvider(applicationContext)

        component = AppComponentImpl.builder()
            .appModule(appModule)
            .build()
        // This call fills themesManager, so it must run before themeValue is read below.
        component.injectApplication(this)

        themesManager.themeValue.let {
            AppCompatDelegate.setDefaultNightMode(it)
        }

        Parse.initialize(
            Configuration.Builder(this)
                .applicationId(getString(R.string.back4app_app_id))
                .clientKey(getString(R.string.back4app_client_key))
                .server(getString(R.string.back4app_server_url))
                .build()
        )

        createNotificationChannel()

    }


}
