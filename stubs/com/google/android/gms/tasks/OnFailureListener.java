package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/** Stand-in for Play services' listener for a Task that failed. */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
