/*
 * Home-screen widget provider that shares one repository across its broadcasts. onUpdate fills
 * each widget id through WidgetUpdater. The previous and next buttons send ACTION_PREVIOUS_GAME
 * and ACTION_NEXT_GAME, and onReceive turns each into one step of the widget game index followed
 * by a refresh of every widget. getGameInfo builds the repository again only when the application
 * context changes.
 */
package brileren.counter.wittie.pochacounter.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.cloud.ContextExtKt
import app.game.GameRepository
import app.widget.WidgetUpdater

/**
 * Home-screen widget with the running game's players and totals. Its previous and next buttons
 * step through the saved games below it.
 */
class CounterWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val gameInfo = getGameInfo(context)
        for (appWidgetId in appWidgetIds) {
            WidgetUpdater.updateAppWidget(context, appWidgetManager, appWidgetId, gameInfo)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class dispatches the standard widget broadcasts, such as updates to onUpdate;
        // other actions fall through the when unchanged.
        super.onReceive(context, intent)
        val gameInfo = getGameInfo(context)
        when (intent.action) {
            ACTION_PREVIOUS_GAME -> if (gameInfo.canIncreaseWidgetGameIndex()) {
                // Previous moves up towards the running game, e.g. from 0, the newest saved game,
                // to 1; with no step allowed the tap does nothing.
                gameInfo.setWidgetGameIndex(gameInfo.getWidgetGameIndex() + 1)
                ContextExtKt.updateCounterWidgets(context, gameInfo)
            }
            ACTION_NEXT_GAME -> if (gameInfo.canDecreaseWidgetGameIndex()) {
                gameInfo.setWidgetGameIndex(gameInfo.getWidgetGameIndex() - 1)
                ContextExtKt.updateCounterWidgets(context, gameInfo)
            }
        }
    }

    companion object {
        const val ACTION_PREVIOUS_GAME = "brileren.counter.wittie.pochacounter.widget.ACTION_PREVIOUS_GAME"
        const val ACTION_NEXT_GAME = "brileren.counter.wittie.pochacounter.widget.ACTION_NEXT_GAME"

        /**
         * One repository per application for every broadcast, so each tap does not open the
         * database again.
         */
        private var gameInfo: GameRepository? = null
        private var gameInfoContext: Context? = null

        private fun getGameInfo(context: Context): GameRepository {
            val appContext = context.applicationContext
            // The cached repository is reused only while it belongs to this same application
            // context; otherwise a new one is made and both fields are set.
            return gameInfo?.takeIf { gameInfoContext === appContext }
                ?: GameRepository(appContext).also { gameInfo = it; gameInfoContext = appContext }
        }
    }
}
