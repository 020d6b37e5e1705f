/* Stand-in for the ad service (com.google.android.gms.ads), not the real SDK: no ad is ever ready. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
