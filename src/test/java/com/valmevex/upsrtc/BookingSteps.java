package com.valmevex.upsrtc;

import static com.valmevex.upsrtc.AppTestSupport.next;
import static com.valmevex.upsrtc.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;


/**
 * The booking as a user makes it, screen by screen from the launcher: Lucknow to Agra three days
 * ahead, the first bus, the first free seats, then the passengers.
 */
class BookingSteps {
	/**
	 * One row per passenger, with columns in the order passenger() uses: name, age, gender
	 * spinner, proof spinner and proof number. Two rows allow at most two passengers.
	 */
	static final int[][] PASSENGER_FIELDS = {
			{ R.id.edtName1, R.id.edtAge1, R.id.spGender1, R.id.spProof1, R.id.edtProofNo1 },
			{ R.id.edtName2, R.id.edtAge2, R.id.spGender2, R.id.spProof2, R.id.edtProofNo2 } };

	/** Splash, search, bus list, journey points and seat map; picks the first free seats. */
	static PassengerInfoActivity passengerScreen(int seats) throws Exception {
		SearchBusActivity search = AppTestSupport.openSearch();
		pickStop(search, R.id.aedtSource, "LKO", "Lucknow", "Source");
		pickStop(search, R.id.aedtDestination, "AGR", "Agra", "Destination");
		// Three days ahead keeps the journey in the future whatever day the test runs.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		((EditText) search.findViewById(R.id.edtJourneyDate)).setText(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()));
		search.findViewById(R.id.btnSearchBus).performClick();
		BusListActivity list = next(search, BusListActivity.class);
		ListView buses = (ListView) list.findViewById(R.id.lstBusServices);
		// The first bus row of the server's list. The click reaches that row's own listener, which
		// opens the journey points screen.
		buses.getAdapter().getView(0, null, buses).performClick();
		SelectJourneyPointsActivity points = next(list, SelectJourneyPointsActivity.class);
		points.findViewById(R.id.btnSelectSeats).performClick();
		SeatSelectionActivity seatMap = next(points, SeatSelectionActivity.class);
		TableLayout table = (TableLayout) seatMap.findViewById(R.id.tblSeatLayout);
		// Walks rows, then cells, clicking only cells tagged "available" until enough are picked.
		// If fewer are free, the count stays above zero without failing here.
		for (int r = 0; r < table.getChildCount() && seats > 0; r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount() && seats > 0; c++) {
				if ("available".equals(row.getChildAt(c).getTag())) {
					row.getChildAt(c).performClick();
					seats--;
				}
			}
		}
		seatMap.findViewById(R.id.btnNext).performClick();
		return next(seatMap, PassengerInfoActivity.class);
	}

	/** The answer GetSourceDestination gives for a chosen stop. */
	static void pickStop(SearchBusActivity search, int field, String code, String name, String which) {
		// The click starts the stop picker. Its result is delivered by hand with the picker's
		// extras, and "edittextToUpdate" says which field to fill.
		search.findViewById(field).performClick();
		shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("code", code).putExtra("name", name).putExtra("edittextToUpdate", which));
	}

	/** Fills passenger p (0-based); gender and proof are spinner positions. */
	static void passenger(Activity screen, int p, String name, String age, int gender, int proof, String proofNo) {
		((EditText) screen.findViewById(PASSENGER_FIELDS[p][0])).setText(name);
		((EditText) screen.findViewById(PASSENGER_FIELDS[p][1])).setText(age);
		((Spinner) screen.findViewById(PASSENGER_FIELDS[p][2])).setSelection(gender);
		((Spinner) screen.findViewById(PASSENGER_FIELDS[p][3])).setSelection(proof);
		((EditText) screen.findViewById(PASSENGER_FIELDS[p][4])).setText(proofNo);
	}

	/** One passenger (seat) through to the confirmation screen. */
	static ConfirmationActivity confirmation() throws Exception {
		PassengerInfoActivity info = passengerScreen(1);
		((EditText) info.findViewById(R.id.edtMobileNumber)).setText("9123456789");
		// Gender and proof are spinner positions, not values.
		passenger(info, 0, "Asha Verma", "34", 1, 1, "P1234567");
		info.findViewById(R.id.btnContinueConfirmation).performClick();
		return next(info, ConfirmationActivity.class);
	}

	/** Waits for the activity to finish. */
	static void finished(final Activity activity) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// isFinishing is true as soon as finish() is called, before the activity is
				// destroyed.
				return activity.isFinishing();
			}
		});
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	static void handBack(Activity caller, Intent started, Activity callee) throws Exception {
		finished(callee);
		// Results are not passed back automatically here, so the callee's result code and intent
		// are handed to the caller's onActivityResult.
		shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}
