package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Searching buses from the search screen that the splash opens, and the bus list. */
@RunWith(RobolectricTestRunner.class)
public class SearchBusTest extends AppTestSupport {

	/** Starts the screen that the activity asked a result of and builds it with that intent. */
	static <T extends Activity> T forResult(Activity from, Class<T> expected, IntentForResult[] request) {
		// This pops the request that the click made, so the next call to this helper sees only the
		// next request.
		request[0] = shadowOf(from).getNextStartedActivityForResult();
		// The same start is also queued as a plain start, so drop it here; otherwise a later
		// next() would return this picker instead of the screen opened after it.
		shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), request[0].intent.getComponent().getClassName());
		// The picker is built with the caller's own intent, so it sees the extras the caller sent.
		return Robolectric.buildActivity(expected, request[0].intent).setup().get();
	}

	/** Hands the picker's result back to the screen that asked for it. */
	static void giveBack(Activity from, IntentForResult request, Activity picker) {
		// Delivers the picker's setResult code and data to the caller, as its onActivityResult
		// would receive them.
		shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Picks From or To on GetSourceDestination by typing the query and tapping the first stop found. */
	static void pickStop(SearchBusActivity search, int field, String query) throws Exception {
		search.findViewById(field).performClick();
		IntentForResult[] request = new IntentForResult[1];
		GetSourceDestination picker = forResult(search, GetSourceDestination.class, request);
		((SearchView) picker.findViewById(R.id.srchSrcDest)).setQuery(query, false);
		final ListView list = (ListView) picker.findViewById(R.id.lstSourceDestination);
		// The stop search fills the list after setQuery returns, so poll until rows exist.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		// The first match is taken, so the query must bring the wanted stop to the top.
		list.getChildAt(0).performClick();
		giveBack(search, request[0], picker);
	}

	/** Picks the journey date, days after today, on CalendarActivity; gives the calendar. */
	static CalendarPickerView pickDate(SearchBusActivity search, int days) throws Exception {
		search.findViewById(R.id.edtJourneyDate).performClick();
		IntentForResult[] request = new IntentForResult[1];
		CalendarActivity picker = forResult(search, CalendarActivity.class, request);
		CalendarPickerView calendar = (CalendarPickerView) picker.findViewById(R.id.calendar_view);
		// selectDate throws IllegalArgumentException for a day outside the picker's allowed range.
		calendar.selectDate(day(days).getTime());
		picker.findViewById(R.id.btnSetDate).performClick();
		giveBack(search, request[0], picker);
		return calendar;
	}

	/**
	 * Adding days rolls over month and year ends; a negative count goes back, so day(-1) is
	 * yesterday.
	 */
	static Calendar day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	static String date(int days) {
		// This is the dd/MM/yyyy form that the search screen and the bus list show.
		return new SimpleDateFormat("dd/MM/yyyy").format(day(days).getTime());
	}

	/** From Lucknow to Agra tomorrow, all bus types: the bus list. */
	static BusListActivity busList() throws Exception {
		SearchBusActivity search = openSearch();
		pickStop(search, R.id.aedtSource, "luck");
		pickStop(search, R.id.aedtDestination, "agr");
		pickDate(search, 1);
		search.findViewById(R.id.btnSearchBus).performClick();
		// Gives the screen that the search click started.
		return next(search, BusListActivity.class);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void searchFromSplashOpensBusList() throws Exception {
		SearchBusActivity search = openSearch();
		pickStop(search, R.id.aedtSource, "luck");
		pickStop(search, R.id.aedtDestination, "agr");
		// The last day the splash's max booking date allows; the day after it can't be chosen.
		CalendarPickerView calendar = pickDate(search, 30);
		try {
			// One day past the 30-day limit must be rejected by the picker itself.
			calendar.selectDate(day(31).getTime());
			fail("a day after the max booking date was offered");
		} catch (IllegalArgumentException expected) {
		}
		((Spinner) search.findViewById(R.id.spBusType)).setSelection(2);
		// Runs the spinner's selection callback and any posted work before the fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Lucknow", text(search, R.id.aedtSource));
		assertEquals("Agra", text(search, R.id.aedtDestination));
		assertEquals(date(30), text(search, R.id.edtJourneyDate));

		search.findViewById(R.id.btnSearchBus).performClick();
		BusListActivity list = next(search, BusListActivity.class);
		assertEquals("Lucknow - Agra", text(list, R.id.txtFromTo));
		assertEquals("Journey Date: " + date(30), text(list, R.id.txtJourneyDate));
		ListView rows = (ListView) list.findViewById(R.id.lstBusServices);
		// The bus type filter leaves a single service.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("08:30|15:00|6 Hrs 30 Mins|45|Suhani|Lucknow - Agra", firstRow(rows));
	}

	/** The first row shown: departure, arrival, journey time, seats, bus type and route, joined by "|". */
	static String firstRow(ListView rows) {
		String shown = "";
		for (int id : new int[] { R.id.txtDepartureTime, R.id.txtArrivalTime, R.id.txtJourneyTime,
				R.id.txtAvailableSeatsVal, R.id.txtBusTypeVal, R.id.txtRouteVal }) {
			// The separator goes only between fields, never before the first one.
			shown += (shown.isEmpty() ? "" : "|") + ((TextView) rows.getChildAt(0).findViewById(id)).getText();
		}
		return shown;
	}

	@Test
	public void busListShowsServicesAndSortsByDeparture() throws Exception {
		BusListActivity list = busList();
		ListView rows = (ListView) list.findViewById(R.id.lstBusServices);
		// With no filter all four services show, in ascending departure order.
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("06:00|12:30|6 Hrs 30 Mins|45|Ordinary|Lucknow - Agra", firstRow(rows));

		// The first click sorts descending and turns the arrow down.
		list.findViewById(R.id.Title_Departure_Time).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list.getString(R.string.down_arrow), text(list, R.id.Title_Departure_Time_Arrow));
		// The night bus: 20:45 to 03:15 on the next day.
		assertEquals("20:45|03:15|6 Hrs 30 Mins|30|Super Luxury|Lucknow - Agra", firstRow(rows));

		// Clicking the arrow flips the order back to ascending.
		list.findViewById(R.id.Title_Departure_Time_Arrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list.getString(R.string.up_arrow), text(list, R.id.Title_Departure_Time_Arrow));
		assertTrue(firstRow(rows).startsWith("06:00|"));
	}

	/** Types the query on the stop picker and waits until its search has ended; gives the list. */
	static ListView searchStops(GetSourceDestination picker, String query) throws Exception {
		((SearchView) picker.findViewById(R.id.srchSrcDest)).setQuery(query, false);
		// The header hides when the search ends, even when it finds nothing; waiting on rows would
		// never end for an empty answer.
		final View progress = picker.findViewById(R.id.linlaHeaderProgress);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return progress.getVisibility() == View.GONE;
			}
		});
		return (ListView) picker.findViewById(R.id.lstSourceDestination);
	}

	@Test
	public void stopListHoldingSomethingElseShowsNoStops() throws Exception {
		SearchBusActivity search = openSearch();
		search.findViewById(R.id.aedtSource).performClick();
		GetSourceDestination picker = forResult(search, GetSourceDestination.class, new IntentForResult[1]);
		ListView list = searchStops(picker, "luck");
		// The row is read through the adapter, which does not depend on the list having laid out
		// its children.
		assertEquals("Lucknow", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtName)).getText().toString());
		// The regular server is stopped so that the canned answer is served in its place.
		server.stop();
		HttpServer canned = answering("<return><stopCodeNames><serviceError><errorReason>Try later</errorReason></serviceError></stopCodeNames></return>");
		try {
			// A later search keeps nothing of Lucknow, and a first search does not fail.
			assertNull(searchStops(picker, "agr").getAdapter());
			search.findViewById(R.id.aedtSource).performClick();
			// A freshly opened picker, with no earlier result, gets the same error answer.
			assertNull(searchStops(forResult(search, GetSourceDestination.class, new IntentForResult[1]), "agr").getAdapter());
		} finally {
			canned.stop(0);
			// Restarts the server on 8089 and stores it in the field, so the tests after this one
			// still have it.
			server = com.valmevex.upsrtc.server.ReservationServer.start(8089);
		}
	}

	/** Only the first failing check shows its dialog: From, To, From = To, date, date before today. */
	@Test
	public void searchChecksRunInOrder() throws Exception {
		SearchBusActivity search = openSearch();
		Button searchButton = (Button) search.findViewById(R.id.btnSearchBus);
		searchButton.performClick();
		assertEquals("Please select From", dialogMessage());
		pickStop(search, R.id.aedtSource, "kanp");
		searchButton.performClick();
		assertEquals("Please select To", dialogMessage());
		// Picking the same stop for To triggers the From = To check.
		pickStop(search, R.id.aedtDestination, "kanp");
		searchButton.performClick();
		assertEquals("From and To cannot be same", dialogMessage());
		pickStop(search, R.id.aedtDestination, "vara");
		searchButton.performClick();
		assertEquals("Please select Journey Date", dialogMessage());

		// Kanpur and Varanasi are on no common route.
		pickDate(search, 1);
		searchButton.performClick();
		final String noService = "No bus service found for the given date for the given Source and Destination stops!";
		// The no-service answer comes from the server after the click, so poll for the dialog.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return dialogMessage().equals(noService);
			}
		});
		// A failed search must not open the bus list.
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		// The screen was left open past midnight: the date chosen is now yesterday.
		((EditText) search.findViewById(R.id.edtJourneyDate)).setText(date(-1));
		// Only the date is stale now; every earlier check passes.
		searchButton.performClick();
		assertEquals("Journey date can not be less than current date.", dialogMessage());
	}
}
