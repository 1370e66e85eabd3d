/*
 * Context helpers for reading the locale and layout direction, checking Google Play services,
 * posting notifications and refreshing home-screen counter widgets. Each helper is an independent
 * static call with no shared state. updateCounterWidgets hands the drawing of each placed
 * CounterWidget to WidgetUpdater.
 */
package app.cloud;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.ConfigurationCompat;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Locale;

import app.game.GameRepository;
import app.widget.WidgetUpdater;
import kotlin.jvm.internal.Intrinsics;
import brileren.counter.wittie.pochacounter.widget.CounterWidget;

public final class ContextExtKt {

    public static final Locale getLocale(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Takes the first entry of the configuration's locale list, which is the user's top
        // preference. checkNotNull throws if that entry is null.
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        Intrinsics.checkNotNull(locale);
        return locale;
    }

    public static final boolean isPlayServicesAvailable(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // 0 is ConnectionResult.SUCCESS. Any other status, such as missing or outdated services,
        // gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public static final boolean isLtr(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Configuration configuration = context.getResources().getConfiguration();
        // RTL and any other direction give false.
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    public static final void notify(Context context, int id, Notification notification) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(notification, "notification");
        // Posting again with the same id replaces the earlier notification rather than adding a
        // second one.
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    public static final void updateCounterWidgets(Context context, GameRepository gameRepository) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(gameRepository, "gameInfo");
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        // Lists only widgets of this app's CounterWidget provider; if none are placed, the loop
        // does nothing. Each widget is updated with the application context, not the context
        // passed in.
        for (int widgetId : instance.getAppWidgetIds(new ComponentName(context, CounterWidget.class))) {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            Intrinsics.checkNotNullExpressionValue(instance, "appWidgetManager");
            WidgetUpdater.updateAppWidget(applicationContext, instance, widgetId, gameRepository);
        }
    }
}
