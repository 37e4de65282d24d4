/*
 * Dialog that lets the user pick a date and, optionally, a time of day, echoing each pick as
 * formatted text above the drum pickers. Both text views start from the current clock, and the
 * pickers' change listeners rewrite them. The confirm button reads that displayed text and posts
 * it to the caller's handler under the message code given at construction; the other button just
 * closes. The min flag both hides the time row and keeps the time out of the result.
 */
package com.welbevio.common.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welbevio.R;
import com.welbevio.common.utils.datapicker.DateDrumPicker;
import com.welbevio.common.utils.datapicker.TimeDrumPicker;

import java.util.Calendar;

public class TimeSelection extends Dialog {
	private Context context;
	private Handler handler;
	int STATE;
	private boolean min;

	public TimeSelection(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * STATE becomes the what code of the result message, so the caller's handler can tell this
	 * dialog's result apart from its other messages.
	 */
	public TimeSelection(Context context_, Handler handler, int STATE,
                         boolean min) {
		super(context_, R.style.dialog);
		this.context = context_;
		this.handler = handler;
		this.STATE = STATE;
		this.min = min;

	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String TIME_FORMAT = "%02d" + context.getString(R.string.hour)
				+ "%02d" + context.getString(R.string.minitue)
				+ context.getString(R.string.hour) + "00";
		final String DATE_FORMAT = "%04d" + context.getString(R.string.year)
				+ "%02d" + context.getString(R.string.month) + "%02d";
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is 0. The date text carries it plus one.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minitue = calendar.get(Calendar.MINUTE);
		setContentView(R.layout.time_selection);
		final TextView time = (TextView) findViewById(R.id.time);
		time.setText(String.format(TIME_FORMAT, hour, minitue));
		TimeDrumPicker tPicker = (TimeDrumPicker) findViewById(R.id.timepicker);
		tPicker.setHour(hour);
		tPicker.setMinitue(minitue);
		tPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				time.setText(String.format(TIME_FORMAT, hourOfDay, minute));

			}
		});
		LinearLayout ll_min = (LinearLayout) findViewById(R.id.ll_min);
		if (!min) {
			ll_min.setVisibility(View.GONE);
		}
		final TextView date = (TextView) findViewById(R.id.date);
		date.setText(String.format(DATE_FORMAT, year, month, day));
		DateDrumPicker dPicker = (DateDrumPicker) findViewById(R.id.datepicker);
		dPicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year_, int monthOfYear,
					int dayOfMonth) {
				// The listener's month is zero-based as well, so adding one keeps the text
				// consistent with the starting value; for example, 11 is shown as 12.
				date.setText(String.format(DATE_FORMAT, year_, monthOfYear + 1,
						dayOfMonth));

			}
		});
		findViewById(R.id.button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						String str;
						if (!min) {
							str = date.getText().toString();
						} else {
							str = date.getText().toString() + " "
									+ time.getText().toString();
						}
						// The picked text travels in a fresh Message under the bundle key "min".
						// It holds the date alone, or the date, one space and the time, and is
						// read from the text views rather than from the pickers.
						Message meg = new Message();
						meg.what = STATE;
						Bundle bundle = new Bundle();
						bundle.putString("min", str);
						meg.setData(bundle);
						handler.sendMessage(meg);
					}
				});

	}

}
