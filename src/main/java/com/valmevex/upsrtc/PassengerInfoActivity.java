/*
 * Collects the name, age, gender, ID-proof type and proof number for each booked seat, for one to
 * six passengers, and passes them to ConfirmationActivity with the booking details it was started
 * with. onCreate reads the booking from the intent extras and the contact data from shared
 * preferences, and fills the summary labels. It loads the gender choices from DatabaseClass and
 * the proof choices from the proof_types map, hides the rows of passengers beyond totalSeats and
 * binds widgets only for the rows left visible. The button's listener checks the mobile number,
 * then each passenger in order, and stops at the first failure with a toast and a focus change; on
 * success it builds parallel per-passenger lists and starts the next screen. onCreate and the
 * listener both test totalSeats with the same cumulative conditions, so the two must be changed
 * together: reading a passenger that onCreate did not bind would dereference a null field.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every field is package-private and assigned in onCreate; the anonymous click listener created
 * there reads them later, when the button is pressed.
 */
@SuppressWarnings("deprecation")
public class PassengerInfoActivity extends Activity {
	
	/**
	 * The activity itself, kept as the Context given to DatabaseClass, CommonClass, the spinner
	 * adapters and every toast.
	 */
	Context ctx;
	/**
	 * Opened only around the gender query in onCreate and closed immediately afterwards, so no
	 * connection stays open while the screen is shown.
	 */
	DatabaseClass db;
	CommonClass commonClass;
	
	/**
	 * Per-passenger inputs. Only the fields of passengers 1 to totalSeats are looked up; the
	 * others stay null for the life of the activity.
	 */
	EditText edtName1,edtMobileNumber,edtName2,edtName3,edtName4,edtName5,edtName6,
			 edtAge1,edtAge2,edtAge3,edtAge4,edtAge5,edtAge6,
			 edtProofNo1,edtProofNo2,edtProofNo3,edtProofNo4,edtProofNo5,edtProofNo6;  
	
	/**
	 * Per-passenger choice lists. All gender spinners share genderAdapter and all proof spinners
	 * share proofAdapter, but each spinner keeps its own selected position.
	 */
	Spinner spGender1,spProof1,spGender2,spProof2,spGender3,spProof3,
			spGender4,spProof4,spGender5,spProof5,spGender6,spProof6;
	ArrayAdapter<String> proofAdapter,genderAdapter;
	
	/**
	 * Row containers, used only to set the rows of passengers beyond totalSeats to GONE so they
	 * take no space in the layout.
	 */
	RelativeLayout rl_passenger1Name, rl_passenger1Gender, rl_passenger1Age, rl_passenger1Proof, rl_passenger1ProofNo,
				   rl_passenger2Name, rl_passenger2Gender, rl_passenger2Age, rl_passenger2Proof, rl_passenger2ProofNo,
				   rl_passenger3Name, rl_passenger3Gender, rl_passenger3Age, rl_passenger3Proof, rl_passenger3ProofNo,
				   rl_passenger4Name, rl_passenger4Gender, rl_passenger4Age, rl_passenger4Proof, rl_passenger4ProofNo,
				   rl_passenger5Name, rl_passenger5Gender, rl_passenger5Age, rl_passenger5Proof, rl_passenger5ProofNo,
				   rl_passenger6Name, rl_passenger6Gender, rl_passenger6Age, rl_passenger6Proof, rl_passenger6ProofNo;
	
	/**
	 * Header block of each passenger, hidden together with that passenger's rows.
	 */
	LinearLayout ll_passenger1Icon, ll_passenger2Icon, ll_passenger3Icon, ll_passenger4Icon,
				 ll_passenger5Icon, ll_passenger6Icon;
	
	Button btnContinueConfirmation;
	
	/**
	 * Summary labels plus the icon labels, which are drawn with the icon font loaded in onCreate.
	 */
	TextView txtJourneyDate,txtFare,txtSeatNumbers, txtTotalSeats, txtPassengerIcon,txtJourneyDateIcon,txtSeatNumberIcon,
			 txtTotalSeatIcon,txtFareIcon,txtContactDetailsIcon,txtMobileNumberIcon, txtPassengerIcon1,txtName1Icon,
			 txtAge1Icon,txtGender1Icon, txtProof1Icon,txtProofNo1Icon, txtPassengerIcon2,txtName2Icon,txtAge2Icon,
			 txtGender2Icon, txtProof2Icon,txtProofNo2Icon, txtPassengerIcon3,txtName3Icon,txtAge3Icon,txtGender3Icon,
			 txtProof3Icon,txtProofNo3Icon,txtPassengerIcon4,txtName4Icon,txtAge4Icon,txtGender4Icon,txtProof4Icon,
			 txtProofNo4Icon,txtPassengerIcon5,txtName5Icon,txtAge5Icon,txtGender5Icon, txtProof5Icon,txtProofNo5Icon,
			 txtPassengerIcon6,txtName6Icon,txtAge6Icon,txtGender6Icon, txtProof6Icon,txtProofNo6Icon ;
	
	/**
	 * Booking data copied from the intent extras in onCreate and forwarded to ConfirmationActivity
	 * without change; mobileNumber and email come from shared preferences instead.
	 */
	String journeyDate="",route="",bustype="",sourceCode="",sourceName="",destinationCode="",destinationName="",
		   boardingPointCode="",boardingPointName="",alightingPointCode="",alightingPointName="",mobileNumber="",
		   email="";
	/**
	 * totalSeats decides how many passenger blocks are shown, bound and validated. For a value
	 * outside 1 to 6 none of the if-chains match, so all six blocks stay visible, none is bound,
	 * and the listener forwards empty passenger lists.
	 */
	int totalSeats=0,service_id=0;
	/**
	 * Lowest age accepted for a passenger, read from an integer resource; it is unboxed in each
	 * age comparison and in the error text.
	 */
	Integer child_min_age=0;
	SharedPreferences sharedPreferences;
	/**
	 * Fares received as doubles; only totalFare is displayed, and all four are forwarded.
	 */
	double totalFare=0,childFare=0,adultFare=0,sleeper_fare=0;
	/**
	 * Replaced in onCreate by the two parallel arrays from getSystemCodeData. Spinner position i
	 * selects code genderList.get(0)[i] and text genderList.get(1)[i], so both arrays must have
	 * the same length.
	 */
	ArrayList<String[]> genderList=new ArrayList<String[]>();
	ArrayList<String[]> idProofList=new ArrayList<String[]>();
	/**
	 * Maps each proof display name to its numeric id. The keys fill the proof spinner, and the
	 * selected name is looked up here to get the id that is forwarded.
	 */
	Map<String,Integer> proofTypes;
	/**
	 * Items of the proof spinner. The placeholder is added first, so position 0 means that no
	 * proof was chosen, and validation rejects it.
	 */
	List<String> proofs;
	/**
	 * Seat numbers as integers, received under "seat_no_list" and forwarded under
	 * "selected_seat_nos".
	 */
	ArrayList<Integer> selectedSeats;	
	/**
	 * Seat numbers as a ready-made display string, shown in the summary and forwarded unchanged.
	 */
	String seatNumbers="";
	
