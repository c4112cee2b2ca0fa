/*
 * Runs a booking from the confirmation screen to a paid or failed ticket: log in or continue as
 * guest, open the gateway form, pick an option on the payment screen and hand each result back by
 * hand. The helpers logIn, gateway and pay must run in that order, since pay reads the intent
 * gateway only peeked at. Where the server holds back an answer, a lock on server.calls() makes
 * the test check the screen before the answer arrives, and waitUntil polls until it has.
 * tableFitsRows checks the passenger table's set height against the measured height of its rows.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrovia.mobilepaymentsdk.PayActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirm, log in, block the seats, pay through the gateway, get the ticket and rate it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConfirmPayTest extends AppTestSupport {

	@Test
	public void registeredUserPaysAndGetsTicket() throws Exception {
		// The passenger table is checked on confirmation, payment and full receipt, each time
		// against its own rows.
		ConfirmationActivity confirmation = BookingSteps.confirmation();
		tableFitsRows(confirmation);
		PaymentScreenActivity payment = logIn(confirmation, R.id.btnLogin, R.id.edtUsername, "ramesh", R.id.edtPassword, "ramesh123");
		tableFitsRows(payment);
		// The email is not typed here, so it must come from the account ramesh logged in with.
		assertEquals("ramesh@example.com", payment.getIntent().getStringExtra("email"));
		PGActivity gateway = gateway(payment);
		Spinner banks = (Spinner) gateway.findViewById(R.id.sp_bank);
		// With no bank chosen the guest test gets "Please Select bank!", so selecting position 1
		// is what lets this payment through.
		assertEquals(8, banks.getCount());
		banks.setSelection(1);
		TransactionReceiptActivity receipt;
		// The paid answer is a static flag on the payment screen, so it is cleared in finally;
		// otherwise a failing pay would leave every later test answered as paid, and the guest
		// test expects "Failed".
		PayActivity.setAnswerPaid(true);
		try {
			receipt = pay(payment, gateway, R.id.txnimgNB);
		} finally {
			PayActivity.setAnswerPaid(false);
		}
		assertEquals("Success", text(receipt, R.id.txtTxnStatusVal));

		receipt.findViewById(R.id.btnViewReceipt).performClick();
		ReceiptActivity full = next(receipt, ReceiptActivity.class);
		String pnr = receipt.getIntent().getStringExtra("pnr_no");
		assertTrue(pnr.startsWith("UP"));
		assertEquals(pnr, text(full, R.id.txtTicketNoVal));
		tableFitsRows(full);
		ListView rows = (ListView) full.findViewById(R.id.lstPassengerDetails);
		// Position 1 is the first passenger; in PassengerInfoTest the same table has one more row
		// than passengers, with the second passenger at position 2.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Asha Verma", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
		assertEquals(receipt.getIntent().getStringExtra("seat_numbers"), ((TextView) row.findViewById(R.id.txtSeatNo)).getText().toString());

		full.findViewById(R.id.viewTicket).performClick();
		ViewTicketActivity ticket = next(full, ViewTicketActivity.class);
		// The ticket page is fetched again from the URL the web view last loaded, so its HTML can
		// be searched as text.
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf((WebView) ticket.findViewById(R.id.webView)).getLastLoadedUrl()).openConnection();
		assertEquals(200, page.getResponseCode());
		InputStream in = page.getInputStream();
		// The delimiter \A matches only at the start of input, so next() returns the whole stream
		// as one token.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(html.contains(pnr) && html.contains("Asha Verma") && html.contains("Confirmed"));

		// The rating dialog is the latest alert dialog once the ticket page has loaded.
		final AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		// Submitting with no stars set only toasts and leaves the dialog up.
		rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Please Give Some Rating!", ShadowToast.getTextOfLatestToast());
		((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
		// Submit returns while the server holds back its answer; the dialog stays up until it comes.
		synchronized (server.calls()) {
			// The click and the check both run inside the lock, so the dialog is seen still open
			// before the server can answer.
			rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(rating.isShowing());
		}
		// Once the lock is released the answer arrives, and polling lasts until the dialog has
		// closed.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !rating.isShowing();
			}
		});
		assertEquals("Thanks For Your Valuable Feedback!", ShadowToast.getTextOfLatestToast());
		assertFalse(rating.isShowing());
	}

	@Test
	public void guestCardFormChecksThenUnpaidAnswer() throws Exception {
		ConfirmationActivity confirmation = BookingSteps.confirmation();
		// The guest button reads the email and mobile fields in place of username and password.
		PaymentScreenActivity payment = logIn(confirmation, R.id.btnGuestLogin, R.id.edtGuestEmail, "asha@example.com", R.id.edtGuestMobile, "9123456789");
		assertTrue(payment.getIntent().getBooleanExtra("is_temp_login", false));
		PGActivity gateway = gateway(payment);
		// Each paySays clicks Pay with one more field filled, so the messages must come in the
		// gateway form's check order: bank, then after switching to card, holder name, card type
		// and payment type.
		paySays(gateway, "Please Select bank!");
		gateway.findViewById(R.id.radio_btn_Card).performClick();
		paySays(gateway, "Please Enter Card Name!");
		((EditText) gateway.findViewById(R.id.et_hname)).setText("Asha Verma");
		paySays(gateway, "Please Select Card Type!");
		((Spinner) gateway.findViewById(R.id.sp_cardType)).setSelection(1);
		paySays(gateway, "Please Select Payment Type!");
		((Spinner) gateway.findViewById(R.id.sp_paymentType)).setSelection(1);

		TransactionReceiptActivity receipt = pay(payment, gateway, R.id.txnimgCARD);
		assertEquals("Failed", text(receipt, R.id.txtTxnStatusVal));
		assertEquals("Transaction declined: no payment was taken", text(receipt, R.id.txtErrorDescVal));
		// After an unpaid answer no temp_user_id is left in the app's shared preferences.
		assertFalse(payment.getSharedPreferences("MySharedString", Context.MODE_PRIVATE).contains("temp_user_id"));
		receipt.findViewById(R.id.btnViewReceipt).performClick();
		// For a failed payment the receipt button leads back to search, not to the full receipt.
		next(receipt, SearchBusActivity.class);
	}

	@Test
	public void wrongPasswordRefusedThenLoggedInBookingOfTakenSeatFails() throws Exception {
		ConfirmationActivity confirmation = BookingSteps.confirmation();
		// Logged out, Pay starts the log-in screen; it is built from that very intent so handBack
		// can return its result to confirmation.
		confirmation.findViewById(R.id.btnPay).performClick();
		Intent toLogin = shadowOf(confirmation).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.edtUsername)).setText("ramesh");
		((EditText) login.findViewById(R.id.edtPassword)).setText("wrong");
		login.findViewById(R.id.btnLogin).performClick();
		// A wrong password shows a dialog and keeps the log-in screen open for another try.
		assertEquals("Invalid username or password", dialogMessage());
		assertFalse(login.isFinishing());
		// Kept so the later wait can tell a new dialog from this one by identity.
		final AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.edtPassword)).setText("ramesh123");
		login.findViewById(R.id.btnLogin).performClick();
		BookingSteps.handBack(confirmation, toLogin, login);
		next(confirmation, PaymentScreenActivity.class);

		// Logged in now: Pay blocks the seats at once, and the seat is already held.
		confirmation.findViewById(R.id.btnPay).performClick();
		// The seat refusal shows a new alert dialog, so the wait ends once the latest dialog is no
		// longer the refused one.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != refused;
			}
		});
		String seat = confirmation.getIntent().getStringExtra("seat_numbers");
		// The message is built from the seat numbers confirmation carries in its intent.
		assertEquals("Seat " + seat + " is not available", dialogMessage());
		// A refused seat starts no payment screen.
		assertEquals(null, shadowOf(confirmation).getNextStartedActivity());
	}

	/** Pay on the confirmation screen, log in there with the given button and fields. */
	private static PaymentScreenActivity logIn(ConfirmationActivity confirmation, int button, int field1, String value1, int field2, String value2) throws Exception {
		// Clicking Pay while logged out starts the log-in screen, which is built from that intent.
		confirmation.findViewById(R.id.btnPay).performClick();
		Intent toLogin = shadowOf(confirmation).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(field1)).setText(value1);
		((EditText) login.findViewById(field2)).setText(value2);
		login.findViewById(button).performClick();
		// Hands log-in's result back to confirmation, which then starts the payment screen.
		BookingSteps.handBack(confirmation, toLogin, login);
		return next(confirmation, PaymentScreenActivity.class);
	}

	/** Pay Now, and the gateway screen once its bank list has come. */
	private static PGActivity gateway(PaymentScreenActivity payment) throws Exception {
		payment.findViewById(R.id.btnPayNow).performClick();
		// peek leaves the intent queued, so pay can still take it with getNextStartedActivity and
		// hand the gateway's result back to payment.
		final PGActivity gateway = Robolectric.buildActivity(PGActivity.class, shadowOf(payment).peekNextStartedActivity()).setup().get();
		// The bank spinner has no adapter until the bank list has loaded, so the form is not used
		// before then.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((Spinner) gateway.findViewById(R.id.sp_bank)).getAdapter() != null;
			}
		});
		return gateway;
	}

	/** Pay on the gateway form, choose the option on the gateway's screen, and follow the answers back. */
	private static TransactionReceiptActivity pay(PaymentScreenActivity payment, final PGActivity gateway, int option) throws Exception {
		// Taken before Pay is clicked, while the intent that gateway peeked is still queued.
		final Intent toGateway = shadowOf(payment).getNextStartedActivity();
		gateway.findViewById(R.id.btn_payMerchantDC).performClick();
		// The anonymous Callable can only capture final locals, so it stores the started intent in
		// this one-element array.
		final Intent[] toPay = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				toPay[0] = shadowOf(gateway).getNextStartedActivity();
				return toPay[0] != null;
			}
		});
		PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, toPay[0]).setup().get();
		payActivity.findViewById(option).performClick();
		// The payment screen's answer goes back to the gateway first; only then is the gateway's
		// result handed on to payment.
		BookingSteps.handBack(gateway, toPay[0], payActivity);
		// The gateway's answer comes back while the server holds back the booking's; the receipt opens once it comes.
		synchronized (server.calls()) {
			BookingSteps.handBack(payment, toGateway, gateway);
		}
		return next(payment, TransactionReceiptActivity.class);
	}

	/** The passenger table is as tall as its rows at the screen's width, so no blank gap follows it. */
	private static void tableFitsRows(android.app.Activity screen) {
		ListView table = (ListView) screen.findViewById(R.id.lstPassengerDetails);
		// n rows have only n-1 dividers, so the sum starts one divider short: three rows of 50
		// with dividers of 2 give -2 + 3 * 52 = 154, which is 150 + 2 * 2.
		int rows = -table.getDividerHeight();
		for (int i = 0; i < table.getAdapter().getCount(); i++) {
			View row = table.getAdapter().getView(i, null, table);
			// Measuring at the table's exact width with an unspecified height lets wrapped text
			// count toward each row's real height.
			row.measure(View.MeasureSpec.makeMeasureSpec(table.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			rows += row.getMeasuredHeight() + table.getDividerHeight();
		}
		// Compares with the height set on the layout params, not with a measured height.
		assertEquals(rows, table.getLayoutParams().height);
	}

	/**
	 * Clicks Pay on a form that is not yet complete and expects only the toast naming the first
	 * missing field.
	 */
	private static void paySays(PGActivity gateway, String toast) {
		gateway.findViewById(R.id.btn_payMerchantDC).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads the text of the TextView with the given id on the screen.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
