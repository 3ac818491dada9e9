/*
 * Stand-in for Firebase Crashlytics, a crash-reporting service: its client needs the app's
 * FirebaseApp, which only Firebase's init provider and google-services settings create, and this
 * host runs neither. It keeps the members the app calls and writes what they report to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", "Recorded exception", throwable);
    }
}
