/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceId (not the library itself).
 * getToken() gives this install's push token: a random UUID made on first use and kept in
 * memory for the life of the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Lost on restart, unlike Firebase's stored token.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
