// Stand-in for the ads SDK (not served here, and no ad service to reach): see README.md.
package com.google.android.gms.ads;

/** Told what became of an ad; each method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
