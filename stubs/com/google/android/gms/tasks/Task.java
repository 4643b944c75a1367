package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task: one that has already succeeded with its result, so a success
 * listener runs at once and a failure listener never does.
 */
public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
