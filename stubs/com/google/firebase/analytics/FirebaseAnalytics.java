package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (its service cannot be reached here): logEvent keeps each event
 * it was given, name and params, instead of sending it.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /** Logged events, oldest first: the name, then the params Bundle. */
    public static final List<Object[]> logged = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        logged.add(new Object[]{name, params});
    }
}
