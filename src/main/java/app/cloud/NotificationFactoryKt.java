/*
 * Builds the notifications for a followed cloud game and for its empty states.
 * createGameNotification combines these parts: a title with the game code and round, a one-line
 * summary from buildGameInfoText, an expanded list from buildInboxStyle and a reload button from
 * createReloadAction. Tapping the notification opens CloudGameActivity, while the reload button
 * sends a broadcast to CloudNotificationBroadcastReceiver. Both notification kinds use the same
 * channel id string and low priority.
 */
package app.cloud;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.cloud.game.CloudGameState;
import kotlin.jvm.internal.Intrinsics;
import brileren.counter.wittie.pochacounter.R;
import brileren.counter.wittie.pochacounter.cloudScreen.CloudGameActivity;
import brileren.counter.wittie.pochacounter.cloudScreen.CloudNotificationBroadcastReceiver;

public final class NotificationFactoryKt {

    public static final Notification createGameNotification(Context context, String code,
        final int round, List<NamedValue> gameInfo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(code, "gameCode");
        Intrinsics.checkNotNullParameter(gameInfo, "gameInfo");
        Intent intent = new Intent(context, CloudGameActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
        // replaces any existing task, so the screen opens fresh for the given code.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("ACTION_OPEN_FROM_NOTIFICATION");
        intent.removeExtra("EXTRA_GAME_CODE");
        intent.putExtra("EXTRA_GAME_CODE", code);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all game notifications share one
        // PendingIntent. Its extra is overwritten with the latest code instead of a new intent
        // being created.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel is off, so the game notification stays after a tap; the empty-state
        // notification below turns it on.
        Notification notification = new NotificationCompat.Builder(context, "857895011").setContentTitle(
            context.getString(R.string.cloud_games_notification_title, code, round)).setContentText(
            buildGameInfoText(gameInfo)).setPriority(NotificationCompat.PRIORITY_LOW).setContentIntent(activity).setAutoCancel(false)
            .addAction(createReloadAction(context, code)).setSmallIcon(notificationIcon()).setColorized(true)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary)).setStyle(buildInboxStyle(gameInfo))
            .build();
        Intrinsics.checkNotNullExpressionValue(notification,
            "Builder(context, NOTIFIC\u2026fo))\n            .build()");
        return notification;
    }

    public static final Notification createEmptyStateNotification(Context context,
        CloudGameState cloudGameState) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cloudGameState, "emptyState");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "857895011")
            .setSmallIcon(notificationIcon()).setPriority(NotificationCompat.PRIORITY_LOW).setAutoCancel(true);
        Intrinsics.checkNotNullExpressionValue(builder, "Builder(context, NOTIFIC\u2026     .setAutoCancel(true)");
        // Title and text are each optional, so a state with neither gives a notification that
        // shows only the icon.
        if (cloudGameState.hasTitle()) {
            builder.setContentTitle(context.getString(cloudGameState.getTitleRes()));
        }
        if (cloudGameState.hasText()) {
            builder.setContentText(context.getString(cloudGameState.getTextRes()));
        }
        Notification notification = builder.build();
        Intrinsics.checkNotNullExpressionValue(notification, "builder.build()");
        return notification;
    }

    public static final String buildGameInfoText(List<NamedValue> list) {
        Intrinsics.checkNotNullParameter(list, "gameInfo");
        // Example: entries A=3 and B=5 build "A: 3 | B: 5 | ". Removing the last three characters,
        // the trailing separator, gives "A: 3 | B: 5".
        StringBuilder builder = new StringBuilder();
        for (NamedValue namedValue : list) {
            builder.append(namedValue.getName() + ": " + namedValue.getValue() + " | ");
        }
        // An empty list makes the end index -3, so substring throws
        // StringIndexOutOfBoundsException. Callers need to pass at least one entry.
        String text = builder.substring(0, builder.length() - 3);
        Intrinsics.checkNotNullExpressionValue(text, "contentTextBuilder.subst\u2026ntTextBuilder.length - 3)");
        return text;
    }

    public static final NotificationCompat.Style buildInboxStyle(List<NamedValue> list) {
        boolean allNamesShort;
        Intrinsics.checkNotNullParameter(list, "gameInfo");
        // Scans for any name longer than 10 characters. An empty list counts as all short.
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<NamedValue> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().getName().length() > 10) {
                        allNamesShort = false;
                        break;
                    }
                } else {
                    allNamesShort = true;
                    break;
                }
            }
        } else {
            allNamesShort = true;
        }
        // Lines are prefixed with a tab only when no name is longer than 10 characters
        String prefix = allNamesShort ? "\t" : "";
        // Finds the greatest value. The strict < keeps the first of several tied maxima, but only
        // its value is used below.
        Iterator<NamedValue> valueIterator = list.iterator();
        Object maxEntry = null;
        if (valueIterator.hasNext()) {
            maxEntry = valueIterator.next();
            if (valueIterator.hasNext()) {
                int maxValue = ((NamedValue) maxEntry).getValue();
                do {
                    Object next = valueIterator.next();
                    int candidateValue = ((NamedValue) next).getValue();
                    if (maxValue < candidateValue) {
                        maxEntry = next;
                        maxValue = candidateValue;
                    }
                } while (valueIterator.hasNext());
            }
        }
        NamedValue leader = (NamedValue) maxEntry;
        // -1 stands in for an empty list, where the loop below adds no lines anyway.
        int highestValue = leader == null ? -1 : leader.getValue();
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (NamedValue namedValue : list) {
            String line = prefix + namedValue.getName() + ": " + namedValue.getValue();
            // Every entry equal to the highest value is bold, so all ties stand out. For example,
            // values 4, 7, 7 give one plain line and two bold lines.
            if (namedValue.getValue() < highestValue) {
                inboxStyle.addLine(line);
            } else {
                // Entries with the highest value are shown in bold
                SpannableString spannableString = new SpannableString(line);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inboxStyle.addLine(spannableString);
            }
        }
        return inboxStyle;
    }

    public static final NotificationCompat.Action createReloadAction(Context context, String gameCode) {
        Intent intent = new Intent(context, CloudNotificationBroadcastReceiver.class);
        intent.setAction("ACTION_RELOAD_NOTIFICATION");
        // As with the content intent, request code 0 with FLAG_UPDATE_CURRENT shares one broadcast
        // PendingIntent that carries the most recent game code.
        intent.removeExtra("EXTRA_GAME_CODE");
        intent.putExtra("EXTRA_GAME_CODE", gameCode);
        // setShowsUserInterface(false) marks reload as a background action that opens no screen.
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_reload_16dp,
            context.getString(R.string.cloud_games_notification_action_reload),
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setShowsUserInterface(false).build();
        Intrinsics.checkNotNullExpressionValue(action, "Builder(\n            R.d\u2026lse)\n            .build()");
        return action;
    }

    private static final int notificationIcon() {
        // API level 21 exactly gets the white icon variant; every other level uses the default
        // icon.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? R.mipmap.icon_notification_white : R.mipmap.icon_notification;
    }
}
