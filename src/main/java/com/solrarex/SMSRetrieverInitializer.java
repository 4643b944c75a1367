package com.solrarex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class SMSRetrieverInitializer {
    static Context mCurrentContext;
    static BroadcastReceiver smsBroadcastReceiver;
    /**
     * Starts the Play Services SMS Retriever and registers a receiver for retrieved messages only
     * after the start succeeds. SEND_PERMISSION limits broadcasts to senders holding that
     * permission. The context is kept so the receiver is unregistered on the same one. A receiver
     * from an earlier start is unregistered first.
     */
    public static void StartSMSRetriever(final Context con){
        UnRegisterSMSListener();
        mCurrentContext=con;
        SmsRetrieverClient client = SmsRetriever.getClient(con);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                smsBroadcastReceiver = new SMSBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
                con.registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }
    /**
     * Does nothing if StartSMSRetriever never ran, its start never succeeded, or the receiver is
     * already unregistered.
     */
    public static void UnRegisterSMSListener(){
        if(mCurrentContext!=null) {
            if (smsBroadcastReceiver != null) {
                mCurrentContext.unregisterReceiver(smsBroadcastReceiver);
                smsBroadcastReceiver = null;
            }
        }
    }
}
