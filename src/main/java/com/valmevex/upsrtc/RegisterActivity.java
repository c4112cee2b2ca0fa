/*
 * Registration screen that loads gender, country, state and hint-question choices from the local
 * code tables, checks the entered form field by field, and sends a registration request to a web
 * service. Each code list holds parallel arrays: element 0 has the codes sent to the server and
 * element 1 the labels shown in the spinners, so a spinner position picks the code at the same
 * index. Choosing a country reloads the state list for that country. The register button runs the
 * checks in a fixed order and, when all pass, starts AsyncCall, which builds the request off the
 * UI thread and shows the server's reply in a dialog.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmevex.upsrtc.domain.UserRegistrationRequest;
import com.valmevex.upsrtc.domain.registerDetails;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class RegisterActivity extends Activity {

	Context ctx;
	CommonClass commonClass;
	DatabaseClass db;
	EditText edtUsername, edtFirstName, edtLastName, edtDOB, edtMobileNumber, edtLandlineNumber, edtAddress, edtCity,
	edtPinCode, edtEmail, edtPassword, edtConfirmPassword, edtHintAnswer;
	Spinner spGender, spCountry, spState, spHintQuestion;
	ArrayAdapter<String> countryAdapter, stateAdapter,hintQuestionsAdapter,genderAdapter;
	Button btnRegister;
	/**
	 * Bus types handed in by the launching screen. In the shown code they are only passed on to
	 * the success dialog after registration.
	 */
	ArrayList<BusTypes> busTypes;
	Map<String, Integer> proofTypes;
	TextView txtRegisterIcon,txtUsernameIcon,txtFirstNameIcon,txtLastNameIcon,txtGenderIcon,txtDOBIcon,
	txtMobileNumberIcon,txtLandlineNumberIcon,txtAddressIcon,txtCountryIcon,txtStateIcon,txtCityIcon,
	txtPinCodeIcon,txtEmailIcon,txtPasswordIcon,txtConfirmPasswordIcon,txtHintQuestionIcon,txtHintAnswerIcon;
	/**
	 * Each list is filled by getSystemCodeData. Element 0 is the code array and element 1 the
	 * label array, in matching order. A code of "0" marks the unselected placeholder, as the
	 * register checks treat it.
	 */
	ArrayList<String[]> genderList = new ArrayList<String[]>();
	ArrayList<String[]> countryList = new ArrayList<String[]>();
	ArrayList<String[]> stateList = new ArrayList<String[]>();
	ArrayList<String[]> hintquestionsList = new ArrayList<String[]>();
	/**
	 * True only between the India preselection in onCreate and the first country callback, which
	 * uses it to preselect Uttar Pradesh once.
	 */
	boolean isFirstCountrySelection = false;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The home arrow goes to onOptionsItemSelected, which goes back.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ctx=this;
		commonClass = new CommonClass(ctx,RegisterActivity.this);
		db = new DatabaseClass(ctx);
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		
		Intent intent = getIntent();

		Bundle extras = intent.getExtras();
		// The launching intent must carry these extras, because getExtras returns null when there
		// are none.
		busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
		proofTypes = (Map<String, Integer>) extras.getSerializable("proof_types");
		
		txtRegisterIcon = (TextView) findViewById(R.id.txtRegisterIcon);
		txtUsernameIcon = (TextView) findViewById(R.id.txtUsernameIcon);
		txtFirstNameIcon = (TextView) findViewById(R.id.txtFirstNameIcon);
		txtLastNameIcon = (TextView) findViewById(R.id.txtLastNameIcon);
		txtGenderIcon = (TextView) findViewById(R.id.txtGenderIcon);
		txtDOBIcon = (TextView) findViewById(R.id.txtDOBIcon);
		txtMobileNumberIcon = (TextView) findViewById(R.id.txtMobileNumberIcon);
		txtLandlineNumberIcon = (TextView) findViewById(R.id.txtLandlineNumberIcon);
		txtAddressIcon = (TextView) findViewById(R.id.txtAddressIcon);
		txtCountryIcon = (TextView) findViewById(R.id.txtCountryIcon);
		txtStateIcon = (TextView) findViewById(R.id.txtStateIcon);
		txtCityIcon = (TextView) findViewById(R.id.txtCityIcon);
		txtPinCodeIcon = (TextView) findViewById(R.id.txtPinCodeIcon);
		txtEmailIcon = (TextView) findViewById(R.id.txtEmailIcon);
		txtPasswordIcon = (TextView) findViewById(R.id.txtPasswordIcon);
		txtConfirmPasswordIcon = (TextView) findViewById(R.id.txtConfirmPasswordIcon);
		txtHintQuestionIcon = (TextView) findViewById(R.id.txtHintQuestionIcon);
		txtHintAnswerIcon = (TextView) findViewById(R.id.txtHintAnswerIcon);
		
		// The icon views draw glyphs from the bundled icon font, so each one needs this typeface.
		txtRegisterIcon.setTypeface(font_awesome);
		txtUsernameIcon.setTypeface(font_awesome);
		txtFirstNameIcon.setTypeface(font_awesome);
		txtLastNameIcon.setTypeface(font_awesome);
		txtGenderIcon.setTypeface(font_awesome);
		txtDOBIcon.setTypeface(font_awesome);
		txtMobileNumberIcon.setTypeface(font_awesome);
		txtLandlineNumberIcon.setTypeface(font_awesome);
		txtAddressIcon.setTypeface(font_awesome);
		txtCountryIcon.setTypeface(font_awesome);
		txtStateIcon.setTypeface(font_awesome);
		txtCityIcon.setTypeface(font_awesome);
		txtPinCodeIcon.setTypeface(font_awesome);
		txtEmailIcon.setTypeface(font_awesome);
		txtPasswordIcon.setTypeface(font_awesome);
		txtConfirmPasswordIcon.setTypeface(font_awesome);
		txtHintQuestionIcon.setTypeface(font_awesome);
		txtHintAnswerIcon.setTypeface(font_awesome);
		
		edtUsername = (EditText) findViewById(R.id.edtUsername);
		edtFirstName = (EditText) findViewById(R.id.edtFirstName);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtDOB = (EditText) findViewById(R.id.edtDOB);
		edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
		edtLandlineNumber = (EditText) findViewById(R.id.edtLandlineNumber);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtPinCode = (EditText) findViewById(R.id.edtPinCode);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
		edtHintAnswer = (EditText) findViewById(R.id.edtHintAnswer);
		spGender = (Spinner) findViewById(R.id.spGender);
		spCountry = (Spinner) findViewById(R.id.spCountry);
		spState = (Spinner) findViewById(R.id.spState);
		spHintQuestion = (Spinner) findViewById(R.id.spHintQuestion);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		
		// Each query runs between open and close. The fourth argument is the placeholder label put
		// into the list. The state query adds the clause "AND Id = 0", which narrows the state
		// spinner before a country is handled.
		db.open();
		genderList = db.getSystemCodeData(ctx,"GENDER","Y","--Select Gender--",null);
		countryList = db.getSystemCodeData(ctx,"COUNTRY","Y","--Select Country--",null);
		stateList = db.getSystemCodeData(ctx,"STATE","Y","--Select State--","AND Id = 0");
		hintquestionsList = db.getSystemCodeData(ctx,"HINTQ","Y","--Select Hint Question--",null);
		db.close();

		// The first arguments, 6, 10 and 11, line up with the pin code and mobile number lengths
		// that the register checks require. What they limit is decided by the watcher class.
		TextBoxDecimalFormat pincodeWatcher = new TextBoxDecimalFormat(6,0);
		TextBoxDecimalFormat mobileNumberWatcher = new TextBoxDecimalFormat(10,0);
		TextBoxDecimalFormat landlineNumberWatcher = new TextBoxDecimalFormat(11,0);
		
		edtPinCode.addTextChangedListener(pincodeWatcher);
		edtMobileNumber.addTextChangedListener(mobileNumberWatcher);
		edtLandlineNumber.addTextChangedListener(landlineNumberWatcher);
		
		// Each spinner shows the label array (element 1). The code array (element 0) is read back
		// later by the same position.
		genderAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, genderList.get(1));
		spGender.setAdapter(genderAdapter);
		
		countryAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, countryList.get(1));
		spCountry.setAdapter(countryAdapter);
        
		stateAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, stateList.get(1));
		spState.setAdapter(stateAdapter);
		
		hintQuestionsAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, hintquestionsList.get(1));
		spHintQuestion.setAdapter(hintQuestionsAdapter);
		
		// Selecting India here does not fire the listener at once. The first onItemSelected call
		// comes later and finds isFirstCountrySelection still true.
		int countrySpinnerPosition = countryAdapter.getPosition("India");
		spCountry.setSelection(countrySpinnerPosition);   		
		isFirstCountrySelection = true;		
		
		// Reopens the date dialog on the date already in the field. The text is split on "/" and
		// read as day, month and year in that order, so "05/03/1990" gives 5, 3 and 1990. An empty
		// field passes 0 for all three.
		edtDOB.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){
			String dob = edtDOB.getText().toString();
			int day = 0;
			int month = 0;
			int year = 0;
			if(!dob.equals("")){
				String datesPart[] = dob.split("/");
				day = Integer.parseInt(datesPart[0]);
				month = Integer.parseInt(datesPart[1]);
				year = Integer.parseInt(datesPart[2]);
			}
	        // v is the clicked view, which is edtDOB, so the dialog gets the field it should fill.
	        DateDialog newFragment = new DateDialog(ctx,v, day, month, year);
    	    FragmentTransaction ft=getFragmentManager().beginTransaction();
    	    newFragment.show(ft, "DatePicker");
		}});
		
		spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    	// Maps the selected position to its country code through the parallel code array.
		    	String country = countryList.get(0)[parent.getSelectedItemPosition()];
		    	// Code "0" is the placeholder, so the state list falls back to the same Id = 0
		    	// filter used in onCreate. Any other code loads the states whose RefData equals
		    	// that code.
		    	if("0".equals(country)){
		    		db.open();
		    		stateList = db.getSystemCodeData(ctx,"STATE","Y","--Select State--","AND Id = 0");
		    		db.close();
		    	}else{
		    		db.open();
		    		stateList = db.getSystemCodeData(ctx,"STATE","Y","--Select State--","AND RefData = '"+country+"'");
		    		db.close();
		    	}
		    	// A new adapter resets the state selection, so a state picked earlier is dropped
		    	// whenever the country changes.
		    	stateAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, stateList.get(1));
				spState.setAdapter(stateAdapter);
				// Only the first callback after onCreate gets here, so the default state is
				// applied once and later country changes leave the choice to the user.
				if(isFirstCountrySelection){
					int stateSpinnerPosition = stateAdapter.getPosition("Uttar Pradesh");
					spState.setSelection(stateSpinnerPosition);
					isFirstCountrySelection = false;
				}
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parent){}
		});
		
		// Reads every field, then runs the checks as one if/else chain. The first failing check
		// shows a toast, focuses its field and sends nothing. Only when every check passes does
		// the final branch parse the date and start AsyncCall.
		btnRegister.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){
			String userName = edtUsername.getText().toString();
			String firstName = edtFirstName.getText().toString();
			String lastName = edtLastName.getText().toString();
			// Gender, country, state and hint question codes come from element 0 at each spinner's
			// position. The hint question label from element 1 is what gets sent, while its code
			// only serves the placeholder check.
			String gender = genderList.get(0)[spGender.getSelectedItemPosition()];
			String dob = edtDOB.getText().toString();
			String mobileNumber = edtMobileNumber.getText().toString();
			String landlineNumber = edtLandlineNumber.getText().toString();
			String address = edtAddress.getText().toString();
			String country = countryList.get(0)[spCountry.getSelectedItemPosition()];
			String state = stateList.get(0)[spState.getSelectedItemPosition()];
			String city = edtCity.getText().toString();
			String pinCode = edtPinCode.getText().toString();
			String emailAddress = edtEmail.getText().toString();
			String password = edtPassword.getText().toString();
			String confirmPassword = edtConfirmPassword.getText().toString();
			String hintQuestionCode = hintquestionsList.get(0)[spHintQuestion.getSelectedItemPosition()];
			String hintQuestionVal = (String) hintquestionsList.get(1)[spHintQuestion.getSelectedItemPosition()];
			String answer = edtHintAnswer.getText().toString();

//Validations Start
			if(userName.trim().equals("")){
				commonClass.Displaytoast("Please enter Username",ctx,"bottom");
				edtUsername.requestFocus();
			}else if((userName.length() < 3) || (userName.length() > 12)){
				commonClass.Displaytoast("Username must be minimum of 3 characters and maximum of 12 characters",ctx,"bottom");
				edtUsername.requestFocus();
			}else if(!(commonClass.hasOnlyLettersAndDigits(userName))){
				commonClass.Displaytoast("Special characters and Spaces are not allowed in Username",ctx,"bottom");
				edtUsername.requestFocus();
			}else if(firstName.trim().equals("")){
				commonClass.Displaytoast("Please enter First Name",ctx,"bottom");
				edtFirstName.requestFocus();
			}else if(!(commonClass.hasOnlyLettersSpacesAndDots(firstName))){
				commonClass.Displaytoast("Special characters and Numbers are not allowed in Firstname",ctx,"bottom");
				edtFirstName.requestFocus();
			}else if(lastName.trim().equals("")){
				commonClass.Displaytoast("Please enter Last Name",ctx,"bottom");
				edtLastName.requestFocus();
			}else if(!(commonClass.hasOnlyLettersSpacesAndDots(lastName))){
				commonClass.Displaytoast("Special characters and Numbers are not allowed in Lastname",ctx,"bottom");
				edtLastName.requestFocus();
			}else if(gender.equals("0")){
				commonClass.Displaytoast("Please select Gender",ctx,"bottom");
				spGender.requestFocus();
			}else if(dob.trim().equals("")){
				commonClass.Displaytoast("Please enter Date of Birth",ctx,"bottom");
				edtDOB.requestFocus();
			}else if(mobileNumber.trim().equals("")){
				commonClass.Displaytoast("Please enter Mobile Number",ctx,"bottom");
				edtMobileNumber.requestFocus();
			}else if(!(mobileNumber.trim().equals("")) && (mobileNumber.length() < 10)){
				commonClass.Displaytoast("Please enter valid Mobile Number",ctx,"bottom");
				edtMobileNumber.requestFocus();
			}else if(pinCode.trim().equals("")){
				commonClass.Displaytoast("Please enter Pin Code",ctx,"bottom");
				edtPinCode.requestFocus();
			}else if(!(pinCode.trim().equals("")) && (pinCode.length() < 6)){
				commonClass.Displaytoast("Please enter valid 6 digit Pin Code",ctx,"bottom");
				edtPinCode.requestFocus();
			}else if(emailAddress.trim().equals("")){
				commonClass.Displaytoast("Please enter Email Address",ctx,"bottom");
				edtEmail.requestFocus();
			}else if(!(CommonClass.isEmailValid(emailAddress))){
				commonClass.Displaytoast("Please enter valid Email Address",ctx,"bottom");
				edtEmail.requestFocus();
			}else if(password.trim().equals("")){
				commonClass.Displaytoast("Please enter Password",ctx,"bottom");
				edtPassword.requestFocus();
			}else if(confirmPassword.trim().equals("")){
				commonClass.Displaytoast("Please enter Confirm Password",ctx,"bottom");
				edtConfirmPassword.requestFocus();
			}else if(!(confirmPassword.equals(password))){
				commonClass.Displaytoast("Password & Confirm Password does not match",ctx,"bottom");
				edtPassword.requestFocus();
			}else if((password.length() < 6) || (password.length() > 12)){
				commonClass.Displaytoast("Password must be minimum of 6 characters and maximum of 12 characters",ctx,"bottom");
				edtPassword.requestFocus();
			}else if(hintQuestionCode.equals("0")){
				commonClass.Displaytoast("Please select Hint Question",ctx,"bottom");
				spHintQuestion.requestFocus();
			}else if(answer.trim().equals("")){
				commonClass.Displaytoast("Please enter Answer for the Hint Question",ctx,"bottom");
				edtHintAnswer.requestFocus();
			}else{
				// dob is parsed with the same display format the date dialog writes into the
				// field.
				SimpleDateFormat dateFormatter = new SimpleDateFormat(ctx.getString(R.string.date_format));
				Calendar currentTimeCal = Calendar.getInstance();
				Calendar dateOfBirthCal = Calendar.getInstance();
				Date dateOfBirth = new Date();
				try {
					dateOfBirth = dateFormatter.parse(dob);
				} catch (ParseException e) {
					e.printStackTrace();
					// A date not in the display format stops here instead of counting as today.
					commonClass.Displaytoast("Please enter valid Date of Birth",ctx,"bottom");
					edtDOB.requestFocus();
					return;
				}
				dateOfBirthCal.setTime(dateOfBirth);
				// Calendar.compareTo returns 1 only when the birth date is later than now. A
				// day-only date parses to its midnight, so today's date passes and tomorrow's is
				// rejected.
				if (dateOfBirthCal.compareTo(currentTimeCal) == 1){
					commonClass.Displaytoast("Date of Birth can not be greater than today's date",ctx,"bottom");
					edtDOB.requestFocus();
				}else{
					// The server gets yyyy/MM/dd whatever the display format is, so 5 March 1990
					// is sent as "1990/03/05".
					SimpleDateFormat dateFormatToSend = new SimpleDateFormat("yyyy/MM/dd");
					SimpleDateFormat dateFormatToShow = new SimpleDateFormat(ctx.getString(R.string.date_format));
					String dobToSend = "";
					try {
							// The same text already parsed above with the same format, so this
							// parse is expected to succeed.
							Date date = dateFormatToShow.parse(dob);
							dobToSend = dateFormatToSend.format(date);
					} catch (ParseException e) {
							e.printStackTrace();
					}
					AsyncCall task = new AsyncCall();
					task.context = ctx;
					task.callType = "register";
					// Position 0 is the web service method name. Positions 1 to 16 must stay in
					// the order doInBackground reads them.
					task.execute(new String[]{"userRegistration",userName,firstName,lastName,gender,dobToSend,mobileNumber,landlineNumber,address,country,state,city,pinCode,emailAddress,password,hintQuestionVal,answer});
				}
			}
// Validations Finished
		}});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the home arrow, just goes back.
		onBackPressed();
		return true;
	}
	
	/**
	 * Runs one web service call per instance. context and callType must be set before execute, and
	 * only "register" does any work here. responseJSON carries the reply from the background
	 * thread to onPostExecute.
	 */
	public class AsyncCall extends AsyncTask<String, Void, Void> {

		Context context;
		/**
		 * The string "null" means no reply. "serverconnectionerror" is handled in onPostExecute as
		 * a failed connection.
		 */
		private String responseJSON = "null";
		CommonClass commonClass;
		String callType;
		ProgressDialog dialog;
		String username = "";
		
		@Override
		protected void onPreExecute(){
			// The progress dialog is created only for "register", and onPostExecute dismisses it
			// under the same condition.
			if (callType.equals("register")){
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCancelable(false);
				dialog.setMessage("Please Wait...");
				dialog.show();
			}

		}

		@Override
		protected Void doInBackground(String... params) {
			// This CommonClass shadows the activity's field. onPostExecute later reads the SOAP
			// response from this same instance.
			commonClass = new CommonClass(context,RegisterActivity.this);
			if (callType.equals("register")){
				UserRegistrationRequest userRegRequest = new UserRegistrationRequest();
				registerDetails regDetails = new registerDetails();
				regDetails.userName = params[1];
				regDetails.firstName = params[2];
				regDetails.lastName = params[3];
				regDetails.gender = params[4];
				regDetails.dob = params[5];
				regDetails.mobileNo = params[6];
				regDetails.landlineNo = params[7];
				regDetails.address = params[8];
				regDetails.country = params[9];
				regDetails.state = params[10];
				regDetails.city = params[11];
				regDetails.pincode = params[12];
				regDetails.emailId = params[13];
				regDetails.password = params[14];
				regDetails.hintq = params[15];
				regDetails.hintans = params[16];
				userRegRequest.registerDetails = regDetails;
				// The request is wrapped in MyClass and keyed "UserRegistrationRequest" in the
				// parameter map passed to the service helper.
				MyClass<UserRegistrationRequest> obj = new MyClass<UserRegistrationRequest>();
				obj.setField(userRegRequest);
				HashMap<String, MyClass<UserRegistrationRequest>> methodParams = new HashMap<String, MyClass<UserRegistrationRequest>>();
				methodParams.put("UserRegistrationRequest", obj);
				invokeJSONWS(params[0],callType,methodParams);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (responseJSON.equals("serverconnectionerror")) {
				commonClass.CommonDialog(context, "register", "Registration","Server is not responding. Please try again", "Ok", "", false, null, null, null, null);
			}else{
				if(!responseJSON.equals("null")){
					String propertyName = "";
					// The kind of reply is read from the name of its first property. If no
					// SoapObject is held, propertyName stays empty and neither branch below runs.
					SoapObject response = commonClass.getSoapObject();
					if(response !=null){
						PropertyInfo firstPropertyInfo = new PropertyInfo();
						response.getPropertyInfo(0, firstPropertyInfo);
						propertyName = firstPropertyInfo.name;
					}
					if(callType.equals("register")){
						if(propertyName.equals("serviceError")){
							// The message shown is the first property of the nested serviceError
							// object.
							SoapObject serviceError = (SoapObject) response.getProperty(0);
							commonClass.CommonDialog(context, "register", "Registration",serviceError.getProperty(0).toString(),"Ok", "", false, null, null, null, null);
						}else if(propertyName.equals("serviceSuccess")){
							SoapObject pii = (SoapObject) response.getProperty(0);
							// The success dialog gets the bus types along with the username and
							// password as they are typed in the form.
							commonClass.CommonDialog(context, "register_success", "Registration","You have been registered successfully. Please complete your registration by clicking on the account activation link sent to your registered email Id.","Ok", "", false, busTypes, edtUsername.getText().toString(), edtPassword.getText().toString(), null);
						}
					}
				}
			}
			if(callType.equals("register") ){
				dialog.dismiss();
			}
			// Puts the reply back to its initial "null" value.
			responseJSON = "null";
		}

		@Override
		protected void onProgressUpdate(Void... values) {}
		
		public <T> void invokeJSONWS(String methName, String callType, HashMap<String, MyClass<T>> methodParams){
			// Stores the helper's returned string for onPostExecute. It is called from
			// doInBackground, so it runs on the background thread.
			responseJSON = commonClass.invokeJSONWSCallback(methName,callType,methodParams);
		}
	}
}
