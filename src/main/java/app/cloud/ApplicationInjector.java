/*
 * Stores the given ThemeSettings in the application's themesManager field, replacing whatever that
 * field held before.
 */
package app.cloud;

import app.game.ThemeSettings;
import brileren.counter.wittie.pochacounter.BrilerenCounterApplication;

public final class ApplicationInjector {
    public static void injectSettingsStore(BrilerenCounterApplication app, ThemeSettings store) {
        app.themesManager = store;
    }
}
