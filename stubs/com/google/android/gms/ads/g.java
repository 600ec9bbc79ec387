package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in: InterstitialAd under its short name. */
public class g extends InterstitialAd {

    public g(Context context) {
        super(context);
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    /** loadAd */
    public void a(c_2 request) {
        loadAd(request);
    }

    /** setAdListener */
    public void a(a_2 listener) {
        setAdListener(listener);
    }
}
