/*
 * Shows a booking summary built from the launching intent's extras, sends the user to PGActivity
 * to pay when Pay Now is pressed, and, when that activity returns, confirms the booking with a web
 * service on a background thread before opening TransactionReceiptActivity. Values read in
 * onCreate are kept in fields so that onActivityResult can copy them into the receipt's bundle.
 * The status fields are set inside the background task and read when it builds that bundle. The
 * gateway's JSON answer decides whether the confirm call is made at all. Both back navigation and
 * the up arrow go through a confirmation dialog.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmevex.upsrtc.domain.ConfirmBookingRequest;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PaymentScreenActivity extends Activity {
	Context ctx;
	CommonClass commonClass;
	View layoutJourneyDetails,layout_contactDetails;
	TextView txtCurrencyIcon1,txtCurrencyIcon2,txtBasePriceAmount,txtReservationChargeAmount,txtTotalAmount;
	/**
	 * Fares come straight from the extras; totalFare is the value shown as the total and handed to
	 * the payment screen.
	 */
	double baseFare,totalFare,reservationCharges;
	TextView txtJourneyDateIcon,txtRouteIcon,txtRouteVal,txtBusTypeIcon,txtBusTypeVal,txtBoardingStopIcon,txtBoardingStopVal;
	TextView txtAlightingStopIcon,txtAlightingStopVal,txtJourneyDateVal,txtSeatNumberIcon,txtSeatNumberVal,txtTotalSeatIcon,txtTotalSeatVal;
	TextView txtPaymentDetailsIcon,txtPassengerDetailsIcon,txtContactDetailsIcon,txtMobileIcon,txtMobileNumberVal,txtEmailIcon,txtEmailVal;
	LinearLayout ll_email;
	ListView lstPassengerDetails;
	Button btnPayNow;
	ArrayList<BusTypes> busTypes;
	SharedPreferences sharedPreferences;
	Map<String,Integer> proofTypes;
	/**
	 * Empty until onCreate fills them from the extras; they are later echoed unchanged into the
	 * receipt bundle.
	 */
	String journeyDate="",seatNumbers="",mobileNumber="",email="",route="",bustype="";
	/**
	 * Sent to PGActivity and, after payment, used as both the unique transaction id and the block
	 * key of the confirm request.
	 */
	String blockKey = "";
	int totalSeats = 0;
	ArrayList<String> passenger_names = null,passenger_genders;
	ArrayList<Integer> passenger_ages = null;
	double totalAmount;
	/**
	 * Set in doInBackground: payment_status becomes "success", "failed" or "exception";
	 * do_confirm_booking_status becomes "success" or "failed", or keeps "" when the service
	 * answers "null" or a status other than SUCCESS or FAILURE.
	 */
	String payment_status = "",do_confirm_booking_status = "",payment_error_desc = "";
	SimpleDateFormat dateFormat   = new SimpleDateFormat("dd-MM-yyyy");
	SimpleDateFormat dateTimeFormat   = new SimpleDateFormat("dd-MM-yyyy HH:mm");
	String transactionDate = "",transactionDateTime = "",sourceCode = "",sourceName = "",destinationCode = "",destinationName = "";
	String boardingPointCode = "",boardingPointName = "",alightingPointCode = "",alightingPointName = "";
	boolean isTempLogin;
	/**
	 * Ties the startActivityForResult call in the Pay Now handler to the check in
	 * onActivityResult.
	 */
	public static final int ATOM_PG_REQUEST_CODE   = 101;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new 
					StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy); 
		}
		
		ActionBar actionBar = getActionBar();
        // The up arrow's press arrives in onOptionsItemSelected, which routes it to the
        // back-confirmation dialog.
        actionBar.setDisplayHomeAsUpEnabled(true);
        
		ctx = this;
		commonClass = new CommonClass(ctx,(Activity)ctx);
		
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		
		// The activity expects to be started with extras; keys read without a default give null
		// when missing, while the source, destination, boarding and alighting keys fall back to
		// "".
		Bundle extras = getIntent().getExtras(); 
		route = extras.getString("route");
		bustype = extras.getString("bustype");
		journeyDate = extras.getString("journey_date");
		totalSeats = extras.getInt("total_seats");
		seatNumbers = extras.getString("seat_numbers");
		baseFare = extras.getDouble("base_fare");
		totalFare = extras.getDouble("total_fare");
		reservationCharges = extras.getDouble("reservation_charges");
		mobileNumber = extras.getString("mobile_number");
		email = extras.getString("email");
		busTypes = (ArrayList<BusTypes>)extras.getSerializable("bus_types");
		// Unchecked casts; the map is later put back into a bundle as Serializable, so it must
		// arrive as a serializable Map.
		proofTypes = (Map<String,Integer>)extras.getSerializable("proof_types");
		blockKey = extras.getString("block_key");
		sourceCode = extras.getString("source_code","");
		sourceName = extras.getString("source_name","");
		destinationCode = extras.getString("destination_code","");
		destinationName = extras.getString("destination_name","");
		boardingPointCode = extras.getString("boarding_code","");
		boardingPointName = extras.getString("boarding_name","");
		alightingPointCode = extras.getString("alighting_code","");
		alightingPointName = extras.getString("alighting_name","");
		isTempLogin = extras.getBoolean("is_temp_login",false);
		
		// Local sum, e.g. base 250.0 plus charges 15.0 gives 265.0; the total label and the
		// payment screen use totalFare instead.
		totalAmount = baseFare + reservationCharges;
		
		//Extracting passenger details from bundle
		passenger_names = extras.getStringArrayList("passenger_names");
		// Names, ages and genders are parallel lists, passed together to the passenger adapter.
		passenger_ages = extras.getIntegerArrayList("passenger_ages");
		passenger_genders = extras.getStringArrayList("passenger_genders");
		
		layoutJourneyDetails = findViewById(R.id.layout_JourneyDetails);
		layout_contactDetails = findViewById(R.id.layout_contactDetails);
		
		//Assignment of departure details
		txtCurrencyIcon1 = (TextView) findViewById(R.id.txtCurrencyIcon1);
		// These views are looked up inside the journey-details layout rather than the whole
		// content view.
		txtJourneyDateIcon = (TextView) layoutJourneyDetails.findViewById(R.id.txtJourneyDateIcon);
		txtRouteIcon = (TextView) layoutJourneyDetails.findViewById(R.id.txtRouteIcon);
		txtRouteVal = (TextView) layoutJourneyDetails.findViewById(R.id.txtRouteVal);
		txtBusTypeIcon = (TextView) layoutJourneyDetails.findViewById(R.id.txtBusTypeIcon);
		txtBusTypeVal = (TextView) layoutJourneyDetails.findViewById(R.id.txtBusTypeVal);
		txtBoardingStopIcon = (TextView) layoutJourneyDetails.findViewById(R.id.txtBoardingStopIcon);
		txtBoardingStopVal = (TextView) layoutJourneyDetails.findViewById(R.id.txtBoardingStopVal);
		txtAlightingStopIcon = (TextView) layoutJourneyDetails.findViewById(R.id.txtAlightingStopIcon);
		txtAlightingStopVal = (TextView) layoutJourneyDetails.findViewById(R.id.txtAlightingStopVal);
		txtJourneyDateVal = (TextView) layoutJourneyDetails.findViewById(R.id.txtJourneyDateVal);
		txtSeatNumberIcon = (TextView) layoutJourneyDetails.findViewById(R.id.txtSeatNumberIcon);
		txtSeatNumberVal = (TextView) layoutJourneyDetails.findViewById(R.id.txtSeatNumberVal);
		txtTotalSeatIcon = (TextView) layoutJourneyDetails.findViewById(R.id.txtTotalSeatIcon);
		txtTotalSeatVal = (TextView) layoutJourneyDetails.findViewById(R.id.txtTotalSeatVal);
		
				
		//Assignment of payment details
		txtPaymentDetailsIcon = (TextView) findViewById(R.id.txtPaymentDetailsIcon);
		txtCurrencyIcon2 = (TextView) findViewById(R.id.txtCurrencyIcon2);
		txtBasePriceAmount = (TextView) findViewById(R.id.txtBasePriceAmount);		
		txtReservationChargeAmount = (TextView) findViewById(R.id.txtReservationChargeAmount);
		txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
		
		//Assignment of passenger details
		txtPassengerDetailsIcon = (TextView) findViewById(R.id.txtPassengerDetailsIcon);
		
		//Assignment of contact details
		txtContactDetailsIcon = (TextView) layout_contactDetails.findViewById(R.id.txtContactDetailsIcon);
		txtMobileIcon = (TextView) layout_contactDetails.findViewById(R.id.txtMobileIcon);
		txtMobileNumberVal = (TextView) layout_contactDetails.findViewById(R.id.txtMobileNumberVal);
		ll_email = (LinearLayout) layout_contactDetails.findViewById(R.id.ll_email);
		txtEmailIcon = (TextView) layout_contactDetails.findViewById(R.id.txtEmailIcon);
		txtEmailVal = (TextView) layout_contactDetails.findViewById(R.id.txtEmailVal);
				
		// Icon views use the Font Awesome typeface so that their text draws as glyphs.
		txtCurrencyIcon1.setTypeface(font_awesome);
		txtRouteIcon.setTypeface(font_awesome);
		txtBusTypeIcon.setTypeface(font_awesome);
		txtBoardingStopIcon.setTypeface(font_awesome);
		txtAlightingStopIcon.setTypeface(font_awesome);
		txtJourneyDateIcon.setTypeface(font_awesome);
		txtSeatNumberIcon.setTypeface(font_awesome);
		txtTotalSeatIcon.setTypeface(font_awesome);
		
		txtPaymentDetailsIcon.setTypeface(font_awesome);
		txtCurrencyIcon2.setTypeface(font_awesome);
		txtPassengerDetailsIcon.setTypeface(font_awesome);
		txtContactDetailsIcon.setTypeface(font_awesome);
		txtMobileIcon.setTypeface(font_awesome);
		txtEmailIcon.setTypeface(font_awesome);
		// The email row is hidden whatever email arrived, though its text is still filled below.
		ll_email.setVisibility(View.GONE);
		
		//Adding text to departure details
		txtJourneyDateVal.setText(txtJourneyDateVal.getText().toString() + journeyDate);
		// Chooses singular or plural caption; with totalSeats 2 and seatNumbers "5,6" the text is
		// "Seat Numbers : 5,6".
		if(totalSeats == 1)
			txtSeatNumberVal.setText("Seat Number : "+seatNumbers);
		else txtSeatNumberVal.setText("Seat Numbers : "+seatNumbers);
		txtTotalSeatVal.setText(txtTotalSeatVal.getText().toString() + totalSeats);
		
		//Adding text to payment details
		txtBasePriceAmount.setText(commonClass.formatDouble(baseFare));
		txtReservationChargeAmount.setText(commonClass.formatDouble(reservationCharges));
		txtTotalAmount.setText(commonClass.formatDouble(totalFare));		
		
		//Adding text to route and stop details
		int index = commonClass.getIndexByType(bustype, busTypes);
		txtRouteVal.setText(route);
		txtBusTypeVal.setText(index != -1?busTypes.get(index).getBusName():"");
		txtBoardingStopVal.setText(boardingPointName);
		txtAlightingStopVal.setText(alightingPointName);
		
		//Adding text to contact details
		txtMobileNumberVal.setText(txtMobileNumberVal.getText().toString() + mobileNumber);
		txtEmailVal.setText(txtEmailVal.getText().toString() + email);
		
		lstPassengerDetails = (ListView)findViewById(R.id.lstPassengerDetails);
		// Reuses the passenger adapter from ConfirmationActivity with the three parallel lists.
		lstPassengerDetails.setAdapter(new ConfirmationActivity.CustomAdapter(this,passenger_names,passenger_ages,passenger_genders));
		lstPassengerDetails.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Passes false so the parent may intercept touches again, and returns false so the
				// list still handles the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		
		// Called after the adapter is set, so the helper works on a list that already has its
		// rows.
		ConfirmationActivity.setListViewHeightBasedOnChildren(lstPassengerDetails);
		
		btnPayNow = (Button) findViewById(R.id.btnPayNow);
		
		/**
		 * Pay Now button click event
		 */
		btnPayNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PGActivity is started only when a connection is detected; it gets the formatted
				// totalFare, the block key and the guest flag.
				if(commonClass.isConnected(ctx))
				{
					Intent intent = new Intent(ctx,PGActivity.class);					
					Bundle extras = new Bundle();
					extras.putSerializable("bus_types", busTypes);
					extras.putString("total_amount", commonClass.formatDouble(totalFare));
					extras.putString("block_key", blockKey);
					extras.putBoolean("is_temp_login",isTempLogin);
					intent.putExtras(extras);
					startActivityForResult(intent,ATOM_PG_REQUEST_CODE);
				}
				else
				{
					// Without a connection only a dialog appears and no payment screen is
					// launched.
					commonClass.CommonDialog(ctx, "payment_screen", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null, null, null);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Only the request code is checked; the result code is not, so the payment response is
		// read from data for any result.
		if(requestCode == ATOM_PG_REQUEST_CODE)
		{	
			// The booking is confirmed off the UI thread; the receipt opens when the service
			// has answered.
			new AsyncTask<Void, Void, Bundle>() {
				@Override
				protected Bundle doInBackground(Void... params) {
					// Stay empty unless the confirm service reports SUCCESS.
					String ticketNo = "",pnrNo = "";
			
					try
					{
						String payment_gateway_response = data.getStringExtra("payment_gateway_response");
						// A response that is not valid JSON throws into the outer catch, which
						// marks the payment as "exception".
						JSONObject jsonObj = new JSONObject(payment_gateway_response);
						boolean isPaymentSuccessful = false ;
						// Defaults to the current time; if the gateway's "date" is missing or does
						// not match pg_datetime_format, the empty inner catch keeps this value.
						Date date = new Date();
				
						try
						{
							date = new SimpleDateFormat(getString(R.string.pg_datetime_format)).parse(jsonObj.getString("date"));
						}
						catch (Exception e)
						{
					
						}
				
						transactionDateTime = new SimpleDateFormat(getString(R.string.datetime_format)).format(date);
				
						// Only an f_code equal to "success_00", ignoring case, counts as paid; any
						// other code goes to the failure branch, which reads "desc".
						if(jsonObj.getString("f_code").equalsIgnoreCase("success_00"))
						{
							isPaymentSuccessful = true;
						}
						else isPaymentSuccessful = false;
				
						if(isPaymentSuccessful)
						{
							payment_status = "success";
					
							//Do confirm booking here			
							sharedPreferences = ctx.getSharedPreferences("MySharedString", MODE_PRIVATE);
					
							ConfirmBookingRequest confirmBookingRequest = new ConfirmBookingRequest();
					
							// Guest logins read the temp_ keys, others the regular ones; a missing
							// key gives 0.
							confirmBookingRequest.userId = isTempLogin?sharedPreferences.getInt("temp_user_id", 0):sharedPreferences.getInt("user_id", 0);
							confirmBookingRequest.isGuest = isTempLogin?1:0;
							confirmBookingRequest.sessionId = isTempLogin?sharedPreferences.getInt("temp_session_id", 0):sharedPreferences.getInt("session_id", 0);
							confirmBookingRequest.uniqueTransactionId = blockKey;
							confirmBookingRequest.atomTechResponse = payment_gateway_response;
							confirmBookingRequest.blockKey = blockKey;
							confirmBookingRequest.seatCount = totalSeats;
								
							// The request is wrapped in MyClass and passed under the parameter
							// name "ConfirmBookingRequest".
							MyClass<ConfirmBookingRequest> requestWrapper = new MyClass<ConfirmBookingRequest>();
							requestWrapper.setField(confirmBookingRequest);
								
							HashMap<String,MyClass<ConfirmBookingRequest>> methodParams = new HashMap<String, MyClass<ConfirmBookingRequest>>();
							methodParams.put("ConfirmBookingRequest",requestWrapper);
					
							String responseString = commonClass.invokeJSONWSCallback("doConfirmBooking", "do_confirm_booking", methodParams);
					
							// "serverconnectionerror" is the sentinel for a failed call; the
							// literal string "null" leaves the booking status untouched.
							if(responseString.equals("serverconnectionerror"))
							{
								do_confirm_booking_status = "failed";
							}
							else
							{	
								if(!responseString.equals("null"))
								{	     
									// The parsed answer is taken from commonClass after the call,
									// not from responseString.
									SoapObject response = commonClass.getSoapObject(); 
									// Only a SUCCESS status supplies the ticket and PNR numbers
									// shown on the receipt.
									if(response.getProperty("status").toString().equals("SUCCESS"))
									{	
										do_confirm_booking_status = "success";
										ticketNo = response.getProperty("ticketno").toString();
										pnrNo = response.getProperty("pnrno").toString();
									}
									else if(response.getProperty("status").toString().equals("FAILURE"))
									{	
										SoapObject properties = (SoapObject) response.getProperty("serviceError");
										do_confirm_booking_status = "failed";
									}
								}
							}
						}
						else
						{
							// A declined payment marks the booking failed too, since no confirm
							// call is made.
							payment_status = "failed";
							do_confirm_booking_status = "failed";
							payment_error_desc = jsonObj.getString("desc");
						}
					}
					catch (Exception e)
					{
						payment_status = "exception";
						// Some exceptions have no message, so toString() is used to keep
						// error_desc non-null.
						payment_error_desc = e.getMessage() != null ? e.getMessage() : e.toString();
						do_confirm_booking_status = "failed";
						e.printStackTrace();
					}
				
					// Built on every path, success or failure, so the receipt always opens; note
					// the keys differ from the incoming ones, e.g. baseFare goes under "fare" and
					// totalFare under "total_amount".
					Bundle bundleObject = new Bundle();
			
					bundleObject.putSerializable("bus_types", busTypes);
					bundleObject.putSerializable("proof_types", (Serializable)proofTypes);
					bundleObject.putString("error_desc", payment_error_desc);
					bundleObject.putString("route", route);
					bundleObject.putString("bustype", bustype);
					bundleObject.putString("journey_date", journeyDate);
					bundleObject.putInt("total_seats", totalSeats);
					bundleObject.putString("seat_numbers", seatNumbers);
					bundleObject.putDouble("fare", baseFare);
					bundleObject.putDouble("total_amount", totalFare);
					bundleObject.putString("mobile_number", mobileNumber);
					bundleObject.putString("email", email);
					bundleObject.putStringArrayList("passenger_names", passenger_names);
					bundleObject.putIntegerArrayList("passenger_ages", passenger_ages);
					bundleObject.putStringArrayList("passenger_genders", passenger_genders);
					bundleObject.putString("payment_status", payment_status);
					bundleObject.putString("booking_status", do_confirm_booking_status);
					bundleObject.putString("ticket_no", ticketNo);
					bundleObject.putString("pnr_no", pnrNo);
					bundleObject.putString("transaction_datetime", transactionDateTime);
					bundleObject.putString("block_key", blockKey);
					bundleObject.putString("source_code",sourceCode);
					bundleObject.putString("source_name",sourceName);
					bundleObject.putString("destination_code",destinationCode);
					bundleObject.putString("destination_name",destinationName);
					bundleObject.putString("boarding_code",boardingPointCode);
					bundleObject.putString("boarding_name",boardingPointName);
					bundleObject.putString("alighting_code",alightingPointCode);
					bundleObject.putString("alighting_name",alightingPointName);
					return bundleObject;
				}

				@Override
				protected void onPostExecute(Bundle bundleObject) {
					// The guest session is cleared after any outcome, once the confirm attempt has
					// finished.
					if(isTempLogin)
					{
						commonClass.clearUserSession(ctx, "temp_login");
					}
			
					Intent intent = new Intent(PaymentScreenActivity.this,TransactionReceiptActivity.class);
					// NEW_TASK with CLEAR_TASK empties the back stack, so back from the receipt
					// cannot reach this screen; finish() ends it as well.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtras(bundleObject);
					startActivity(intent);
					finish();
				}
			}.execute();
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back action with a Yes/No dialog tagged "pay_screen"; whatever
		// happens on Yes is decided inside CommonClass.
		commonClass.CommonDialog(ctx, "pay_screen", "Confirmation", "Pressing back would cancel your current transaction. Proceed anyway?", "Yes", "No", true,busTypes,null,null,null);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Every menu item, including the up arrow, is treated as a back press, so it also shows
	    // the confirmation dialog.
	    onBackPressed();
	    return true;
	}
}
