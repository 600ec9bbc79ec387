/*
 * Runs three small particle-velocity calculators on one screen. Each calculator has two number
 * fields and a result field, plus share and clear buttons. An edit to either input of a pair goes
 * through a text watcher, which does one of three things: fixes a lone ".", recomputes that pair's
 * result, or blanks the result when an input is empty. Share buttons build a plain-text summary
 * from what the fields show, stamp the subject with the local time, and pass a chooser intent to
 * a(...). All view lookups, listeners and ads are set up in h(Bundle), so every handler depends on
 * it having run, and m, n and q forward resume, pause and destroy to the banner.
 */
package com.dormetro.OhmsAcousticLawCalc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.a.h;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * Every view and ad field stays null until the h(Bundle) override runs, because nothing here
 * assigns them in a constructor or field initializer.
 */
public class OhmsVelocityFragment extends h {
    /**
     * Banner found in h; its listener shows it after a successful load and hides it after a failed
     * one. The lifecycle overrides null-check it because it is assigned only in h.
     */
    private AdView adView;
    /**
     * Created and loaded once in h, then reloaded after each close so that showInterstitialAd
     * usually has a loaded ad to show.
     */
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    /**
     * Row one pairs pressure with impedance, row two intensity with pressure, and row three
     * intensity with impedance; the third field of each row receives the computed velocity and is
     * blanked by the watchers.
     */
    private EditText soundPressureInput1, acousticImpedanceInput1, particleVelocityOutput1;
    private EditText soundIntensityInput2, soundPressureInput2, particleVelocityOutput2;
    private EditText soundIntensityInput3, acousticImpedanceInput3, particleVelocityOutput3;

    private FloatingActionButton shareButton1, clearButton1;
    private FloatingActionButton shareButton2, clearButton2;
    private FloatingActionButton shareButton3, clearButton3;

    /**
     * Refilled from the month_array resource at the start of every share, before formatDateTime
     * indexes it; it is null until the first share.
     */
    public String[] monthNames;
    private TextView definitionView;
    public String definition, shareTextOne, shareTextTwo, shareTextThree;
    /**
     * Overwritten by each share method just before formatting; they hold the time of the most
     * recent share.
     */
    private int year, month, day;
    private int hour, minute;
    /**
     * Last values parsed by the compute methods, reset to 0.0 by the clear buttons; the shared
     * text and the result field come from the views, not from these.
     */
    double soundPressure1 = 0.0;
    double acousticImpedance1 = 0.0;
    double particleVelocity1 = 0.0;
    double soundIntensity2 = 0.0;
    double soundPressure2 = 0.0;
    double particleVelocity2 = 0.0;
    double soundIntensity3 = 0.0;
    double acousticImpedance3 = 0.0;
    double particleVelocity3 = 0.0;

    /**
     * Velocity equals pressure divided by impedance; for example 10 and 2 give 5.0, shown as "5.0"
     * by String.valueOf. Callers run this only when both fields are non-empty. A zero impedance
     * gives Infinity, or NaN when pressure is also 0, because double division does not throw.
     */
    private void computeVelocityFromPressure(){
        soundPressure1 = Double.parseDouble(soundPressureInput1.getText().toString());
        acousticImpedance1 = Double.parseDouble(acousticImpedanceInput1.getText().toString());
        particleVelocity1 = soundPressure1 / acousticImpedance1;
        particleVelocityOutput1.setText(String.valueOf(particleVelocity1));
    }

    /**
     * Velocity equals intensity divided by pressure, from intensity being pressure times velocity;
     * for example 12 and 4 give "3.0". The watchers for row two call this only when both fields
     * hold text.
     */
    private void computeVelocityFromIntensity(){
        soundIntensity2 = Double.parseDouble(soundIntensityInput2.getText().toString());
        soundPressure2 = Double.parseDouble(soundPressureInput2.getText().toString());
        particleVelocity2 = soundIntensity2 / soundPressure2;
        particleVelocityOutput2.setText(String.valueOf(particleVelocity2));
    }

    // format date and time
    private String formatDateTime(int year, int month, int day, int hour, int minute){
        // Builds "Month DD, YYYY H:MM". Calendar.MONTH is zero-based, so it indexes monthNames
        // directly, which therefore needs at least month+1 entries. Day and minute are padded to
        // two digits, but hour is not, so day 7, hour 9 and minute 5 appear as "07" and "9:05".
        return monthNames[month] + " " + padLeft("" + day, "0", 2) + ", " + year + " " + hour + ":" + padLeft("" + minute, "0", 2);
    }

