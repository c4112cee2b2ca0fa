package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date picker for the date-of-birth field: opens on the date already in the field (day, 1-based
 * month, year; zeros mean today) and writes the picked date back into that view as dd/MM/yyyy,
 * the pattern RegisterActivity splits on "/" and parses.
 */
@SuppressLint("ValidFragment")
public class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	/**
	 * Must be a TextView, because onDateSet casts it to one to write the picked date.
	 */
	Context ctx;
	View view;
	int day, month, year;

	public DateDialog(Context ctx, View view, int day, int month, int year) {
		this.ctx = ctx;
		this.view = view;
		this.day = day;
		this.month = month;
		this.year = year;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only the year is checked. A zero year means the field holds no date yet, and all three
		// parts are then replaced by today's, with the month made 1-based like the field's.
		if (year == 0) {
			Calendar c = Calendar.getInstance();
			day = c.get(Calendar.DAY_OF_MONTH);
			month = c.get(Calendar.MONTH) + 1;
			year = c.get(Calendar.YEAR);
		}
		// DatePickerDialog takes a 0-based month.
		return new DatePickerDialog(ctx, this, year, month - 1, day);
	}

	/**
	 * monthOfYear arrives 0-based. The +1 and zero padding turn 5 March 2001 into 05/03/2001.
	 */
	@Override
	public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
		((TextView) view).setText(String.format("%02d/%02d/%04d", dayOfMonth, monthOfYear + 1, year));
	}
}
