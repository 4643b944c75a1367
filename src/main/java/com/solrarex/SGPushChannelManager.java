/*
 * Registers the app's notification channels with Android so notifications can be posted to them by
 * ID. setUpChannels builds four channels, for calls, requests, silent notifications and a default,
 * on API 26 and above, and does nothing on older versions. getSoundUri resolves a raw sound
 * resource by name with a fallback resource, and isValidResourceName guards that lookup.
 * UnityPlayer.currentActivity must be set before the call.
 */
package com.solrarex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class SGPushChannelManager {
    /**
     * Notifications must name the same ID to use a channel, and changing an ID makes Android
     * create a new channel rather than update the old one.
     */
    static final String requestChannelId = "super_requests_channel";
    static final String requestChannelSoundId = "ring_notif_sound";
    static final String requestChannelName = "Requests";
    static final String requestChannelDesc = "Requests";

    static final String audioChannelId = "super_audio_channel";
    static final String audioChannelSoundId = "ring_notif_sound2";
    static final String audioChannelName = "Call Notifications";
    static final String audioChannelDesc = "Call with friends";
    static Context mCurrentContext;

    static final String silentChannelId = "super_silent_channel";
    static final String silentChannelName = "Other Notifications";
    static final String silentChannelDesc = "Other Notifications";

    static final String defaultChannelId = "super_default_channel";
    static final String defaultChannelName = "Default";
    static final String defaultChannelDesc = "Default";



    /**
     * Calling again with the same IDs does not duplicate channels. Android keeps an existing
     * channel's sound, vibration and importance, so changes to those here only take effect where
     * the channel was not yet created.
     */
    public static void setUpChannels(){
        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel audioCallChannel = new NotificationChannel(
                    audioChannelId,
                    audioChannelName,
                    NotificationManager.IMPORTANCE_HIGH);
            audioCallChannel.enableVibration(true);
            // Android reads the array as alternating off and on times in milliseconds: no initial
            // delay, then four 300 ms buzzes separated by 100 ms pauses.
            audioCallChannel.setVibrationPattern(new long[]{0, 300, 100, 300, 100, 300, 100, 300});
            audioCallChannel.setDescription(audioChannelDesc);
            Uri audioSoundUri = getSoundUri(UnityPlayer.currentActivity, audioChannelSoundId);
            audioCallChannel.setSound(audioSoundUri, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(audioCallChannel);
            }
            // notifications channel
            NotificationChannel defaultChannel = new NotificationChannel(
                    defaultChannelId,
                    defaultChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            defaultChannel.setDescription(defaultChannelDesc);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(defaultChannel);
            }
            // notifications channel silent
            NotificationChannel silentChannel = new NotificationChannel(
                    silentChannelId,
                    silentChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            silentChannel.setDescription(silentChannelDesc);
            // A null sound makes this channel post silently despite its default importance.
            silentChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(silentChannel);

            }
            // requests channel
            NotificationChannel requestChannel = new NotificationChannel(
                    requestChannelId,
                    requestChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            requestChannel.setDescription(requestChannelDesc);

            requestChannel.setSound(getSoundUri(UnityPlayer.currentActivity, requestChannelSoundId), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(requestChannel);
            }
        }
    }

    static Uri getSoundUri(Context context, final String soundName) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        if (isValidResourceName(soundName)) {
            // Check if sound included is valid, set if found
            int soundId = resources.getIdentifier(soundName, "raw", packageName);
            if (soundId != 0)
                return Uri.parse("android.resource://" + packageName + "/" + soundId);
        }
        // Fall back to the default sound resource if present
        int defaultSoundId = resources.getIdentifier("onesignal_default_sound", "raw", packageName);
        if (defaultSoundId != 0)
            return Uri.parse("android.resource://" + packageName + "/" + defaultSoundId);
       return null;
    }

    static boolean isValidResourceName(String soundName) {
        // String.matches must match the whole name, so only a name that is a single digit is
        // rejected: "7" fails, while "7beep" and "ring_notif_sound" pass.
        return soundName != null && !soundName.matches("^[0-9]");
    }
}
