package com.google.android.gms.ads;

/** Stand-in: AdListener under its short name, where a(int) is onAdFailedToLoad. */
public abstract class a_2 extends AdListener {

    public void a(int errorCode) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }
}
