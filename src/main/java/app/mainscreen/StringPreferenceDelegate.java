package app.mainscreen;

import android.content.SharedPreferences;

public final class StringPreferenceDelegate {
   private final String key;
   private final String defaultValue;
   private final SharedPreferences preferences;

   public StringPreferenceDelegate(SharedPreferences sharedPreferences, String key, String defValue) {
      s4.k_2.d(sharedPreferences, "sharedPreferences");
      s4.k_2.d(key, "key");
      s4.k_2.d(defValue, "defValue");
      this.preferences = sharedPreferences;
      this.key = key;
      this.defaultValue = defValue;
   }

   /**
    * Never returns null: if the lookup yields null, defaultValue is returned instead.
    */
   public final String getValue(Object thisRef, y4.g_2<?> property) {
      s4.k_2.d(property, "property");
      String value = this.preferences.getString(this.key, this.defaultValue);
      return value != null ? value : this.defaultValue;
   }

   /**
    * Rejects a null value; apply() updates memory immediately and persists asynchronously.
    */
   public final void setValue(Object thisRef, y4.g_2<?> property, String value) {
      s4.k_2.d(property, "property");
      s4.k_2.d(value, "value");
      this.preferences.edit().putString(this.key, value).apply();
   }
}
