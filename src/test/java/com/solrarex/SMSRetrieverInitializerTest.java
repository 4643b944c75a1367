/*
 * Checks the SMS listener's lifecycle: two starts, then a retrieved message reaching Unity exactly
 * once, then a broadcast without text sending nothing. After two unregister calls, a broadcast is
 * no longer heard.
 */
package com.solrarex;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SMSRetrieverInitializerTest {

    @Test
    public void retrievedMessagesReachUnityUntilUnregistered() {
        Application application = RuntimeEnvironment.getApplication();
        UnityPlayer.sentMessages.clear();
        SMSRetrieverInitializer.StartSMSRetriever(application);
        // A resent verification code starts the retriever again; one receiver stays registered.
        SMSRetrieverInitializer.StartSMSRetriever(application);
        // Play services' broadcasts come from a sender that holds SEND_PERMISSION.
        shadowOf(application).grantPermissions(SmsRetriever.SEND_PERMISSION);
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is 482913");

        broadcast(application, sms);
        assertArrayEquals(new String[] {"SMSRetriever", "OnSMSRetrieved", "<#> Your code is 482913"}, UnityPlayer.sentMessages.poll());
        // A second registered receiver would have queued a second copy here.
        assertNull(UnityPlayer.sentMessages.poll());

        // Without EXTRA_SMS_MESSAGE the receiver reads null and sends nothing.
        broadcast(application, new Intent(SmsRetriever.SMS_RETRIEVED_ACTION));
        assertNull(UnityPlayer.sentMessages.poll());

        SMSRetrieverInitializer.UnRegisterSMSListener();
        // Unregistering a second time must not throw.
        SMSRetrieverInitializer.UnRegisterSMSListener();
        broadcast(application, sms);
        assertNull(UnityPlayer.sentMessages.poll());
    }

    /**
     * sendBroadcast only queues delivery on the main looper. idle runs it, so the receivers have
     * run before the caller asserts.
     */
    private static void broadcast(Application application, Intent intent) {
        application.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
