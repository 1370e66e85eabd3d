// A plain stand-in for Google's Play services client interface
// com.google.android.gms.tasks.OnCompleteListener, which cannot be had here.
package com.google.android.gms.tasks;

/**
 * Called on the main looper once its task is complete.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
