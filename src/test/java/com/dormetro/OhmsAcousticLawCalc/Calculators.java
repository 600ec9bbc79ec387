package com.dormetro.OhmsAcousticLawCalc;

import android.widget.EditText;

/** The app's twelve calculators as the tests work them, and the steps they take on them. */
final class Calculators {

    static final int PAGE = 0, FIRST = 1, SECOND = 2, RESULT = 3, SHARE = 4, CLEAR = 5;
    static final int FIRST_LABEL = 6, SECOND_LABEL = 7, RESULT_LABEL = 8;

    private static final int P = R.string.ohms_soundpressure_acname;
    private static final int I = R.string.ohms_soundintensity_acname;
    private static final int V = R.string.ohms_particlevelocity_acname;
    private static final int Z = R.string.ohms_acousticimpedance_acname;

    /** Page, first input, second input, result, share, clear, and the labels of the three fields. */
    static final int[][] ALL = {
        {0, R.id.oip1, R.id.oii1, R.id.oiz1, R.id.oiz1share, R.id.oiz1clear, P, I, Z},
        {0, R.id.oip2, R.id.oiv2, R.id.oiz2, R.id.oiz2share, R.id.oiz2clear, P, V, Z},
        {0, R.id.oii3, R.id.oiv3, R.id.oiz3, R.id.oiz3share, R.id.oiz3clear, I, V, Z},
        {1, R.id.ovp1, R.id.ovz1, R.id.ovv1, R.id.ovv1share, R.id.ovv1clear, P, Z, V},
        {1, R.id.ovi2, R.id.ovp2, R.id.ovv2, R.id.ovv2share, R.id.ovv2clear, I, P, V},
        {1, R.id.ovi3, R.id.ovz3, R.id.ovv3, R.id.ovv3share, R.id.ovv3clear, I, Z, V},
        {2, R.id.osp1, R.id.osz1, R.id.oss1, R.id.oss1share, R.id.oss1clear, P, Z, I},
        {2, R.id.osv2, R.id.osp2, R.id.oss2, R.id.oss2share, R.id.oss2clear, V, P, I},
        {2, R.id.osv3, R.id.osz3, R.id.oss3, R.id.oss3share, R.id.oss3clear, V, Z, I},
        {3, R.id.opv1, R.id.opz1, R.id.opp1, R.id.opp1share, R.id.opp1clear, V, Z, P},
        {3, R.id.opi2, R.id.opv2, R.id.opp2, R.id.opp2share, R.id.opp2clear, I, V, P},
        {3, R.id.opi3, R.id.opz3, R.id.opp3, R.id.opp3share, R.id.opp3clear, I, Z, P},
    };

    /** Each calculator's result for the inputs 8 and 2, in the order of ALL. */
    static final String[] RESULTS_OF_8_AND_2 = {
        "32.0", "4.0", "2.0", "4.0", "4.0", "2.0", "32.0", "16.0", "128.0", "16.0", "4.0", "4.0",
    };

    private Calculators() {
    }

    /** Chooses the calculator's page through the action bar, as a tap on its tab does. */
    static void show(MainActivity activity, int[] calculator) {
        activity.getSupportActionBar().setSelectedNavigationItem(calculator[PAGE]);
    }

    static EditText field(MainActivity activity, int[] calculator, int which) {
        return (EditText) activity.findViewById(calculator[which]);
    }

    static String text(MainActivity activity, int[] calculator, int which) {
        return field(activity, calculator, which).getText().toString();
    }

    /** Shows the calculator's page and types the two inputs; returns the result shown. */
    static String calculate(MainActivity activity, int[] calculator, String first, String second) {
        show(activity, calculator);
        field(activity, calculator, FIRST).setText(first);
        field(activity, calculator, SECOND).setText(second);
        return text(activity, calculator, RESULT);
    }

    static void click(MainActivity activity, int[] calculator, int button) {
        activity.findViewById(calculator[button]).performClick();
    }
}
