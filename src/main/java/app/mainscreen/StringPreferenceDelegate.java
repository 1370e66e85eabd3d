/*
 * Backs a String property with one SharedPreferences key. getValue reads the stored string or the
 * default, and setValue writes a new value back through apply(). Both the default and every
 * written value must be non-null, so getValue always returns a non-null string.
 */
package app.mainscreen;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class StringPreferenceDelegate {
   private final String key;
   private final String defaultValue;
   private final SharedPreferences preferences;

   public StringPreferenceDelegate(SharedPreferences sharedPreferences, String key, String defValue) {
      Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
      Intrinsics.checkNotNullParameter(key, "key");
      // The default must be non-null because getValue returns it as its fallback.
      Intrinsics.checkNotNullParameter(defValue, "defValue");
      this.preferences = sharedPreferences;
      this.key = key;
      this.defaultValue = defValue;
   }

   public final String getValue(Object thisRef, KProperty<?> property) {
      Intrinsics.checkNotNullParameter(property, "property");
      String value = this.preferences.getString(this.key, this.defaultValue);
      // Falls back to the default if getString yields null, so callers never see null.
      return value != null ? value : this.defaultValue;
   }

   public final void setValue(Object thisRef, KProperty<?> property, String value) {
      Intrinsics.checkNotNullParameter(property, "property");
      // Null values are rejected, so the delegate never writes null to the preferences.
      Intrinsics.checkNotNullParameter(value, "value");
      this.preferences.edit().putString(this.key, value).apply();
   }
}
