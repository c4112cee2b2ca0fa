/*
 * Shows the receipt for a bus booking: onCreate reads the booking from the launching Intent's
 * extras, fills the labelled fields and icon glyphs, and lists the passengers in a ListView
 * stretched to fit its rows. The "call_from" extra picks the bottom button's job: go back to
 * SearchBusActivity in a cleared task, ask CommonClass to confirm a cancellation, or stay hidden.
 * viewTicketMethod forwards the ticket number and the bus and proof type data to
 * ViewTicketActivity. AsyncCall sends a cancel request through CommonClass off the UI thread and
 * shows the voucher, refund and charges, or the service's error, in a dialog.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevex.upsrtc.domain.CancelRequest;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class ReceiptActivity extends TabActivity {

	// Shared with AsyncCall, which creates and shows this spinner in onPreExecute and dismisses it
	// in onPostExecute.
	ProgressDialog dialog;
	Context ctx;
	CommonClass commonClass;
	ListView lstPassengerDetails;
	TextView txtCurrencyIcon1,txtFare2,txtReceiptIcon,txtTicketnoIcon,txtContactDetailsIcon,txtMobileIcon,txtEmailIcon,txtRouteIcon,txtRouteText,txtSourceIcon,txtSourceVal,txtDestinationIcon,
	txtDestinationVal,txtBusTypeIcon,txtBusTypeText,txtFareVal,txtJourneyDateIcon,txtJourneyDateVal,txtCancellationVoucherNoIcon,txtCancellationVoucherNoVal,txtTicketNoVal,txtMobileNumberVal,txtEmailVal
	, txtPassengerDetailsIcon,viewTicketTxt;

	View layout_contactDetails;
	// Empty defaults; onCreate overwrites most of them from extras, and the one-argument getString
	// calls give null for a missing key.
	String journeyDate = "", seatNumbers = "", mobileNumber = "", email = "", route = "", busType = "", callFrom = "", ticketNo = "";
	String sourceCode = "",sourceName="", destinationCode = "", destinationName = "", boardingPointCode = "", boardingPointName = "", alightingPointCode = "",
			alightingPointName = "", ticketStatus = "", cancellationVoucherNo = "",pnrNo = "";
	int totalSeats = 0 ;
	double fare = 0, totalAmount = 0;
	ArrayList<String> passenger_names = null , passenger_genders = null, ticketNos = null;
	// Built by splitting the comma-separated seat list; entry i belongs to passenger i in the
	// name, age and gender lists.
	String[] seat_numbers = null;
	ArrayList<Integer> passenger_ages = null;
	Button btnHome;
	ArrayList<BusTypes> busTypes;
	Map<String, Integer> proofTypes;
	LinearLayout ll_cancellationVoucherNo;

	TabHost tabHost;

	// Read from extras only for a transaction receipt; viewTicketMethod passes it on and then
	// clears it, so only the first visit to ViewTicketActivity gets true.
	boolean showRating = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_receipt);

			// A permit-all thread policy lets disk and network work run on the main thread on API
			// levels above Gingerbread.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			ctx = ReceiptActivity.this;
			commonClass = new CommonClass(ctx, ReceiptActivity.this);

			Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(),"fontawesome-webfont.ttf");

			Bundle extras = getIntent().getExtras();

			// "call_from" must be present, because it is compared at once below; a missing key
			// ends setup in the catch block with a toast.
			callFrom = extras.getString("call_from");
			route = extras.getString("route");
			busType = extras.getString("bustype");
			journeyDate = extras.getString("journey_date");
			seatNumbers = extras.getString("seat_numbers");
			fare = extras.getDouble("fare");
			totalAmount = extras.getDouble("total_amount");
			mobileNumber = extras.getString("mobile_number");
			email = extras.getString("email");
			ticketNo = extras.getString("ticket_no");
			// The PNR is optional; if it is absent the ticket number field shows an empty string.
			if (extras.containsKey("pnr_no")) {
				pnrNo = extras.getString("pnr_no");
			}
			if (callFrom.equalsIgnoreCase("transaction_receipt")) {
				showRating = extras.getBoolean("showRating");
			}
			// The two-argument getString returns "" for a missing key, so these fields are never
			// null.
			sourceCode = extras.getString("source_code", "");
			sourceName = extras.getString("source_name", "");
			destinationCode = extras.getString("destination_code", "");
			destinationName = extras.getString("destination_name", "");
			boardingPointCode = extras.getString("boarding_code", "");
			boardingPointName = extras.getString("boarding_name", "");
			alightingPointCode = extras.getString("alighting_code", "");
			alightingPointName = extras.getString("alighting_name", "");
			ticketStatus = extras.getString("ticket_status", "");
			cancellationVoucherNo = extras.getString("cancellation_voucher_no", "");

			// Unchecked casts; the bus type list turns busType into a display name and is passed
			// on to later screens.
			busTypes = (ArrayList<BusTypes>) extras
					.getSerializable("bus_types");
			proofTypes = (Map<String, Integer>) extras
					.getSerializable("proof_types");

			passenger_names = extras.getStringArrayList("passenger_names");
			passenger_ages = extras.getIntegerArrayList("passenger_ages");
			passenger_genders = extras.getStringArrayList("passenger_genders");
			// passenger_names is required here; its size is the seat count.
			totalSeats = passenger_names.size();

			// Adds the up arrow unless the screen sits inside a tab host; onOptionsItemSelected
			// turns that arrow into a back press.
			if (!callFrom.equalsIgnoreCase("tab_host"))
				getActionBar().setDisplayHomeAsUpEnabled(true);

			layout_contactDetails = findViewById(R.id.layout_contactDetails);

			txtReceiptIcon = (TextView) findViewById(R.id.txtReceiptIcon);
			btnHome = (Button) findViewById(R.id.btnHome);

			txtRouteIcon = (TextView) findViewById(R.id.txtRouteIcon);
			txtRouteText = (TextView) findViewById(R.id.txtRouteText);

			txtSourceIcon = (TextView) findViewById(R.id.txtSourceIcon);
			txtSourceVal = (TextView) findViewById(R.id.txtSourceVal);

			txtDestinationIcon = (TextView) findViewById(R.id.txtDestinationIcon);
			txtDestinationVal = (TextView) findViewById(R.id.txtDestinationVal);

			txtBusTypeIcon = (TextView) findViewById(R.id.txtBusTypeIcon);
			txtBusTypeText = (TextView) findViewById(R.id.txtBusTypeText);

			txtCurrencyIcon1 = (TextView) findViewById(R.id.txtCurrencyIcon1);
			txtFare2 = (TextView) findViewById(R.id.txtFare2);
			txtFareVal = (TextView) findViewById(R.id.txtFareVal);

			txtJourneyDateIcon = (TextView) findViewById(R.id.txtJourneyDateIcon);
			txtJourneyDateVal = (TextView) findViewById(R.id.txtJourneyDateVal);

			txtCancellationVoucherNoIcon = (TextView) findViewById(R.id.txtCancellationVoucherNoIcon);
			txtCancellationVoucherNoVal = (TextView) findViewById(R.id.txtCancellationVoucherNoVal);

			txtTicketnoIcon = (TextView) findViewById(R.id.txtTicketNoIcon);
			txtTicketNoVal = (TextView) findViewById(R.id.txtTicketNoVal);

			txtContactDetailsIcon = (TextView) findViewById(R.id.txtContactDetailsIcon);

			// The contact fields are looked up inside the contact-details block, not the whole
			// layout.
			txtMobileIcon = (TextView) layout_contactDetails.findViewById(R.id.txtMobileIcon);
			txtMobileNumberVal = (TextView) layout_contactDetails.findViewById(R.id.txtMobileNumberVal);

			txtEmailIcon = (TextView) layout_contactDetails.findViewById(R.id.txtEmailIcon);
			txtEmailVal = (TextView) layout_contactDetails.findViewById(R.id.txtEmailVal);

			txtPassengerDetailsIcon = (TextView) findViewById(R.id.txtPassengerDetailsIcon);

			ll_cancellationVoucherNo = (LinearLayout) findViewById(R.id.ll_cancellationVoucherNo);
			viewTicketTxt = (TextView)findViewById(R.id.viewTicket);
			viewTicketTxt.setTextColor(Color.WHITE);
			// Underlines the whole label text; the cast expects the layout to supply plain String
			// text.
			SpannableString content = new SpannableString((String) viewTicketTxt.getText());
			content.setSpan(new UnderlineSpan(), 0, ((String) viewTicketTxt.getText()).length(), 0);
			viewTicketTxt.setText(content);


			txtReceiptIcon.setTypeface(font_awesome);
			txtRouteIcon.setTypeface(font_awesome);
			txtSourceIcon.setTypeface(font_awesome);
			txtDestinationIcon.setTypeface(font_awesome);
			txtBusTypeIcon.setTypeface(font_awesome);
			txtCurrencyIcon1.setTypeface(font_awesome);
			txtJourneyDateIcon.setTypeface(font_awesome);
			txtCancellationVoucherNoIcon.setTypeface(font_awesome);
			txtFare2.setTypeface(font_awesome);
			txtTicketnoIcon.setTypeface(font_awesome);
			txtContactDetailsIcon.setTypeface(font_awesome);
			txtMobileIcon.setTypeface(font_awesome);
			txtEmailIcon.setTypeface(font_awesome);
			txtPassengerDetailsIcon.setTypeface(font_awesome);


			// A result of -1 is treated as no match, and the bus type line then stays empty.
			int index = commonClass.getIndexByType(busType, busTypes);

			txtRouteText.setText(route);
			txtSourceVal.setText(boardingPointName);
			txtDestinationVal.setText(alightingPointName);
			txtBusTypeText.setText(index != -1 ? busTypes.get(index).getBusName() : "");
			// Shows the total amount, formatted by CommonClass, not the per-seat fare.
			txtFareVal.setText(commonClass.formatDouble(totalAmount));
			txtJourneyDateVal.setText(journeyDate);
			txtTicketNoVal.setText(pnrNo);

			// Case-sensitive match; only the exact status "Cancelled" reveals the voucher row.
			if (ticketStatus.equals("Cancelled")) {
				ll_cancellationVoucherNo.setVisibility(View.VISIBLE);
				txtCancellationVoucherNoVal.setText(cancellationVoucherNo);
			}

			// The value is appended to the label text already in the layout; with no number the
			// label is reset to "Mobile Number : ".
			if (!mobileNumber.equals(""))
				txtMobileNumberVal.setText(txtMobileNumberVal.getText()
						.toString() + mobileNumber);
			else
				txtMobileNumberVal.setText("Mobile Number : ");

			txtEmailVal.setText(txtEmailVal.getText().toString() + email);

			// For example "12,13,14" becomes ["12","13","14"], read by the adapter at position
			// minus one.
			seat_numbers = seatNumbers.split(",");

			lstPassengerDetails = (ListView) findViewById(R.id.lstPassengerDetails);
			lstPassengerDetails.setAdapter(new CustomAdapter(this,passenger_names,passenger_ages,passenger_genders,seat_numbers));			
			// Returning false leaves the touch to the list, and passing false lets the parent keep
			// intercepting gestures.
			lstPassengerDetails.setOnTouchListener(new ListView.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
			});
			// Runs after setAdapter, because the height is computed from the adapter's rows.
			setListViewHeightBasedOnChildren(lstPassengerDetails);
			
			
			
			// Only "cancel_ticket" relabels the button and only "view_receipt" hides it; other
			// sources keep the layout's text.
			if (callFrom.equals("cancel_ticket"))
				btnHome.setText(ctx.getString(R.string.cancel_ticket_eng_mar));
			else if (callFrom.equals("view_receipt")) {
				btnHome.setVisibility(View.GONE);
			}

			btnHome.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Starts the search screen with NEW_TASK and CLEAR_TASK so the back stack is
					// dropped, carries the lookup data it needs, and finishes this screen.
					if (callFrom.equals("transaction_receipt") || callFrom.equals("tab_host")) {
						Bundle bundleObject = new Bundle();
						bundleObject.putSerializable("bus_types", busTypes);
						bundleObject.putSerializable("proof_types",(Serializable) proofTypes);

						Intent dashboardIntent = new Intent(ReceiptActivity.this,SearchBusActivity.class);
						dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						dashboardIntent.putExtras(bundleObject);
						startActivity(dashboardIntent);
						finish();
					} else if (callFrom.equals("cancel_ticket")) {
						// Asks for confirmation; what "Yes" does is decided by CommonClass under
						// the "cancel_ticket_confirmation" key and the PNR.
						boolean showNoButton = true;
						commonClass.CommonDialog(ctx,
								"cancel_ticket_confirmation", "Confirmation",
								"Do you really want to cancel ticket?", "Yes",
								"No", showNoButton, busTypes,
								null, null, pnrNo);
					}
				}
			});

		} catch (Throwable e) {
			// Any failure during setup is printed and toasted, and the screen keeps whatever was
			// filled in before it.
			System.out.println(e);
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

	}




	// Method for Setting the Height of the ListView dynamically.
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Without an adapter there are no rows to measure, so the height is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Each row is measured at most as wide as the list and with unbounded height.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, null, listView);
			view.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, a header and three passengers at 60 px each with 2 px dividers gives 240 +
		// 2 × 3 = 246 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the up arrow, behaves as back.
		onBackPressed();
		return true;
	}
	
	
	// Position 0 is a header row and position i shows passenger i − 1.
	public class CustomAdapter extends BaseAdapter{

		private LayoutInflater inflater = null;
		Context context;
		int[] imageId;
		ArrayList<String> passenger_names = null , passenger_genders = null;
		ArrayList<Integer> passenger_ages = null;
		String[] seat_numbers = null;
		

		private int mLastPosition;
		
		public CustomAdapter(Context ctx,ArrayList<String> passenger_names,ArrayList<Integer> passenger_ages,ArrayList<String>  passenger_genders,String seat_numbers[]) {
			this.context = ctx;
			this.passenger_names = passenger_names;
			this.passenger_ages = passenger_ages;
			this.passenger_genders = passenger_genders;
			this.seat_numbers = seat_numbers;      
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		}

		/**
		 * For example, three passengers give four rows.
		 */
		@Override
		public int getCount() {
			// one extra row for the header
			return passenger_names != null ? (passenger_names.size()+1) : 0;
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands in for the item; rows are built from the lists directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh row is inflated on every call, so the Holder only groups this row's lookups.
			Holder holder=new Holder();
			View rowView = inflater.inflate(R.layout.passenger_details_list, parent, false);
			holder.txtName=(TextView) rowView.findViewById(R.id.txtName);
			holder.txtAge=(TextView) rowView.findViewById(R.id.txtAge);
			holder.txtGender=(TextView) rowView.findViewById(R.id.txtGender);
			holder.txtSeatNo=(TextView) rowView.findViewById(R.id.txtSeatNo);
			if(position==0)
			{
				holder.txtName.setText("Name");
				holder.txtAge.setText("Age");
				holder.txtGender.setText("Gender");
				holder.txtSeatNo.setText("Seat No.");
			}
			else
			{
				// The offset skips the header; ages, genders and seats need at least as many
				// entries as names.
				holder.txtName.setText(passenger_names.get(position-1));
				holder.txtAge.setText(""+String.valueOf(passenger_ages.get(position-1)));
				// "M" becomes Male and "F" becomes Female; any other code is shown as it is.
				holder.txtGender.setText(passenger_genders.get(position-1).equals("M") ? "Male" : passenger_genders.get(position-1).equals("F") ? "Female" : passenger_genders.get(position-1));
				holder.txtSeatNo.setText(seat_numbers[position-1]);
			}
			
			
			
			
			return rowView;
		}
		
		
		
		public class Holder
		{
			TextView txtName;
			TextView txtAge;
			TextView txtGender;
			TextView txtSeatNo;
		}
		
		
	}
	
	
	public void viewTicketMethod(View v){
		Bundle bundleObj=new Bundle();
		bundleObj.putString("call_from", callFrom);
		// Forwards ticket_no from the extras, not the PNR shown on screen.
		bundleObj.putString("ticket_no", ticketNo);
		bundleObj.putSerializable("bus_types", busTypes);
		bundleObj.putSerializable("proof_types", (Serializable) proofTypes);
		if(callFrom.equalsIgnoreCase("transaction_receipt")){
			bundleObj.putBoolean("showRating",showRating);
			// Cleared after the first forward so that later visits do not get the rating prompt
			// flag.
			if(showRating) showRating = false;
		}
		Intent intent=new Intent(this, ViewTicketActivity.class);
		intent.putExtras(bundleObj);
		startActivity(intent);
	}




	// There is no constructor, so the caller must set context, activity, callType and busTypes
	// before execute; onPreExecute already needs context.
	public class AsyncCall extends AsyncTask<String, Void, Void> {
		Activity activity;
		Context context;
		CommonClass commonClass;
		SharedPreferences sharedPreferences;
		String callType;
		ArrayList<BusTypes> busTypes;
		/**
		 * The string "null" marks no response yet; onPostExecute also checks for
		 * "serverconnectionerror" and resets the field to "null" when done.
		 */
		private String responseJSON = "null";

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// This instance makes the call and also holds the SOAP response that onPostExecute
			// reads back.
			commonClass = new CommonClass(context, activity);
			
			sharedPreferences = context.getSharedPreferences("MySharedString",
					Context.MODE_PRIVATE);
			
				// params[0] is the service method name and params[1] the ticket number; user and
				// session ids default to 0 when not stored.
				if (callType.equals("cancel_ticket")) {
					CancelRequest cancelRequest = new CancelRequest();
					cancelRequest.ticketno = params[1];
					cancelRequest.userid = sharedPreferences.getInt("user_id", 0);
					cancelRequest.isGuest = 0;
					cancelRequest.sessionid = sharedPreferences.getInt("session_id",0);
					// The request is wrapped and keyed "CancelRequest", the parameter name passed
					// on to CommonClass.
					MyClass<CancelRequest> requestWrapper = new MyClass<CancelRequest>();
					requestWrapper.setField(cancelRequest);
					HashMap<String, MyClass<CancelRequest>>  methodParams = new HashMap<String, MyClass<CancelRequest>>();
					methodParams.put("CancelRequest", requestWrapper);
					
					invokeJSONWS(params[0], callType, methodParams);
				}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(Void result) {

			if (responseJSON.equals("serverconnectionerror")) {
				commonClass.CommonDialog(context, "cancel_ticket", "",
						"Server is not responding. Please try again", "Ok", "", false, null, null, null, null);

			} else if (!responseJSON.equals("null")) {
				
				// Read from the CommonClass created in doInBackground, after invokeJSONWS has
				// stored a non-"null" result.
				SoapObject response = commonClass.getSoapObject();

				if (callType.equals("cancel_ticket")) {

					// A "FAILURE" status carries its message in serviceError.errorReason; any
					// other status is read as success.
					if (response.getProperty("status").toString().equals("FAILURE")) {
						SoapObject serviceErrorObj = (SoapObject)response.getProperty("serviceError");
						String errorMsg = serviceErrorObj.getProperty("errorReason").toString();
						commonClass.CommonDialog(context, "cancel_ticket_from_receipt", "Error", errorMsg, "Ok", "",false, busTypes, "", "", null);
					} else {
						// The new PNR is shown as the voucher number; refundAmount and
						// cancellationCharge are parsed to doubles before formatting.
						String message = "Cancellation Voucher No. : "+ response.getProperty("newPNR").toString();
						message = message+ "\n";
						message = message+ "Refund Amount : "+ commonClass.formatDouble(Double.parseDouble(response.getProperty("refundAmount").toString()));
						message = message+ "\n";
						message = message+ "Cancellation Charges : "+ commonClass.formatDouble(Double.parseDouble(response.getProperty("cancellationCharge").toString()));

						commonClass.CommonDialog(context, "cancel_ticket_from_receipt","Ticket cancelled successfully!", message, "Ok", "", false, busTypes, "", "", null);
					}
				}

			}
			
			// Runs on every path, so the spinner is closed and the sentinel is restored for the
			// next run.
			if (dialog != null)
				dialog.dismiss();
			responseJSON = "null";
		}

		@SuppressWarnings("unchecked")
		public <T> void invokeJSONWS(String methName, String callType, HashMap<String, MyClass<T>> methodParams) {
			// Runs on the background thread; the string returned is what onPostExecute later
			// checks.
			responseJSON = commonClass.invokeJSONWSCallback(methName, callType,	methodParams);

		}
	}

}
