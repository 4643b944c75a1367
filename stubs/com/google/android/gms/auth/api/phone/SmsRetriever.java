package com.google.android.gms.auth.api.phone;

import android.content.Context;

/**
 * Stand-in for Play services' SMS Retriever, a service of the device. The constants have Play
 * services' documented values; the broadcasts themselves are sent by whoever plays the device.
 */
public class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }
}
