package com.singular.unitybridge;

import android.content.Intent;

/**
 * Stand-in for Singular's Unity bridge, which reads attribution and deep links from each new
 * intent. This one only keeps the intent it was last handed.
 */
public class SingularUnityBridge {
    public static Intent lastIntent;

    public static void onNewIntent(Intent intent) {
        lastIntent = intent;
    }
}
