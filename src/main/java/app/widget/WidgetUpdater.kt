package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.game.GameRepository
import brileren.counter.wittie.pochacounter.R
import brileren.counter.wittie.pochacounter.widget.CounterWidget

/**
 * Fills one CounterWidget. The repository's widget game index picks what it shows: 1 (the top)
 * is the running game, 0 the newest saved game, -1 the one before it and so on.
 */
object WidgetUpdater {

    @JvmStatic
    fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, gameInfo: GameRepository) {
        val views = RemoteViews(context.packageName, R.layout.widget_counter)
        views.removeAllViews(R.id.widgetPlayersLayout)

        val index = gameInfo.getWidgetGameIndex()
        // Saved games come newest first, so index 0 is the first of the list.
        val oldGame = if (index < 1) gameInfo.getOldGames().getOrNull(-index) else null

        val summaries = if (oldGame == null) {
            views.setTextViewText(R.id.widgetTitleTextView, context.getString(R.string.widget_title_current_game))
            List(gameInfo.getPlayersCount()) { gameInfo.getPlayerSummary(it) }
        } else {
            views.setTextViewText(R.id.widgetTitleTextView, oldGame.date)
            // The same "name, blank line, total" form as getPlayerSummary.
            oldGame.gameData.players.map { (name, total) -> "$name\n\n$total" }
        }

        summaries.forEach { summary ->
            val cell = RemoteViews(context.packageName, R.layout.widget_counter_player)
            cell.setTextViewText(R.id.widgetPlayerTextView, summary)
            views.addView(R.id.widgetPlayersLayout, cell)
        }
        views.setViewVisibility(R.id.widgetEmptyTextView, if (summaries.isEmpty()) View.VISIBLE else View.GONE)

        // Previous goes up towards the running game, next goes down to older saved games.
        views.setViewVisibility(R.id.widgetPreviousImageButton, if (gameInfo.canIncreaseWidgetGameIndex()) View.VISIBLE else View.INVISIBLE)
        views.setViewVisibility(R.id.widgetNextImageButton, if (gameInfo.canDecreaseWidgetGameIndex()) View.VISIBLE else View.INVISIBLE)
        views.setOnClickPendingIntent(R.id.widgetPreviousImageButton, createStepIntent(context, CounterWidget.ACTION_PREVIOUS_GAME))
        views.setOnClickPendingIntent(R.id.widgetNextImageButton, createStepIntent(context, CounterWidget.ACTION_NEXT_GAME))

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    private fun createStepIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, CounterWidget::class.java).setAction(action)
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
