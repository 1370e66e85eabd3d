/*
 * Backs an int property with one SharedPreferences key, reading the stored int or the default and
 * writing changes back through apply().
 */
package app.mainscreen;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class IntPreferenceDelegate {
   private final String key;
   private final int defaultValue;
   private final SharedPreferences preferences;

   public IntPreferenceDelegate(SharedPreferences sharedPreferences, String key, int defaultValue) {
      Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
      Intrinsics.checkNotNullParameter(key, "key");
      this.preferences = sharedPreferences;
      this.key = key;
      this.defaultValue = defaultValue;
   }

   public final int getValue(Object thisRef, KProperty<?> property) {
      Intrinsics.checkNotNullParameter(property, "property");
      // getInt throws ClassCastException if this key holds a value of another type.
      return this.preferences.getInt(this.key, this.defaultValue);
   }

   public final void setValue(Object thisRef, KProperty<?> property, int value) {
      Intrinsics.checkNotNullParameter(property, "property");
      // apply() updates the in-memory preferences at once and writes to disk later, so the next
      // getValue already sees the new value.
      this.preferences.edit().putInt(this.key, value).apply();
   }
}
