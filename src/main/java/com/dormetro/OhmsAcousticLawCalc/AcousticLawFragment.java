/*
 * Calculates acoustic impedance in three independent panels, each from a different pair of inputs:
 * pressure squared over intensity, pressure over particle velocity, and intensity over velocity
 * squared. Text watchers on the inputs recompute a panel's result whenever both of its inputs are
 * non-empty and blank it otherwise; the calculate methods parse the fields, store the numbers in
 * that panel's double fields and write the result field. Share buttons send a panel's inputs and
 * result as plain text with a timestamped subject, and clear buttons empty a panel, first showing
 * a loaded interstitial ad if there was a result. h(Bundle) must run before any of this, since it
 * looks up every view and registers all listeners, while a banner ad follows m(), n() and q().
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

public class AcousticLawFragment extends h {

    private AdRequest adRequest;

    private AdView adView;

    /**
     * Shown from the clear buttons only when already loaded, and reloaded after each close, so
     * each loaded ad appears at most once.
     */
    private InterstitialAd interstitialAd;

    /**
     * Read from a string resource in h(Bundle) and shown in definitionView.
     */
    public String definition;
    private EditText editPressure1;
    private EditText editIntensity1;
    private EditText resultImpedance1;

    private EditText editPressure2;
    private EditText editVelocity2;
    private EditText resultImpedance2;

    private EditText editIntensity3;
    private EditText editVelocity3;
    private EditText resultImpedance3;

    private TextView definitionView;

    private FloatingActionButton shareButton1;
    private FloatingActionButton clearButton1;

    private FloatingActionButton shareButton2;
    private FloatingActionButton clearButton2;

    private FloatingActionButton shareButton3;
    private FloatingActionButton clearButton3;

    /**
     * Last parsed inputs and result for each panel, the numeric suffix naming the panel; the
     * calculate methods write them and the clear buttons zero them, but the shown and shared
     * values are always read back from the text fields.
     */
    double soundPressure1 = 0;
    double soundIntensity1 = 0;
    double acousticImpedance1 = 0;


    double soundPressure2 = 0;
    double particleVelocity2 = 0;
    double acousticImpedance2 = 0;

    double soundIntensity3 = 0;
    double particleVelocity3 = 0;
    double acousticImpedance3 = 0;


	/**
	 * Rebuilt on every share; months stays null until the first share loads it.
	 */
	public String shareTextFirst;
	public String[] months;
	public String shareTextSecond;
  public String shareTextThird;

    //create impedance function
    private void calculateImpedance1() {

        // parseDouble throws NumberFormatException on text it cannot read; the watchers rewrite a
        // lone "." to "0." so that case is turned into a number first.
        soundPressure1 = Double.parseDouble(editPressure1.getText().toString());

        soundIntensity1 = Double.parseDouble(editIntensity1.getText().toString());

        // Example: pressure 2 and intensity 0.5 give 4 / 0.5 = 8.0, shown as "8.0"; intensity 0
        // gives Infinity, or NaN when the pressure is also 0, and String.valueOf writes those
        // words into the field.
        acousticImpedance1 = (soundPressure1 * soundPressure1) / soundIntensity1;

        // String.valueOf switches to exponent notation at ten million and above or below 0.001, so
        // a result of 20000000 shows as "2.0E7".
        resultImpedance1.setText(String.valueOf(acousticImpedance1));

    }

    private void calculateImpedance2() {

        soundPressure2 = Double.parseDouble(editPressure2.getText().toString());

        particleVelocity2 = Double.parseDouble(editVelocity2.getText().toString());

        // Example: pressure 6 and velocity 3 give 2.0; velocity 0 gives Infinity or NaN rather
        // than an exception.
        acousticImpedance2 = soundPressure2/particleVelocity2;

        resultImpedance2.setText(String.valueOf(acousticImpedance2));

    }
	
	    /**
	     * month is used directly as an index, and Calendar.MONTH starts at 0, so month_array needs
	     * twelve names beginning with January. The day and minute are zero-padded and the hour is
	     * not, so five past nine reads 9:05.
	     */
	    private String formatDate(int year, int month, int day, int hour, int minute) {

        return months[month] + " " + 
          padLeft("" + day, "0", 2) +
			", " + year + " " + hour + ":" + padLeft("" + minute, "0", 2);

    }

  	// Prepends c until the text is at least n characters long
  	private static String padLeft(String suffix, String c, int n) {
			StringBuilder suffixBuilder = new StringBuilder(suffix);
			// Example: "5" with n 2 takes one pass and becomes "05"; "12" or longer takes no pass
			// and comes back unchanged.
			for (int length = suffix.length(); length < n; length++) {
				suffixBuilder.insert(0, c);
			}
    		return new String(suffixBuilder);
		}

