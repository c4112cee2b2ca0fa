// Stand-in for the payment gateway SDK's PayActivity (the gateway is a billing service that can't
// be had here). It answers unpaid: a failed f_code with a desc, unless a test's own call to
// setAnswerPaid(true) makes it answer paid. It shows the SDK's own options screen (TxnOptions);
// choosing an option there ends it and hands the answer back to the caller.
package com.lorrovia.mobilepaymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static boolean answerPaid = false;

	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String amt = request.getStringExtra("amt");
		String txnid = request.getStringExtra("txnid");
		String date = request.getStringExtra("date") == null ? "" : request.getStringExtra("date").replace("%20", " ");
		String bankid = request.getStringExtra("bankid");
		String[] keys = { "merchant_id", "amt", "surcharge", "mer_txn", "f_code", "bank_txn", "clientcode", "bank_name", "prod", "date", "desc", "mmp_txn", "discriminator" };
		String[] values = { request.getStringExtra("merchantId"), amt, "0.00", txnid,
				answerPaid ? "success_00" : "F",
				answerPaid ? "BT" + txnid : "",
				request.getStringExtra("clientcode"),
				bankid != null ? bankid : request.getStringExtra("cardAssociate"),
				request.getStringExtra("prodid"), date,
				answerPaid ? "Transaction successful" : "Transaction declined: no payment was taken",
				answerPaid ? "MMP" + txnid : "",
				bankid != null ? "NB" : request.getStringExtra("cardtype") };
		Intent answer = new Intent();
		answer.putExtra("status", answerPaid ? "Transaction Successful" : "Transaction Failed");
		answer.putExtra("responseKeyArray", keys);
		answer.putExtra("responseValueArray", values);
		setResult(RESULT_OK, answer);
		new TxnOptions(this).getPaymentProcess(amt, txnid, date, "", "", request.getStringExtra("cardtype"), request.getStringExtra("cardAssociate"));
	}
}
