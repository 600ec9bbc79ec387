package com.google.android.gms.ads;

/** Stand-in: AdRequest under its short name; a is its Builder, whose a() is build(). */
public class c_2 extends AdRequest {

    public static class a extends AdRequest.Builder {

        public c_2 a() {
            return new c_2();
        }
    }
}
