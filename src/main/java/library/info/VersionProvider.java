/*
 * Returns the text of g4.e_2.i, or null when that class cannot be loaded.
 */
package library.info;

public final class VersionProvider {

   public static String getVersionString() {

      try {
         return g4.e_2.i.toString();
      } catch (NoClassDefFoundError ignored) {
         // Version class not available.
      }

      return null;
   }
}
