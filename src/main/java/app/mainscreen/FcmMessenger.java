/*
 * Builds an HTTP POST request with a JSON body. The body holds a target token, a data object with
 * the game code and an optional info text, and a fixed priority of 5. The URL is read from the
 * fcm_send_url string resource through the application context that Parse holds, so Parse must be
 * initialised before a request is built. The request is only built here; the caller must send it.
 */
package app.mainscreen;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import kotlin.TuplesKt;

import org.json.JSONObject;

import com.parse.Parse;

import brileren.counter.wittie.pochacounter.R;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FcmMessenger {
   public static final FcmMessenger.Companion Companion = new FcmMessenger.Companion(null);

   /**
    * Static form of Companion.buildNotificationRequest with info left out (so no info field), for callers
    * that use the two-argument companion call.
    */
   public static Request buildNotificationRequest(String token, String gameCode) {
      // The empty info string takes the same path as an omitted argument in
      // buildNotificationRequest$default.
      return Companion.buildNotificationRequest(token, gameCode, "");
   }

   public static final class Companion {
      private Companion() {
      }

      public final Request buildNotificationRequest(String token, String gameCode, String info) {
         try {
            Intrinsics.checkNotNullParameter(token, "token");
            Intrinsics.checkNotNullParameter(gameCode, "gameCode");
            Intrinsics.checkNotNullParameter(info, "info");
            JSONObject data = new JSONObject();
            data.put("EXTRA_CLOUD_GAME_NUMBER", gameCode);
            boolean hasInfo = false;
            // An empty info string leaves EXTRA_CLOUD_INFO out of the data object altogether
            // instead of sending an empty value.
            if (info.length() > 0) {
               hasInfo = true;
            }

            if (hasInfo) {
               data.put("EXTRA_CLOUD_INFO", info);
            }

            // The body comes out as
            // {"to":token,"data":{"EXTRA_CLOUD_GAME_NUMBER":code},"priority":5}, though JSONObject
            // does not fix the key order in its output.
            JSONObject json = new JSONObject(MapsKt.mapOf(TuplesKt.to("to", token), TuplesKt.to("data", data), TuplesKt.to("priority", Integer.valueOf(5))));
            MediaType mediaType = MediaType.Companion.get("application/json; charset=utf-8");
            Request.Builder builder = (new Request.Builder()).url(Parse.getApplicationContext().getString(R.string.fcm_send_url)).addHeader("Authorization", "key=YOUR_FCM_SERVER_KEY").header("project_id", "YOUR_PROJECT_ID");
            String body = json.toString();
            Intrinsics.checkNotNullExpressionValue(body, "json.toString()");
            return builder.post(RequestBody.Companion.create(body, mediaType)).build();
         } catch (Throwable thrown) {
            // Any failure, including a JSONException from put, reaches the caller unwrapped
            // through rethrow.
            throw rethrow(thrown);
         }
      }

      /**
       * Default-argument bridge: bit value 4 in mask marks the third parameter, info, as omitted,
       * so it becomes empty; marker is ignored.
       */
      public static Request buildNotificationRequest$default(FcmMessenger.Companion companion, String token, String gameCode, String info, int mask, Object marker) {
         if ((mask & 4) != 0) {
            info = "";
         }

         return companion.buildNotificationRequest(token, gameCode, info);
      }

      // Rethrows checked exceptions without declaring them.
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T) thrown;
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
