// Stand-in for Google App Indexing: records the views started and ended, and logs them.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class AppIndex {
    /** The API to add to a GoogleApiClient. */
    public static final Api API = new Api();
    public static final AppIndex AppIndexApi = new AppIndex();

    /** The views started and not yet ended. */
    public final List<Action> started = new ArrayList<>();

    public void start(GoogleApiClient client, Action action) {
        started.add(action);
        Log.i("AppIndex", "start " + action);
    }

    public void end(GoogleApiClient client, Action action) {
        started.remove(action);
        Log.i("AppIndex", "end " + action);
    }
}
