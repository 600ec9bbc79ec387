/*
 * Hosts the app's pages in a ViewPager filled by SectionsPagerAdapter and mirrors them with
 * action-bar tabs built from a string array. Picking a tab moves the pager to the same index and
 * swiping moves the tab selection, so the titles must come in the same order as the adapter's
 * pages. The options menu opens a store rating page, an about screen, a share chooser with fixed
 * text, and a store search for the publisher.
 */
package com.dormetro.OhmsAcousticLawCalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dormetro.OhmsAcousticLawCalc.pager.SectionsPagerAdapter;

public class MainActivity extends AppCompatActivity implements ActionBar.TabListener {

    private ViewPager pager;
    private SectionsPagerAdapter pagerAdapter;

    private ActionBar actionBar;

    private String[] tabTitles;

    // Shows the page that belongs to the chosen tab
    @Override

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

        // Tab position is used directly as the page index; when a swipe selects the tab, this runs
        // again and points the pager at the page it already shows.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_main);

        tabTitles = getResources().getStringArray(R.array.atabs_array);

        pager = (ViewPager) findViewById(R.id.pager);

        actionBar = getSupportActionBar();

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // The adapter is attached before any tab is added, because adding the first tab selects it
        // and calls onTabSelected, which moves the pager.
        pager.setAdapter(pagerAdapter);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // One tab per title
        for (String tabTitle : tabTitles) {

            actionBar.addTab(actionBar.newTab()
                    .setText(tabTitle)
                    .setTabListener(this));
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the selected tab in step with the swiped page
            @Override

            public void onPageSelected(int position) {

                actionBar.setSelectedNavigationItem(position);

            }

            @Override

            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mainmenu, menu);

        // Returning true makes the inflated menu show.
        return true;
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;

        switch (item.getItemId()) {

        case R.id.ratemenu:

            intent = new Intent(Intent.ACTION_VIEW);

            // The market: scheme is resolved by whichever store app is installed; with none, the
            // tap does nothing.
            intent.setData(Uri.parse("market://details?id=com.dormetro.OhmsAcousticLawCalc"));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }

            break;

        case R.id.aboutmenu:

            intent = new Intent(this, com.dormetro.OhmsAcousticLawCalc.AboutActivity.class);

            startActivity(intent);

            break;

        case R.id.sharemenu:

            intent = new Intent(android.content.Intent.ACTION_SEND);

            // The shared text and subject are fixed strings from resources, not any calculated
            // result.
            intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.sharedetails_name));

            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

            intent.setDataAndType(Uri.parse(""), "text/plain");

            intent = Intent.createChooser(intent, getResources().getString(R.string.via_name));

            startActivity(intent);

            break;

        case R.id.sparklemenu:

            intent = new Intent(Intent.ACTION_VIEW);

            // The store search uses the same quiet catch as rating, so without a store app the tap
            // does nothing.
            intent.setData(Uri.parse("market://search?q=pub:\"Example Publisher\""));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }

            break;

        }

        // Every case breaks to here, so the result for all items is whatever the superclass
        // returns.
        return super.onOptionsItemSelected(item);
    }
}
