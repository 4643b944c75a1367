/*
 * Checks what the static onNewIntent does with three intents: a Firebase message carrying a
 * message id, a VIEW deep link, and a plain intent. getNextStartedService removes the service it
 * returns, so each check sees only services started since the previous one. poll without a timeout
 * returns null at once when no Unity message is queued.
 */
package com.solrarex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.MessageForwardingService;
import com.singular.unitybridge.SingularUnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SGUnityProxyActivityTest {

    @Test
    public void onNewIntentForwardsMessagesAndTellsOfDeepLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.sentMessages.clear();

        // The message is expected to go to MessageForwardingService with the RECEIVE action, its
        // message id and its data. It should also reach the Singular bridge and send nothing to
        // Unity.
        Intent message = new Intent().putExtra("google.message_id", "0:1234").setData(Uri.parse("https://solrarex.example/m"));
        SGUnityProxyActivity.onNewIntent(message);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", started.getAction());
        assertEquals("0:1234", started.getStringExtra("google.message_id"));
        assertEquals(message.getData(), started.getData());
        assertSame(message, SingularUnityBridge.lastIntent);
        assertNull(UnityPlayer.sentMessages.poll());

        // The deep link reaches Unity as OnLaunchedFromUrl with an empty message. Which service it
        // starts is not checked.
        SGUnityProxyActivity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://solrarex.example/invite/42")));
        assertArrayEquals(new String[] {"DeeplinkManager", "OnLaunchedFromUrl", ""}, UnityPlayer.sentMessages.poll());

        Intent plain = new Intent();
        // A plain intent still reaches the Singular bridge, but it starts no service and sends no
        // message.
        SGUnityProxyActivity.onNewIntent(plain);
        assertSame(plain, SingularUnityBridge.lastIntent);
        assertNull(shadowOf(activity).getNextStartedService());
        assertNull(UnityPlayer.sentMessages.poll());
    }
}
