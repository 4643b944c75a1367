package com.google.android.gms.tasks;

/** Stand-in for Play services' listener for a Task that succeeded. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
