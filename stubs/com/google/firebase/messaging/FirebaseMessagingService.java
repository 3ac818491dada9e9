/*
 * Stand-in for Firebase Cloud Messaging's service base (see FirebaseMessaging). The
 * push service starts the app's subclass and hands it each message; here a test starts it the
 * same way and calls onMessageReceived with the message.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
