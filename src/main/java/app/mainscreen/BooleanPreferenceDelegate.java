package app.mainscreen;

import android.content.SharedPreferences;

public final class BooleanPreferenceDelegate {
   private final String key;
   private final boolean defaultValue;
   private final SharedPreferences preferences;

   public BooleanPreferenceDelegate(SharedPreferences sharedPreferences, String key, boolean defaultValue) {
      s4.k_2.d(sharedPreferences, "sharedPreferences");
      s4.k_2.d(key, "key");

      preferences = sharedPreferences;
      this.key = key;
      this.defaultValue = defaultValue;
   }

   /**
    * Returns defaultValue while the key has never been written.
    */
   public final boolean getValue(Object thisRef, y4.g_2<?> property) {
      s4.k_2.d(property, "property");
      return this.preferences.getBoolean(this.key, this.defaultValue);
   }

   /**
    * apply() makes the value readable at once but writes to disk asynchronously.
    */
   public final void setValue(Object thisRef, y4.g_2<?> property, boolean value) {
      s4.k_2.d(property, "property");
      this.preferences.edit().putBoolean(this.key, value).apply();
   }
}
