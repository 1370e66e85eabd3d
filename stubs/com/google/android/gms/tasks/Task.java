// A plain stand-in for Google's Play services client class com.google.android.gms.tasks.Task,
// which cannot be had here. It holds only the members this app calls.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The result of an operation. A task made by {@link Tasks#forResult} is complete from the start;
 * every listener added to it is called on the main looper, as Play services does by default.
 */
public final class Task<TResult> {
    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