    // prepends padding until the string's original length reaches size
    private static String padLeft(String string, String padding, int size){
        // The counter starts at the original length and grows by one per prepend, so a
        // one-character padding makes the result exactly size long: "7" becomes "07", while "12"
        // or longer passes through unchanged. A longer padding string would add more characters
        // than the count suggests.
        for (int length = string.length(); length < size; length++) {
            string = padding + string;
        }
        return new String(string);
    }

    /**
     * Velocity is the square root of intensity over impedance, from intensity being impedance
     * times velocity squared; for example 8 and 2 give 4, then "2.0". A negative quotient yields
     * NaN from Math.sqrt, and zero impedance yields Infinity.
     */
    private void computeVelocityFromImpedance() {
        soundIntensity3 = Double.parseDouble(soundIntensityInput3.getText().toString());
        acousticImpedance3 = Double.parseDouble(acousticImpedanceInput3.getText().toString());

        particleVelocity3 = soundIntensity3 / acousticImpedance3;
        // The root is taken after the division, reusing the same field, so the field ends up
        // holding the final velocity.
        particleVelocity3 = Math.sqrt(particleVelocity3);

        particleVelocityOutput3.setText(String.valueOf(particleVelocity3));
    }

    /**
     * The summary uses the field text exactly as displayed, so empty fields share as labels with
     * blank values. Each line is a label string resource followed by " : " and the value, with a
     * blank line before the result and before the trailing text.
     */
    private void shareResultOne(){
        shareTextOne = e().getString(R.string.ohms_soundpressure_acname) + " : " + soundPressureInput1.getText().toString()+"\n"
                + e().getString(R.string.ohms_acousticimpedance_acname)+ " : " + acousticImpedanceInput1.getText().toString()+"\n\n"
                + e().getString(R.string.ohms_particlevelocity_acname) + " : " + particleVelocityOutput1.getText().toString() + "\n\n"
                + "https://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";

        // Must run before formatDateTime below, which indexes this array by the current month.
        monthNames = e().getStringArray(R.array.month_array);
        // Calendar.getInstance uses the default time zone and locale, so the subject carries the
        // device's local time.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        String dateTime = formatDateTime(year, month, day, hour, minute);

        // ACTION_SEND with subject and text extras and the text/plain type lets the chooser offer
        // apps that accept plain text. The chooser title comes from a string resource, and the
        // chooser is handed to a(...).
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + dateTime);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextOne);
        shareIntent.setDataAndType(Uri.parse(""), "text/plain");
        a(Intent.createChooser(shareIntent, e().getString(R.string.rvia_name)));
    }

    /**
     * Same steps as shareResultOne, but it summarises row two: intensity, pressure and its
     * velocity.
     */
    private void shareResultTwo() {
        shareTextTwo = e().getString(R.string.ohms_soundintensity_acname) + " : " + soundIntensityInput2.getText().toString()+"\n"
                + e().getString(R.string.ohms_soundpressure_acname) + " : " + soundPressureInput2.getText().toString()+"\n\n"
                + e().getString(R.string.ohms_particlevelocity_acname) + " : " + particleVelocityOutput2.getText().toString()+"\n\n"
                + "https://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";

        monthNames = e().getStringArray(R.array.month_array);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        String dateTime = formatDateTime(year, month, day, hour, minute);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + dateTime);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextTwo);
        shareIntent.setDataAndType(Uri.parse(""), "text/plain");
        a(Intent.createChooser(shareIntent, e().getString(R.string.rvia_name)));
    }

    /**
     * Same steps again, summarising row three: intensity, impedance and its velocity.
     */
    private void shareResultThree() {
        shareTextThree = e().getString(R.string.ohms_soundintensity_acname) + " : " + soundIntensityInput3.getText().toString()+"\n"
                + e().getString(R.string.ohms_acousticimpedance_acname) + " : " + acousticImpedanceInput3.getText().toString()+"\n\n"
                + e().getString(R.string.ohms_particlevelocity_acname) + " : " + particleVelocityOutput3.getText().toString()+"\n\n"
                + "https://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";

        monthNames = e().getStringArray(R.array.month_array);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        String dateTime = formatDateTime(year, month, day, hour, minute);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + dateTime);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTextThree);
        shareIntent.setDataAndType(Uri.parse(""), "text/plain");
        a(Intent.createChooser(shareIntent, e().getString(R.string.rvia_name)));
    }

    /**
     * Shows the ad only if loading has finished; otherwise the call does nothing, and no retry is
     * started here because reloading happens in the close listener set in h.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Inflates the ohmsvelocity layout with attachToRoot false and returns it for the caller to
     * attach. No views are looked up here; h finds them later through d().findViewById.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ohmsvelocity, container, false);
        return rootView;
    }

    /**
     * The order matters: every field must be found before the listeners that read other fields are
     * attached, since each watcher touches its partner field and the output.
     */
    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);

        adView = (AdView) d().findViewById(R.id.adViewf);
        // Visibility follows the most recent load result, so a failed refresh hides a banner that
        // was showing before.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(d());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Reloading on close means the next showInterstitialAd call can find a fresh ad; the first
        // load is already started above.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // The definition text is read once and set on definitionView; nothing later changes it.
        definition = e().getString(R.string.ohmspv_acdefinition);
        soundPressureInput1 = (EditText) d().findViewById(R.id.ovp1);
        acousticImpedanceInput1 = (EditText) d().findViewById(R.id.ovz1);
        particleVelocityOutput1 = (EditText) d().findViewById(R.id.ovv1);

        soundIntensityInput2 = (EditText) d().findViewById(R.id.ovi2);
        soundPressureInput2 = (EditText) d().findViewById(R.id.ovp2);
        particleVelocityOutput2 = (EditText) d().findViewById(R.id.ovv2);

        soundIntensityInput3 = (EditText) d().findViewById(R.id.ovi3);
        acousticImpedanceInput3 = (EditText) d().findViewById(R.id.ovz3);
        particleVelocityOutput3 = (EditText) d().findViewById(R.id.ovv3);

        shareButton1 = (FloatingActionButton) d().findViewById(R.id.ovv1share);
        shareButton2 = (FloatingActionButton) d().findViewById(R.id.ovv2share);
        shareButton3 = (FloatingActionButton) d().findViewById(R.id.ovv3share);

        clearButton1 = (FloatingActionButton) d().findViewById(R.id.ovv1clear);
        clearButton2 = (FloatingActionButton) d().findViewById(R.id.ovv2clear);
        clearButton3 = (FloatingActionButton) d().findViewById(R.id.ovv3clear);

        definitionView = (TextView) d().findViewById(R.id.ovdefinition);
        definitionView.setText(definition);

        // A lone "." becomes "0.". That setText re-enters this watcher with "0.", which no longer
        // matches, so it computes if the partner field has text. setSelection then moves the
        // cursor after the dot so typing continues there.
        soundPressureInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(soundPressureInput1.length() > 0 && soundPressureInput1.getText().toString().contentEquals(".")){
                    soundPressureInput1.setText("0.");
                    soundPressureInput1.setSelection(soundPressureInput1.getText().length());
                }
                else if (soundPressureInput1.length() > 0 && acousticImpedanceInput1.length() > 0) {
                    computeVelocityFromPressure();
                }
                else {
                    particleVelocityOutput1.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Mirrors the pressure watcher, so editing either field of row one recomputes the same
        // result with the same "." handling.
        acousticImpedanceInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(acousticImpedanceInput1.length() > 0 && acousticImpedanceInput1.getText().toString().contentEquals(".")){
                    acousticImpedanceInput1.setText("0.");
                    acousticImpedanceInput1.setSelection(acousticImpedanceInput1.getText().length());
                }
                else if (soundPressureInput1.length() > 0 && acousticImpedanceInput1.length() > 0) {
                    computeVelocityFromPressure();
                }
                else {
                    particleVelocityOutput1.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Row two follows the same three-way rule, calling computeVelocityFromIntensity when both
        // intensity and pressure hold text.
        soundIntensityInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(soundIntensityInput2.length() > 0 && soundIntensityInput2.getText().toString().contentEquals(".")){
                    soundIntensityInput2.setText("0.");
                    soundIntensityInput2.setSelection(soundIntensityInput2.getText().length());
                }
                else if (soundIntensityInput2.length() > 0 && soundPressureInput2.length() > 0) {
                    computeVelocityFromIntensity();
                }
                else {
                    particleVelocityOutput2.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Partner of the intensity watcher above; both check the same pair of fields before
        // computing.
        soundPressureInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(soundPressureInput2.length() > 0 && soundPressureInput2.getText().toString().contentEquals(".")){
                    soundPressureInput2.setText("0.");
                    soundPressureInput2.setSelection(soundPressureInput2.getText().length());
                }
                else if (soundIntensityInput2.length() > 0 && soundPressureInput2.length() > 0) {
                    computeVelocityFromIntensity();
                }
                else {
                    particleVelocityOutput2.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Row three follows the same rule, calling computeVelocityFromImpedance when intensity and
        // impedance both hold text.
        soundIntensityInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(soundIntensityInput3.length() > 0 && soundIntensityInput3.getText().toString().contentEquals(".")){
                    soundIntensityInput3.setText("0.");
                    soundIntensityInput3.setSelection(soundIntensityInput3.getText().length());
                }
                else if (soundIntensityInput3.length() > 0 && acousticImpedanceInput3.length() > 0) {
                    computeVelocityFromImpedance();
                }
                else {
                    particleVelocityOutput3.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Partner of the row-three intensity watcher, with identical checks on the same two
        // fields.
        acousticImpedanceInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(acousticImpedanceInput3.length() > 0 && acousticImpedanceInput3.getText().toString().contentEquals(".")){
                    acousticImpedanceInput3.setText("0.");
                    acousticImpedanceInput3.setSelection(acousticImpedanceInput3.getText().length());
                }
                else if (soundIntensityInput3.length() > 0 && acousticImpedanceInput3.length() > 0) {
                    computeVelocityFromImpedance();
                }
                else {
                    particleVelocityOutput3.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // The interstitial is offered only when a result was showing (trimmed text non-empty), so
        // clearing an empty row never shows an ad.
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (particleVelocityOutput1.getText().toString().trim().length() > 0) {
                    showInterstitialAd();
                }

                soundPressure1 = 0.0;
                acousticImpedance1 = 0.0;
                particleVelocity1 = 0.0;

                // Each setText("") fires that field's watcher, which takes the else branch and
                // blanks the result. The explicit blank on the next lines repeats that, and focus
                // returns to the row's first input.
                soundPressureInput1.setText("");
                acousticImpedanceInput1.setText("");
                particleVelocityOutput1.setText("");

                soundPressureInput1.requestFocus();
            }
        });

        // Row two's clear follows the same steps, ending with focus on the intensity input.
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (particleVelocityOutput2.getText().toString().trim().length() > 0) {
                    showInterstitialAd();
                }

                soundIntensity2 = 0.0;
                soundPressure2 = 0.0;
                particleVelocity2 = 0.0;

                soundIntensityInput2.setText("");
                soundPressureInput2.setText("");
                particleVelocityOutput2.setText("");

                soundIntensityInput2.requestFocus();
            }
        });

        // Row three's clear follows the same steps, ending with focus on its intensity input.
        clearButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (particleVelocityOutput3.getText().toString().trim().length() > 0) {
                    showInterstitialAd();
                }

                soundIntensity3 = 0.0;
                acousticImpedance3 = 0.0;
                particleVelocity3 = 0.0;

                soundIntensityInput3.setText("");
                acousticImpedanceInput3.setText("");
                particleVelocityOutput3.setText("");

                soundIntensityInput3.requestFocus();
            }
        });

        // Share runs without checking the fields, so tapping it on an empty row still opens the
        // chooser with label-only text.
        shareButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResultOne();
            }
        });

        shareButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResultTwo();
            }
        });

        shareButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResultThree();
            }
        });
    }

    /**
     * Resumes the banner after the superclass call; the null check covers a call before h has
     * assigned adView.
     */
    @Override
    public void m() {
        super.m();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Pauses the banner before the superclass call, reversing the order used when resuming.
     */
    @Override
    public void n() {
        if (adView != null) {
            adView.pause();
        }
        super.n();
    }

    /**
     * Destroys the banner before the superclass call. adView is not set to null afterwards, so the
     * field keeps the destroyed view.
     */
    @Override
    public void q() {
        if (adView != null) {
            adView.destroy();
        }
        super.q();
    }
}
