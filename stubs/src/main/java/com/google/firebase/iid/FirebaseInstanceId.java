/*
 * Stand-in for Firebase Instance ID (com.google.firebase.iid), whose support-library releases the Maven
 * registry here does not serve. Written for this project from its callers (NewLoginActivity,
 * ChangePasswordActivity), which send the token to the app's backend. This stand-in has no Firebase
 * server behind it: the token is a random UUID-based id made once per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        // Never null here, unlike Firebase, which may return null.
        return token;
    }
}
