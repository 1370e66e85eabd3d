/*
 * Backs a boolean property with one SharedPreferences key: getValue reads the stored value, or the
 * default when nothing is stored, and setValue writes the new value back under the same key.
 */
package app.mainscreen;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class BooleanPreferenceDelegate {
   private final String key;
   private final boolean defaultValue;
   private final SharedPreferences preferences;

   public BooleanPreferenceDelegate(SharedPreferences sharedPreferences, String key, boolean defaultValue) {
      Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
      Intrinsics.checkNotNullParameter(key, "key");

      preferences = sharedPreferences;
      this.key = key;
      this.defaultValue = defaultValue;
   }

   /**
    * thisRef is never read and property is only null-checked, so the key given at construction is
    * all that picks the stored value.
    */
   public final boolean getValue(Object thisRef, KProperty<?> property) {
      Intrinsics.checkNotNullParameter(property, "property");
      return this.preferences.getBoolean(this.key, this.defaultValue);
   }

   public final void setValue(Object thisRef, KProperty<?> property, boolean value) {
      Intrinsics.checkNotNullParameter(property, "property");
      // apply() updates the in-memory preferences at once and writes to disk later, so a getValue
      // right after this already sees the new value.
      this.preferences.edit().putBoolean(this.key, value).apply();
   }
}
