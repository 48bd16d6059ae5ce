/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not the library itself).
 * An Android Service that the app's push service extends. Nothing arrives from a network here:
 * a start or a test delivers a push by calling onMessageReceived with a RemoteMessage it builds.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called with each incoming push message; the app's service overrides it.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
