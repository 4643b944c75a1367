package com.solrarex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.unity3d.player.UnityPlayer;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * Passes the text of a retrieved SMS to the "OnSMSRetrieved" method of the "SMSRetriever"
     * GameObject. A broadcast without a message, as on the retriever's time-out, sends nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message != null) {
            UnityPlayer.UnitySendMessage(UnitySMSCallBackGameObject, UnitySMSCallBackMethod, message);
        }
    }

    private static final String UnitySMSCallBackGameObject = "SMSRetriever";
    private static final String UnitySMSCallBackMethod = "OnSMSRetrieved";
}
