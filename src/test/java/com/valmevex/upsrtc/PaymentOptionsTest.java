/*
 * Starts the payment screen for a result from a stand-alone Caller activity, picks net banking or
 * card, and checks the answer that reaches the caller. Each loop pass builds a fresh caller and
 * payment screen, delivers the finished screen's result by hand, and reads the answer's parallel
 * key and value arrays.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.lorrovia.mobilepaymentsdk.PayActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The gateway's options screen (TxnOptions) and its answer going back to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsTest {

	/** Asks for a payment as PGActivity does and keeps the answer. */
	public static class Caller extends Activity {
		/**
		 * Result code of the last answer delivered.
		 */
		int resultCode;
		/**
		 * Intent of the last answer delivered, or null if none came with the result.
		 */
		Intent answer;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			this.resultCode = resultCode;
			answer = data;
		}
	}

	@Test
	public void choosingEitherOptionEndsTheScreenAndTheCallerGetsTheAnswer() throws Exception {
		// Both options are run the same way, each against new screens.
		for (int option : new int[] { R.id.txnimgNB, R.id.txnimgCARD }) {
			Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
			Intent pay = new Intent(caller, PayActivity.class).putExtra("merchantId", "197").putExtra("amt", "188.00")
					.putExtra("txnid", "BK100001").putExtra("date", "01/01/2030%2010:00:00").putExtra("clientcode", "007")
					.putExtra("prodid", "NSE").putExtra("channelid", "INT").putExtra("cardtype", "CC")
					.putExtra("cardAssociate", "VISA");
			// Request code 1; the started request is then taken back so its intent builds the
			// payment screen.
			caller.startActivityForResult(pay, 1);
			ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
			PayActivity gateway = Robolectric.buildActivity(PayActivity.class, request.intent).setup().get();
			ImageView netBanking = (ImageView) gateway.findViewById(R.id.txnimgNB);
			ImageView card = (ImageView) gateway.findViewById(R.id.txnimgCARD);
			assertNotNull(netBanking.getDrawable());
			assertNotNull(card.getDrawable());

			gateway.findViewById(option).performClick();
			// Choosing either option finishes the payment screen at once.
			assertTrue(gateway.isFinishing());
			// The result is not delivered on its own here; receiveResult hands the finished
			// screen's code and intent to the caller's onActivityResult.
			shadowOf(caller).receiveResult(request.intent, shadowOf(gateway).getResultCode(),
					shadowOf(gateway).getResultIntent());
			assertEquals(Activity.RESULT_OK, caller.resultCode);
			// Keys and values are parallel arrays, so a value is found at the index of its key.
			List<String> keys = Arrays.asList(caller.answer.getStringArrayExtra("responseKeyArray"));
			String[] values = caller.answer.getStringArrayExtra("responseValueArray");
			// Neither option is made to answer paid here, and both answers carry f_code F.
			assertEquals("F", values[keys.indexOf("f_code")]);
			assertEquals("BK100001", values[keys.indexOf("mer_txn")]);
			assertEquals("188.00", values[keys.indexOf("amt")]);
			// The date sent with %20 comes back with a space in its place.
			assertEquals("01/01/2030 10:00:00", values[keys.indexOf("date")]);
		}
	}
}
