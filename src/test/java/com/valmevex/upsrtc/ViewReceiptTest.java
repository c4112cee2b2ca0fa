package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A registered user's booked tickets under View Receipt, one row per ticket, and a receipt. */
@RunWith(RobolectricTestRunner.class)
public class ViewReceiptTest extends AppTestSupport {

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void bookedTicketsListedWithPassengersMergedAndReceiptOpens() throws Exception {
		DashboardAfterLoginActivity menu = TicketSteps.login();
		String[] pnrs = TicketSteps.bookTwoTickets(menu);
		String two = pnrs[0], one = pnrs[1];

		ViewReceiptActivity receipts;
		// The screen opens while the server holds back its answer; the list fills once it comes.
		synchronized (server.calls()) {
			receipts = TicketSteps.open(menu, R.id.lstDashboardMenu, 2, ViewReceiptActivity.class);
		}
		ListView list = TicketSteps.tickets(receipts);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals(one, text(newest, R.id.txtTicketNumber));
		assertEquals("No. of Passengers : 1", text(newest, R.id.txtnoOfPassengers));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(two, text(row, R.id.txtTicketNumber));
		assertEquals("No. of Passengers : 2", text(row, R.id.txtnoOfPassengers));
		assertEquals("Journey Date : " + TicketSteps.day(5), text(row, R.id.txtJourneyDate));
		assertEquals("Departure Time : 06:00:00", text(row, R.id.txtDepartureTime));
		assertEquals("Total Fare : 188.00", text(row, R.id.txtFare2));
		assertEquals("Booked", text(row, R.id.txtStatus_Value));
		assertEquals(View.GONE, row.findViewById(R.id.ll_cancellationVoucherNo).getVisibility());

		row.performClick();
		ReceiptActivity receipt = next(receipts, ReceiptActivity.class);
		assertEquals(two, text(receipt.getWindow().getDecorView(), R.id.txtTicketNoVal));
		assertEquals("Lucknow - Agra", receipt.txtRouteText.getText().toString());
		assertEquals("Lucknow", receipt.txtSourceVal.getText().toString());
		assertEquals("Kanpur", receipt.txtDestinationVal.getText().toString());
		assertEquals("Ordinary", receipt.txtBusTypeText.getText().toString());
		assertEquals("188.00", receipt.txtFareVal.getText().toString());
		assertEquals("Mobile Number : 9876543210", receipt.txtMobileNumberVal.getText().toString());
		assertEquals(View.GONE, receipt.btnHome.getVisibility());
		ListView passengers = receipt.lstPassengerDetails;
		assertEquals(3, passengers.getAdapter().getCount());
		View second = passengers.getAdapter().getView(2, null, passengers);
		assertEquals("Ravi Verma", text(second, R.id.txtName));
		assertEquals("40", text(second, R.id.txtAge));
		assertEquals("Male", text(second, R.id.txtGender));
		assertEquals("11", text(second, R.id.txtSeatNo).trim());
	}

	@Test
	public void noTicketsSaysSo() throws Exception {
		server.stop();
		server = com.valmevex.upsrtc.server.ReservationServer.start(8089);
		DashboardAfterLoginActivity menu = TicketSteps.login();
		TicketSteps.open(menu, R.id.lstDashboardMenu, 2, ViewReceiptActivity.class);
		assertEquals("No tickets found", dialogMessage());
	}

	@Test
	public void serverDownShowsConnectionErrorAndErrorDialog() throws Exception {
		DashboardAfterLoginActivity menu = org.robolectric.Robolectric.buildActivity(DashboardAfterLoginActivity.class,
				new android.content.Intent().putExtra("bus_types", TicketSteps.busTypes())).setup().get();
		server.stop();
		try {
			TicketSteps.open(menu, R.id.lstDashboardMenu, 2, ViewReceiptActivity.class);
			assertEquals(menu.getString(R.string.exception_error_message), dialogMessage());
			assertEquals("server connection error", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		} finally {
			server = com.valmevex.upsrtc.server.ReservationServer.start(8089);
		}
	}
}
