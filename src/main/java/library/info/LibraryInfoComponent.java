/*
 * Builds one string of b()/c() pairs, joined by single spaces, from the f_2 set that the container
 * supplies, and offers createComponent as the factory for i_2. The static part is built once in
 * the constructor. Each call to a() then appends a freshly built string from
 * heartBeatController.b().
 */
package library.info;

import java.util.Iterator;
import java.util.Set;

import m3.q_2;

public class LibraryInfoComponent implements i_2 {

   private final String componentInfo;
   private final d_2 heartBeatController;


   LibraryInfoComponent(Set<f_2> libraryInfoSet, d_2 heartBeatController) {
      this.componentInfo = buildInfoString(libraryInfoSet);
      this.heartBeatController = heartBeatController;
   }

   public static m3.d_2<i_2> getComponent() {

      return m3.d_2.c(i_2.class)
              .b(q_2.j(f_2.class))
              .e(container -> createComponent(container))
              .d();
   }

   private static i_2 createComponent(m3.e_2 container) {
      return new LibraryInfoComponent(container.c(f_2.class), d_2.a());
   }

   /**
    * Example: entries x/1 and y/2 give "x/1 y/2", and an empty set gives "". A space is added only
    * when another entry follows, so there is never a trailing space. Order follows the set's
    * iterator.
    */
   private static String buildInfoString(Set<f_2> libraryInfoSet) {
      final StringBuilder info = new StringBuilder();

      for (Iterator<f_2> iterator = libraryInfoSet.iterator(); iterator.hasNext(); ) {
         f_2 libraryInfo = iterator.next();

         info.append(libraryInfo.b())
                 .append('/')
                 .append(libraryInfo.c());

         if (iterator.hasNext()) {
            info.append(' ');
         }
      }


      return info.toString();
   }

   @Override
   public String a() {

      // An empty second set returns the cached string unchanged and avoids a dangling separator
      // space.
      if (heartBeatController.b().isEmpty()) {
         return componentInfo;
      }

      return componentInfo +
              " " +
              buildInfoString(heartBeatController.b());
   }

}
