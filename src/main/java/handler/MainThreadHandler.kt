/*
 * Builds Handlers for a Looper, preferring asynchronous ones, whose messages are not held back by
 * sync barriers. The object's init makes one such handler for the main looper inside runCatching,
 * so a failure there yields null instead of an initialization error.
 */
package handler

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.JELLY_BEAN
import android.os.Build.VERSION_CODES.P
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
  @Volatile
  private var choreographer: Choreographer? = null

  init {
    runCatching {
      HandlerWrapper(createMainHandler(Looper.getMainLooper(), true))
    }.getOrNull()
  }

  // Creates an asynchronous handler where the platform allows it, a plain one otherwise
  @JvmStatic
  @Suppress("DEPRECATION")
  fun createMainHandler(looper: Looper, async: Boolean): Handler =
    when {
      async && SDK_INT >= JELLY_BEAN -> {
        if (SDK_INT >= P) {
          // On API 28 and up, the static Handler.createAsync(Looper) is called by reflection,
          // hence the null receiver.
          Handler::class.java
              .getDeclaredMethod("createAsync", Looper::class.java)
              .invoke(null, looper) as Handler
        } else {
          try {
            // On API 16 to 27, the hidden (Looper, Callback, boolean) constructor is used with
            // async set to true. Only NoSuchMethodException falls back to a plain Handler; other
            // reflection errors propagate.
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
                .newInstance(looper, null, true)
          } catch (ignored: NoSuchMethodException) {
            Handler(looper)
          }
        }
      }
      else -> Handler(looper)
    }

}
