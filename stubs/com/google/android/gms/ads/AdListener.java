// Stand-in for the ads SDK (not served here, and no ad service to reach): see README.md.
package com.google.android.gms.ads;

/** Told what became of an ad; each method does nothing unless overridden. */
public abstract class AdListener {
    /** An ad was loaded. */
    public void a() {
    }

    /** An ad was closed. */
    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
