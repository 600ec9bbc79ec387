package com.dormetro.OhmsAcousticLawCalc.pager;

import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.q;

import com.dormetro.OhmsAcousticLawCalc.AcousticLawFragment;
import com.dormetro.OhmsAcousticLawCalc.OhmsIntensityFragment;
import com.dormetro.OhmsAcousticLawCalc.OhmsPressureFragment;
import com.dormetro.OhmsAcousticLawCalc.OhmsVelocityFragment;

/**
 * Pager adapter supplying the four calculator fragments by position
 */
public class SectionsPagerAdapter extends q {

    public SectionsPagerAdapter(m currentFM) {
        super(currentFM);
    }

    @Override
    public h a(int position) {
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
    public int b() {
        // Keep this equal to the number of cases in a, so every position from 0 to this count
        // minus one returns a fragment.
        return 4;
    }

}
