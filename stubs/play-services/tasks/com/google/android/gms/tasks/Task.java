// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks):
// an asynchronous operation's outcome. Listeners run on the main thread, also when they are
// added after the task has completed. Tasks are made by TaskCompletionSource or Tasks.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** Throws IllegalStateException while running, RuntimeExecutionException if the task failed. */
    public abstract TResult getResult();

    /** The failure, or null while running or after success. */
    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
