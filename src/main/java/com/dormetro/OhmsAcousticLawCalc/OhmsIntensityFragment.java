/*
 * Drives a three-part acoustic calculator screen in which each part has two input fields and one
 * output field, and recomputes sound intensity whenever either input changes: from pressure and
 * impedance (p²/Z), from velocity and pressure (v·p), or from velocity and impedance (v²·Z). The
 * setup method wires every field and button once. After that, text watchers call the matching
 * compute method, clear buttons zero that part's numbers and blank its fields, and share buttons
 * build a plain-text summary with a timestamp and pass it to a chooser. A banner ad is shown only
 * once it loads, and an interstitial ad, reloaded after each close, may be shown when a part
 * holding a result is cleared; the lifecycle overrides at the end resume, pause and destroy the
 * banner.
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

public class OhmsIntensityFragment extends h
{
    /**
     * Banner ad taken from the layout; it is assigned only in the setup method, so it is null
     * before that runs, which is why the lifecycle overrides check it.
     */
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Interstitial loaded during setup and loaded again after every close, so one may be ready the
     * next time a filled part is cleared.
     */
    private InterstitialAd interstitialAd;

    /**
     * Text for the definition label, read from resources once during setup and never changed
     * afterwards.
     */
    public String definitionFormula;
	/**
	 * Part 1 inputs are sound pressure and acoustic impedance; its output field receives p²/Z.
	 */
	private EditText soundPressureInput1;
	private EditText acousticImpedanceInput1;
	private EditText soundIntensityOutput1;
	
	/**
	 * Part 2 inputs are particle velocity and sound pressure; its output receives their product.
	 */
	private EditText particleVelocityInput2;
	private EditText soundPressureInput2;
	private EditText soundIntensityOutput2;
	
	/**
	 * Part 3 inputs are particle velocity and acoustic impedance; its output receives v²·Z.
	 */
	private EditText particleVelocityInput3;
	private EditText acousticImpedanceInput3;
	private EditText soundIntensityOutput3;
	
	private TextView definitionText;
	
	private FloatingActionButton shareButton1;
	private FloatingActionButton clearButton1;
	private FloatingActionButton shareButton2;
	private FloatingActionButton clearButton2;
	private FloatingActionButton shareButton3;
	private FloatingActionButton clearButton3;

	/**
	 * Last values parsed or computed for each part. The compute methods overwrite them and the
	 * clear buttons reset them to zero, while the share text is built from the fields' text, not
	 * from these numbers.
	 */
	double soundPressure1 = 0;
	double acousticImpedance1 = 0;
	double soundIntensity1 = 0;
	
	double particleVelocity2 = 0;
	double soundPressure2 = 0;
	double soundIntensity2 = 0;
	
	double particleVelocity3 = 0;
	double acousticImpedance3 = 0;
	double soundIntensity3 = 0;
	
	/**
	 * Share bodies and timestamp parts, rebuilt on every share; monthNames must be loaded before
	 * formatTimestamp runs, since that method indexes the array.
	 */
	public String firstShareText;
	public String secondShareText;
	public String thirdShareText;
	public String[] monthNames;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the ohmsintensity layout with attachToRoot false, so container only supplies
        // layout parameters.
        return inflater.inflate(
		R.layout.ohmsintensity, container, false);
    }

    @Override
    public void h(Bundle savedInstanceState)
    {
        // Runs all one-time setup: ads, view lookups and listeners. Every view is found by id with
        // findViewById, so the layout must contain each id used below, or the later cast or first
        // call on that view fails.
        super.h(savedInstanceState);
		
		adView=(AdView) d().findViewById(R.id.adViewd);
		
		// Visible after a successful load, GONE after a failure so the banner takes no layout
		// space.
		adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                adView.setVisibility(View.GONE);
            }
        });

        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(d());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Load the next interstitial once the current one is closed
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

		definitionFormula=e().getString(R.string.ohmssi_acdefinition);
		soundPressureInput1=(EditText) d().findViewById(R.id.osp1);
		acousticImpedanceInput1=(EditText) d().findViewById(R.id.osz1);
		soundIntensityOutput1=(EditText) d().findViewById(R.id.oss1);
		
		particleVelocityInput2=(EditText) d().findViewById(R.id.osv2);
		soundPressureInput2=(EditText) d().findViewById(R.id.osp2);
		soundIntensityOutput2=(EditText) d().findViewById(R.id.oss2);
		
		particleVelocityInput3=(EditText) d().findViewById(R.id.osv3);
		acousticImpedanceInput3=(EditText) d().findViewById(R.id.osz3);
		soundIntensityOutput3=(EditText) d().findViewById(R.id.oss3);
		
		shareButton1=(FloatingActionButton) d().findViewById(R.id.oss1share);
		shareButton2=(FloatingActionButton) d().findViewById(R.id.oss2share);
		shareButton3=(FloatingActionButton) d().findViewById(R.id.oss3share);
		
		clearButton1=(FloatingActionButton) d().findViewById(R.id.oss1clear);
		clearButton2=(FloatingActionButton) d().findViewById(R.id.oss2clear);
		clearButton3=(FloatingActionButton) d().findViewById(R.id.oss3clear);
		
		definitionText=(TextView) d().findViewById(R.id.osdefinition);
		definitionText.setText(definitionFormula);
        
        // A lone "." is turned into "0." so it can be parsed as a number
        soundPressureInput1.addTextChangedListener(new TextWatcher(){
			    public void	afterTextChanged(Editable s){
				}
				public void	beforeTextChanged(CharSequence s, int start, int count, int after){
				}
				// Runs on every edit, including the edit this listener makes itself: setting "0."
				// fires it again, and that second pass falls through to the compute or clear
				// branch. With pressure "2" and impedance "4" typed, it calls computeIntensity1,
				// which shows 1.0; emptying either field blanks the output.
				public void	onTextChanged(CharSequence s, int start, int before, int count){
					if (soundPressureInput1.length()>0&&soundPressureInput1.getText().toString().contentEquals("."))
					{
					   soundPressureInput1.setText("0.");
					   // setText leaves the cursor at the start, so it is moved after "0." to let
					   // typing continue past the decimal point.
					   soundPressureInput1.setSelection(soundPressureInput1.getText().length());
					}
					else if (soundPressureInput1.length()>0&&acousticImpedanceInput1.length()>0)
					{
						computeIntensity1();
					}
					else
					{
						soundIntensityOutput1.setText("");
					}
				}
			});
		
		acousticImpedanceInput1.addTextChangedListener(new TextWatcher(){
				public void	afterTextChanged(Editable s){
				}
				public void	beforeTextChanged(CharSequence s, int start, int count, int after){
				}
				// Mirrors the pressure watcher, so an edit to either part 1 input recomputes or
				// blanks the same output.
				public void	onTextChanged(CharSequence s, int start, int before, int count){
					if (acousticImpedanceInput1.length()>0&&acousticImpedanceInput1.getText().toString().contentEquals("."))
					{
					   acousticImpedanceInput1.setText("0.");
					   acousticImpedanceInput1.setSelection(acousticImpedanceInput1.getText().length());
					}
					else if (soundPressureInput1.length()>0&&acousticImpedanceInput1.length()>0)
					{
						computeIntensity1();
					}
					else
					{
						soundIntensityOutput1.setText("");
					}
				}
			});
			
		particleVelocityInput2.addTextChangedListener(new TextWatcher(){
				public void	afterTextChanged(Editable s){
				}
				public void	beforeTextChanged(CharSequence s, int start, int count, int after){
				}
				// Both part 2 inputs must be non-empty before computeIntensity2 parses them; with
				// velocity "0.5" and pressure "3" the output becomes 1.5.
				public void	onTextChanged(CharSequence s, int start, int before, int count){
					if (particleVelocityInput2.length()>0&&particleVelocityInput2.getText().toString().contentEquals("."))
					{
					   particleVelocityInput2.setText("0.");
					   particleVelocityInput2.setSelection(particleVelocityInput2.getText().length());
					}
					else if (particleVelocityInput2.length()>0&&soundPressureInput2.length()>0)
					{
						computeIntensity2();
					}
					else
					{
						soundIntensityOutput2.setText("");
					}
				}
			});	
		
		soundPressureInput2.addTextChangedListener(new TextWatcher(){
				public void	afterTextChanged(Editable s){
				}
				public void	beforeTextChanged(CharSequence s, int start, int count, int after){
				}
				public void	onTextChanged(CharSequence s, int start, int before, int count){
					if (soundPressureInput2.length()>0&&soundPressureInput2.getText().toString().contentEquals("."))
					{
					   soundPressureInput2.setText("0.");
					   soundPressureInput2.setSelection(soundPressureInput2.getText().length());
					}
					else if (particleVelocityInput2.length()>0&&soundPressureInput2.length()>0)
					{
						computeIntensity2();
					}
					else
					{
						soundIntensityOutput2.setText("");
					}
				}
			});	
		
		particleVelocityInput3.addTextChangedListener(new TextWatcher(){
				public void	afterTextChanged(Editable s){
				}
				public void	beforeTextChanged(CharSequence s, int start, int count, int after){
				}
				// Same rule for part 3; velocity "2" and impedance "3" give 12.0.
				public void	onTextChanged(CharSequence s, int start, int before, int count){
					if (particleVelocityInput3.length()>0&&particleVelocityInput3.getText().toString().contentEquals("."))
					{
					   particleVelocityInput3.setText("0.");
					   particleVelocityInput3.setSelection(particleVelocityInput3.getText().length());
					}
					else if (particleVelocityInput3.length()>0&&acousticImpedanceInput3.length()>0)
					{
						computeIntensity3();
					}
					else
					{
						soundIntensityOutput3.setText("");
					}
				}
			});	
		
		acousticImpedanceInput3.addTextChangedListener(new TextWatcher(){
				public void	afterTextChanged(Editable s){
				}
				public void	beforeTextChanged(CharSequence s, int start, int count, int after){
				}
				public void	onTextChanged(CharSequence s, int start, int before, int count){
					if (acousticImpedanceInput3.length()>0&&acousticImpedanceInput3.getText().toString().contentEquals("."))
					{
					   acousticImpedanceInput3.setText("0.");
					   acousticImpedanceInput3.setSelection(acousticImpedanceInput3.getText().length());
					}
					else if (particleVelocityInput3.length()>0&&acousticImpedanceInput3.length()>0)
					{
						computeIntensity3();
					}
					else
					{
						soundIntensityOutput3.setText("");
					}
				}
			});	
			
		clearButton1.setOnClickListener(new View.OnClickListener() {
             
                @Override
                public void onClick(View p1) {
					if(soundIntensityOutput1.getText().toString().trim().length()>0)
					{
						showInterstitialAd();
					}
					soundPressure1 = 0;
					acousticImpedance1 = 0;
					soundIntensity1 = 0;
					soundPressureInput1.setText("");
					acousticImpedanceInput1.setText("");
					soundIntensityOutput1.setText("");
					soundPressureInput1.requestFocus();
				}
        });
		
		clearButton2.setOnClickListener(new View.OnClickListener() {
             
                @Override
                public void onClick(View p1) {
					if(soundIntensityOutput2.getText().toString().trim().length()>0)
					{
						showInterstitialAd();
					}
					particleVelocity2 = 0;
					soundPressure2 = 0;
					soundIntensity2 = 0;
					particleVelocityInput2.setText("");
					soundPressureInput2.setText("");
					soundIntensityOutput2.setText("");
					particleVelocityInput2.requestFocus();
				}
        });
		
		clearButton3.setOnClickListener(new View.OnClickListener() {
             
                @Override
                public void onClick(View p1) {
					if(soundIntensityOutput3.getText().toString().trim().length()>0)
					{
						showInterstitialAd();
					}
					particleVelocity3 = 0;
					acousticImpedance3 = 0;
					soundIntensity3 = 0;
					particleVelocityInput3.setText("");
					acousticImpedanceInput3.setText("");
					soundIntensityOutput3.setText("");
					particleVelocityInput3.requestFocus();
				}
        });
		
		shareButton1.setOnClickListener(new View.OnClickListener() {
             
                @Override
                public void onClick(View p1) {
					shareResult1();
				}
        });
		
		shareButton2.setOnClickListener(new View.OnClickListener() {
             
                @Override
                public void onClick(View p1) {
					shareResult2();
				}
        });
		
		shareButton3.setOnClickListener(new View.OnClickListener() {
             
                @Override
                public void onClick(View p1) {
					shareResult3();
				}
        });

    }
	
	/**
	 * Called only when both fields are non-empty. Double division does not throw, so impedance 0
	 * gives Infinity for a nonzero pressure and NaN for pressure 0. Text that parseDouble cannot
	 * read makes it throw NumberFormatException. "0." parses as 0.0.
	 */
	private void computeIntensity1()
	{
		soundPressure1 = Double.parseDouble(soundPressureInput1.getText().toString());
		acousticImpedance1 = Double.parseDouble(acousticImpedanceInput1.getText().toString());
		
		soundIntensity1 = (soundPressure1*soundPressure1)/acousticImpedance1;
		
		// String.valueOf always prints a double with a decimal part, so 1 is shown as "1.0".
		soundIntensityOutput1.setText(String.valueOf(soundIntensity1));
	}
	
	private void computeIntensity2()
	{
		particleVelocity2 = Double.parseDouble(particleVelocityInput2.getText().toString());
		soundPressure2 = Double.parseDouble(soundPressureInput2.getText().toString());
		
		// A zero in either input gives 0.0; opposite signs give a negative intensity.
		soundIntensity2 = particleVelocity2*soundPressure2;
		
		soundIntensityOutput2.setText(String.valueOf(soundIntensity2));
	}
	
	private void computeIntensity3()
	{
		particleVelocity3 = Double.parseDouble(particleVelocityInput3.getText().toString());
		acousticImpedance3 = Double.parseDouble(acousticImpedanceInput3.getText().toString());
		
		// Velocity is squared, so its sign does not change the result: v = -2 and Z = 3 give 2*2*3
		// = 12.0, the same as v = 2.
		soundIntensity3 = particleVelocity3*particleVelocity3*acousticImpedance3;
		
		soundIntensityOutput3.setText(String.valueOf(soundIntensity3));
	}
	
	private void shareResult1()
	{
		// The body uses the fields' current text, so it shares exactly what is displayed,
		// including an empty result if none was computed.
		firstShareText=e().getString(R.string.ohms_soundpressure_acname)+" : "+soundPressureInput1.getText().toString()+"\n"
		+e().getString(R.string.ohms_acousticimpedance_acname)+" : "+acousticImpedanceInput1.getText().toString()+"\n\n"
		+e().getString(R.string.ohms_soundintensity_acname)+" : "+soundIntensityOutput1.getText().toString()+"\n\n"
		+"https://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";
		
		// Loaded before formatTimestamp, which indexes it with the month taken below.
		monthNames = e().getStringArray(R.array.month_array);
		// The timestamp fields are refreshed from the current local time on every share, so the
		// subject reflects the moment of sharing.
		Calendar cal = Calendar.getInstance();
	    year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		String dateValue = formatTimestamp(year,month,day,hour,minute);
		
		Intent i = new Intent(Intent.ACTION_SEND);
		// The subject is the app name, " - ", and the formatted timestamp; the body goes in
		// EXTRA_TEXT as text/plain and is wrapped in a chooser whose title comes from resources.
		i.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name)+" - "+dateValue);
		i.putExtra(Intent.EXTRA_TEXT, firstShareText);
		i.setDataAndType(Uri.parse(""), "text/plain");
		a(Intent.createChooser(i,e().getString(R.string.rvia_name)));
	}
	
	private void shareResult2()
	{
		// Same steps as shareResult1, using part 2's velocity, pressure and result.
		secondShareText=e().getString(R.string.ohms_particlevelocity_acname)+" : "+particleVelocityInput2.getText().toString()+"\n"
		+e().getString(R.string.ohms_soundpressure_acname)+" : "+soundPressureInput2.getText().toString()+"\n\n"
		+e().getString(R.string.ohms_soundintensity_acname)+" : "+soundIntensityOutput2.getText().toString()+"\n\n"
		+"https://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";
		
		monthNames = e().getStringArray(R.array.month_array);
		Calendar cal = Calendar.getInstance();
	    year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		String dateValue = formatTimestamp(year,month,day,hour,minute);
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name)+" - "+dateValue);
		i.putExtra(Intent.EXTRA_TEXT, secondShareText);
		i.setDataAndType(Uri.parse(""), "text/plain");
		a(Intent.createChooser(i,e().getString(R.string.rvia_name)));
	}
	
	private void shareResult3()
	{
		// Same steps as shareResult1, using part 3's velocity, impedance and result.
		thirdShareText=e().getString(R.string.ohms_particlevelocity_acname)+" : "+particleVelocityInput3.getText().toString()+"\n"
		+e().getString(R.string.ohms_acousticimpedance_acname)+" : "+acousticImpedanceInput3.getText().toString()+"\n\n"
		+e().getString(R.string.ohms_soundintensity_acname)+" : "+soundIntensityOutput3.getText().toString()+"\n\n"
		+"https://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc";
		
		monthNames = e().getStringArray(R.array.month_array);
		Calendar cal = Calendar.getInstance();
	    year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		String dateValue = formatTimestamp(year,month,day,hour,minute);
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name)+" - "+dateValue);
		i.putExtra(Intent.EXTRA_TEXT, thirdShareText);
		i.setDataAndType(Uri.parse(""), "text/plain");
		a(Intent.createChooser(i,e().getString(R.string.rvia_name)));
	}
	
	private void showInterstitialAd()
	{
		// Does nothing if the interstitial has not finished loading. The next one is requested
		// only by the close listener set during setup, so a skipped show triggers no reload.
		if (interstitialAd.isLoaded()) 
		{
             interstitialAd.show();
        }
	}
	
	private String formatTimestamp(int year,int month,int day,int hour,int minute) 
	{
			// The output has the form month name, padded day, comma, year, then hour:minute. The
			// hour is not padded, so hour 9 with minute 7 gives "9:07", and hour 14 with minute 30
			// gives "14:30".
			String strDay = pad("" + day, "0", 2);
	        // Calendar.MONTH is zero-based, so it indexes monthNames directly. month_array needs
	        // at least twelve entries. The day and minute are padded, so day 5 becomes "05".
	        String fullTimeValue = monthNames[month]+" "+strDay+", "+year+" "+hour+":"+pad("" + minute, "0", 2);
	        return fullTimeValue;
	}
	
	// Left-pads p with c until it is psize characters long
	private static String pad(String p, String c, int psize)
	{
			StringBuffer result=null;
			StringBuffer tempstr = new StringBuffer();
			String finalstr=null;

			result = new StringBuffer(p);

			// p is returned unchanged when it already has psize or more characters; otherwise one
			// copy of c is prepended per missing character, so pad("7","0",2) gives "07" and
			// pad("12","0",2) stays "12".
			if (p.length() >= psize)
			{
	          finalstr = p;
			}
			else
			{
			  for (int i = p.length(); i < psize; i++)
			  {
				tempstr.append(c);
			  }
			  finalstr = (tempstr.append(result)).toString();
			}
			return new String(finalstr);
	 }

    @Override
    public void m()
    {
        // Calls super first, then resumes the banner; the null check covers the case where setup
        // has not yet assigned adView.
        super.m();
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    public void n()
    {
        // Pauses the banner before calling super.n(), the reverse of the order used in m.
        if (adView != null)
        {
            adView.pause();
        }
        super.n();
    }

    @Override
    public void q()
    {
        // Destroys the banner before super.q(); the field still refers to it afterwards, since it
        // is never set back to null.
        if (adView != null)
        {
            adView.destroy();
        }
        super.q();
    }
}