private void calculateImpedance3() {

        soundIntensity3 = Double.parseDouble(editIntensity3.getText().toString());

        particleVelocity3 = Double.parseDouble(editVelocity3.getText().toString());

        // Example: intensity 8 and velocity 2 give 8 / (2 * 2) = 2.0; because the velocity is
        // squared, -2 gives the same result as 2.
        acousticImpedance3 = soundIntensity3/(particleVelocity3*particleVelocity3);

        resultImpedance3.setText(String.valueOf(acousticImpedance3));

    }

  private void shareResult1() {
	
    int year,month,day,hour,minute;
	
    // Built from what the fields show, not from the stored doubles, so an empty or half-filled
    // panel is shared as typed, with an empty result line.
    shareTextFirst = e().getString(R.string.ohms_soundpressure_acname) + " : " 
						 + editPressure1.getText().toString() + "\n"
						 + e().getString(R.string.ohms_soundintensity_acname) + " : " 
						 + editIntensity1.getText().toString() + "\n\n"
						 + e().getString(R.string.ohms_acousticimpedance_acname) + " : " 
						 + resultImpedance1.getText().toString()
						 + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";

		// Must be loaded before formatDate indexes it, or the first share would index a null
		// array.
		months = e().getStringArray(R.array.month_array);

		// Calendar.getInstance uses the device's default time zone, so the subject carries the
		// local time of the moment of sharing.
		final Calendar calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		String dateTimeString = formatDate(year,month,day,hour,minute);

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + dateTimeString);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareTextFirst);
		shareIntent.setDataAndType(Uri.parse(""), "text/plain");

		// Wrapping in a chooser asks the user for a target app on every share, titled by a string
		// resource.
		shareIntent = Intent.createChooser(shareIntent, e().getString(R.string.rvia_name));

		startActivity(shareIntent);

  }  
  
private void shareResult2() {
	
    int year,month,day,hour,minute;
	
    // Same layout as the first panel's text, with particle velocity in place of intensity.
    shareTextSecond = e().getString(R.string.ohms_soundpressure_acname) + " : " 
						 + editPressure2.getText().toString() + "\n"
						 + e().getString(R.string.ohms_particlevelocity_acname) + " : " 
						 + editVelocity2.getText().toString() + "\n\n"
						 + e().getString(R.string.ohms_acousticimpedance_acname) + " : " 
						 + resultImpedance2.getText().toString()
						 + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";

		months = e().getStringArray(R.array.month_array);

		final Calendar calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		String dateTimeString = formatDate(year,month,day,hour,minute);

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + dateTimeString);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareTextSecond);
		shareIntent.setDataAndType(Uri.parse(""), "text/plain");

		shareIntent = Intent.createChooser(shareIntent, e().getString(R.string.rvia_name));

		startActivity(shareIntent);

  }
  
