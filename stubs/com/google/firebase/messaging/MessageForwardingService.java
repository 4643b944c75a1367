package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Unity's MessageForwardingService, which hands a message on to Firebase's
 * Unity layer. Here it is a plain Service that does nothing with what it is started with.
 */
public class MessageForwardingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
