// Stand-in for the Vungle SDK: the ad events (never fired here, as no ad plays).
package com.vungle.publisher;

public interface EventListener {
    void onAdEnd(boolean wasCompleted, boolean wasClicked);

    void onAdPlayableChanged(boolean isPlayable);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onVideoView(boolean isCompleteView, int watchedMillis, int videoDurationMillis);
}
