/*
 * Shows a booking summary built from intent extras (journey, contact and passenger details) and
 * starts a temporary booking when the pay button is pressed. onCreate copies every extra into
 * fields, fills the text views and stretches the passenger list to the full height of its rows. On
 * pay, a logged-in user with a network connection gets a doTempBookingAsyncClass task loaded from
 * those fields. Otherwise the same extras are repackaged and sent to LoginActivity under
 * LOGIN_REQUEST_CODE, and onActivityResult later runs the same task. CustomAdapter renders a
 * header row followed by one row per passenger.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ConfirmationActivity extends Activity {
	/**
	 * Request code for the login screen; onActivityResult only acts on results carrying this code.
	 */
	static int LOGIN_REQUEST_CODE = 1025;
	Context ctx;
	CommonClass commonClass;
	View layout_journeyDetails,layout_contactDetails;
	TextView txtConfirmationIcon, txtRouteIcon, txtRouteVal, txtBusTypeIcon, txtBusTypeVal, txtBoardingStopIcon, txtBoardingStopVal, txtAlightingStopIcon, txtAlightingStopVal, 
	txtJourneyDateIcon, txtJourneyDateVal, txtSeatNumberIcon,txtSeatNumberVal, txtTotalSeatIcon, txtTotalSeatVal, txtContactDetailsIcon, txtMobileIcon, txtMobileNumberVal,
	txtEmailIcon,txtEmailVal, txtPassengerDetailsIcon;
	LinearLayout ll_email;
	/**
	 * The "" defaults are overwritten in onCreate. Keys read with plain getString become null when
	 * absent from the extras, while the place codes and names keep "" through getString's default
	 * argument.
	 */
	String journeyDate="", mobileNumber="", email = "", route = "", bustype = "", sourceCode="", sourceName="", destinationCode="", destinationName="", boardingPointCode="", boardingPointName="", alightingPointCode="", alightingPointName="";
	int totalSeats=0, serviceId=0;
	double adultFare =0, childFare = 0, totalFare = 0, sleeper_fare =0;
	/**
	 * Parallel per-passenger lists sharing one index. CustomAdapter takes its row count from the
	 * names list and reads ages and genders at the same index, so those two lists must be at least
	 * as long.
	 */
	ArrayList<String> passenger_names = null, passenger_genders = null;
	Map<String, Integer> proofTypes;	
	String seatNumbers = "";
	ArrayList<Integer> passenger_ages = null;
	ArrayList<Integer> passenger_proof_ids = null;
	ArrayList<String> passenger_proof_nos = null;
	ArrayList<Integer> selectedSeats;
	ListView lstPassengerDetails;
	Button btnPay;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		ctx = this;
		commonClass = new CommonClass(ctx, this);
		// Every icon text view below gets this typeface, so its layout-defined text renders as a
		// glyph from the font.
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		Bundle extras = getIntent().getExtras();
		final ArrayList<BusTypes> busTypes;
		route =  extras.getString("route");
		bustype =  extras.getString("bustype");
		journeyDate = extras.getString("journey_date");
		totalSeats = extras.getInt("total_seats");
		seatNumbers = extras.getString("seat_numbers");
		totalFare = extras.getDouble("total_fare");
		adultFare = extras.getDouble("adult_fare");
		mobileNumber = extras.getString("mobile_number");
		email = extras.getString("email");
		// Kept in a final local rather than a field so the pay button's anonymous listener can
		// capture it.
		busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
		proofTypes = (Map<String, Integer>) extras.getSerializable("proof_types");
		serviceId = extras.getInt("service_id");
		sourceCode = extras.getString("source_code", "");
		sourceName = extras.getString("source_name", "");
		destinationCode = extras.getString("destination_code", "");
		destinationName = extras.getString("destination_name", "");
		boardingPointCode = extras.getString("boarding_code", "");
		boardingPointName = extras.getString("boarding_name", "");
		alightingPointCode = extras.getString("alighting_code", "");
		alightingPointName = extras.getString("alighting_name", "");
		childFare = extras.getDouble("child_fare");
		sleeper_fare = extras.getDouble("sleeper_fare");
		selectedSeats = extras.getIntegerArrayList("selected_seat_nos");
		passenger_names = extras.getStringArrayList("passenger_names");
		passenger_ages = extras.getIntegerArrayList("passenger_ages");
		passenger_proof_ids = extras.getIntegerArrayList("passenger_proof_ids");
		passenger_proof_nos = extras.getStringArrayList("passenger_proof_nos");
		passenger_genders = extras.getStringArrayList("passenger_genders");
		// Journey and contact views are looked up inside these two included sub-layouts rather
		// than across the whole activity.
		layout_journeyDetails = findViewById(R.id.layout_journeyDetails);		
		layout_contactDetails = findViewById(R.id.layout_contactDetails);	
		txtConfirmationIcon = (TextView) findViewById(R.id.txtConfirmationIcon);		
		txtRouteIcon = (TextView)layout_journeyDetails.findViewById(R.id.txtRouteIcon);
		txtRouteVal = (TextView)layout_journeyDetails.findViewById(R.id.txtRouteVal);
		txtBusTypeIcon = (TextView)layout_journeyDetails.findViewById(R.id.txtBusTypeIcon);
		txtBusTypeVal = (TextView)layout_journeyDetails.findViewById(R.id.txtBusTypeVal);
		txtBoardingStopIcon = (TextView)layout_journeyDetails.findViewById(R.id.txtBoardingStopIcon);
		txtBoardingStopVal = (TextView)layout_journeyDetails.findViewById(R.id.txtBoardingStopVal);
		txtAlightingStopIcon = (TextView)layout_journeyDetails.findViewById(R.id.txtAlightingStopIcon);
		txtAlightingStopVal = (TextView)layout_journeyDetails.findViewById(R.id.txtAlightingStopVal);
		txtJourneyDateIcon = (TextView)layout_journeyDetails.findViewById(R.id.txtJourneyDateIcon);
		txtJourneyDateVal = (TextView)layout_journeyDetails.findViewById(R.id.txtJourneyDateVal);
		txtSeatNumberIcon = (TextView)layout_journeyDetails.findViewById(R.id.txtSeatNumberIcon);
		txtSeatNumberVal = (TextView)layout_journeyDetails.findViewById(R.id.txtSeatNumberVal);
		txtTotalSeatIcon = (TextView)layout_journeyDetails.findViewById(R.id.txtTotalSeatIcon);
		txtTotalSeatVal = (TextView)layout_journeyDetails.findViewById(R.id.txtTotalSeatVal);
		txtContactDetailsIcon = (TextView)layout_contactDetails.findViewById(R.id.txtContactDetailsIcon);
		txtMobileIcon = (TextView)layout_contactDetails.findViewById(R.id.txtMobileIcon);
		txtMobileNumberVal = (TextView)layout_contactDetails.findViewById(R.id.txtMobileNumberVal);
		ll_email = (LinearLayout)layout_contactDetails.findViewById(R.id.ll_email);
		txtEmailIcon = (TextView)layout_contactDetails.findViewById(R.id.txtEmailIcon);
		txtEmailVal = (TextView)layout_contactDetails.findViewById(R.id.txtEmailVal);
		txtPassengerDetailsIcon = (TextView) findViewById(R.id.txtPassengerDetailsIcon);		
		ll_email = (LinearLayout)findViewById(R.id.ll_email);
		txtConfirmationIcon.setTypeface(font_awesome);
		txtRouteIcon.setTypeface(font_awesome);
		txtBusTypeIcon.setTypeface(font_awesome);
		txtBoardingStopIcon.setTypeface(font_awesome);
		txtAlightingStopIcon.setTypeface(font_awesome);
		txtJourneyDateIcon.setTypeface(font_awesome);
		txtSeatNumberIcon.setTypeface(font_awesome);
		txtTotalSeatIcon.setTypeface(font_awesome);
		txtContactDetailsIcon.setTypeface(font_awesome);
		txtMobileIcon.setTypeface(font_awesome);
		txtEmailIcon.setTypeface(font_awesome);
		txtPassengerDetailsIcon.setTypeface(font_awesome);
		// The email row starts hidden, so the email text set further down is not visible unless
		// this visibility changes.
		ll_email.setVisibility(View.GONE);	
		
		// A result of -1 means no entry matched the bus type code, and the bus type line is then
		// left empty.
		int index = commonClass.getIndexByType(bustype, busTypes);
		txtRouteVal.setText(route);
		txtBusTypeVal.setText((index != -1) ? busTypes.get(index).getBusName() : "");
		
		txtBoardingStopVal.setText(boardingPointName);		
		txtAlightingStopVal.setText(alightingPointName);		
		
		// Appends to the label text already in the layout, so the layout supplies the caption and
		// this supplies the value. The total seats, mobile and email lines follow the same
		// pattern.
		txtJourneyDateVal.setText(txtJourneyDateVal.getText().toString() + journeyDate);
		
		// Picks singular or plural wording, e.g. one seat gives "Seat Number : " followed by
		// seatNumbers.
		if(totalSeats == 1){
			txtSeatNumberVal.setText("Seat Number : " + seatNumbers);
		}else{
			txtSeatNumberVal.setText("Seat Numbers : " + seatNumbers);
		}
		
		txtTotalSeatVal.setText(txtTotalSeatVal.getText().toString() + totalSeats);	
		
		txtMobileNumberVal.setText(txtMobileNumberVal.getText().toString() + mobileNumber);
		
		txtEmailVal.setText(txtEmailVal.getText().toString() + email);
		
		lstPassengerDetails = (ListView) findViewById(R.id.lstPassengerDetails);
		lstPassengerDetails.setAdapter(new CustomAdapter(ConfirmationActivity.this, passenger_names, passenger_ages, passenger_genders));
		// Returning false lets the list process touches normally. Passing false to
		// requestDisallowInterceptTouchEvent leaves the parent free to intercept scroll gestures,
		// since the list is sized to show every row.
		lstPassengerDetails.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		// Must run after setAdapter; with no adapter the helper returns without changing the
		// height.
		ConfirmationActivity.setListViewHeightBasedOnChildren(lstPassengerDetails);
		
		btnPay = (Button)findViewById(R.id.btnPay);
		btnPay.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Three outcomes: logged in and online books directly, logged in and offline shows
				// a dialog, and not logged in routes through the login screen.
				if(commonClass.isUserLoggedIn(ctx)){
					if (commonClass.isConnected(ctx)) {
						// A new task is built on every click because an AsyncTask instance can
						// only be executed once.
						doTempBookingAsyncClass task = new doTempBookingAsyncClass();
						task.callType = "do_temporary_booking_confirmation";
						task.context = ctx;
						task.busTypes = busTypes;
						task.proofTypes = proofTypes;
						task.activity = ConfirmationActivity.this;
						task.passenger_names = passenger_names;
						task.passenger_genders = passenger_genders;
						task.passenger_ages = passenger_ages;
						task.passenger_proof_ids = passenger_proof_ids;
						task.passenger_proof_nos = passenger_proof_nos;
						task.selected_seats = selectedSeats;
						task.totalSeats = totalSeats;
						task.serviceId = serviceId;
						task.sourceCode = sourceCode;
						task.sourceName = sourceName;
						task.destinationCode = destinationCode;
						task.destinationName = destinationName;
						task.boardingPointCode = boardingPointCode;
						task.boardingPointName = boardingPointName;
						task.alightingPointCode = alightingPointCode;
						task.alightingPointName = alightingPointName;
						task.journeyDate = journeyDate;
						task.mobileNumber = mobileNumber;
						task.adultFare = adultFare;
						task.childFare = childFare;
						task.sleeper_fare = sleeper_fare;
						task.route = route;
						task.bustype = bustype;
						task.seatNumbers = seatNumbers; 
						// The user is already logged in here, so this is never a temporary login.
						task.isTempLogin = false;
						task.execute(new String[] { "doTemporaryBooking" });
					}
					else{
						commonClass.CommonDialog(ctx, "", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null, null, null);
					}
				}
				else{
					// Carries the same keys onCreate reads, plus "callfrom", so the login screen
					// can return or rebuild this state. total_fare and email are not copied.
					Bundle bundleObject = new Bundle();
					bundleObject.putString("callfrom", "confirmation_activity");
					bundleObject.putString("route", route);
					bundleObject.putString("bustype", bustype);
					bundleObject.putString("journey_date", journeyDate);
					bundleObject.putInt("total_seats", totalSeats);
					bundleObject.putString("seat_numbers", seatNumbers);
					bundleObject.putDouble("adult_fare", adultFare);
					bundleObject.putString("mobile_number", mobileNumber);
					bundleObject.putStringArrayList("passenger_names", passenger_names);
					bundleObject.putIntegerArrayList("passenger_ages", passenger_ages);
					bundleObject.putIntegerArrayList("passenger_proof_ids", passenger_proof_ids);
					bundleObject.putStringArrayList("passenger_proof_nos", passenger_proof_nos);
					bundleObject.putStringArrayList("passenger_genders", passenger_genders);
					bundleObject.putSerializable("bus_types", busTypes);
					// The cast is needed because putSerializable takes a Serializable and the
					// field is declared as a plain Map.
					bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
					bundleObject.putInt("service_id", serviceId);
					bundleObject.putString("source_code", sourceCode);
					bundleObject.putString("source_name", sourceName);
					bundleObject.putString("destination_code", destinationCode);
					bundleObject.putString("destination_name", destinationName);
					bundleObject.putString("boarding_code", boardingPointCode);
					bundleObject.putString("boarding_name", boardingPointName);
					bundleObject.putString("alighting_code", alightingPointCode);
					bundleObject.putString("alighting_name", alightingPointName);
					bundleObject.putDouble("child_fare", childFare);
					bundleObject.putDouble("sleeper_fare", sleeper_fare);
					bundleObject.putIntegerArrayList("selected_seat_nos", selectedSeats);
					Intent intent = new Intent(ConfirmationActivity.this, LoginActivity.class);
					intent.putExtras(bundleObject);
					startActivityForResult(intent, LOGIN_REQUEST_CODE);	
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result code is accepted as long as data is present. If the login screen finishes
		// without setting a result intent, data is null and nothing happens.
		if(requestCode == LOGIN_REQUEST_CODE && data != null){
			if(commonClass.isConnected(ctx)){
				// Bus types come from the returned intent, because onCreate's local list is not in
				// scope here. The remaining booking details still come from the fields set in
				// onCreate.
				ArrayList<BusTypes> busTypes = (ArrayList<BusTypes>) data.getSerializableExtra("bus_types");
				// A temporary login flag from the login screen is passed through to the task. It
				// defaults to false when the extra is missing.
				boolean isTempLogin = data.getBooleanExtra("is_temp_login", false);				
				doTempBookingAsyncClass task = new doTempBookingAsyncClass();
				task.callType = "do_temporary_booking_confirmation";
				task.context = ctx;
				task.busTypes = busTypes;
				task.proofTypes = proofTypes;
				task.activity = this;
				task.passenger_names = passenger_names;
				task.passenger_genders = passenger_genders;
				task.passenger_ages = passenger_ages;
				task.passenger_proof_ids = passenger_proof_ids;
				task.passenger_proof_nos = passenger_proof_nos;
				task.selected_seats = selectedSeats;
				task.totalSeats = totalSeats;
				task.serviceId = serviceId;
				task.sourceCode = sourceCode;
				task.sourceName = sourceName;
				task.destinationCode = destinationCode;
				task.destinationName = destinationName;
				task.boardingPointCode = boardingPointCode;
				task.boardingPointName = boardingPointName;
				task.alightingPointCode = alightingPointCode;
				task.alightingPointName = alightingPointName;
				task.journeyDate = journeyDate;
				task.mobileNumber = mobileNumber;
				task.adultFare = adultFare;
				task.childFare = childFare;
				task.sleeper_fare = sleeper_fare;
				task.route = route;
				task.bustype = bustype;
				task.seatNumbers = seatNumbers;
				task.isTempLogin = isTempLogin;
				task.execute(new String[] { "doTemporaryBooking" });
			}
			else{
				commonClass.CommonDialog(ctx, "", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null, null, null);
			}
		}
	}
	
	/**
	 * Gives a ListView an explicit height equal to all its rows plus the dividers between them, so
	 * it can sit inside a scrolling parent without scrolling itself. Each row is measured at most
	 * as wide as the list, with unconstrained height. For example, 3 rows of 40px with a 2px
	 * divider give 120 + 2 × 2 = 124px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        // getView receives a null convertView, so each row is freshly created purely for
        // measuring.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows, hence count minus one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // The new height takes effect only on the next layout pass, which this requests.
        listView.requestLayout();
    }

	
	/**
	 * Row 0 is a fixed header. Row n (n ≥ 1) shows serial number n and passenger n-1 from the
	 * parallel lists, so the count is one more than the number of names, or 0 when the names list
	 * is null.
	 */
	public static class CustomAdapter extends BaseAdapter {
		int[] imageId;
		private LayoutInflater inflater = null;
		Context context;
		ArrayList<String> passenger_names = null, passenger_genders = null;				
		ArrayList<Integer> passenger_ages = null;
		private int mLastPosition;

		public CustomAdapter(Context ctx, ArrayList<String> passenger_names, ArrayList<Integer> passenger_ages, ArrayList<String> passenger_genders) {
			context = ctx;
			this.passenger_names = passenger_names;
			this.passenger_ages = passenger_ages;
			this.passenger_genders = passenger_genders;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// One extra row for the header
			return passenger_names != null ? passenger_names.size() + 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified by position only; no passenger object is returned.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public class Holder {			
			TextView txtSrNo, txtName, txtAge, txtGender;
		}

		/**
		 * A new row is inflated on every call and convertView is ignored, so the Holder only
		 * groups lookups within this call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = new Holder();
			View rowView;
			rowView = inflater.inflate(R.layout.passenger_info_list, parent, false);
			holder.txtSrNo = (TextView) rowView.findViewById(R.id.txtSrNo);
			holder.txtName = (TextView) rowView.findViewById(R.id.txtName);
			holder.txtAge = (TextView) rowView.findViewById(R.id.txtAge);
			holder.txtGender = (TextView) rowView.findViewById(R.id.txtGender);			
			// Position 0 is the header row, with fixed column captions instead of passenger data.
			if(position == 0){
				holder.txtSrNo.setText("Sr. No.");
				holder.txtName.setText("Name");
				holder.txtAge.setText("Age");
				holder.txtGender.setText("Gender");			
			}
			else{
				// Rows are offset by the header, so position 2 shows "2" and reads index 1 from
				// each list.
				holder.txtSrNo.setText(position + "");
				holder.txtName.setText(passenger_names.get(position-1));
				holder.txtAge.setText(passenger_ages.get(position-1) + "");
				holder.txtGender.setText(passenger_genders.get(position-1));			
			}
			return rowView;
		}
	}
	
	/**
	 * Every menu item, including the home-up arrow enabled in onCreate, behaves like the back
	 * button, and the event is always reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		onBackPressed();
	    return true;
	}
}