	/**
	 * Builds the screen in a fixed order: services and preferences, icon fonts, intent extras,
	 * summary text, mobile field, gender and proof choices, row hiding, widget binding and finally
	 * the button listener. The listener has to be created last because it captures the bound
	 * widgets and the final busTypes local.
	 */
	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_info);
		// The up arrow shown here is handled by onOptionsItemSelected, which simply goes back.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		ctx = this;
		db = new DatabaseClass(ctx);
		commonClass= new CommonClass(ctx, PassengerInfoActivity.this);
		// Private preferences file that supplies the default contact data; a missing key yields an
		// empty string.
		sharedPreferences = ctx.getSharedPreferences("MySharedString", Context.MODE_PRIVATE);
		proofs=new ArrayList<String>();
		mobileNumber=sharedPreferences.getString("mobile_no", "");
		email=sharedPreferences.getString("email_id", "");
		// Read once here; later changes to the resource only take effect when the activity is
		// recreated.
		child_min_age=ctx.getResources().getInteger(R.integer.child_min_age);
		
		// Loaded from the app assets and applied to every icon label, so the characters those
		// labels hold are drawn as glyphs from the icon font.
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		
		txtPassengerIcon=(TextView)findViewById(R.id.txtPassengerIcon);
		txtJourneyDateIcon=(TextView)findViewById(R.id.txtJourneyDateIcon);
		txtSeatNumberIcon=(TextView)findViewById(R.id.txtSeatNumberIcon);
		txtTotalSeatIcon=(TextView)findViewById(R.id.txtTotalSeatIcon);
		txtFareIcon=(TextView)findViewById(R.id.txtFareIcon);
		txtContactDetailsIcon=(TextView)findViewById(R.id.txtContactDetailsIcon);
		txtMobileNumberIcon=(TextView)findViewById(R.id.txtMobileNumberIcon);
		txtPassengerIcon1=(TextView)findViewById(R.id.txtPassengerIcon1);
		txtName1Icon=(TextView)findViewById(R.id.txtName1Icon);
		txtAge1Icon=(TextView)findViewById(R.id.txtAge1Icon);
		txtGender1Icon=(TextView)findViewById(R.id.txtGender1Icon);
		txtProof1Icon=(TextView)findViewById(R.id.txtProof1Icon);
		txtProofNo1Icon=(TextView)findViewById(R.id.txtProofNo1Icon);
		txtPassengerIcon2=(TextView)findViewById(R.id.txtPassengerIcon2);
		txtName2Icon=(TextView)findViewById(R.id.txtName2Icon);
		txtAge2Icon=(TextView)findViewById(R.id.txtAge2Icon);
		txtGender2Icon=(TextView)findViewById(R.id.txtGender2Icon);
		txtProof2Icon=(TextView)findViewById(R.id.txtProof2Icon);
		txtProofNo2Icon=(TextView)findViewById(R.id.txtProofNo2Icon);
		txtPassengerIcon3=(TextView)findViewById(R.id.txtPassengerIcon3);
		txtName3Icon=(TextView)findViewById(R.id.txtName3Icon);
		txtAge3Icon=(TextView)findViewById(R.id.txtAge3Icon);
		txtGender3Icon=(TextView)findViewById(R.id.txtGender3Icon);
		txtProof3Icon=(TextView)findViewById(R.id.txtProof3Icon);
		txtProofNo3Icon=(TextView)findViewById(R.id.txtProofNo3Icon);
		txtPassengerIcon4=(TextView)findViewById(R.id.txtPassengerIcon4);
		txtName4Icon=(TextView)findViewById(R.id.txtName4Icon);
		txtAge4Icon=(TextView)findViewById(R.id.txtAge4Icon);
		txtGender4Icon=(TextView)findViewById(R.id.txtGender4Icon);
		txtProof4Icon=(TextView)findViewById(R.id.txtProof4Icon);
		txtProofNo4Icon=(TextView)findViewById(R.id.txtProofNo4Icon);
		txtPassengerIcon5=(TextView)findViewById(R.id.txtPassengerIcon5);
		txtName5Icon=(TextView)findViewById(R.id.txtName5Icon);
		txtAge5Icon=(TextView)findViewById(R.id.txtAge5Icon);
		txtGender5Icon=(TextView)findViewById(R.id.txtGender5Icon);
		txtProof5Icon=(TextView)findViewById(R.id.txtProof5Icon);
		txtProofNo5Icon=(TextView)findViewById(R.id.txtProofNo5Icon);
		txtPassengerIcon6=(TextView)findViewById(R.id.txtPassengerIcon6);
		txtName6Icon=(TextView)findViewById(R.id.txtName6Icon);
		txtAge6Icon=(TextView)findViewById(R.id.txtAge6Icon);
		txtGender6Icon=(TextView)findViewById(R.id.txtGender6Icon);
		txtProof6Icon=(TextView)findViewById(R.id.txtProof6Icon);
		txtProofNo6Icon=(TextView)findViewById(R.id.txtProofNo6Icon);
		
		
		txtPassengerIcon.setTypeface(font_awesome);
		txtJourneyDateIcon.setTypeface(font_awesome);
		txtSeatNumberIcon.setTypeface(font_awesome);
		txtTotalSeatIcon.setTypeface(font_awesome);
		txtFareIcon.setTypeface(font_awesome);
		txtContactDetailsIcon.setTypeface(font_awesome);
		txtMobileNumberIcon.setTypeface(font_awesome);
		txtPassengerIcon1.setTypeface(font_awesome);
		txtName1Icon.setTypeface(font_awesome);
		txtAge1Icon.setTypeface(font_awesome);
		txtGender1Icon.setTypeface(font_awesome);
		txtProof1Icon.setTypeface(font_awesome);
		txtProofNo1Icon.setTypeface(font_awesome);
		txtPassengerIcon2.setTypeface(font_awesome);
		txtName2Icon.setTypeface(font_awesome);
		txtAge2Icon.setTypeface(font_awesome);
		txtGender2Icon.setTypeface(font_awesome);
		txtProof2Icon.setTypeface(font_awesome);
		txtProofNo2Icon.setTypeface(font_awesome);
		txtPassengerIcon3.setTypeface(font_awesome);
		txtName3Icon.setTypeface(font_awesome);
		txtAge3Icon.setTypeface(font_awesome);
		txtGender3Icon.setTypeface(font_awesome);
		txtProof3Icon.setTypeface(font_awesome);
		txtProofNo3Icon.setTypeface(font_awesome);
		txtPassengerIcon4.setTypeface(font_awesome);
		txtName4Icon.setTypeface(font_awesome);
		txtAge4Icon.setTypeface(font_awesome);
		txtGender4Icon.setTypeface(font_awesome);
		txtProof4Icon.setTypeface(font_awesome);
		txtProofNo4Icon.setTypeface(font_awesome);
		txtPassengerIcon5.setTypeface(font_awesome);
		txtName5Icon.setTypeface(font_awesome);
		txtAge5Icon.setTypeface(font_awesome);
		txtGender5Icon.setTypeface(font_awesome);
		txtProof5Icon.setTypeface(font_awesome);
		txtProofNo5Icon.setTypeface(font_awesome);
		txtPassengerIcon6.setTypeface(font_awesome);
		txtName6Icon.setTypeface(font_awesome);
		txtAge6Icon.setTypeface(font_awesome);
		txtGender6Icon.setTypeface(font_awesome);
		txtProof6Icon.setTypeface(font_awesome);
		txtProofNo6Icon.setTypeface(font_awesome);
		
		// The launching intent must carry extras. Missing int and double keys default to 0, and
		// getString without a default returns null. proof_types must be present, because its key
		// set is iterated below.
		Bundle extras=getIntent().getExtras();
		service_id=extras.getInt("service_id");
		sourceCode=extras.getString("source_code","");
		sourceName=extras.getString("source_name","");
		destinationCode=extras.getString("destination_code","");
		destinationName=extras.getString("destination_name","");
		boardingPointCode=extras.getString("boarding_code","");
		boardingPointName=extras.getString("boarding_name","");
		alightingPointCode=extras.getString("alighting_code","");
		alightingPointName=extras.getString("alighting_name","");
		totalFare=extras.getDouble("total_fare");
		childFare=extras.getDouble("child_fare");
		sleeper_fare=extras.getDouble("sleeper_fare");
		adultFare=extras.getDouble("adult_fare");
		// Kept only to be forwarded; the screen itself shows the seatNumbers string.
		selectedSeats=extras.getIntegerArrayList("seat_no_list");		
		// Unchecked casts of serialized extras. busTypes is final so that the click listener can
		// capture it and forward it.
		@SuppressWarnings("unchecked")
		final ArrayList<BusTypes> busTypes=(ArrayList<BusTypes>) extras.getSerializable("bus_types");
		proofTypes=(Map<String, Integer>) extras.getSerializable("proof_types");
		route=extras.getString("route");
		bustype=extras.getString("bustype");
		journeyDate=extras.getString("journey_date");
		seatNumbers=extras.getString("seat_numbers");
		totalSeats=extras.getInt("total_seats");
	
		txtJourneyDate=(TextView)findViewById(R.id.txtJourneyDate);
		txtSeatNumbers=(TextView)findViewById(R.id.txtSeatNumbers);
		txtTotalSeats=(TextView)findViewById(R.id.txtTotalSeats);
		txtFare=(TextView)findViewById(R.id.txtFare);
		ll_passenger1Icon=(LinearLayout)findViewById(R.id.ll_passenger1Icon); 
		ll_passenger2Icon=(LinearLayout)findViewById(R.id.ll_passenger2Icon);
		ll_passenger3Icon=(LinearLayout)findViewById(R.id.ll_passenger3Icon);
		ll_passenger4Icon=(LinearLayout)findViewById(R.id.ll_passenger4Icon);
		ll_passenger5Icon=(LinearLayout)findViewById(R.id.ll_passenger5Icon);
		ll_passenger6Icon=(LinearLayout)findViewById(R.id.ll_passenger6Icon);
		
		rl_passenger1Name=(RelativeLayout)findViewById(R.id.rl_passenger1Name); 
		rl_passenger2Name=(RelativeLayout)findViewById(R.id.rl_passenger2Name);
		rl_passenger3Name=(RelativeLayout)findViewById(R.id.rl_passenger3Name); 
		rl_passenger4Name=(RelativeLayout)findViewById(R.id.rl_passenger4Name);
		rl_passenger5Name=(RelativeLayout)findViewById(R.id.rl_passenger5Name); 
		rl_passenger6Name=(RelativeLayout)findViewById(R.id.rl_passenger6Name);
		rl_passenger1Age=(RelativeLayout)findViewById(R.id.rl_passenger1Age); 
		rl_passenger2Age=(RelativeLayout)findViewById(R.id.rl_passenger2Age);
		rl_passenger3Age=(RelativeLayout)findViewById(R.id.rl_passenger3Age); 
		rl_passenger4Age=(RelativeLayout)findViewById(R.id.rl_passenger4Age);
		rl_passenger5Age=(RelativeLayout)findViewById(R.id.rl_passenger5Age); 
		rl_passenger6Age=(RelativeLayout)findViewById(R.id.rl_passenger6Age);
		
		rl_passenger1Gender=(RelativeLayout)findViewById(R.id.rl_passenger1Gender);
		rl_passenger2Gender=(RelativeLayout)findViewById(R.id.rl_passenger2Gender); 
		rl_passenger3Gender=(RelativeLayout)findViewById(R.id.rl_passenger3Gender);
		rl_passenger4Gender=(RelativeLayout)findViewById(R.id.rl_passenger4Gender); 
		rl_passenger5Gender=(RelativeLayout)findViewById(R.id.rl_passenger5Gender);
		rl_passenger6Gender=(RelativeLayout)findViewById(R.id.rl_passenger6Gender); 
		
		rl_passenger1Proof=(RelativeLayout)findViewById(R.id.rl_passenger1Proof);
		rl_passenger2Proof=(RelativeLayout)findViewById(R.id.rl_passenger2Proof); 
		rl_passenger3Proof=(RelativeLayout)findViewById(R.id.rl_passenger3Proof);
		rl_passenger4Proof=(RelativeLayout)findViewById(R.id.rl_passenger4Proof);
		rl_passenger5Proof=(RelativeLayout)findViewById(R.id.rl_passenger5Proof);
		rl_passenger6Proof=(RelativeLayout)findViewById(R.id.rl_passenger6Proof);
		rl_passenger1ProofNo=(RelativeLayout)findViewById(R.id.rl_passenger1ProofNo);
		rl_passenger2ProofNo=(RelativeLayout)findViewById(R.id.rl_passenger2ProofNo); 
		rl_passenger3ProofNo=(RelativeLayout)findViewById(R.id.rl_passenger3ProofNo); 
		rl_passenger4ProofNo=(RelativeLayout)findViewById(R.id.rl_passenger4ProofNo);
		rl_passenger5ProofNo=(RelativeLayout)findViewById(R.id.rl_passenger5ProofNo);
		rl_passenger6ProofNo=(RelativeLayout)findViewById(R.id.rl_passenger6ProofNo); 
		
		
		
		
		// The seat label switches to singular only when exactly one seat is booked; for example,
		// totalSeats 3 gives "Seat Numbers : " followed by the string.
		txtJourneyDate.setText("Journey Date : "+journeyDate);
		if(totalSeats == 1){
			txtSeatNumbers.setText("Seat Number : "+seatNumbers);
		}else{
			txtSeatNumbers.setText("Seat Numbers : "+seatNumbers);	
		}
		txtTotalSeats.setText("Total Seats : "+totalSeats);
		// Fare text is formatted through CommonClass; the raw double is what gets forwarded.
		txtFare.setText("Fare Rs : "+commonClass.formatDouble(totalFare));
		
		// Two watchers built with lengths 10 and 2. One ageWatcher instance is attached to every
		// bound age field, so that single object receives the callbacks of all of them.
		TextBoxDecimalFormat mobileNumberWatcher=new TextBoxDecimalFormat(10,0);
		TextBoxDecimalFormat ageWatcher=new TextBoxDecimalFormat(2,0);
		
		edtMobileNumber=(EditText)findViewById(R.id.edtMobileNumber);
		edtMobileNumber.addTextChangedListener(mobileNumberWatcher);
		// The watcher is attached before the stored number is set, so the prefilled text also goes
		// through the watcher's callbacks.
		edtMobileNumber.setText(mobileNumber);
		
		// genderList: index 0 holds the gender codes, index 1 the display texts
		db.open();
		// The gender arrays come from the local database rather than from the extras; the
		// arguments passed are forwarded to getSystemCodeData unchanged.
		genderList=db.getSystemCodeData(ctx, "GENDER", "Y", "--Select Gender--", null);
		db.close();
		// Placeholder entry first. The proof names follow in the iteration order of the received
		// map, which for a hashed map is not alphabetical.
		proofs.add("--Select Id Proof--");
		for (String key : proofTypes.keySet()) {
			proofs.add(key);
	    }
		
		// Adapters built once and shared by up to six spinners. The gender spinner shows the text
		// array, while the code array is read by position when the button is pressed.
		genderAdapter=new ArrayAdapter<String>(ctx,android.R.layout.simple_spinner_dropdown_item,genderList.get(1));
		proofAdapter=new ArrayAdapter<String>(ctx,android.R.layout.simple_spinner_dropdown_item,proofs);
		
		
		// Hides every passenger block beyond totalSeats. For example, totalSeats 3 hides the
		// blocks of passengers 4, 5 and 6; with 6 nothing is hidden.
		if(totalSeats == 1){
			   
			   ll_passenger2Icon.setVisibility(View.GONE); 
			   rl_passenger2Name.setVisibility(View.GONE);
			   rl_passenger2Age.setVisibility(View.GONE);
			   rl_passenger2Gender.setVisibility(View.GONE);
			   rl_passenger2Proof.setVisibility(View.GONE);
			   rl_passenger2ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger3Icon.setVisibility(View.GONE); 
			   rl_passenger3Name.setVisibility(View.GONE);
			   rl_passenger3Age.setVisibility(View.GONE);
			   rl_passenger3Gender.setVisibility(View.GONE);
			   rl_passenger3Proof.setVisibility(View.GONE);
			   rl_passenger3ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger4Icon.setVisibility(View.GONE); 
			   rl_passenger4Name.setVisibility(View.GONE);
			   rl_passenger4Age.setVisibility(View.GONE);
			   rl_passenger4Gender.setVisibility(View.GONE);
			   rl_passenger4Proof.setVisibility(View.GONE);
			   rl_passenger4ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger5Icon.setVisibility(View.GONE); 
			   rl_passenger5Name.setVisibility(View.GONE);
			   rl_passenger5Age.setVisibility(View.GONE);
			   rl_passenger5Gender.setVisibility(View.GONE);
			   rl_passenger5Proof.setVisibility(View.GONE);
			   rl_passenger5ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger6Icon.setVisibility(View.GONE); 
			   rl_passenger6Name.setVisibility(View.GONE);
			   rl_passenger6Age.setVisibility(View.GONE);
			   rl_passenger6Gender.setVisibility(View.GONE);
			   rl_passenger6Proof.setVisibility(View.GONE);
			   rl_passenger6ProofNo.setVisibility(View.GONE);
			   
		}else if(totalSeats == 2){
			   
			   ll_passenger3Icon.setVisibility(View.GONE); 
			   rl_passenger3Name.setVisibility(View.GONE);
			   rl_passenger3Age.setVisibility(View.GONE);
			   rl_passenger3Gender.setVisibility(View.GONE);
			   rl_passenger3Proof.setVisibility(View.GONE);
			   rl_passenger3ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger4Icon.setVisibility(View.GONE); 
			   rl_passenger4Name.setVisibility(View.GONE);
			   rl_passenger4Age.setVisibility(View.GONE);
			   rl_passenger4Gender.setVisibility(View.GONE);
			   rl_passenger4Proof.setVisibility(View.GONE);
			   rl_passenger4ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger5Icon.setVisibility(View.GONE); 
			   rl_passenger5Name.setVisibility(View.GONE);
			   rl_passenger5Age.setVisibility(View.GONE);
			   rl_passenger5Gender.setVisibility(View.GONE);
			   rl_passenger5Proof.setVisibility(View.GONE);
			   rl_passenger5ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger6Icon.setVisibility(View.GONE); 
			   rl_passenger6Name.setVisibility(View.GONE);
			   rl_passenger6Age.setVisibility(View.GONE);
			   rl_passenger6Gender.setVisibility(View.GONE);
			   rl_passenger6Proof.setVisibility(View.GONE);
			   rl_passenger6ProofNo.setVisibility(View.GONE);
			   
		}else if(totalSeats == 3){
			   
			   ll_passenger4Icon.setVisibility(View.GONE); 
			   rl_passenger4Name.setVisibility(View.GONE);
			   rl_passenger4Age.setVisibility(View.GONE);
			   rl_passenger4Gender.setVisibility(View.GONE);
			   rl_passenger4Proof.setVisibility(View.GONE);
			   rl_passenger4ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger5Icon.setVisibility(View.GONE); 
			   rl_passenger5Name.setVisibility(View.GONE);
			   rl_passenger5Age.setVisibility(View.GONE);
			   rl_passenger5Gender.setVisibility(View.GONE);
			   rl_passenger5Proof.setVisibility(View.GONE);
			   rl_passenger5ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger6Icon.setVisibility(View.GONE); 
			   rl_passenger6Name.setVisibility(View.GONE);
			   rl_passenger6Age.setVisibility(View.GONE);
			   rl_passenger6Gender.setVisibility(View.GONE);
			   rl_passenger6Proof.setVisibility(View.GONE);
			   rl_passenger6ProofNo.setVisibility(View.GONE);
			   
		}else if(totalSeats == 4){
			   
			   ll_passenger5Icon.setVisibility(View.GONE); 
			   rl_passenger5Name.setVisibility(View.GONE);
			   rl_passenger5Age.setVisibility(View.GONE);
			   rl_passenger5Gender.setVisibility(View.GONE);
			   rl_passenger5Proof.setVisibility(View.GONE);
			   rl_passenger5ProofNo.setVisibility(View.GONE);
			   
			   ll_passenger6Icon.setVisibility(View.GONE); 
			   rl_passenger6Name.setVisibility(View.GONE);
			   rl_passenger6Age.setVisibility(View.GONE);
			   rl_passenger6Gender.setVisibility(View.GONE);
			   rl_passenger6Proof.setVisibility(View.GONE);
			   rl_passenger6ProofNo.setVisibility(View.GONE);
			   
		}else if(totalSeats == 5){
			   
			   ll_passenger6Icon.setVisibility(View.GONE); 
			   rl_passenger6Name.setVisibility(View.GONE);
			   rl_passenger6Age.setVisibility(View.GONE);
			   rl_passenger6Gender.setVisibility(View.GONE);
			   rl_passenger6Proof.setVisibility(View.GONE);
			   rl_passenger6ProofNo.setVisibility(View.GONE);
			   
		}
		
		// Cumulative binding: passenger k is bound when totalSeats is between k and 6. With
		// totalSeats 4, the first four blocks match, so the widgets of passengers 1 to 4 get
		// adapters and the age watcher.
		if(totalSeats==1 || totalSeats==2 || totalSeats==3 || totalSeats==4 || totalSeats==5 || totalSeats==6){
			edtName1=(EditText)findViewById(R.id.edtName1);
			edtAge1=(EditText)findViewById(R.id.edtAge1);
			edtProofNo1=(EditText)findViewById(R.id.edtProofNo1);
			spGender1=(Spinner)findViewById(R.id.spGender1);
			spProof1=(Spinner)findViewById(R.id.spProof1);
			spGender1.setAdapter(genderAdapter);
			spProof1.setAdapter(proofAdapter);
			edtAge1.addTextChangedListener(ageWatcher);
		}
		// Passenger 2 is bound for totalSeats 2 to 6; this chain must match the one used for
		// validation in the listener.
		if(totalSeats==2 || totalSeats==3 || totalSeats==4 || totalSeats==5 || totalSeats==6){
			edtName2=(EditText)findViewById(R.id.edtName2);
			edtAge2=(EditText)findViewById(R.id.edtAge2);
			edtProofNo2=(EditText)findViewById(R.id.edtProofNo2);
			spGender2=(Spinner)findViewById(R.id.spGender2);
			spProof2=(Spinner)findViewById(R.id.spProof2);
			spGender2.setAdapter(genderAdapter);
			spProof2.setAdapter(proofAdapter);
			edtAge2.addTextChangedListener(ageWatcher);
		}
		if(totalSeats==3 || totalSeats==4 || totalSeats==5 || totalSeats==6){
			edtName3=(EditText)findViewById(R.id.edtName3);
			edtAge3=(EditText)findViewById(R.id.edtAge3);
			edtProofNo3=(EditText)findViewById(R.id.edtProofNo3);
			spGender3=(Spinner)findViewById(R.id.spGender3);
			spProof3=(Spinner)findViewById(R.id.spProof3);
			spGender3.setAdapter(genderAdapter);
			spProof3.setAdapter(proofAdapter);
			edtAge3.addTextChangedListener(ageWatcher);
		}
		if(totalSeats==4 || totalSeats==5 || totalSeats==6){
			edtName4=(EditText)findViewById(R.id.edtName4);
			edtAge4=(EditText)findViewById(R.id.edtAge4);
			edtProofNo4=(EditText)findViewById(R.id.edtProofNo4);
			spGender4=(Spinner)findViewById(R.id.spGender4);
			spProof4=(Spinner)findViewById(R.id.spProof4);
			spGender4.setAdapter(genderAdapter);
			spProof4.setAdapter(proofAdapter);
			edtAge4.addTextChangedListener(ageWatcher);
		}
		if(totalSeats==5 || totalSeats==6){
			edtName5=(EditText)findViewById(R.id.edtName5);
			edtAge5=(EditText)findViewById(R.id.edtAge5);
			edtProofNo5=(EditText)findViewById(R.id.edtProofNo5);
			spGender5=(Spinner)findViewById(R.id.spGender5);
			spProof5=(Spinner)findViewById(R.id.spProof5);
			spGender5.setAdapter(genderAdapter);
			spProof5.setAdapter(proofAdapter);
			edtAge5.addTextChangedListener(ageWatcher);
		}
		// Passenger 6 is bound only for exactly six seats.
		if(totalSeats==6){
			edtName6=(EditText)findViewById(R.id.edtName6);
			edtAge6=(EditText)findViewById(R.id.edtAge6);
			edtProofNo6=(EditText)findViewById(R.id.edtProofNo6);
			spGender6=(Spinner)findViewById(R.id.spGender6);
			spProof6=(Spinner)findViewById(R.id.spProof6);
			spGender6.setAdapter(genderAdapter);
			spProof6.setAdapter(proofAdapter);
			edtAge6.addTextChangedListener(ageWatcher);
		}
		
		// The listener validates everything before any list is forwarded, so ConfirmationActivity
		// starts only after every shown passenger has passed all checks.
		btnContinueConfirmation=(Button)findViewById(R.id.btnContinueConfirmation);
		btnContinueConfirmation.setOnClickListener(new View.OnClickListener(){

			// Runs on each tap; the lists are rebuilt from scratch, so a tap after fixing an error
			// starts clean. Any failure returns before startActivity.
			@Override
			public void onClick(View v) {
				// Parallel lists: entry i of each list belongs to passenger i+1, and all five grow
				// together, one entry per validated passenger.
				ArrayList<String> passengerNames=new ArrayList<String>();
				ArrayList<Integer> passengerAges=new ArrayList<Integer>();
				ArrayList<String> passengerGenders=new ArrayList<String>();
				ArrayList<Integer> proofIds=new ArrayList<Integer>();
				ArrayList<String> proofNos=new ArrayList<String>();
				
				// The number is taken from the edit box, so a user edit overrides the prefilled
				// preference value for this booking.
				String mobile_no=edtMobileNumber.getText().toString();
				
				// A blank or whitespace-only entry gets the "enter" message; anything else shorter
				// than 10 characters, such as "98765", gets the "valid" message. The length counts
				// untrimmed characters.
				if(mobile_no.trim().equals("")){
					commonClass.Displaytoast("Please enter Mobile No.", ctx, "bottom");
					edtMobileNumber.requestFocus();
					return;
				}else if(mobile_no.length()<10){
					commonClass.Displaytoast("Please enter valid Mobile No.", ctx, "bottom");
					edtMobileNumber.requestFocus();
					return;
				}
				
				// Passenger 1 is checked for every totalSeats from 1 to 6. The checks run in a
				// fixed order and the first failure wins, so the user sees one message per tap.
				if(totalSeats==1 || totalSeats==2 || totalSeats==3 || totalSeats==4 || totalSeats==5 || totalSeats==6){
					
					String name1=edtName1.getText().toString(); 
					String age1=edtAge1.getText().toString(); 
					String proofNo1=edtProofNo1.getText().toString();
					// Read before validation, by the spinner's current position in the code array.
					String genderCode1=genderList.get(0)[spGender1.getSelectedItemPosition()];
					 
					// Missing data of any kind, including the proof placeholder at position 0, is
					// reported before the format checks, so the later parseInt always gets
					// non-blank text.
					if(name1.trim().equals("") || age1.trim().equals("") || genderCode1.trim().equals("") || proofNo1.trim().equals("") || spProof1.getSelectedItemPosition() == 0 ){
						commonClass.Displaytoast("Please provide all details for Passenger 1", ctx, "bottom");
						edtName1.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersSpacesAndDots(name1)==false){
						commonClass.Displaytoast("Special characters and Numbers are not allowed in Name for Passenger 1", ctx, "bottom");
						edtName1.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersAndDigits(proofNo1)==false){
						commonClass.Displaytoast("Special characters are not allowed in Proof No for Passenger 1", ctx, "bottom");
						edtProofNo1.requestFocus();
						return;
					}else if(Integer.parseInt(age1)==0){
						commonClass.Displaytoast("Age cannot be 0 for Passenger 1", ctx, "bottom");
						edtAge1.requestFocus();
						return;
					}else if(Integer.parseInt(age1)<child_min_age){
						commonClass.Displaytoast("Ticket cannot be booked for age 1 to "+(child_min_age-1), ctx, "bottom");
						edtAge1.requestFocus();
						return;
					}else if(genderCode1.equals("0")){
						commonClass.Displaytoast("Please select gender for Passenger 1", ctx, "bottom");
						spGender1.requestFocus();
						return;
					}
					
					// Inserting at index 0 is the same as appending, since the lists are empty
					// here. Each later block inserts at an index equal to the number of passengers
					// already added, which holds because the blocks run in order.
					passengerNames.add(0, name1);
					passengerAges.add(0, Integer.parseInt(age1));
					// The gender forwarded is the display text at the selected position, not the
					// code that was validated.
					passengerGenders.add(0, genderList.get(1)[spGender1.getSelectedItemPosition()]);
					proofNos.add(proofNo1);
					// The selected item is one of the map's keys, because position 0 was rejected
					// above, so the lookup finds the matching id.
					proofIds.add(proofTypes.get(spProof1.getSelectedItem().toString()));
				}
				// Passenger 2: the same checks and messages as passenger 1, run only after
				// passenger 1 has passed.
				if(totalSeats==2 || totalSeats==3 || totalSeats==4 || totalSeats==5 || totalSeats==6){
					
					String name2=edtName2.getText().toString(); 
					String age2=edtAge2.getText().toString(); 
					String proofNo2=edtProofNo2.getText().toString();
					String genderCode2=genderList.get(0)[spGender2.getSelectedItemPosition()];
					 
					if(name2.trim().equals("") || age2.trim().equals("") || genderCode2.trim().equals("") || proofNo2.trim().equals("") || spProof2.getSelectedItemPosition() == 0 ){
						commonClass.Displaytoast("Please provide all details for Passenger 2", ctx, "bottom");
						edtName2.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersSpacesAndDots(name2)==false){
						commonClass.Displaytoast("Special characters and Numbers are not allowed in Name for Passenger 2", ctx, "bottom");
						edtName2.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersAndDigits(proofNo2)==false){
						commonClass.Displaytoast("Special characters are not allowed in Proof No for Passenger 2", ctx, "bottom");
						edtProofNo2.requestFocus();
						return;
					}else if(Integer.parseInt(age2)==0){
						commonClass.Displaytoast("Age cannot be 0 for Passenger 2", ctx, "bottom");
						edtAge2.requestFocus();
						return;
					}else if(Integer.parseInt(age2)<child_min_age){
						commonClass.Displaytoast("Ticket cannot be booked for age 1 to "+(child_min_age-1), ctx, "bottom");
						edtAge2.requestFocus();
						return;
					}else if(genderCode2.equals("0")){
						commonClass.Displaytoast("Please select gender for Passenger 2", ctx, "bottom");
						spGender2.requestFocus();
						return;
					}
					
					passengerNames.add(1, name2);
					passengerAges.add(1, Integer.parseInt(age2));
					passengerGenders.add(1, genderList.get(1)[spGender2.getSelectedItemPosition()]);
					proofNos.add(proofNo2);
					proofIds.add(proofTypes.get(spProof2.getSelectedItem().toString()));
				}	
				// Passenger 3: same checks, for totalSeats 3 to 6.
				if(totalSeats==3 || totalSeats==4 || totalSeats==5 || totalSeats==6){
					
					String name3=edtName3.getText().toString(); 
					String age3=edtAge3.getText().toString(); 
					String proofNo3=edtProofNo3.getText().toString();
					String genderCode3=genderList.get(0)[spGender3.getSelectedItemPosition()];
					 
					if(name3.trim().equals("") || age3.trim().equals("") || genderCode3.trim().equals("") || proofNo3.trim().equals("") || spProof3.getSelectedItemPosition() == 0 ){
						commonClass.Displaytoast("Please provide all details for Passenger 3", ctx, "bottom");
						edtName3.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersSpacesAndDots(name3)==false){
						commonClass.Displaytoast("Special characters and Numbers are not allowed in Name for Passenger 3", ctx, "bottom");
						edtName3.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersAndDigits(proofNo3)==false){
						commonClass.Displaytoast("Special characters are not allowed in Proof No for Passenger 3", ctx, "bottom");
						edtProofNo3.requestFocus();
						return;
					}else if(Integer.parseInt(age3)==0){
						commonClass.Displaytoast("Age cannot be 0 for Passenger 3", ctx, "bottom");
						edtAge3.requestFocus();
						return;
					}else if(Integer.parseInt(age3)<child_min_age){
						commonClass.Displaytoast("Ticket cannot be booked for age 1 to "+(child_min_age-1), ctx, "bottom");
						edtAge3.requestFocus();
						return;
					}else if(genderCode3.equals("0")){
						commonClass.Displaytoast("Please select gender for Passenger 3", ctx, "bottom");
						spGender3.requestFocus();
						return;
					}
					
					passengerNames.add(2,name3);
					passengerAges.add(2, Integer.parseInt(age3));
					passengerGenders.add(2, genderList.get(1)[spGender3.getSelectedItemPosition()]);
					proofNos.add(proofNo3);
					proofIds.add(proofTypes.get(spProof3.getSelectedItem().toString()));
				}
				
				// Passenger 4: same checks, for totalSeats 4 to 6.
				if(totalSeats==4 || totalSeats==5 || totalSeats==6){
					
					String name4=edtName4.getText().toString(); 
					String age4=edtAge4.getText().toString(); 
					String proofNo4=edtProofNo4.getText().toString();
					String genderCode4=genderList.get(0)[spGender4.getSelectedItemPosition()];
					 
					if(name4.trim().equals("") || age4.trim().equals("") || genderCode4.trim().equals("") || proofNo4.trim().equals("") || spProof4.getSelectedItemPosition() == 0 ){
						commonClass.Displaytoast("Please provide all details for Passenger 4", ctx, "bottom");
						edtName4.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersSpacesAndDots(name4)==false){
						commonClass.Displaytoast("Special characters and Numbers are not allowed in Name for Passenger 4", ctx, "bottom");
						edtName4.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersAndDigits(proofNo4)==false){
						commonClass.Displaytoast("Special characters are not allowed in Proof No for Passenger 4", ctx, "bottom");
						edtProofNo4.requestFocus();
						return;
					}else if(Integer.parseInt(age4)==0){
						commonClass.Displaytoast("Age cannot be 0 for Passenger 4", ctx, "bottom");
						edtAge4.requestFocus();
						return;
					}else if(Integer.parseInt(age4)<child_min_age){
						commonClass.Displaytoast("Ticket cannot be booked for age 1 to "+(child_min_age-1), ctx, "bottom");
						edtAge4.requestFocus();
						return;
					}else if(genderCode4.equals("0")){
						commonClass.Displaytoast("Please select gender for Passenger 4", ctx, "bottom");
						spGender4.requestFocus();
						return;
					}
					
					passengerNames.add(3,name4);
					passengerAges.add(3,Integer.parseInt(age4));
					passengerGenders.add(3, genderList.get(1)[spGender4.getSelectedItemPosition()]);
					proofNos.add(proofNo4);
					proofIds.add(proofTypes.get(spProof4.getSelectedItem().toString()));
				}
				 
				// Passenger 5: same checks, for totalSeats 5 or 6.
				if(totalSeats==5 || totalSeats==6){
					
					String name5=edtName5.getText().toString(); 
					String age5=edtAge5.getText().toString(); 
					String proofNo5=edtProofNo5.getText().toString();
					String genderCode5=genderList.get(0)[spGender5.getSelectedItemPosition()];
					 
					if(name5.trim().equals("") || age5.trim().equals("") || genderCode5.trim().equals("") || proofNo5.trim().equals("") || spProof5.getSelectedItemPosition() == 0 ){
						commonClass.Displaytoast("Please provide all details for Passenger 5", ctx, "bottom");
						edtName5.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersSpacesAndDots(name5)==false){
						commonClass.Displaytoast("Special characters and Numbers are not allowed in Name for Passenger 5", ctx, "bottom");
						edtName5.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersAndDigits(proofNo5)==false){
						commonClass.Displaytoast("Special characters are not allowed in Proof No for Passenger 5", ctx, "bottom");
						edtProofNo5.requestFocus();
						return;
					}else if(Integer.parseInt(age5)==0){
						commonClass.Displaytoast("Age cannot be 0 for Passenger 5", ctx, "bottom");
						edtAge5.requestFocus();
						return;
					}else if(Integer.parseInt(age5)<child_min_age){
						commonClass.Displaytoast("Ticket cannot be booked for age 1 to "+(child_min_age-1), ctx, "bottom");
						edtAge5.requestFocus();
						return;
					}else if(genderCode5.equals("0")){
						commonClass.Displaytoast("Please select gender for Passenger 5", ctx, "bottom");
						spGender5.requestFocus();
						return;
					}
					
					passengerNames.add(4,name5);
					passengerAges.add(4, Integer.parseInt(age5));
					passengerGenders.add(4, genderList.get(1)[spGender5.getSelectedItemPosition()]);
					proofNos.add(proofNo5);
					proofIds.add(proofTypes.get(spProof5.getSelectedItem().toString()));
				}
				
				// Passenger 6: same checks, only when six seats are booked.
				if(totalSeats==6){
					
					String name6=edtName6.getText().toString(); 
					String age6=edtAge6.getText().toString(); 
					String proofNo6=edtProofNo6.getText().toString();
					String genderCode6=genderList.get(0)[spGender6.getSelectedItemPosition()];
					 
					if(name6.trim().equals("") || age6.trim().equals("") || genderCode6.trim().equals("") || proofNo6.trim().equals("") || spProof6.getSelectedItemPosition() == 0 ){
						commonClass.Displaytoast("Please provide all details for Passenger 6", ctx, "bottom");
						edtName6.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersSpacesAndDots(name6)==false){
						commonClass.Displaytoast("Special characters and Numbers are not allowed in Name for Passenger 6", ctx, "bottom");
						edtName6.requestFocus();
						return;
					}else if(commonClass.hasOnlyLettersAndDigits(proofNo6)==false){
						commonClass.Displaytoast("Special characters are not allowed in Proof No for Passenger 6", ctx, "bottom");
						edtProofNo6.requestFocus();
						return;
					}else if(Integer.parseInt(age6)==0){
						commonClass.Displaytoast("Age cannot be 0 for Passenger 6", ctx, "bottom");
						edtAge6.requestFocus();
						return;
					}else if(Integer.parseInt(age6)<child_min_age){
						commonClass.Displaytoast("Ticket cannot be booked for age 1 to "+(child_min_age-1), ctx, "bottom");
						edtAge6.requestFocus();
						return;
					}else if(genderCode6.equals("0")){
						commonClass.Displaytoast("Please select gender for Passenger 6", ctx, "bottom");
						spGender6.requestFocus();
						return;
					}
					
					passengerNames.add(5,name6);
					passengerAges.add(5, Integer.parseInt(age6));
					passengerGenders.add(5, genderList.get(1)[spGender6.getSelectedItemPosition()]);
					proofNos.add(proofNo6);
					proofIds.add(proofTypes.get(spProof6.getSelectedItem().toString()));
				}
				
				// Forwards the booking extras received in onCreate under their original keys,
				// except the mobile number and seat list, together with the five passenger lists
				// built above.
				Bundle bundleObject=new Bundle();
				bundleObject.putSerializable("bus_types", busTypes);
				// The cast is needed because putSerializable takes a Serializable and the field is
				// declared as a plain Map.
				bundleObject.putSerializable("proof_types", (Serializable)proofTypes);
				bundleObject.putString("route", route);
				bundleObject.putString("bustype", bustype);
				bundleObject.putString("journey_date", journeyDate);
				bundleObject.putInt("total_seats", totalSeats);
				bundleObject.putString("seat_numbers", seatNumbers);
				bundleObject.putDouble("total_fare", totalFare);
				// Sent as "mobile_number", taken from the edit box, whereas the preference key
				// read in onCreate is "mobile_no".
				bundleObject.putString("mobile_number", mobile_no);
				bundleObject.putString("email", email);
				bundleObject.putStringArrayList("passenger_names", passengerNames);
				bundleObject.putIntegerArrayList("passenger_ages", passengerAges);
				bundleObject.putStringArrayList("passenger_genders", passengerGenders);
				bundleObject.putIntegerArrayList("passenger_proof_ids", proofIds);
				bundleObject.putStringArrayList("passenger_proof_nos", proofNos);
				bundleObject.putInt("service_id", service_id);
				bundleObject.putString("source_code", sourceCode);
				bundleObject.putString("source_name", sourceName);
				bundleObject.putString("destination_code", destinationCode);
				bundleObject.putString("destination_name", destinationName);
				bundleObject.putString("boarding_code", boardingPointCode);
				bundleObject.putString("boarding_name", boardingPointName);
				bundleObject.putString("alighting_code", alightingPointCode);
				bundleObject.putString("alighting_name", alightingPointName);
				bundleObject.putDouble("adult_fare", adultFare);
				bundleObject.putDouble("child_fare", childFare);
				bundleObject.putDouble("sleeper_fare", sleeper_fare);
				// The seat list received as "seat_no_list" is forwarded under a different key,
				// which ConfirmationActivity must read.
				bundleObject.putIntegerArrayList("selected_seat_nos",selectedSeats);
				
				Intent confirmationIntent=new Intent(PassengerInfoActivity.this,ConfirmationActivity.class);
				confirmationIntent.putExtras(bundleObject);
				
				// This activity is not finished here, so going back from the confirmation screen
				// returns to the filled-in form.
				startActivity(confirmationIntent);
				
				
			}
			
		});
	}
	
	/**
	 * Every menu item, including the up arrow enabled in onCreate, acts as a back press; the
	 * method returns true to mark the item as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		this.onBackPressed();
		return true;
	}
	
	class MyAgeTextChangeListener implements TextWatcher {

		Context context;
		RelativeLayout rlAgeProof;
		Spinner spAgeProof;
		
		public MyAgeTextChangeListener(Context context,RelativeLayout rlAgeProof,Spinner spAgeProof,String childProofStatus,
									   String childConcessionCode,String adultProofStatus,String adultConcessionCode,
									   String seniorCitizenProofStatus,String seniorCitizenConcessionCode) {
			this.context = context;
			this.rlAgeProof = rlAgeProof;
			this.spAgeProof=spAgeProof;
		}

		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
	}
}
