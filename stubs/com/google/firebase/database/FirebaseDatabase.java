/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves here. The app only
 * listens to the root of its database (the booking rules under "Prod"); this stand-in reads that
 * root once from the JSON file the system property "dorvevo.realtimeDb" names (stubs/realtime-db.json
 * holds the rules the backend stand-in's places use) and hands it to each listener. Without the
 * setting the database is empty and the listeners are never called, as before the first sync.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final DatabaseReference reference = new DatabaseReference(System.getProperty("dorvevo.realtimeDb"));

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return reference;
    }
}
