/*
 * Checks that setUpChannels creates exactly four notification channels on the activity's
 * NotificationManager, and checks each channel's name, importance, and sound or vibration. It also
 * checks that getSoundUri returns null for a raw name that doesn't exist.
 */
package com.solrarex;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.solrarex.play.resources.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SGPushChannelManagerTest {

    @Test
    public void setUpChannelsCreatesFourChannelsWithTheirSounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setUpChannels is called with no context, so the activity is set first.
        UnityPlayer.currentActivity = activity;
        SGPushChannelManager.setUpChannels();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(4, manager.getNotificationChannels().size());

        NotificationChannel audio = manager.getNotificationChannel("super_audio_channel");
        assertEquals("Call Notifications", audio.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, audio.getImportance());
        // Android reads this as a wait, then on and off times in milliseconds. Here that is no
        // delay, then four 300 ms buzzes separated by 100 ms pauses.
        assertArrayEquals(new long[] {0, 300, 100, 300, 100, 300, 100, 300}, audio.getVibrationPattern());
        assertEquals(Uri.parse("android.resource://com.solrarex.play/" + R.raw.ring_notif_sound2), audio.getSound());

        NotificationChannel request = manager.getNotificationChannel("super_requests_channel");
        assertEquals("Requests", request.getName());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, request.getImportance());
        assertEquals(Uri.parse("android.resource://com.solrarex.play/" + R.raw.ring_notif_sound), request.getSound());

        NotificationChannel silent = manager.getNotificationChannel("super_silent_channel");
        assertEquals("Other Notifications", silent.getName());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, silent.getImportance());
        // This channel plays no sound.
        assertNull(silent.getSound());

        NotificationChannel defaultChannel = manager.getNotificationChannel("super_default_channel");
        assertEquals("Default", defaultChannel.getName());
        // Only the name and importance of this channel are checked.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, defaultChannel.getImportance());
    }

    @Test
    public void getSoundUriOfAnUnknownNameIsNull() {
        // getSoundUri takes its context directly, so an activity that is built but never set up is
        // enough.
        assertNull(SGPushChannelManager.getSoundUri(Robolectric.buildActivity(Activity.class).get(), "no_such_sound"));
    }
}
