/*
 * Three independent sound-pressure calculators share one screen. Each group has two numeric
 * inputs, an output field, a share button and a clear button. Text watchers recompute a group's
 * output on every edit once both of its inputs hold text. Share builds a plain-text send intent
 * from the group's field strings and a timestamp, and clear wipes the group and may first show an
 * interstitial ad. All views, listeners and both ads are set up in h(), so no handler can run
 * before it; m(), n() and q() pass the banner through resume, pause and destroy.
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

public class OhmsPressureFragment
  extends h
{
  /**
   * Scratch fields for the share methods: each share call refills them from the current calendar
   * and passes them to formatTimestamp. No other code reads them.
   */
  private int year;
  private int month;
  private int day;
  private int hour;
  private int minute;
  private AdView adView;
  private AdRequest adRequest;
  private InterstitialAd interstitialAd;
  /**
   * Each holds the last text built by its share method, one per calculator group. They are rebuilt
   * on every share, so they never carry state between shares.
   */
  public String shareText1;
  public String shareText2;
  public String shareText3;
  public String definition;
  /**
   * Stays null until a share method loads it, and formatTimestamp indexes it directly. That is why
   * every share method loads it before it formats the date.
   */
  public String[] monthNames;
  private EditText particleVelocityInput1;
  private EditText acousticImpedanceInput1;
  private EditText soundPressureOutput1;
  private EditText soundIntensityInput2;
  private EditText particleVelocityInput2;
  private EditText soundPressureOutput2;
  private EditText soundIntensityInput3;
  private EditText acousticImpedanceInput3;
  private EditText soundPressureOutput3;
  private FloatingActionButton shareButton1;
  private FloatingActionButton clearButton1;
  private FloatingActionButton shareButton2;
  private FloatingActionButton clearButton2;
  private FloatingActionButton shareButton3;
  private FloatingActionButton clearButton3;
  private TextView definitionView;
  /**
   * Parsed inputs and results, grouped by suffix 1, 2 or 3. Each calculate method overwrites its
   * group on every run, and each clear button sets its group back to zero.
   */
  double particleVelocity1 = 0;
  double acousticImpedance1 = 0;
  double soundPressure1 = 0;
  double soundIntensity2 = 0;
  double particleVelocity2 = 0;
  double soundPressure2 = 0;
  double soundIntensity3 = 0;
  double acousticImpedance3 = 0;
  double soundPressure3 = 0;
  
  /**
   * Multiplies the two group-1 inputs and writes the product as Java's default double text. For
   * example, 2 and 3 show "6.0", and 1e7 shows "1.0E7". Only the watchers call it, after they have
   * checked that both fields are non-empty.
   */
  private void calculateSoundPressure1()
  {
    particleVelocity1 = Double.parseDouble(particleVelocityInput1.getText().toString());
    acousticImpedance1 = Double.parseDouble(acousticImpedanceInput1.getText().toString());
    soundPressure1 = particleVelocity1 * acousticImpedance1;
    soundPressureOutput1.setText(String.valueOf(soundPressure1));
  }
  
  /**
   * Divides the group-2 intensity by the velocity. With 10 and 4 the output is "2.5". A velocity
   * of 0 gives "Infinity", or "NaN" if the intensity is also 0, because double division does not
   * throw.
   */
  private void calculateSoundPressure2()
  {
    soundIntensity2 = Double.parseDouble(soundIntensityInput2.getText().toString());
    particleVelocity2 = Double.parseDouble(particleVelocityInput2.getText().toString());
    soundPressure2 = soundIntensity2 / particleVelocity2;
    soundPressureOutput2.setText(String.valueOf(soundPressure2));
  }
  
  /**
   * Builds the subject-line timestamp as month name, day, comma, year, then hour:minute. The month
   * argument is Calendar's zero-based month, which picks the entry at that position in monthNames.
   */
  private String formatTimestamp(int year, int month, int day, int hour, int minute)
  {
    // The day and minute are zero-padded. The hour is not, so 9:07 appears as "9:07".
    String paddedDay = padLeft(day + "", "0", 2);
    // For day 5, hour 9 and minute 7, this yields the month name, then " 05, ", the year and "
    // 9:07".
    String result = monthNames[month] + " " + paddedDay + ", " + year + " " + hour + ":" + padLeft(minute + "", "0", 2);
    return result;
  }
  
  // Prepends s_padstr until s reaches length n
  private static String padLeft(String s, String s_padstr, int n)
  {
    int p;
    // p starts at the current length and rises by one per prepend, so "7" with n = 2 becomes "07",
    // while "12" or any longer string comes back unchanged. Each step adds the whole pad string,
    // so a pad string longer than one character overshoots n.
    for (p = s.length(); p < n; p++) {
      s = s_padstr + s;
    }
    s = new String(s);
    return s;
  }
  
  /**
   * Takes the square root of intensity times impedance. With 2 and 8 the output is "4.0". A
   * negative product gives "NaN", because Math.sqrt does not throw.
   */
  private void calculateSoundPressure3()
  {
    soundIntensity3 = Double.parseDouble(soundIntensityInput3.getText().toString());
    acousticImpedance3 = Double.parseDouble(acousticImpedanceInput3.getText().toString());
    soundPressure3 = Math.sqrt(soundIntensity3 * acousticImpedance3);
    soundPressureOutput3.setText(String.valueOf(soundPressure3));
  }
  
  /**
   * Shares whatever the group-1 fields show as text, not the stored doubles. An empty or partly
   * typed field is therefore sent exactly as it appears.
   */
  private void shareFirstResult()
  {
    shareText1 = (e().getString(R.string.ohms_particlevelocity_acname) + " : " + particleVelocityInput1.getText().toString() + "\n" + e().getString(R.string.ohms_acousticimpedance_acname) + " : " + acousticImpedanceInput1.getText().toString() + "\n\n" + e().getString(R.string.ohms_soundpressure_acname) + " : " + soundPressureOutput1.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc");
    Intent shareIntent;
    // This must come before formatTimestamp, which dereferences monthNames.
    monthNames = e().getStringArray(R.array.month_array);
    Calendar calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    day = calendar.get(Calendar.DAY_OF_MONTH);
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    String dateTime = formatTimestamp(year, month, day, hour, minute);
    shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + dateTime);
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText1);
    shareIntent.setDataAndType(Uri.parse(""), "text/plain");
    // The chooser wraps the send intent with its own title, and a() receives that chooser rather
    // than the raw intent.
    a(Intent.createChooser(shareIntent, e().getString(R.string.rvia_name)));
  }
  
  /**
   * Same steps as shareFirstResult, using the intensity and velocity labels and the group-2
   * fields.
   */
  private void shareSecondResult()
  {
    shareText2 = (e().getString(R.string.ohms_soundintensity_acname) + " : " + soundIntensityInput2.getText().toString() + "\n" + e().getString(R.string.ohms_particlevelocity_acname) + " : " + particleVelocityInput2.getText().toString() + "\n\n" + e().getString(R.string.ohms_soundpressure_acname) + " : " + soundPressureOutput2.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc");
    Intent shareIntent;
    monthNames = e().getStringArray(R.array.month_array);
    Calendar calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    day = calendar.get(Calendar.DAY_OF_MONTH);
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    String dateTime = formatTimestamp(year, month, day, hour, minute);
    shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + dateTime);
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText2);
    shareIntent.setDataAndType(Uri.parse(""), "text/plain");
    a(Intent.createChooser(shareIntent, e().getString(R.string.rvia_name)));
  }
  
  /**
   * Same steps as shareFirstResult, using the intensity and impedance labels and the group-3
   * fields.
   */
  private void shareThirdResult()
  {
    shareText3 = (e().getString(R.string.ohms_soundintensity_acname) + " : " + soundIntensityInput3.getText().toString() + "\n" + e().getString(R.string.ohms_acousticimpedance_acname) + " : " + acousticImpedanceInput3.getText().toString() + "\n\n" + e().getString(R.string.ohms_soundpressure_acname) + " : " + soundPressureOutput3.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.OhmsAcousticLawCalc");
    Intent shareIntent;
    monthNames = e().getStringArray(R.array.month_array);
    Calendar calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    day = calendar.get(Calendar.DAY_OF_MONTH);
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    String dateTime = formatTimestamp(year, month, day, hour, minute);
    shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, e().getString(R.string.app_name) + " - " + dateTime);
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText3);
    shareIntent.setDataAndType(Uri.parse(""), "text/plain");
    a(Intent.createChooser(shareIntent, e().getString(R.string.rvia_name)));
  }
  
  /**
   * An interstitial that has not finished loading is skipped silently rather than queued. The
   * onAdClosed listener set in h() loads the next one after each showing.
   */
  private void showInterstitialAd()
  {
    if (interstitialAd.isLoaded()) {
      interstitialAd.show();
    }
  }
  
  /**
   * Passing false leaves attaching to the caller, so container only supplies layout parameters for
   * the inflated root.
   */
  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.ohmspressure, container, false);
  }
  
  /**
   * Binds all views through d() and wires every listener. Any field or button lookup that returns
   * null here would make the later listener setup throw, so the layout must define each id used
   * below.
   */
  @Override
  public void h(Bundle savedInstanceState)
  {
    super.h(savedInstanceState);
    adView = ((AdView) d().findViewById(R.id.adViewe));
    // The banner stays hidden whenever a load fails and reappears after a later successful load.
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
    // The first interstitial load starts right away, so one can be ready by the first clear of a
    // filled group.
    interstitialAd = new InterstitialAd(d());
    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    interstitialAd.loadAd(new AdRequest.Builder().build());
    // Load a fresh interstitial once the current one is done
    interstitialAd.setAdListener(new AdListener()
    {
      @Override
      public void onAdClosed()
      {
        interstitialAd.loadAd(new AdRequest.Builder().build());
      }
    });
    definition = e().getString(R.string.ohmssp_acdefinition);
    // These lookups must come before the watchers and click listeners below, which dereference
    // these fields.
    particleVelocityInput1 = (EditText) d().findViewById(R.id.opv1);
    acousticImpedanceInput1 = ((EditText) d().findViewById(R.id.opz1));
    soundPressureOutput1 = ((EditText) d().findViewById(R.id.opp1));
    soundIntensityInput2 = ((EditText) d().findViewById(R.id.opi2));
    particleVelocityInput2 = ((EditText) d().findViewById(R.id.opv2));
    soundPressureOutput2 = ((EditText) d().findViewById(R.id.opp2));
    soundIntensityInput3 = ((EditText) d().findViewById(R.id.opi3));
    acousticImpedanceInput3 = ((EditText) d().findViewById(R.id.opz3));
    soundPressureOutput3 = ((EditText) d().findViewById(R.id.opp3));
    shareButton1 = ((FloatingActionButton) d().findViewById(R.id.opp1share));
    shareButton2 = ((FloatingActionButton) d().findViewById(R.id.opp2share));
    shareButton3 = ((FloatingActionButton) d().findViewById(R.id.opp3share));
    clearButton1 = ((FloatingActionButton) d().findViewById(R.id.opp1clear));
    clearButton2 = ((FloatingActionButton) d().findViewById(R.id.opp2clear));
    clearButton3 = ((FloatingActionButton) d().findViewById(R.id.opp3clear));
    definitionView = ((TextView) d().findViewById(R.id.opdefinition));
    definitionView.setText(definition);
    // A lone "." is turned into "0."; otherwise recalculate when both inputs are filled
    particleVelocityInput1.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s) {}
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // The setText("0.") call fires this watcher again while it is still running. The nested
        // call sees "0.", not ".", so it falls through to the calculation or clearing branch. The
        // cursor is then moved to the end so typing continues after "0.".
        if ((particleVelocityInput1.length() > 0) && (particleVelocityInput1.getText().toString().contentEquals(".")))
        {
          particleVelocityInput1.setText("0.");
          particleVelocityInput1.setSelection(particleVelocityInput1.getText().length());
        }
        else if ((particleVelocityInput1.length() > 0) && (acousticImpedanceInput1.length() > 0)) {
          calculateSoundPressure1();
        }
        else
        {
          // This runs when either group-1 field is empty, so deleting any input blanks the result
          // instead of leaving a stale value.
          soundPressureOutput1.setText("");
        }
      }
    });
    // Uses the same condition as the watcher above, so edits to either group-1 field produce the
    // same result.
    acousticImpedanceInput1.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s) {}
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if ((acousticImpedanceInput1.length() > 0) && (acousticImpedanceInput1.getText().toString().contentEquals(".")))
        {
          acousticImpedanceInput1.setText("0.");
          acousticImpedanceInput1.setSelection(acousticImpedanceInput1.getText().length());
        }
        else if ((particleVelocityInput1.length() > 0) && (acousticImpedanceInput1.length() > 0)) {
          calculateSoundPressure1();
        }
        else
        {
          soundPressureOutput1.setText("");
        }
      }
    });
    // The group-2 watchers follow the same pattern. A zero velocity is not filtered here, so
    // calculateSoundPressure2 shows "Infinity" or "NaN".
    soundIntensityInput2.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s) {}
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if ((soundIntensityInput2.length() > 0) && (soundIntensityInput2.getText().toString().contentEquals(".")))
        {
          soundIntensityInput2.setText("0.");
          soundIntensityInput2.setSelection(soundIntensityInput2.getText().length());
        }
        else if ((soundIntensityInput2.length() > 0) && (particleVelocityInput2.length() > 0)) {
          calculateSoundPressure2();
        }
        else
        {
          soundPressureOutput2.setText("");
        }
      }
    });
    particleVelocityInput2.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s) {}
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if ((particleVelocityInput2.length() > 0) && (particleVelocityInput2.getText().toString().contentEquals(".")))
        {
          particleVelocityInput2.setText("0.");
          particleVelocityInput2.setSelection(particleVelocityInput2.getText().length());
        }
        else if ((soundIntensityInput2.length() > 0) && (particleVelocityInput2.length() > 0)) {
          calculateSoundPressure2();
        }
        else
        {
          soundPressureOutput2.setText("");
        }
      }
    });
    // The group-3 watchers follow the same pattern, feeding calculateSoundPressure3.
    soundIntensityInput3.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s) {}
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if ((soundIntensityInput3.length() > 0) && (soundIntensityInput3.getText().toString().contentEquals(".")))
        {
          soundIntensityInput3.setText("0.");
          soundIntensityInput3.setSelection(soundIntensityInput3.getText().length());
        }
        else if ((soundIntensityInput3.length() > 0) && (acousticImpedanceInput3.length() > 0)) {
          calculateSoundPressure3();
        }
        else
        {
          soundPressureOutput3.setText("");
        }
      }
    });
    acousticImpedanceInput3.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s) {}
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if ((acousticImpedanceInput3.length() > 0) && (acousticImpedanceInput3.getText().toString().contentEquals(".")))
        {
          acousticImpedanceInput3.setText("0.");
          acousticImpedanceInput3.setSelection(acousticImpedanceInput3.getText().length());
        }
        else if ((soundIntensityInput3.length() > 0) && (acousticImpedanceInput3.length() > 0)) {
          calculateSoundPressure3();
        }
        else
        {
          soundPressureOutput3.setText("");
        }
      }
    });
    clearButton1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        // The interstitial is offered only when a result is shown. Whitespace alone counts as
        // empty because of trim().
        if (soundPressureOutput1.getText().toString().trim().length() > 0) {
          showInterstitialAd();
        }
        soundPressure1 = acousticImpedance1 = particleVelocity1 = 0.0;
        // Clearing each input fires its watcher, which takes the empty branch and blanks the
        // output. The explicit output clear below gives the same end state.
        particleVelocityInput1.setText("");
        acousticImpedanceInput1.setText("");
        soundPressureOutput1.setText("");
        // Focus goes back to the group's first input, ready for a new entry.
        particleVelocityInput1.requestFocus();
      }
    });
    clearButton2.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        if (soundPressureOutput2.getText().toString().trim().length() > 0) {
          showInterstitialAd();
        }
        // Resets group 2 in the same order as group 1: offer the ad, zero the doubles, clear the
        // fields, then focus the intensity input.
        soundIntensity2 = particleVelocity2 = soundPressure2 = 0.0;
        soundIntensityInput2.setText("");
        particleVelocityInput2.setText("");
        soundPressureOutput2.setText("");
        soundIntensityInput2.requestFocus();
      }
    });
    clearButton3.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        if (soundPressureOutput3.getText().toString().trim().length() > 0) {
          showInterstitialAd();
        }
        // Group 3 follows the same reset order, ending with focus on its intensity input.
        soundIntensity3 = acousticImpedance3 = soundPressure3 = 0.0;
        soundIntensityInput3.setText("");
        acousticImpedanceInput3.setText("");
        soundPressureOutput3.setText("");
        soundIntensityInput3.requestFocus();
      }
    });
    // Each share button shares only its own group, so the three groups never mix in one message.
    shareButton1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        shareFirstResult();
      }
    });
    shareButton2.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        shareSecondResult();
      }
    });
    shareButton3.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View arg0)
      {
        shareThirdResult();
      }
    });
  }
  
  /**
   * The banner is resumed after super and paused before super below. The null checks cover calls
   * made before h() has assigned adView.
   */
  @Override
  public void m()
  {
    super.m();
    if (adView != null) {
      adView.resume();
    }
  }
  
  @Override
  public void n()
  {
    if (adView != null) {
      adView.pause();
    }
    super.n();
  }
  
  /**
   * The banner is destroyed before super, while the view that holds it is still in place.
   */
  @Override
  public void q()
  {
    if (adView != null) {
      adView.destroy();
    }
    super.q();
  }
}
