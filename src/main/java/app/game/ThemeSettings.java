/*
 * Keeps the selected night-mode option: four options in fixed order, each pairing an
 * AppCompatDelegate mode with a label string and a drawable resource. The choice is stored as an
 * array index through an IntPreferenceDelegate over a private preferences file. Every getter reads
 * that index fresh and returns the matching option's field. nextTheme and previousTheme step the
 * index and wrap around at both ends.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import brileren.counter.wittie.pochacounter.R;

import app.mainscreen.IntPreferenceDelegate;
import kotlin.jvm.internal.Reflection;

public final class ThemeSettings {

    /**
     * Order matters: the stored index points into this array, so reordering or removing entries
     * changes what a saved index selects.
     */
    private final ThemeOption[] themes;

    private final SharedPreferences preferences;

    private final IntPreferenceDelegate themeIndexStore;

    public ThemeSettings(final Context context) {
        // Valori della modalità notte: -1 segue il sistema, 3 risparmio batteria, 1 giorno, 2 notte.
        this.themes = new ThemeOption[] {
                new ThemeOption(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
                        context.getResources().getString(R.string.profile_theme_system),
                        R.drawable.anim_settings_follow_system_modus),
                new ThemeOption(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY,
                        context.getResources().getString(R.string.profile_theme_auto_battery),
                        R.drawable.anim_settings_battery_modus),
                new ThemeOption(AppCompatDelegate.MODE_NIGHT_NO,
                        context.getResources().getString(R.string.profile_theme_day),
                        R.drawable.anim_settings_day_modus),
                new ThemeOption(AppCompatDelegate.MODE_NIGHT_YES,
                        context.getResources().getString(R.string.profile_theme_night),
                        R.drawable.anim_settings_dark_modus),
        };

        this.preferences = context.getSharedPreferences(
                "sample.shared.preferences.themes", Context.MODE_PRIVATE
        );
        // The delegate is built over these preferences with key "index.theme" and 0. The index it
        // holds must stay within 0..3, or the getters throw ArrayIndexOutOfBoundsException.
        this.themeIndexStore = new IntPreferenceDelegate(preferences, "index.theme", 0);
    }

    private int getThemeIndex() {
        // The delegate receives this object and the matching KProperty from PROPERTIES, the Kotlin
        // delegated-property calling form.
        return this.themeIndexStore.getValue(this, PROPERTIES[0]);
    }

    private void setThemeIndex(final int index) {
        this.themeIndexStore.setValue(this, PROPERTIES[0], index);
    }

    public int getThemeDrawable() {
        return this.themes[getThemeIndex()].getDrawable();
    }

    public int getThemeValue() {
        return this.themes[getThemeIndex()].getValue();
    }

    public String getThemeText() {
        return this.themes[getThemeIndex()].getText();
    }

    public void nextTheme() {
        // Wraps forward: from index 3, (3 + 1) % 4 = 0, back to the first option.
        setThemeIndex((getThemeIndex() + 1) % this.themes.length);
    }

    public void previousTheme() {
        final int previous = getThemeIndex() - 1;
        // Wraps backward: from 0, previous is -1, so the last index, 3, is chosen; from 2 it is 1,
        // which the modulo leaves unchanged.
        setThemeIndex(previous >= 0 ? previous % this.themes.length : kotlin.collections.ArraysKt.getLastIndex(this.themes));
    }

    private static final class ThemeOption {
        private final int value;
        private final int drawable;
        private final String text;

        public ThemeOption(final int value, final String themeText, final int drawable) {
            this.value = value;
            this.text = themeText;
            this.drawable = drawable;
        }

        public int getValue() {
            return this.value;
        }

        public int getDrawable() {
            return this.drawable;
        }

        public String getText() {
            return this.text;
        }
    }

    /**
     * Holds the single property reference for themeIndex, passed as the property argument to the
     * delegate's getValue and setValue.
     */
    static final kotlin.reflect.KProperty[] PROPERTIES = {
            Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(ThemeSettings.class, "themeIndex", "getThemeIndex()I", 0))
    };
}
