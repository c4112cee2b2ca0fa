package com.valmevex.upsrtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valmevex.upsrtc.domain.ConfirmBookingRequest;
import com.valmevex.upsrtc.domain.FareDetail;
import com.valmevex.upsrtc.domain.Passenger;
import com.valmevex.upsrtc.domain.PassengerDetails;
import com.valmevex.upsrtc.domain.TentativeBookingRequest;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;

/** Steps of the ticket tests: ramesh logs in on the login screen and books through the server as the app does. */
class TicketSteps {

	/** The bus types that the start-up screen loads and hands on. */
	static ArrayList<BusTypes> busTypes() {
		ArrayList<BusTypes> list = new ArrayList<BusTypes>();
		String[][] types = { { "ORD", "Ordinary" }, { "SUH", "Suhani" } };
		for (String[] t : types) {
			BusTypes b = new BusTypes();
			b.busType = t[0];
			b.busName = t[1];
			list.add(b);
		}
		return list;
	}

	/** Logs ramesh in on LoginActivity (opened as the search screen's drawer opens it) and gives the menu it opens. */
	static DashboardAfterLoginActivity login() throws Exception {
		// These are the extras the login screen gets when the search screen's drawer opens it.
		Intent intent = new Intent().putExtra("callfrom", "dashboard_activity").putExtra("bus_types", busTypes())
				.putExtra("proof_types", new HashMap<String, Integer>());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.edtUsername)).setText("ramesh");
		((EditText) login.findViewById(R.id.edtPassword)).setText("ramesh123");
		login.findViewById(R.id.btnLogin).performClick();
		return AppTestSupport.next(login, DashboardAfterLoginActivity.class);
	}

	/** Clicks a row of a list whose rows carry their own click listeners, and builds the screen it opens. */
	static <T extends Activity> T open(Activity from, int listId, int position, Class<T> cls) throws Exception {
		ListView list = (ListView) from.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		// The rows handle their own clicks, so the built row view is clicked rather than the list
		// item.
		adapter.getView(position, null, list).performClick();
		return AppTestSupport.next(from, cls);
	}

	/** The screen's ticket list once the fetch has filled it. */
	static ListView tickets(Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.lstTickets);
		// The tickets arrive after the screen opens; the adapter is set only once the fetch has
		// ended.
		AppTestSupport.waitUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	/** dd/MM/yyyy of today plus days. */
	static String day(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.DATE is the same field as DAY_OF_MONTH; the add rolls over month ends.
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	/**
	 * Books two tickets five days ahead, Lucknow to Kanpur: Ordinary at 06:00 for Asha (34) and Ravi
	 * (40) on seats 10 and 11, then Suhani at 08:30 for Ramesh Kumar (45) on seat 12. Gives their PNRs.
	 */
	static String[] bookTwoTickets(Context ctx) {
		// Five days ahead is inside the 30-day booking window.
		String date = day(5);
		return new String[] {
				book(ctx, 101, "LKO", "KNP", date, new String[] { "Asha Verma", "Ravi Verma" }, new int[] { 34, 40 },
						new int[] { 10, 11 }),
				book(ctx, 102, "LKO", "KNP", date, new String[] { "Ramesh Kumar" }, new int[] { 45 }, new int[] { 12 }) };
	}

	/**
	 * Books for the logged-in user with doTemporaryBooking and doConfirmBooking (paid) in the app's
	 * request classes; names, ages and seats per passenger. Gives the PNR.
	 */
	static String book(Context ctx, int serviceId, String from, String to, String date, String[] names, int[] ages,
			int[] seats) {
		android.content.SharedPreferences prefs = ctx.getSharedPreferences("MySharedString", Context.MODE_PRIVATE);
		CommonClass common = new CommonClass(ctx, null);
		TentativeBookingRequest request = new TentativeBookingRequest();
		// The login stores these ids; before any login both read 0.
		request.userId = prefs.getInt("user_id", 0);
		request.sessionId = prefs.getInt("session_id", 0);
		request.serviceId = serviceId;
		request.fromBusStopId = from;
		request.toBusStopId = to;
		request.dateOfJourney = date;
		request.passengerDetails = new PassengerDetails();
		request.passengerDetails.passenger = new ArrayList<Passenger>();
		for (int i = 0; i < names.length; i++) {
			Passenger p = new Passenger();
			p.passengerName = names[i];
			p.age = ages[i];
			p.sex = "M";
			p.seatNo = seats[i];
			p.proofId = 1;
			// The index keeps each passenger's proof number distinct, as PAN0, PAN1 and so on.
			p.proofNo = "PAN" + i;
			p.fareDetail = new FareDetail();
			request.passengerDetails.passenger.add(p);
		}
		MyClass<TentativeBookingRequest> tentative = new MyClass<TentativeBookingRequest>();
		tentative.setField(request);
		HashMap<String, MyClass<TentativeBookingRequest>> params = new HashMap<String, MyClass<TentativeBookingRequest>>();
		params.put("TentativeBookingRequest", tentative);
		common.invokeJSONWSCallback("doTemporaryBooking", "do_temp_booking", params);
		// The blockKey is the hold that the confirm call turns into a booking.
		String blockKey = common.getSoapObject().getProperty("blockKey").toString();

		ConfirmBookingRequest confirm = new ConfirmBookingRequest();
		confirm.userId = request.userId;
		confirm.sessionId = request.sessionId;
		// The block key also serves as the transaction id.
		confirm.uniqueTransactionId = blockKey;
		confirm.blockKey = blockKey;
		// The seat count matches the number of passengers just held.
		confirm.seatCount = names.length;
		// This payment response marks the payment as successful, so the booking is confirmed as
		// paid.
		confirm.atomTechResponse = "{\"f_code\":\"success_00\"}";
		MyClass<ConfirmBookingRequest> confirmed = new MyClass<ConfirmBookingRequest>();
		confirmed.setField(confirm);
		HashMap<String, MyClass<ConfirmBookingRequest>> confirmParams = new HashMap<String, MyClass<ConfirmBookingRequest>>();
		confirmParams.put("ConfirmBookingRequest", confirmed);
		common.invokeJSONWSCallback("doConfirmBooking", "do_confirm_booking", confirmParams);
		SoapObject response = common.getSoapObject();
		// The confirmed booking's PNR.
		return response.getProperty("pnrno").toString();
	}
}
