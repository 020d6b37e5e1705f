/* Stand-in for the ad service (com.google.android.gms.ads), not the real SDK: no ad is ever ready. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            public boolean isLoaded() {
                return false;
            }

            public void show() {
            }

            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            }

            public void loadAd(String adUnitId, AdRequest request) {
            }
        };
    }
}
