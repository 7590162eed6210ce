// Stand-in for the Vungle SDK: no fill, no ad is ever playable, playAd does nothing.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    /** Sets the listener (never called: no ad plays). */
    public void setEventListeners(EventListener listener) {
    }

    public boolean isAdPlayable() {
        return false;
    }

    public void playAd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
