/*
 * Handles Firebase instance ID token refreshes: it reads the new registration token, logs only
 * that one arrived rather than its value, and hands it to sendTokenToServer.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token received");

        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
    }

}
