// Stand-in for the ads SDK (not served here, and no ad service to reach): see README.md.
package com.google.android.gms.ads;

/** A request for an ad. */
public final class AdRequest {
    /** The error code of a load that found no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
