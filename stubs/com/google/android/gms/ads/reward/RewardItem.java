// Stand-in for the Google Mobile Ads reward item; never handed out here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
