package com.app.free.studio.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.free.studio.util.ClockUtils;

import java.util.Calendar;

/** Digital clock class. */
public class DigitalClock extends RelativeLayout {
  /** View used to display the time. */
  private View timeView;
  /** Format of the time. */
  private String format;
  /** Current calendar. */
  Calendar calendar;
  final Handler handler = new Handler();
  /** Observer for system settings changes. */
  private ContentObserver settingsObserver;
  /** Context. */
  private Context context;

  // Broadcast receiver for time, time zone and locale changes.
  private final BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

  /**
   * Constructor for digital clock without attributes.
   * @param context the context.
   */
  public DigitalClock(Context context) {
    // The delegated constructor already stores context.
    this(context, null);
    this.context = context;
  }

  /**
   * Constructor for digital clock receiving attributes, used from xml.
   * @param context the context.
   * @param attrs the attributes.
   */
  public DigitalClock(Context context, AttributeSet attrs) {
    super(context, attrs);
        
    this.context = context;
  }

  /**
   * Updates the time format.
   */
  final void updateFormat() {
    // The format is re-read on every update, so a change to the 24-hour setting shows on the next
    // tick. "hh" carries no AM/PM marker.
    format = ClockUtils.is24HourFormat(context) ? "kk:mm" : "hh:mm";
  }

  /**
   * Update the displayed time.
   */
  public final void updateTime() {
    calendar.setTimeInMillis(System.currentTimeMillis());
    updateFormat();
    final CharSequence newTime = DateFormat.format(format, calendar);
    // Display the new time.
    if (timeView instanceof TextView) {
      ((TextView) timeView).setText(newTime);
    } else {
      ((CustomerView) timeView).setText(newTime.toString());
    }
  }

  /**
   * Called when the digital clock is attached to the window. Used to register
   * the broadcast receiver and the settings observer.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    final IntentFilter filter = new IntentFilter();

    filter.addAction(Intent.ACTION_TIME_TICK);
    filter.addAction(Intent.ACTION_TIME_CHANGED);
    filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    filter.addAction(Intent.ACTION_LOCALE_CHANGED);
    // This must stay paired with the unregister in onDetachedFromWindow. ACTION_TIME_TICK arrives
    // once a minute and only to receivers registered at runtime.
    context.registerReceiver(timeReceiver, filter);
    settingsObserver = new SettingsObserver(this);
	      context.getContentResolver().registerContentObserver(
	          Settings.System.CONTENT_URI, true, settingsObserver);
    // Drawing now shows the time immediately instead of waiting up to a minute for the first tick.
    updateTime();
  }

  /**
   * Called when the digital clock is detached from the window. Used to unregister
   * the broadcast receiver and the settings observer.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // An exception stops the remaining steps: if unregisterReceiver throws, the observer stays
    // registered.
    try {
    	if (timeView instanceof TextView) {
			((TextView) timeView).setTypeface(null);
		}
      
      context.unregisterReceiver(timeReceiver);
      
	      context.getContentResolver().unregisterContentObserver(
	          settingsObserver);
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    timeView = findViewById(R.id.timeDisplay);
    final View timeBackground = findViewById(R.id.time_bg);
	// time_bg must be the same kind of view as timeView, a TextView or a CustomerView, or the cast
	// fails. "<<:<<" is drawn behind the time.
	if (timeView instanceof TextView) {
		// A custom font is being used.
		final Typeface typeface = ClockUtils.getPrimaryTypeface(context);
		((TextView) timeView).setTypeface(typeface);
		((TextView) timeBackground).setTypeface(typeface);
		((TextView) timeBackground).setText("<<:<<");
	} else {
		((CustomerView) timeBackground).setTextStyled("<<:<<", 0xFF4C4C4C);
	}
    // calendar and format must exist before updateTime. For an inflated view, onFinishInflate runs
    // before onAttachedToWindow calls it.
    calendar = Calendar.getInstance();
    updateFormat();
  }
}
