/*
 * Runs a suspend block right away on the calling thread, with the completion's thread-context
 * elements installed only while the block runs. The outcome reaches the completion through the
 * probe's continuation, unless the block suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.support

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Starts [block] with [receiver] right away in the current thread, inside the context of [completion].
 * [completion] is resumed here unless the block suspends.
 */
fun <R, T> runSuspend(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    // Every later resume goes through the returned continuation instead of the raw completion, so
    // coroutine debug probes observe this start.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            // This sits in a finally block, so a throwing block still gives the caller's thread
            // its old context back.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        // Returning here stops a synchronous failure from also being resumed as a success.
        return
    }
    // A suspended block resumes the completion itself later, so resuming it here as well would
    // complete it twice.
    if (result === COROUTINE_SUSPENDED) return
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resumeWith(Result.success(result as T))
}
