package app.mainscreen;

import e5.a0_2;
import e5.b0_2;

import g4.s_2;

import org.json.JSONObject;

public final class FcmMessenger {
   public static final FcmMessenger.Companion Companion = new FcmMessenger.Companion((s4.g_2) null);

   public static final class Companion {
      private Companion() {
      }

      /**
       * Builds and returns the request without executing it; sending it is up to the caller.
       */
      public final a0_2 sendNotification(String token, String gameCode, String info) {
         try {
            s4.k_2.d(token, "token");
            s4.k_2.d(gameCode, "gameCode");
            s4.k_2.d(info, "info");
            JSONObject data = new JSONObject();
            data.put("EXTRA_CLOUD_GAME_NUMBER", gameCode);
            boolean hasInfo = false;
            // EXTRA_CLOUD_INFO is left out for an empty string, so receivers must treat a missing
            // key as no info.
            if (info.length() > 0) {
               hasInfo = true;
            }

            if (hasInfo) {
               data.put("EXTRA_CLOUD_INFO", info);
            }

            JSONObject json = new JSONObject(h4.z_2.e(s_2.a("to", token), s_2.a("data", data), s_2.a("priority", Integer.valueOf(5))));
            e5.x_2 mediaType = e5.x_2.e.a("application/json; charset=utf-8");
            a0_2.a_2 builder = (new a0_2.a_2()).l("https://fcm.googleapis.com/fcm/send").a("Authorization", "key=YOUR_FCM_SERVER_KEY").e("project_id", "YOUR_PROJECT_ID");
            b0_2.a_2 bodyFactory = b0_2.Companion;
            String body = json.toString();
            s4.k_2.c(body, "json.toString()");
            return builder.h(bodyFactory.a(body, mediaType)).b();
         } catch (Throwable thrown) {
            // JSONObject.put declares JSONException; it propagates unchanged, not wrapped.
            throw rethrow(thrown);
         }
      }

      public static a0_2 sendNotification$default(FcmMessenger.Companion companion, String token, String gameCode, String info, int mask, Object marker) {
         // Bit 4 marks info as omitted, which means an empty string and so no info field.
         if ((mask & 4) != 0) {
            info = "";
         }

         return companion.sendNotification(token, gameCode, info);
      }

      // Rethrows checked exceptions without declaring them.
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T) thrown;
      }

      public Companion(s4.g_2 constructorMarker) {
         this();
      }
   }
}
