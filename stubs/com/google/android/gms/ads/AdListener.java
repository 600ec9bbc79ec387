package com.google.android.gms.ads;

/** Stand-in for the mobile ads SDK's ad listener: a() is onAdLoaded and c() onAdClosed. */
public abstract class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }
}
