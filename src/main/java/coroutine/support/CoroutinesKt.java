/*
 * Helpers that start a block or a continuation and send any throwable raised while starting it to
 * a given completion object. startCoroutineSafely and runCoroutineBlock each wrap their start in
 * try/catch and pass a caught throwable to resumeWithException. That method hands the error to the
 * completion's e method and then rethrows it unchecked through sneakyThrow, so the caller also
 * sees the failure.
 */
package coroutine.support;

import g4.o_2;
import g4.p_2;
import g4.v_2;

import j4.d_2;

import kotlinx.coroutines.internal.e_2;

import r4.l_2;

public final class CoroutinesKt {


   public static final void resumeWithException(d_2 continuation, Throwable cause) {
      failCoroutine(continuation, cause);
   }

   /**
    * The completion is told first and the throw comes second, so the completion is notified even
    * though this method never returns normally.
    */
   private static final void failCoroutine(d_2<?> continuation, Throwable cause) {
      continuation.e(o_2.a(p_2.a(cause)));
      throw sneakyThrow(cause);
   }

   public static final void startCoroutineSafely(d_2<? super v_2> continuation, d_2<?> fatalCompletion) {
      try {
         d_2 continuationIntercepted = k4.b_2.b(continuation);
         e_2.c(continuationIntercepted, o_2.a(v_2.a), null, 2, null);
      } catch (Throwable e) {
         resumeWithException(fatalCompletion, e);
      }
   }

   /**
    * The 4 bit of mask drops onCompletion: mask 4 or 6 passes null, while mask 2 keeps it. marker
    * is not read.
    */
   public static void runCoroutineBlockWithDefaults(r4.p_2 block, Object receiver, d_2 completion, l_2 onCompletion, int mask, Object marker) {
      runCoroutineBlock(block, receiver, completion, (mask & 4) != 0 ? null : onCompletion);
   }

   public static final <R, T> void runCoroutineBlock(r4.p_2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver, d_2<? super T> completion, l_2<? super Throwable, v_2> onCompletion) {
      try {
         d_2 continuationIntercepted = k4.b_2.b(k4.b_2.a(block, receiver, completion));
         e_2.b(continuationIntercepted, o_2.a(v_2.a), onCompletion);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }
   }

   // Rethrows any throwable without declaring checked exceptions.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
