/*
 * Shows the outcome of a payment: the block key as reference, the transaction time, the total
 * amount and a status text, with rows hidden or shown according to payment_status and
 * booking_status from the intent extras. The single button either returns to SearchBusActivity
 * when the payment or booking failed or was cancelled, or opens ReceiptActivity with the booking
 * details received here. Bus types and proof types arrive as extras and are passed on to whichever
 * screen comes next, and back or up navigation always restarts SearchBusActivity in a fresh task.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

@SuppressLint("InlinedApi")
public class TransactionReceiptActivity extends Activity {
	Context ctx;	
	TextView txtTxnRefNoVal, txtTxnDateVal, txtTxnAmountVal,txtCurrencyIcon,txtTxnStatusVal, txtErrorDescVal;
	LinearLayout ll_txnRefNoHeader, ll_txnRefNoContent,ll_txnDateHeader,ll_txnDateContent, ll_txnAmountHeader, ll_txnAmountContent, ll_errorDescHeader,ll_errorDescContent;
	Button btnViewReceipt;	
	CommonClass commonClass;
	/**
	 * Booking details copied from the extras in onCreate and passed on unchanged to
	 * ReceiptActivity.
	 */
	String journeyDate = "", seatNumbers = "", mobileNumber = "", email = "", payment_status = "", booking_status = "", payment_error_desc = "", route = "", bustype = "", ticketNo= "", pnrNo = "",transactionDateTime = "";
	String blockKey = "", sourceCode = "",  sourceName = "", destinationCode = "", destinationName = "", boardingPointCode = "", boardingPointName = "", alightingPointCode = "", alightingPointName = "";
	int totalSeats = 0;
	double fare, totalAmount;
	/**
	 * True only until the first receipt opening; later openings from this screen pass false.
	 */
	boolean showRating = true;
	ArrayList<BusTypes> busTypes;
	Map<String, Integer> proofTypes;
	ArrayList<String> passenger_names = null, passenger_genders = null;
	ArrayList<Integer> passenger_ages = null;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_receipt);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		ctx = this;
		commonClass = new CommonClass(ctx, this);

		// Keys read without a default give null when missing, and getInt and getDouble give zero;
		// the route point keys fall back to an empty string.
		Bundle extras = getIntent().getExtras();
		payment_status = extras.getString("payment_status");
		booking_status = extras.getString("booking_status");
		payment_error_desc = extras.getString("error_desc");
		route	 = extras.getString("route");
		bustype	 = extras.getString("bustype");
		journeyDate = extras.getString("journey_date");
		totalSeats = extras.getInt("total_seats");
		fare = extras.getDouble("fare");
		totalAmount = extras.getDouble("total_amount");		
		mobileNumber = extras.getString("mobile_number");
		email = extras.getString("email");		
		ticketNo = extras.getString("ticket_no");
		pnrNo = extras.getString("pnr_no");
		transactionDateTime = extras.getString("transaction_datetime");
		// Unchecked casts from Serializable; the types match what this class and SplashActivity
		// put under the same keys.
		busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
		proofTypes = (Map<String, Integer>) extras.getSerializable("proof_types");
		blockKey = extras.getString("block_key");
		sourceCode = extras.getString("source_code", "");
        sourceName = extras.getString("source_name", "");
        destinationCode = extras.getString("destination_code", "");
        destinationName = extras.getString("destination_name", "");
        
        boardingPointCode	 = extras.getString("boarding_code", "");
        boardingPointName	 = extras.getString("boarding_name", "");
        alightingPointCode	 = extras.getString("alighting_code", "");
        alightingPointName	 = extras.getString("alighting_name", "");
        
        passenger_names	 = extras.getStringArrayList("passenger_names");
        passenger_ages	 = extras.getIntegerArrayList("passenger_ages");
        passenger_genders	 = extras.getStringArrayList("passenger_genders");
        seatNumbers	 = extras.getString("seat_numbers");
		
		// Icon font from assets, applied only to the currency symbol view.
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		
		txtTxnRefNoVal = (TextView)findViewById(R.id.txtTxnRefNoVal);
		txtTxnDateVal = (TextView)findViewById(R.id.txtTxnDateVal);
		txtTxnAmountVal = (TextView)findViewById(R.id.txtTxnAmountVal);
		txtCurrencyIcon = (TextView)findViewById(R.id.txtCurrencyIcon);
		txtTxnStatusVal = (TextView)findViewById(R.id.txtTxnStatusVal);
		txtErrorDescVal = (TextView)findViewById(R.id.txtErrorDescVal);
		
		ll_txnRefNoHeader = (LinearLayout)findViewById(R.id.ll_txnRefNoHeader);
		ll_txnRefNoContent = (LinearLayout)findViewById(R.id.ll_txnRefNoContent);
		ll_txnDateHeader = (LinearLayout)findViewById(R.id.ll_txnDateHeader);
		ll_txnDateContent = (LinearLayout)findViewById(R.id.ll_txnDateContent);
 		ll_txnAmountHeader = (LinearLayout)findViewById(R.id.ll_txnAmountHeader);
		ll_txnAmountContent = (LinearLayout)findViewById(R.id.ll_txnAmountContent);
		ll_errorDescHeader = (LinearLayout)findViewById(R.id.ll_errorDescHeader);
		ll_errorDescContent = (LinearLayout)findViewById(R.id.ll_errorDescContent);
		
		btnViewReceipt = (Button)findViewById(R.id.btnViewReceipt);
		
		// These rows are filled for every status, then hidden below for failed and cancelled
		// payments.
		txtTxnRefNoVal.setText(blockKey);
		txtTxnDateVal.setText(transactionDateTime);
		// The amount is shown through CommonClass.formatDouble rather than as the raw double.
		txtTxnAmountVal.setText(commonClass.formatDouble(totalAmount));

		// Three spellings count as a failed payment: reference, date and amount rows are hidden,
		// the error rows are shown with error_desc, and the button becomes a home button.
		if(payment_status.equals("failure") || payment_status.equals("exception") || payment_status.equals("failed")){
    		ll_txnRefNoHeader.setVisibility(View.GONE);
			ll_txnRefNoContent.setVisibility(View.GONE);
			ll_txnDateHeader.setVisibility(View.GONE);
			ll_txnDateContent.setVisibility(View.GONE);
  			ll_txnAmountHeader.setVisibility(View.GONE);
			ll_txnAmountContent.setVisibility(View.GONE);
 			ll_errorDescHeader.setVisibility(View.VISIBLE);
			ll_errorDescContent.setVisibility(View.VISIBLE);
			txtErrorDescVal.setText(payment_error_desc);
			txtTxnStatusVal.setText("Failed");
			btnViewReceipt.setText(ctx.getString(R.string.home_eng_mar));
		}else if(payment_status.equals("cancelled")){
			ll_txnRefNoHeader.setVisibility(View.GONE);
			ll_txnRefNoContent.setVisibility(View.GONE);
			ll_txnDateHeader.setVisibility(View.GONE);
			ll_txnDateContent.setVisibility(View.GONE);
  			ll_txnAmountHeader.setVisibility(View.GONE);
			ll_txnAmountContent.setVisibility(View.GONE);
			btnViewReceipt.setText(ctx.getString(R.string.home_eng_mar));
			txtTxnStatusVal.setText("Cancelled");
		}else if(payment_status.equals("success") && booking_status.equals("failed")){
			btnViewReceipt.setText(ctx.getString(R.string.home_eng_mar));
			txtTxnStatusVal.setText("Failed");
			commonClass.CommonDialog(ctx, "do_confirm_booking", "Booking Error!", "Transaction Failed, If money is deducted from your bank account then will be refunded to you within 3 working days." ,"Ok","",false, null,null,null,null);
		}else if(payment_status.equals("success")){
			txtTxnStatusVal.setText("Success");
		}
		
		txtCurrencyIcon.setTypeface(font_awesome);
		
		btnViewReceipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundleObject = new Bundle();
				bundleObject.putSerializable("bus_types", busTypes);
				bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
				// This condition matches exactly the branches above that turned the button into a
				// home button.
				if(payment_status.equals("failure") || payment_status.equals("exception") || payment_status.equals("failed") || payment_status.equals("cancelled") || (payment_status.equals("success") && booking_status.equals("failed"))){
					// The search screen needs only bus and proof types; finish drops this screen.
					Intent homeIntent = new Intent(TransactionReceiptActivity.this, SearchBusActivity.class);
					homeIntent.putExtras(bundleObject);					
					startActivity(homeIntent);	
					finish();
				}else{
					// The current flag is sent before it is cleared, so only the first receipt
					// opening gets true.
					bundleObject.putBoolean("showRating", showRating);
					if(showRating==true){
						showRating = false;
					}
					bundleObject.putString("call_from","transaction_receipt");
					bundleObject.putString("route",route);
					bundleObject.putString("bustype",bustype);
					bundleObject.putString("journey_date",journeyDate);
					bundleObject.putInt("total_seats",totalSeats);
					bundleObject.putString("seat_numbers",seatNumbers);
					bundleObject.putDouble("fare",fare);
					bundleObject.putDouble("total_amount",totalAmount);
					bundleObject.putString("mobile_number",mobileNumber);
					bundleObject.putString("email",email);
					bundleObject.putString("ticket_no",ticketNo);		
					bundleObject.putString("pnr_no",pnrNo);
					bundleObject.putStringArrayList("passenger_names",passenger_names);
			        bundleObject.putIntegerArrayList("passenger_ages",passenger_ages);
			        bundleObject.putStringArrayList("passenger_genders",passenger_genders);
			        
			        bundleObject.putString("source_code", sourceCode);
					bundleObject.putString("source_name",sourceName);
					bundleObject.putString("destination_code",	destinationCode);
					bundleObject.putString("destination_name",destinationName);
					
					bundleObject.putString("boarding_code",	boardingPointCode);
					bundleObject.putString("boarding_name",boardingPointName);
					bundleObject.putString("alighting_code",	alightingPointCode);
					bundleObject.putString("alighting_name",alightingPointName);
					// A fresh booking is marked booked with an empty cancellation voucher; the
					// String values go in as Serializable.
					bundleObject.putSerializable("ticket_status", "booked");
					bundleObject.putSerializable("cancellation_voucher_no", "");
							
					Intent intentViewReceipt = new Intent(TransactionReceiptActivity.this, ReceiptActivity.class);
					intentViewReceipt.putExtras(bundleObject);					
					// This screen is not finished, so it stays in the back stack under the receipt
					// and its button can be used again.
					startActivity(intentViewReceipt);						
				}
				
			}
		});
	}	
	
	/**
	 * Every menu item, the up arrow included, is handled as back; returning true marks it
	 * consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
	
	/**
	 * Skips the default back handling; instead it restarts SearchBusActivity, where CLEAR_TASK
	 * with NEW_TASK clears the existing task so search becomes its root.
	 */
	@Override
	public void onBackPressed() {
		Bundle bundleObject = new Bundle();
		bundleObject.putSerializable("bus_types", busTypes);
		bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
		Intent searchIntent = new Intent(TransactionReceiptActivity.this, SearchBusActivity.class);
		searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);					
		searchIntent.putExtras(bundleObject);						
		startActivity(searchIntent);
		finish();
	}
}
