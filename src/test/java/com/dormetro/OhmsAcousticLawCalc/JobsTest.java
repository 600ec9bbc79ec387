/*
 * Drives MainActivity under Robolectric with one test per user-facing job: the tabs and pager,
 * each page's three calculators, the share and clear buttons, banners and interstitials, and the
 * four menu items. The @Before method builds a fresh activity for each test. The tests reach
 * fields and buttons through the Calculators table ALL and its helpers, which select a
 * calculator's page through the action bar before typing into it. Started intents are read back
 * from the activity's shadow. Interstitial shows are counted as entries logged under the tag
 * "InterstitialAd", which InterstitialAd.show() writes.
 */
package com.dormetro.OhmsAcousticLawCalc;

import static com.dormetro.OhmsAcousticLawCalc.Calculators.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** One test a job of the app, each started as its users start it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * shareButtonsSendTheLabelledResult expects each calculator's share text to end with this
     * address, after a blank line.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";

    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through its creation and resume callbacks, so its tabs, pager
        // and first page's views exist before any test touches them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    @Test
    public void startShowsFourTabsOverThePager() {
        ActionBar actionBar = activity.getSupportActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Titles come in resource order, and tab i must show titles[i].
        String[] titles = activity.getResources().getStringArray(R.array.atabs_array);
        assertEquals(4, actionBar.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], actionBar.getTabAt(i).getText());
        }
        // Selecting a tab must move the pager to that page, and osdefinition on page 2 must then
        // be visible.
        actionBar.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.osdefinition).getVisibility());
        // The link also runs the other way: moving the pager must select the matching tab.
        pager.setCurrentItem(3);
        assertEquals(3, actionBar.getSelectedNavigationIndex());
    }

    private void assertPage(int page, int definitionView, int definition) {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i][PAGE] == page) {
                assertEquals(RESULTS_OF_8_AND_2[i], calculate(activity, ALL[i], "8", "2"));
            }
        }
        assertEquals(string(definition), ((TextView) activity.findViewById(definitionView)).getText().toString());
    }

    @Test
    public void impedancePageComputesItsThreeFormulas() {
        assertPage(0, R.id.oidefinition, R.string.ohmsai_acdefinition);
    }

    @Test
    public void velocityPageComputesItsThreeFormulas() {
        assertPage(1, R.id.ovdefinition, R.string.ohmspv_acdefinition);
    }

    @Test
    public void intensityPageComputesItsThreeFormulas() {
        assertPage(2, R.id.osdefinition, R.string.ohmssi_acdefinition);
    }

    @Test
    public void pressurePageComputesItsThreeFormulas() {
        assertPage(3, R.id.opdefinition, R.string.ohmssp_acdefinition);
    }

    @Test
    public void shareButtonsSendTheLabelledResult() {
        // The expected date part of the subject uses month_array indexed by Calendar.MONTH, which
        // counts from 0. The day is padded to two digits, so the 5th becomes "05", and the year is
        // followed by a space.
        String[] months = activity.getResources().getStringArray(R.array.month_array);
        Calendar now = Calendar.getInstance();
        String date = months[now.get(Calendar.MONTH)] + " " + String.format("%02d", now.get(Calendar.DAY_OF_MONTH))
                + ", " + now.get(Calendar.YEAR) + " ";
        for (int[] calculator : ALL) {
            String result = calculate(activity, calculator, "8", "2");
            click(activity, calculator, SHARE);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(string(R.string.rvia_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            // The date part is quoted so its comma and spaces match literally. Hour and minute are
            // unpadded, one or two digits each, so they are matched by pattern and not compared.
            assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT),
                    send.getStringExtra(Intent.EXTRA_SUBJECT).matches(
                            Pattern.quote(string(R.string.app_name) + " - " + date) + "\\d{1,2}:\\d{1,2}"));
            // The body lists the two input labels with 8 and 2 on their own lines, then a blank
            // line, the result label with the shown result, another blank line and the store
            // address.
            assertEquals(string(calculator[FIRST_LABEL]) + " : 8\n" + string(calculator[SECOND_LABEL]) + " : 2\n\n"
                    + string(calculator[RESULT_LABEL]) + " : " + result + "\n\n" + STORE_LINK,
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void clearButtonsEmptyTheirCalculatorAfterTheInterstitial() {
        // shown is the number of interstitial shows expected so far; each calculator's first clear
        // must add exactly one.
        int shown = 0;
        for (int[] calculator : ALL) {
            calculate(activity, calculator, "8", "2");
            click(activity, calculator, CLEAR);
            assertEquals(++shown, ShadowLog.getLogsForTag("InterstitialAd").size());
            assertEquals("", text(activity, calculator, FIRST));
            assertEquals("", text(activity, calculator, SECOND));
            assertEquals("", text(activity, calculator, RESULT));
            // After clearing, focus must be back on the first input.
            assertTrue(field(activity, calculator, FIRST).isFocused());
            // A second clear on the now empty calculator must not log another show.
            click(activity, calculator, CLEAR);
            assertEquals(shown, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }

    @Test
    public void eachPageShowsItsBannerAndReloadsItsInterstitial() {
        // Banner ids in page order, 0 to 3, matching the tab indices.
        int[] banners = {R.id.adViewc, R.id.adViewf, R.id.adViewd, R.id.adViewe};
        for (int page = 0; page < 4; page++) {
            activity.getSupportActionBar().setSelectedNavigationItem(page);
            assertEquals(View.VISIBLE, activity.findViewById(banners[page]).getVisibility());
        }
        // ALL[9] is the pressure page's first calculator. Two rounds must log two shows.
        // InterstitialAd.show() marks the ad not loaded, so the second show needs the ad to have
        // been loaded again after the first one closed.
        for (int time = 1; time <= 2; time++) {
            calculate(activity, ALL[9], "8", "2");
            click(activity, ALL[9], CLEAR);
            assertEquals(time, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }

    @Test
    public void rateMenuOpensTheStorePage() {
        shadowOf(activity).clickMenuItem(R.id.ratemenu);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dormetro.OhmsAcousticLawCalc", intent.getDataString());
        tapWithNoStoreApp(R.id.ratemenu);
    }

    // With no app that opens market: links, the menu item is a no-op instead of a crash.
    private void tapWithNoStoreApp(int menuItem) {
        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent, as on a device without a store app. The menu tap must absorb that without
        // finishing the activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(menuItem);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aboutMenuOpensTheAboutScreen() {
        shadowOf(activity).clickMenuItem(R.id.aboutmenu);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The about layout's root is the content frame's first child. Its child at index 1 is the
        // about text, after the app name at index 0.
        ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(string(R.string.about_text), ((TextView) content.getChildAt(1)).getText().toString());
    }

    @Test
    public void shareMenuSharesTheApp() {
        shadowOf(activity).clickMenuItem(R.id.sharemenu);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(string(R.string.via_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The app share uses sharedetails_name as the text, app_name as the subject and via_name
        // as the chooser title. The calculator shares use rvia_name as their chooser title.
        assertEquals(string(R.string.sharedetails_name), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(string(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moreAppsMenuSearchesThePublisher() {
        shadowOf(activity).clickMenuItem(R.id.sparklemenu);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The query searches the store by publisher name, with the name in double quotes.
        assertEquals("market://search?q=pub:\"Example Publisher\"", intent.getDataString());
        tapWithNoStoreApp(R.id.sparklemenu);
    }
}