private void shareResult3() {
	
    int year,month,day,hour,minute;
	
    // The third panel shares intensity and particle velocity, the two inputs its formula uses.
    shareTextThird = e().getString(R.string.ohms_soundintensity_acname) + " : " 
						 + editIntensity3.getText().toString() + "\n"
						 + e().getString(R.string.ohms_particlevelocity_acname) + " : " 
						 + editVelocity3.getText().toString() + "\n\n"
						 + e().getString(R.string.ohms_acousticimpedance_acname) + " : " 
						 + resultImpedance3.getText().toString()
						 + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";

		months = e().getStringArray(R.array.month_array);

		final Calendar calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		String dateTimeString = formatDate(year,month,day,hour,minute);

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + dateTimeString);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareTextThird);
		shareIntent.setDataAndType(Uri.parse(""), "text/plain");

		shareIntent = Intent.createChooser(shareIntent, e().getString(R.string.rvia_name));

		startActivity(shareIntent);

  } 
  
  
    private void showInterstitialAd() {

        // While the first load is pending or after it failed, nothing is shown and the clear goes
        // ahead without an ad; no new load is started here.
        if (interstitialAd.isLoaded()) {

            interstitialAd.show();

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the container adds the returned view itself; the fields
        // are looked up later in h(Bundle), not here.
        View rootView = inflater.inflate(R.layout.ohmsimpedance, container, false);

        return rootView;

    }

    // Sets up the ads, the views and their listeners
    @Override
    public void h(final Bundle state) {

        super.h(state);

        // Every view is found through d() by id, so the layout must already be in that hierarchy
        // when h(Bundle) runs.
        adView = (AdView) d().findViewById(R.id.adViewc);

        adView.setAdListener(new AdListener() {
            // Shows the banner once an ad has arrived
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

        interstitialAd.setAdListener(new AdListener() {

            // Loads the next interstitial
            @Override
            public void onAdClosed() {

                // Loading again right after a close lets the next clear with a result show a fresh
                // ad.
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });

        definition = e().getString(R.string.ohmsai_acdefinition);

        // All nine fields are assigned before any watcher is added, because each watcher also
        // reads its partner input and the result field.
        editPressure1 = (EditText) d().findViewById(R.id.oip1);

        editIntensity1 = (EditText) d().findViewById(R.id.oii1);

        resultImpedance1 = (EditText) d().findViewById(R.id.oiz1);

        editPressure2 = (EditText) d().findViewById(R.id.oip2);

        editVelocity2 = (EditText) d().findViewById(R.id.oiv2);

        resultImpedance2 = (EditText) d().findViewById(R.id.oiz2);

        editIntensity3 = (EditText) d().findViewById(R.id.oii3);

        editVelocity3 = (EditText) d().findViewById(R.id.oiv3);

        resultImpedance3 = (EditText) d().findViewById(R.id.oiz3);

        shareButton1 = (FloatingActionButton) d().findViewById(R.id.oiz1share);

        shareButton2 = (FloatingActionButton) d().findViewById(R.id.oiz2share);

        shareButton3 = (FloatingActionButton) d().findViewById(R.id.oiz3share);

        clearButton1 = (FloatingActionButton) d().findViewById(R.id.oiz1clear);

        clearButton2 = (FloatingActionButton) d().findViewById(R.id.oiz2clear);

        clearButton3 = (FloatingActionButton) d().findViewById(R.id.oiz3clear);

        definitionView = (TextView) d().findViewById(R.id.oidefinition);

        definitionView.setText(definition);

        editPressure1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A lone "." would make parseDouble throw, so it becomes "0."; that setText fires
                // this watcher again with "0.", which skips this branch and computes if intensity
                // is filled, since "0." parses to 0.0.
                if ((editPressure1.length() > 0) && (editPressure1.getText().toString().contentEquals("."))) {

                    editPressure1.setText("0.");
                    // setText leaves the cursor at the start, so it is moved to the end to let
                    // typing continue after the dot.
                    editPressure1.setSelection(editPressure1.getText().length());

                } else if ((editPressure1.length() > 0)
                    && (editIntensity1.length() > 0)) {

                    calculateImpedance1();

                } else {

                    // Reached when either input is empty, so deleting one input blanks the result
                    // instead of leaving a stale value.
                    resultImpedance1.setText("");

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editIntensity1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same rule as the pressure watcher, applied to the intensity field.
                if ((editIntensity1.length() > 0) && (editIntensity1.getText().toString().contentEquals("."))) {

                    editIntensity1.setText("0.");
                    editIntensity1.setSelection(editIntensity1.getText().length());

                } else if ((editPressure1.length() > 0)
                    && (editIntensity1.length() > 0)) {

                    calculateImpedance1();

                } else {

                    resultImpedance1.setText("");

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editPressure2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The second panel repeats the first panel's watcher logic with pressure and
                // particle velocity.
                if ((editPressure2.length() > 0) && (editPressure2.getText().toString().contentEquals("."))) {

                    editPressure2.setText("0.");
                    editPressure2.setSelection(editPressure2.getText().length());

                } else if ((editPressure2.length() > 0)
                    && (editVelocity2.length() > 0)) {

                    calculateImpedance2();

                } else {

                    resultImpedance2.setText("");

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		
		editVelocity2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if ((editVelocity2.length() > 0) && (editVelocity2.getText().toString().contentEquals("."))) {

                    editVelocity2.setText("0.");
                    editVelocity2.setSelection(editVelocity2.getText().length());

                } else if ((editPressure2.length() > 0)
                    && (editVelocity2.length() > 0)) {

                    calculateImpedance2();

                } else {

                    resultImpedance2.setText("");

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

     editIntensity3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The third panel repeats the same watcher logic with intensity and particle
                // velocity.
                if ((editIntensity3.length() > 0) && (editIntensity3.getText().toString().contentEquals("."))) {

                    editIntensity3.setText("0.");
                    editIntensity3.setSelection(editIntensity3.getText().length());

                } else if ((editIntensity3.length() > 0)
                    && (editVelocity3.length() > 0)) {

                    calculateImpedance3();

                } else {

                    resultImpedance3.setText("");

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
	
	  editVelocity3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if ((editVelocity3.length() > 0) && (editVelocity3.getText().toString().contentEquals("."))) {

                    editVelocity3.setText("0.");
                    editVelocity3.setSelection(editVelocity3.getText().length());

                } else if ((editIntensity3.length() > 0)
                    && (editVelocity3.length() > 0)) {

                    calculateImpedance3();

                } else {

                    resultImpedance3.setText("");

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		
        clearButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ad is shown only when there is a result to clear; text that is only
                    // whitespace counts as empty.
                    if (resultImpedance1.getText().toString().trim().length() > 0) {
                        showInterstitialAd();
                    }

                    soundPressure1 = 0;
                    soundIntensity1 = 0;
                    acousticImpedance1 = 0;

                    // Each setText fires that field's watcher, which finds an empty input and
                    // takes the blanking branch.
                    editPressure1.setText("");
                    editIntensity1.setText("");
                    resultImpedance1.setText("");

                    // Focus returns to the panel's first input so the next value can be typed at
                    // once.
                    editPressure1.requestFocus();
                }
            });

        clearButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultImpedance2.getText().toString().trim().length() > 0) {
                        showInterstitialAd();
                    }

                    soundPressure2 = 0;
                    particleVelocity2 = 0;
                    acousticImpedance2 = 0;
					
				    soundIntensity3 = 0;
					particleVelocity3 = 0;
                    acousticImpedance3 = 0;

                    editPressure2.setText("");
                    editVelocity2.setText("");
                    resultImpedance2.setText("");

                    editPressure2.requestFocus();
                }
             });
			 
		clearButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same ad rule as the first panel, judged on the third panel's result.
                    if (resultImpedance3.getText().toString().trim().length() > 0) {
                        showInterstitialAd();
                    }

                    soundIntensity3 = 0;
					particleVelocity3 = 0;
                    acousticImpedance3 = 0;

                    editIntensity3.setText("");
                    editVelocity3.setText("");
                    resultImpedance3.setText("");

                    editIntensity3.requestFocus();
                }
             });

        // Sharing does not check the fields, so a panel can be shared before anything is entered.
        shareButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					shareResult1();
                }
             });

		shareButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					shareResult2();
                }
             });
				 
		shareButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					shareResult3();
                }
             });

    }

    // Forwards the lifecycle to the banner ad
    @Override
    public void m() {

        super.m();

        // adView is assigned in h(Bundle); the null check covers this running before that.
        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    public void n() {

        // The banner is paused before super.n(), while m() resumes it after super.m().
        if (adView != null) {
            adView.pause();
        }

        super.n();

    }

    @Override
    public void q() {

        // The banner is destroyed before super.q() runs.
        if (adView != null) {
            adView.destroy();
        }

        super.q();

    }
}
