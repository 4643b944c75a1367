/*
 * Walks through each feature in the order a Unity script would use it, printing the results. The
 * order matters. The activity is set before anything that uses it, and the address book is filled
 * before fetchContacts. SEND_PERMISSION is granted before the SMS broadcast, and the message queue
 * is cleared after unregistering, so the final count covers only the broadcast sent afterwards.
 */
package com.solrarex;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part: sets the activity that Unity runs in, calls each feature's entry point as a
 * Unity script would, and prints what it returns and what Unity receives.
 * Run with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        System.out.println("== Notification channels");
        SGPushChannelManager.setUpChannels();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (NotificationChannel channel : manager.getNotificationChannels()) {
            System.out.println(channel.getId() + " importance " + channel.getImportance() + " sound " + channel.getSound());
        }

        System.out.println("== Contacts");
        AddressBook.fill(activity.getContentResolver());
        ContactsManager.fetchContacts();
        // The polled message is thrown away. The call only waits up to 10 seconds for
        // fetchContacts to send its message before getContactsArray runs.
        UnityPlayer.sentMessages.poll(10, TimeUnit.SECONDS);
        System.out.println("getContactsArray returned " + ContactsManager.getInstance().getContactsArray());

        System.out.println("== New intents");
        SGUnityProxyActivity.onNewIntent(new Intent().putExtra("google.message_id", "0:1234").setData(Uri.parse("https://solrarex.example/message")));
        // This prints the intent that the message started, which SGUnityProxyActivityTest expects
        // to target MessageForwardingService.
        System.out.println("started " + shadowOf(activity).getNextStartedService());
        SGUnityProxyActivity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://solrarex.example/invite/42")));
        SGUnityProxyActivity.onNewIntent(new Intent());
        System.out.println("a plain intent started " + shadowOf(activity).getNextStartedService());

        System.out.println("== SMS codes");
        SMSRetrieverInitializer.StartSMSRetriever(activity);
        // The receiver gets broadcasts only from a sender that holds this permission, so it is
        // granted before sending.
        shadowOf(activity.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is 482913");
        activity.sendBroadcast(sms);
        // Idling the main looper delivers the queued broadcast, so Unity's line prints here.
        shadowOf(Looper.getMainLooper()).idle();
        SMSRetrieverInitializer.UnRegisterSMSListener();
        // The queue still holds the earlier message, so it is emptied before the second broadcast.
        UnityPlayer.sentMessages.clear();
        activity.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver was unregistered on the line above, so SMSRetrieverInitializerTest expects
        // this count to be 0.
        System.out.println("after UnRegisterSMSListener, Unity received " + UnityPlayer.sentMessages.size() + " messages");
    }
}
