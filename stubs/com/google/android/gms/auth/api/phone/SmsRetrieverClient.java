package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' SMS Retriever client: starting the retriever always succeeds.
 */
public class SmsRetrieverClient {
    public Task<Void> startSmsRetriever() {
        return new Task<>(null);
    }
}
