package com.dormetro.OhmsAcousticLawCalc.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dormetro.OhmsAcousticLawCalc.AcousticLawFragment;
import com.dormetro.OhmsAcousticLawCalc.OhmsIntensityFragment;
import com.dormetro.OhmsAcousticLawCalc.OhmsPressureFragment;
import com.dormetro.OhmsAcousticLawCalc.OhmsVelocityFragment;

/**
 * Pager adapter supplying the four calculator fragments by position
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager currentFM) {
        super(currentFM);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment instance.
        switch (position) {
            case 0: {
                return new AcousticLawFragment();
            }
            case 1: {
                return new OhmsVelocityFragment();
            }
            case 2: {
                return new OhmsIntensityFragment();
            }
            case 3: {
                return new OhmsPressureFragment();
            }
            // Any position outside 0 to 3 returns null.
            default: {
                return null;
            }
        }
    }

    @Override
    public int getCount() {
        // Keep this equal to the number of cases in getItem, so every position from 0 to this count
        // minus one returns a fragment.
        return 4;
    }

}
