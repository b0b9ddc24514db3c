// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks):
// the one Task implementation, completed once through TaskCompletionSource.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        synchronized (lock) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        successListenerOnce(listener);
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        synchronized (lock) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        failureListenerOnce(listener);
        return this;
    }

    boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        dispatch();
        return true;
    }

    boolean trySetException(Exception e) {
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        dispatch();
        return true;
    }

    /** Hands every listener added before completion to the main thread, once. */
    private void dispatch() {
        List<OnSuccessListener<? super TResult>> successes;
        List<OnFailureListener> failures;
        synchronized (lock) {
            successes = new ArrayList<>(successListeners);
            failures = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        for (OnSuccessListener<? super TResult> listener : successes) {
            successListenerOnce(listener);
        }
        for (OnFailureListener listener : failures) {
            failureListenerOnce(listener);
        }
    }

    private void successListenerOnce(final OnSuccessListener<? super TResult> listener) {
        final TResult value;
        synchronized (lock) {
            if (exception != null) {
                return;
            }
            value = result;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(value);
            }
        });
    }

    private void failureListenerOnce(final OnFailureListener listener) {
        final Exception failure;
        synchronized (lock) {
            failure = exception;
        }
        if (failure == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(failure);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
