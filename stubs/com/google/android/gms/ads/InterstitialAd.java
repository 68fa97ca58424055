// Stand-in for the ads SDK (not served here, and no ad service to reach): see README.md.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. There is no ad to give, so none is ever loaded or shown. */
public final class InterstitialAd {
    /** The ad held for showing. */
    public final Holder a = new Holder();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public static final class Holder {
        /** Whether an ad is loaded. */
        public boolean a() {
            return false;
        }

        /** Shows the loaded ad. */
        public void c() {
        }
    }
}
