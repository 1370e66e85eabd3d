/*
 * Static setters that assign the settings, card store and theme objects to a SettingsActivity's
 * fields, one setter per field, so an injector outside the activity can fill them.
 */
package settings.cards;

import brileren.counter.wittie.pochacounter.settingsScreen.SettingsActivity;

import app.game.CardStore;
import app.game.Settings;
import app.game.ThemeSettings;

public final class SettingsActivityInjector {
   public static void setAppInfo(SettingsActivity activity, Settings appInfo) {
      activity.appInfo = appInfo;
   }

   public static void setCardInfo(SettingsActivity activity, CardStore cardInfo) {
      activity.cardInfo = cardInfo;
   }

   public static void setTheme(SettingsActivity activity, ThemeSettings theme) {
      activity.themesManager = theme;
   }
}
