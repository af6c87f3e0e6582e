/*
 * Stand-in for the push host's client library (com.google.android.gcm), which no registry serves.
 * It is not the library: it only hands each intent that the push host starts the service with to
 * the callback the app overrides.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected String[] getSenderIds(Context context) {
        return new String[0];
    }

    // A registration intent carries registration_id, unregistered or error; any other is a message
    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (!ACTION_REGISTRATION.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (intent.getStringExtra("error") != null) {
            onError(context, intent.getStringExtra("error"));
        } else if (intent.getStringExtra("unregistered") != null) {
            onUnregistered(context, intent.getStringExtra("unregistered"));
        } else {
            onRegistered(context, intent.getStringExtra("registration_id"));
        }
    }
}
