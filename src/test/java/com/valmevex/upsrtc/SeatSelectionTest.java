/*
 * Drives the booking flow from the Lucknow to Agra bus list for tomorrow that SearchBusTest
 * builds, through the journey points screen to the seat map, and checks what each screen shows and
 * hands on. points builds the list and taps a row, seatMap taps Select Seats, and seat picks a
 * cell out of the activity's seat table. drawable reads which resource a cell's background was
 * made from, which tells reserved, available, booked and blocked seats apart. The blocking test
 * books seats through CommonClass before it opens the seat map, so that those seats are already
 * held when the map loads.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TableRow;

import com.valmevex.upsrtc.domain.MSRTCAuthentication;
import com.valmevex.upsrtc.domain.Passenger;
import com.valmevex.upsrtc.domain.PassengerDetails;
import com.valmevex.upsrtc.domain.TentativeBookingRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Journey points, then the seat map and the choice of seats; Lucknow to Agra
 * tomorrow. Seat map (2X2-45 format, 11 rows of 5 columns, aisle in column 3): seats 1-4 ladies,
 * 5-6 senior citizens, from 7 (row 2, column 4) general.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatSelectionTest extends AppTestSupport {

	/** The journey points screen of the bus list's row (0 Ordinary 06:00, 1 Suhani 08:30). */
	static SelectJourneyPointsActivity points(int row) throws Exception {
		// The whole search runs again on each call, so every test starts from its own bus list.
		BusListActivity list = SearchBusTest.busList();
		((ListView) list.findViewById(R.id.lstBusServices)).getChildAt(row).performClick();
		// Tapping the row starts the journey points screen, and next builds the activity from that
		// start.
		return next(list, SelectJourneyPointsActivity.class);
	}

	static SeatSelectionActivity seatMap(SelectJourneyPointsActivity points) throws Exception {
		points.findViewById(R.id.btnSelectSeats).performClick();
		return next(points, SeatSelectionActivity.class);
	}

	/** The cell of the seat map at row and column (1-based). */
	static View seat(SeatSelectionActivity seats, int row, int col) {
		// Row and column are 1-based, so each is lowered by one to index the TableRow and the
		// cell; for example, seat(seats, 2, 4) is child 3 of table row 1, which the class comment
		// numbers as seat 7.
		return ((TableRow) seats.tblSeatLayout.getChildAt(row - 1)).getChildAt(col - 1);
	}

	static int drawable(View cell) {
		// This gives the drawable resource id that the cell's background was loaded from, which
		// the tests compare with R.drawable ids.
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	@Test
	public void journeyPointsOpenSeatMap() throws Exception {
		// Row 1 is the Suhani service at 08:30.
		SelectJourneyPointsActivity points = points(1);
		assertEquals("Lucknow", SearchBusTest.text(points, R.id.edtSelectBoardingPoint));
		assertEquals("Bus Type : Suhani", SearchBusTest.text(points, R.id.txtBusType));
		points.findViewById(R.id.btnReturnJourney).performClick();
		// The return journey button only shows this toast.
		assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());

		// Board at Kanpur instead: the stops before Agra where the bus takes passengers.
		points.findViewById(R.id.edtSelectBoardingPoint).performClick();
		IntentForResult[] request = new IntentForResult[1];
		ChoosePointsFromListActivity choose = SearchBusTest.forResult(points, ChoosePointsFromListActivity.class, request);
		final ListView stops = (ListView) choose.findViewById(R.id.lstBusStops);
		// The boarding stops fill in after the picker opens, so the test waits until the list has
		// an adapter before it reads the stops.
		waitUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return stops.getAdapter() != null;
			}
		});
		assertEquals(Arrays.asList("Lucknow", "Kanpur", "Etawah"),
				Arrays.asList(stops.getItemAtPosition(0), stops.getItemAtPosition(1), stops.getItemAtPosition(2)));
		// Position 1 is Kanpur, as the assertion above shows.
		shadowOf(stops).performItemClick(1);
		SearchBusTest.giveBack(points, request[0], choose);
		assertEquals("Kanpur", SearchBusTest.text(points, R.id.edtSelectBoardingPoint));

		SeatSelectionActivity seats = seatMap(points);
		assertEquals("Kanpur", SearchBusTest.text(seats, R.id.txtBoardingPointVal));
		assertEquals("Agra", SearchBusTest.text(seats, R.id.txtAlightingPointVal));
		// The seat map gets the stop code, here KNP for Kanpur, along with the name shown.
		assertEquals("KNP", seats.getIntent().getStringExtra("boarding_code"));
		// Kanpur to Agra is 255 km at 1.30 a km.
		assertEquals(332.0, seats.seatsAvailableData.getFare(), 0);
		// Row 1, column 1 is seat 1, a ladies seat, and it is drawn as reserved.
		assertEquals(R.drawable.n_reserved_seat, drawable(seat(seats, 1, 1)));
		assertEquals(R.drawable.n_available_seat, drawable(seat(seats, 2, 4)));
		// Column 3 is the aisle, so its cell is kept in the layout but hidden.
		assertEquals(View.INVISIBLE, seat(seats, 1, 3).getVisibility());
	}

	@Test
	public void chosenSeatsGoToPassengerDetails() throws Exception {
		SeatSelectionActivity seats = seatMap(points(1));
		// Seat 12 (row 3, column 5) is tapped before seat 7 (row 2, column 4), yet the seats are
		// listed in ascending order as "7, 12".
		seat(seats, 3, 5).performClick();
		seat(seats, 2, 4).performClick();
		assertEquals("Seats : 7, 12", SearchBusTest.text(seats, R.id.txtTotalSeats));
		// Lucknow to Agra is 335 km at 1.30 a km: 436 a seat.
		assertEquals("Fare : 872.00", SearchBusTest.text(seats, R.id.txtFare));
		// A seat the user has chosen is drawn with the booked drawable.
		assertEquals(R.drawable.n_booked_seat, drawable(seat(seats, 2, 4)));

		seats.findViewById(R.id.btnNext).performClick();
		Intent next = shadowOf(seats).getNextStartedActivity();
		assertEquals(PassengerInfoActivity.class.getName(), next.getComponent().getClassName());
		Bundle extras = next.getExtras();
		assertEquals("7, 12", extras.getString("seat_numbers"));
		assertEquals(Arrays.asList(7, 12), extras.getIntegerArrayList("seat_no_list"));
		assertEquals(2, extras.getInt("total_seats"));
		assertEquals(872.0, extras.getDouble("total_fare"), 0);
		// The child fare is half the adult fare: 436 / 2 = 218.
		assertEquals(436.0, extras.getDouble("adult_fare"), 0);
		assertEquals(218.0, extras.getDouble("child_fare"), 0);
		// Service 102 is the Suhani run that row 1 of the list opens.
		assertEquals(102, extras.getInt("service_id"));
		assertEquals("LKO", extras.getString("boarding_code"));
		assertEquals("AGR", extras.getString("alighting_code"));
		assertEquals(SearchBusTest.date(1), extras.getString("journey_date"));
		// The four bus types loaded at start-up are passed through to the passenger screen.
		assertEquals(4, ((ArrayList<?>) extras.getSerializable("bus_types")).size());
	}

	/** At most 6 seats, the fare follows the choice, reserved seats can't be had, none chosen can't go on. */
	@Test
	public void seatCapAndFareSum() throws Exception {
		SeatSelectionActivity seats = seatMap(points(1));
		seats.findViewById(R.id.btnNext).performClick();
		assertEquals("Please select atleast 1 seat to proceed", ShadowToast.getTextOfLatestToast());
		// Seat 1 is reserved, so tapping it leaves the count at 0.
		seat(seats, 1, 1).performClick();
		assertEquals(0, seats.noOfSeats);
		// Columns 4 and 5 of rows 2 to 4 are seats 7, 8, 11, 12, 15 and 16: six seats at 436 each
		// comes to 2616.
		for (int row = 2; row <= 4; row++) {
			seat(seats, row, 4).performClick();
			seat(seats, row, 5).performClick();
		}
		assertEquals("Fare : 2616.00", SearchBusTest.text(seats, R.id.txtFare));
		// Row 5, column 1 is seat 17, a seventh seat, so it is refused and stays available.
		seat(seats, 5, 1).performClick();
		assertEquals("Maximum 6 seats are allowed per booking", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.n_available_seat, drawable(seat(seats, 5, 1)));
		assertEquals("Seats : 7, 8, 11, 12, 15, 16", SearchBusTest.text(seats, R.id.txtTotalSeats));
		// Tapping seat 11 again drops it from the choice: five seats at 436 each comes to 2180.
		seat(seats, 3, 4).performClick();
		assertEquals("Seats : 7, 8, 12, 15, 16", SearchBusTest.text(seats, R.id.txtTotalSeats));
		assertEquals("Fare : 2180.00", SearchBusTest.text(seats, R.id.txtFare));
		// With five seats chosen, seat 17 now fits and the total goes back to 2616.
		seat(seats, 5, 1).performClick();
		assertEquals("Fare : 2616.00", SearchBusTest.text(seats, R.id.txtFare));
		assertEquals("Seats : 7, 8, 12, 15, 16, 17", SearchBusTest.text(seats, R.id.txtTotalSeats));
	}

	/** Seats another booking holds on that run are drawn blocked and can't be chosen. */
	@Test
	public void seatsBookedElsewhereAreBlocked() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		CommonClass common = new CommonClass(ctx, null);
		MSRTCAuthentication login = new MSRTCAuthentication();
		login.userName = "ramesh";
		login.password = "ramesh123";
		login.userType = "USER";
		// ramesh logs in through the same loginUser call the app makes, and the userId and
		// sessionId are read from the SOAP response.
		common.invokeJSONWSCallback("loginUser", "loginUser", params("MSRTCAuthentication", login));
		TentativeBookingRequest booking = new TentativeBookingRequest();
		booking.userId = Integer.parseInt(common.getSoapObject().getProperty("userId").toString());
		booking.sessionId = Integer.parseInt(common.getSoapObject().getProperty("sessionId").toString());
		// Service 101 is the Ordinary run in row 0, and the booking is for tomorrow, the same date
		// the bus list searches.
		booking.serviceId = 101;
		booking.fromBusStopId = "LKO";
		booking.toBusStopId = "AGR";
		booking.dateOfJourney = SearchBusTest.date(1);
		booking.passengerDetails = new PassengerDetails();
		booking.passengerDetails.passenger = new ArrayList<Passenger>();
		for (int seatNo = 7; seatNo <= 8; seatNo++) {
			Passenger p = new Passenger();
			p.passengerName = "Ramesh";
			p.age = 40;
			p.sex = "M";
			p.seatNo = seatNo;
			booking.passengerDetails.passenger.add(p);
		}
		common.invokeJSONWSCallback("doTemporaryBooking", "doTemporaryBooking", params("TentativeBookingRequest", booking));
		// The first property of the response must be blockKey, which shows that seats 7 and 8 were
		// held rather than refused.
		assertEquals("blockKey", name0(common));

		SeatSelectionActivity seats = seatMap(points(0));
		// Seats 7 and 8 sit in row 2, columns 4 and 5, of the map for service 101.
		assertEquals(R.drawable.n_blocked_seat, drawable(seat(seats, 2, 4)));
		assertEquals(R.drawable.n_blocked_seat, drawable(seat(seats, 2, 5)));
		assertEquals(R.drawable.n_available_seat, drawable(seat(seats, 3, 1)));
		seat(seats, 2, 4).performClick();
		assertEquals(0, seats.noOfSeats);
		assertFalse(seats.seatsAvailableData.getAvailableSeats().contains(7));
	}

	/**
	 * The value is wrapped in MyClass under the request's name, the map shape that
	 * invokeJSONWSCallback takes.
	 */
	static <T> HashMap<String, MyClass<T>> params(String key, T value) {
		MyClass<T> field = new MyClass<T>();
		field.setField(value);
		HashMap<String, MyClass<T>> map = new HashMap<String, MyClass<T>>();
		map.put(key, field);
		return map;
	}

	/**
	 * This reads the name of property 0 of the last SOAP response that CommonClass received.
	 */
	static String name0(CommonClass common) {
		org.ksoap2.serialization.PropertyInfo info = new org.ksoap2.serialization.PropertyInfo();
		common.getSoapObject().getPropertyInfo(0, info);
		return info.name;
	}
}
