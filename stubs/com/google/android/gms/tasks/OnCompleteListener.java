// Stand-in for Google Play services Tasks: told when a task finishes, successful or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
