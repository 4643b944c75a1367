package com.unity3d.player;

import android.app.Activity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for Unity's player, which the game hands the plugin at run time. It holds the activity
 * that Unity runs in, and prints and keeps each message that Unity would receive, as
 * {gameObject, method, message}.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final BlockingQueue<String[]> sentMessages = new LinkedBlockingQueue<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("Unity <- " + gameObject + "." + method + ": " + message);
        sentMessages.add(new String[] {gameObject, method, message});
    }
}
