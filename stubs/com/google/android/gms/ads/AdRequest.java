package com.google.android.gms.ads;

/** Stand-in for the mobile ads SDK's ad request: there is no ad network, so it carries nothing. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
