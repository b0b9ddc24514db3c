// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks):
// listener called with the exception of a task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
