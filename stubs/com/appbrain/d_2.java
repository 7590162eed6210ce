// Stand-in for the AppBrain SDK (obfuscated AppBrain): no offers to show (no fill); its settings
// come from the file read by j.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    /** Init: nothing to set up. */
    public static void a(Context context) {
    }

    /** The offer wall. */
    public static d_2 a() {
        return INSTANCE;
    }

    /** Shows the offers: there are none. */
    public void b(Activity activity) {
        Log.i("AppBrain", "no offers to show");
    }

    /** The remote settings. */
    public static j b() {
        return new j();
    }
}
