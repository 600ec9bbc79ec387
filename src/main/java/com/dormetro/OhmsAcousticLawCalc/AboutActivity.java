package com.dormetro.OhmsAcousticLawCalc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The about screen that MainActivity's About item opens: the app name and the about text.
 */
public class AboutActivity extends AppCompatActivity {

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);
    }
}
