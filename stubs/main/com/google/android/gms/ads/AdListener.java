// Stand-in for the Google Mobile Ads SDK class of this name: no ad is served here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
