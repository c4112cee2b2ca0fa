/*
 * Shows a single-date picker that runs from today to the last bookable date stored in shared
 * preferences, preselecting the date passed in or else today. The set-date button returns the
 * chosen date, formatted with the app's date_format string, as the journey_date extra. It uses
 * result code REQUEST_CODE and then closes the screen.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends Activity { 
	private CalendarPickerView calendar;
	SharedPreferences sharedPreference;
	Context ctx;
	//Constants
	private static final String TAG = "CalendarActivity";
	//request code
	public static final int REQUEST_CODE = 2;

	SimpleDateFormat dateFormat;
	String maxBookingDate = "";
	
	/**
	 * This fallback span is kept when the stored max date is missing or unparsable, because the
	 * catch below leaves it unchanged.
	 */
	long difference = 29;		
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);		
		ctx = this;
		dateFormat = new SimpleDateFormat(ctx.getString(R.string.date_format));
		sharedPreference = ctx.getSharedPreferences("MySharedString", Context.MODE_PRIVATE);
		maxBookingDate = sharedPreference.getString("max_booking_date", "");
	
		String selectedDate = getIntent().getExtras().getString("selected_date","");
		try { 
			// Formatting and then parsing today drops the time of day, so the difference counts
			// days from midnight.
			Date todays_date = dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime()));
			Date max_date = dateFormat.parse(maxBookingDate);
			
			// Number of whole days between today and the last bookable date
			difference = (max_date.getTime() - todays_date.getTime()) / DateUtils.DAY_IN_MILLIS;
			
		} catch (Exception e) { 
		 
		} 
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Calendar rangeEnd = Calendar.getInstance();
		// The picker's end date is exclusive, so one extra day keeps the last bookable date
		// selectable; e.g. a difference of 29 ends the range 30 days from now. A max date in the
		// past leaves only today.
		if(difference >= 0){
			rangeEnd.add(Calendar.DATE, (int)difference+1);			
		}else{
			rangeEnd.add(Calendar.DATE, 1);
		}		
		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		try {
			if (!selectedDate.equals("")) {
				calendar.init(new Date(), rangeEnd.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE)
				.withSelectedDate(dateFormat.parse(selectedDate));
			} else {
				calendar.init(new Date(), rangeEnd.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE)
				.withSelectedDate(new Date());
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.btnSetDate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String finalDate = dateFormat.format(calendar.getSelectedDate());
				Intent intent = new Intent(CalendarActivity.this, SearchBusActivity.class);
				
				intent.putExtra("journey_date", finalDate);
				
				// REQUEST_CODE is sent as the result code, so the caller must compare resultCode
				// against it rather than against RESULT_OK.
				setResult(REQUEST_CODE, intent);

				finish();

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    onBackPressed();
		return true;
    }
}
