/*
 * Checks the edge rules of all twelve calculators in ALL. It covers a lone dot, emptied inputs,
 * zero divisors, the share subject's date format, which fields clear reaches, and pages the pager
 * rebuilds. Each test gets a fresh MainActivity. The subject formatter is found by reflection, as
 * the one String method with five parameters on the fragment that holds the share button.
 */
package com.dormetro.OhmsAcousticLawCalc;

import static com.dormetro.OhmsAcousticLawCalc.Calculators.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v4.app.Fragment;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the calculators, their share subjects and the pager rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aLoneDotBecomesZeroPointAndTheResultFollows() {
        for (int[] calculator : ALL) {
            for (int input : new int[] {FIRST, SECOND}) {
                // The other input is emptied first, so the result must stay blank while only the
                // dot is present.
                int other = input == FIRST ? SECOND : FIRST;
                show(activity, calculator);
                field(activity, calculator, other).setText("");
                field(activity, calculator, input).setText(".");
                // A lone "." must be rewritten to "0." with the cursor at 2, after the dot, so
                // typing continues behind it.
                assertEquals("0.", text(activity, calculator, input));
                assertEquals(2, field(activity, calculator, input).getSelectionStart());
                assertEquals("", text(activity, calculator, RESULT));
                field(activity, calculator, other).setText("2");
                // Once the other input holds 2, some result must appear. Where the dot stands for
                // a divisor, that result can be Infinity, which still counts as not blank.
                assertNotEquals("", text(activity, calculator, RESULT));
            }
        }
    }

    @Test
    public void emptyingEitherInputBlanksTheResult() {
        for (int[] calculator : ALL) {
            calculate(activity, calculator, "8", "2");
            // Each input is emptied separately, with the result recalculated in between, so both
            // inputs are shown to blank it.
            field(activity, calculator, FIRST).setText("");
            assertEquals("", text(activity, calculator, RESULT));
            calculate(activity, calculator, "8", "2");
            field(activity, calculator, SECOND).setText("");
            assertEquals("", text(activity, calculator, RESULT));
        }
    }

    @Test
    public void aZeroDivisorShowsInfinityOrNaN() {
        // The calculators whose second input divides: Z = p² / I, p / v, I / v²; v = p / Z, I / p,
        // √(I / Z); I = p² / Z; p = I / v.
        for (int i : new int[] {0, 1, 2, 3, 4, 5, 6, 10}) {
            // Double division gives 8 / 0 = Infinity and 0 / 0 = NaN. For ALL[5], √(8 / 0) is
            // √Infinity, which is still Infinity.
            assertEquals("Infinity", calculate(activity, ALL[i], "8", "0"));
            assertEquals("NaN", calculate(activity, ALL[i], "0", "0"));
        }
    }

    @Test
    public void shareSubjectsNameTheMonthAndPadTheDay() throws Exception {
        for (int page = 0; page < 4; page++) {
            // ALL[3 * page] is the first calculator on each page: indices 0, 3, 6 and 9.
            int[] calculator = ALL[3 * page];
            show(activity, calculator);
            click(activity, calculator, SHARE);
            Fragment fragment = null;
            // Picks the fragment whose view contains this calculator's share button. If several
            // match, the last one wins.
            for (Fragment candidate : activity.getSupportFragmentManager().getFragments()) {
                if (candidate.getView() != null && candidate.getView().findViewById(calculator[SHARE]) != null) {
                    fragment = candidate;
                }
            }
            int formatters = 0;
            for (Method method : fragment.getClass().getDeclaredMethods()) {
                // The formatter is found by its shape: it returns a String and takes year, month,
                // day, hour and minute.
                if (method.getReturnType() == String.class && method.getParameterCount() == 5) {
                    method.setAccessible(true);
                    // The month argument 2 counts from 0, so it gives the third month's name. Day
                    // 5 is padded to "05", while hour 9 stays a single digit.
                    assertEquals("March 05, 2026 9:30", method.invoke(fragment, 2026, 2, 5, 9, 30));
                    formatters++;
                }
            }
            // Each checked fragment must have exactly one method of that shape.
            assertEquals(1, formatters);
        }
    }

    @Test
    public void clearEmptiesItsOwnCalculatorOnly() {
        // For each calculator, fills all calculators on its page, clears it, and checks that its
        // neighbours keep both their input and their result.
        for (int[] cleared : ALL) {
            for (int[] calculator : ALL) {
                if (calculator[PAGE] == cleared[PAGE]) {
                    calculate(activity, calculator, "8", "2");
                }
            }
            click(activity, cleared, CLEAR);
            for (int i = 0; i < ALL.length; i++) {
                // Rows are compared by reference, so only the cleared row itself is skipped.
                if (ALL[i][PAGE] == cleared[PAGE] && ALL[i] != cleared) {
                    assertEquals("8", text(activity, ALL[i], FIRST));
                    assertEquals(RESULTS_OF_8_AND_2[i], text(activity, ALL[i], RESULT));
                }
            }
        }
    }

    @Test
    public void aPageRebuiltByThePagerStillCalculates() {
        for (int i = 0; i < ALL.length; i++) {
            // Two pages away the pager drops this page's view, and coming back builds it again.
            activity.getSupportActionBar().setSelectedNavigationItem((ALL[i][PAGE] + 2) % 4);
            // The rebuilt page must compute again. For example, ALL[0] must give 32.0 after a
            // visit to page 2.
            assertEquals(RESULTS_OF_8_AND_2[i], calculate(activity, ALL[i], "8", "2"));
        }
    }
}
