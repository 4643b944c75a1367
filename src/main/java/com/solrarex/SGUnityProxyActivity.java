/*
 * Handles a new intent delivered to the Unity activity. An intent carrying a Firebase message id
 * is forwarded to Firebase's MessageForwardingService as a RECEIVE action. Every intent is passed
 * to the Singular Unity bridge, and a VIEW intent with data notifies Unity's DeeplinkManager.
 */
package com.solrarex;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;
import com.singular.unitybridge.SingularUnityBridge;
import com.unity3d.player.UnityPlayer;

public class SGUnityProxyActivity {

    private static final String TAG = "com.solrarex.SGUnityProxyActivity";

    public static void onNewIntent(Intent intent) {
        Bundle dataBundle = intent.getExtras();
        if (dataBundle != null) {
            String messageId = dataBundle.getString("google.message_id");
            if (messageId != null) {
                Intent fcmServiceIntent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), MessageForwardingService.class);
                fcmServiceIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
                fcmServiceIntent.putExtras(intent);
                fcmServiceIntent.setData(intent.getData());
                UnityPlayer.currentActivity.startService(fcmServiceIntent);
            }
        }

        SingularUnityBridge.onNewIntent(intent);
        if (intent != null) {
            if (intent.getData() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                // The message body is empty; this call does not pass the link itself to Unity.
                UnityPlayer.UnitySendMessage(UnityDeeplinkCallBackGameObject, UnityDeeplinkCallBackMethod, "");
            }
        }
    }

    private static final String UnityDeeplinkCallBackGameObject = "DeeplinkManager";
    private static final String UnityDeeplinkCallBackMethod = "OnLaunchedFromUrl";
}
