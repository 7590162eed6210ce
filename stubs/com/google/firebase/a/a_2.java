// Stand-in for Firebase Analytics (obfuscated FirebaseAnalytics): events go to the log.
package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a(Context context) {
        return INSTANCE;
    }

    /** Logs the event with its parameters, e.g. "GAME_DONE App=Scratch". */
    public void a(String event, Bundle params) {
        StringBuilder line = new StringBuilder(event);
        for (String key : params.keySet()) {
            line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("FirebaseAnalytics", line.toString());
    }
}
