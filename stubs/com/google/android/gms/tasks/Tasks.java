// A plain stand-in for Google's Play services client class com.google.android.gms.tasks.Tasks,
// which cannot be had here. It holds only the member the other stand-ins use.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    /**
     * Returns a task that has already completed successfully with the given result.
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
