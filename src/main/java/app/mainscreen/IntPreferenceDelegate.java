package app.mainscreen;

import android.content.SharedPreferences;

public final class IntPreferenceDelegate {
   private final String key;
   private final int defaultValue;
   private final SharedPreferences preferences;

   public IntPreferenceDelegate(SharedPreferences sharedPreferences, String key, int defaultValue) {
      s4.k_2.d(sharedPreferences, "sharedPreferences");
      s4.k_2.d(key, "key");
      this.preferences = sharedPreferences;
      this.key = key;
      this.defaultValue = defaultValue;
   }

   /**
    * Returns defaultValue while the key has never been written.
    */
   public final int getValue(Object thisRef, y4.g_2<?> property) {
      s4.k_2.d(property, "property");
      return this.preferences.getInt(this.key, this.defaultValue);
   }

   /**
    * apply() updates memory immediately and persists asynchronously, so it does not block.
    */
   public final void setValue(Object thisRef, y4.g_2<?> property, int value) {
      s4.k_2.d(property, "property");
      this.preferences.edit().putInt(this.key, value).apply();
   }
}
