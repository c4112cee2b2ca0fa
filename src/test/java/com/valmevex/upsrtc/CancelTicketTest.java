/*
 * Drives ticket cancellation against the reservation server that AppTestSupport starts. A
 * logged-in user books tickets, opens Cancel Ticket from the dashboard menu, picks a ticket by
 * PNR, opens its receipt and confirms. pnrs reads list rows through their adapters. cancel walks
 * the two dialogs in order: the confirmation, then the answer. The tests check the voucher text,
 * that only the cancelled ticket leaves the list, the empty-list message, and that a refused
 * cancel keeps the ticket listed.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Cancelling a ticket from Cancel Ticket through its receipt, and the rules around it. */
@RunWith(RobolectricTestRunner.class)
public class CancelTicketTest extends AppTestSupport {

	/** The PNRs that a ticket list shows, in its order. */
	static List<String> pnrs(ListView list) {
		List<String> pnrs = new ArrayList<String>();
		// The adapter check makes a list that is not yet filled give an empty result instead of
		// failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			pnrs.add(ViewReceiptTest.text(list.getAdapter().getView(i, null, list), R.id.txtTicketNumber));
		}
		return pnrs;
	}

	/** Opens the receipt of the ticket from Cancel Ticket and answers Yes to the confirmation; gives the answer dialog's message. */
	static String cancel(CancelTicketActivity screen, String pnr, ReceiptActivity[] opened) throws Exception {
		ListView list = TicketSteps.tickets(screen);
		// indexOf gives -1 when the PNR is not listed, so the adapter is asked for row -1 and the
		// test stops there.
		list.getAdapter().getView(pnrs(list).indexOf(pnr), null, list).performClick();
		ReceiptActivity receipt = next(screen, ReceiptActivity.class);
		opened[0] = receipt;
		// A receipt opened from Cancel Ticket labels its home button with the cancel text, and
		// that button starts the cancellation.
		assertEquals(receipt.getString(R.string.cancel_ticket_eng_mar), receipt.btnHome.getText().toString());
		receipt.btnHome.performClick();
		assertEquals("Do you really want to cancel ticket?", dialogMessage());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The reset makes the next dialogMessage wait for the server's answer dialog instead of
		// returning the confirmation, which is still the latest.
		ShadowAlertDialog.reset();
		return dialogMessage();
	}

	@Test
	public void cancelledTicketGivesVoucherAndLeavesTheCancelList() throws Exception {
		DashboardAfterLoginActivity menu = TicketSteps.login();
		String[] pnrs = TicketSteps.bookTwoTickets(menu);
		// The first PNR must stay listed; the second is the one cancelled.
		String kept = pnrs[0], gone = pnrs[1];

		CancelTicketActivity screen;
		// The screen opens while the server holds back its answer; the list fills once it comes.
		synchronized (server.calls()) {
			screen = TicketSteps.open(menu, R.id.lstDashboardMenu, 1, CancelTicketActivity.class);
		}
		ReceiptActivity[] receipt = new ReceiptActivity[1];
		// Suhani LKO-KNP: base fare 104, reservation 15; more than 24 hours ahead only the reservation charge is kept.
		assertEquals("Cancellation Voucher No. : CV500001\nRefund Amount : 104.00\nCancellation Charges : 15.00",
				cancel(screen, gone, receipt));
		// OK on the answer dialog leaves the receipt for a fresh Cancel Ticket screen, which next
		// builds from the receipt's intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CancelTicketActivity after = next(receipt[0], CancelTicketActivity.class);
		assertTrue(receipt[0].isFinishing());
		List<String> left = pnrs(TicketSteps.tickets(after));
		assertTrue(left.contains(kept));
		assertFalse(left.contains(gone));

		// Position 2 of the dashboard menu opens the receipts list, where the cancelled ticket now
		// shows its voucher.
		ViewReceiptActivity receipts = TicketSteps.open(menu, R.id.lstDashboardMenu, 2, ViewReceiptActivity.class);
		ListView all = TicketSteps.tickets(receipts);
		View row = all.getAdapter().getView(pnrs(all).indexOf(gone), null, all);
		assertEquals("Cancelled", ViewReceiptTest.text(row, R.id.txtStatus_Value));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_cancellationVoucherNo).getVisibility());
		assertEquals("CV500001", ViewReceiptTest.text(row, R.id.txtCancellationVoucherNoVal));
		row.performClick();
		assertEquals("CV500001", next(receipts, ReceiptActivity.class).txtCancellationVoucherNoVal.getText().toString());
	}

	@Test
	public void noCancellableTicketsFromTheMenuSaysSo() throws Exception {
		DashboardAfterLoginActivity menu = org.robolectric.Robolectric.buildActivity(DashboardAfterLoginActivity.class,
				new android.content.Intent().putExtra("bus_types", TicketSteps.busTypes())).setup().get();
		// The session is set straight through createUserSession, skipping the login screen; this
		// user is expected to have no ticket that can be cancelled.
		new CommonClass(menu, menu).createUserSession(menu, "sita", 90, 91, "sita@example.com", "9000000000", "login");
		TicketSteps.open(menu, R.id.lstDashboardMenu, 1, CancelTicketActivity.class);
		assertEquals("No tickets available for cancellation", dialogMessage());
	}

	@Test
	public void refusedCancellationShowsTheServersReasonAndGoesBackToTheList() throws Exception {
		DashboardAfterLoginActivity menu = TicketSteps.login();
		String pnr = TicketSteps.book(menu, 103, "LKO", "KNP", TicketSteps.day(3), new String[] { "Mohan Lal" },
				new int[] { 50 }, new int[] { 20 });
		CancelTicketActivity screen = TicketSteps.open(menu, R.id.lstDashboardMenu, 1, CancelTicketActivity.class);
		// ramesh logs out elsewhere, which ends this session too.
		com.valmevex.upsrtc.domain.LogoutMsrtcRequest logout = new com.valmevex.upsrtc.domain.LogoutMsrtcRequest();
		// The id comes from the MySharedString preferences and falls back to 0 when absent.
		logout.userId = menu.getSharedPreferences("MySharedString", Context.MODE_PRIVATE).getInt("user_id", 0);
		MyClass<com.valmevex.upsrtc.domain.LogoutMsrtcRequest> field = new MyClass<com.valmevex.upsrtc.domain.LogoutMsrtcRequest>();
		field.setField(logout);
		java.util.HashMap<String, MyClass<com.valmevex.upsrtc.domain.LogoutMsrtcRequest>> params = new java.util.HashMap<String, MyClass<com.valmevex.upsrtc.domain.LogoutMsrtcRequest>>();
		params.put("LogoutMsrtcRequest", field);
		// Ending the session on the server before the confirmation makes the server refuse the
		// cancellation with its session message.
		new CommonClass(menu, null).invokeJSONWSCallback("logoutUser", "logoutUser", params);

		ReceiptActivity[] receipt = new ReceiptActivity[1];
		assertEquals("Your session has expired. Please login again.", cancel(screen, pnr, receipt));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK on the refusal also returns to Cancel Ticket, and the ticket is still listed.
		assertTrue(pnrs(TicketSteps.tickets(next(receipt[0], CancelTicketActivity.class))).contains(pnr));
	}
}
