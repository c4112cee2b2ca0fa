/*
 * Lets a user pick a From stop, a To stop, a journey date and a bus type, checks them, and asks
 * the available-services web service for matching buses on a background task. The chosen stops and
 * date come back from picker activities through onActivityResult, using request codes 1 and 2.
 * That method fills sourceCode, destinationCode and the date field, which the search button then
 * reads. A non-empty result opens BusListActivity. The bus and proof types received at launch are
 * forwarded in each bundle this activity starts. A navigation drawer offers different items
 * depending on login state, including a logout call that restarts this activity.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.valmevex.upsrtc.domain.LogoutMsrtcRequest;
import com.valmevex.upsrtc.domain.ShowAvailableServiceRequest;
import com.valmevex.upsrtc.ws_output_classes.AvailableBusServices;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * This class is used for searching the bus listing on the basis of
 * From, To, Date of Journey & Bus Type
 *
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class SearchBusActivity extends ActionBarActivity {
	
	EditText aedtSource,aedtDestination,edtJourneyDate;
	Spinner spBusTypes,userDetail;
	TextView busTypeIcon,searchIcon,sourceIcon,destinationIcon,dateIcon;
	TextView userIcon,userName,loginIcon,loginText_eng,loginText_mar;
	SpinnerAdapter busTypesAdapter;
	ArrayAdapter<String> mAdapter,sourceAdapter,destinationAdapter;
	RelativeLayout searchBusLayout;
	Button btnSearchBus;
	ArrayList<BusTypes> busTypes;
	ArrayList<String[]> busStationsList =  new ArrayList<String[]>(); 
	ArrayList<String[]> sourceBusStationsList =  new ArrayList<String[]>();
	ArrayList<String[]> destinationBusStationsList =  new ArrayList<String[]>();
	List<String> busTypeList = new ArrayList<String>();
	DatabaseClass db;
	CommonClass commonClass;
	Context ctx;
	Map<String,Integer> proofTypes;
	
	int sourceId = -1;
	int destinationId = -1;
	// An empty string means no From stop has been picked yet; the search button rejects the search
	// until onActivityResult stores a code here, and destinationCode follows the same rule.
	String sourceCode = "";
	String destinationCode = "";
	String journeyDate = "";
	// Sent as the bus type parameter of the search; it stays ALL while the spinner sits on its
	// placeholder at position 0, and otherwise becomes the selected label text itself, such as AC.
	String busTypeCode = "ALL";
	
	DateFormat formatDate = DateFormat.getDateInstance();
	private int mYear, mMonth, mDay;
	Calendar calendar = java.util.Calendar.getInstance();
	
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	String[] menu_names;
	String[] icons;
	String mActivityTitle;
	// Request code under which onActivityResult expects a payment result holding a status plus
	// parallel key and value arrays, and shows them in a dialog.
	public static final int ATOM_PG_REQUEST_CODE = 101;
	// Static, so it is computed once when the class is first initialised and is then shared by
	// every instance in the process; the pattern yields 14 digits with a 12-hour hour field.
	public static String  txnId	  = new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date());
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_bus);
		
		//This code has been added to remove the exception of Executing the network operations on MainThread
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // permitAll() lifts the main-thread network check for this thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
		
		ctx = this;
		db = new DatabaseClass(ctx);
		commonClass = new CommonClass(ctx,SearchBusActivity.this);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras, since getExtras is dereferenced directly; both
		// values are stored as they arrive and put unchanged into every bundle this activity later
		// starts.
		busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
		proofTypes = (Map<String, Integer>) extras.getSerializable("proof_types");
				
		aedtSource = (EditText) findViewById(R.id.aedtSource);
		aedtDestination = (EditText) findViewById(R.id.aedtDestination);
		edtJourneyDate = (EditText) findViewById(R.id.edtJourneyDate);
		searchBusLayout = (RelativeLayout) findViewById(R.id.searchBusLayout);
		btnSearchBus = (Button) findViewById(R.id.btnSearchBus);
		busTypeIcon = (TextView) findViewById(R.id.txtBusType);
		spBusTypes = (Spinner) findViewById(R.id.spBusType);
		
		// The icon TextViews hold glyph strings from resources, and they only render as icons once
		// this asset font is applied to them.
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		
		searchIcon = (TextView) findViewById(R.id.txtSearchIcon);
		sourceIcon = (TextView) findViewById(R.id.txtSourceIcon);
		destinationIcon = (TextView) findViewById(R.id.txtDestinationIcon);
		dateIcon = (TextView) findViewById(R.id.txtDateIcon);
		
		busTypeIcon.setTypeface(font_awesome);
		searchIcon.setTypeface(font_awesome);
		sourceIcon.setTypeface(font_awesome);
		destinationIcon.setTypeface(font_awesome);
		dateIcon.setTypeface(font_awesome);
		
		// Both stop fields open the same picker under request code 1; onActivityResult decides
		// which field to fill from the edittextToUpdate extra, matching Source or Destination.
		aedtSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Bundle bundle = new Bundle();
				bundle.putString("calltype","Source");
								
				Intent intent = new Intent(SearchBusActivity.this, GetSourceDestination.class);
				intent.putExtras(bundle);
				startActivityForResult(intent,1);
			}
		});
		
		aedtDestination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Bundle bundle = new Bundle();
				bundle.putString("calltype","Destination");
				
				Intent intent = new Intent(SearchBusActivity.this, GetSourceDestination.class);
				intent.putExtras(bundle);
				startActivityForResult(intent,1);
			}
		});
		
		
		// The current field text is passed as selected_date, so on an empty field the calendar
		// receives an empty string; the chosen date returns as journey_date under request code 2.
		edtJourneyDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Bundle dateBundle = new Bundle();  
				 dateBundle.putString("selected_date", edtJourneyDate.getText().toString());
				 
				 Intent dateIntent = new Intent(SearchBusActivity.this, CalendarActivity.class);
			   dateIntent.putExtras(dateBundle);
			   startActivityForResult(dateIntent,2);
			}
		});
		
		// Position 0 is a placeholder that maps to ALL in the listener below; the other labels are
		// sent to the service as typed here.
		busTypeList.add("--Select Bus Type--");
		busTypeList.add("AC");
		busTypeList.add("Suhani");
		busTypeList.add("Super luxury");
		busTypesAdapter = new ArrayAdapter<String>(ctx, R.layout.upsrtc_spinner_dropdown, busTypeList);
		spBusTypes.setAdapter(busTypesAdapter);
		spBusTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				if(spBusTypes.getSelectedItemPosition() == 0)
				{
					busTypeCode = "ALL";
				}
				else
				{
					busTypeCode = spBusTypes.getSelectedItem().toString();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
		btnSearchBus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The checks run in a fixed order, and the first one that fails shows its dialog
				// and stops the search, so a missing From stop is reported before a missing To
				// stop or date.
				journeyDate = edtJourneyDate.getText().toString();
				
				if(sourceCode.equals(""))
				{
					commonClass.CommonDialog(ctx, "searchbus_source","","Please select From","Ok", "", false, null, null,null, null);
				}
				else if(destinationCode.equals(""))
				{
					commonClass.CommonDialog(ctx, "searchbus_destination","","Please select To","Ok", "", false, null, null,null, null);
				}
				else if(sourceCode.equals(destinationCode))
				{
					commonClass.CommonDialog(ctx, "searchbus_destination","","From and To cannot be same","Ok", "", false, null, null,null, null);
				}
				else if(journeyDate.equals(""))
				{
					commonClass.CommonDialog(ctx, "searchbus_journeydate","","Please select Journey Date","Ok", "", false, null, null,null, null);
				}
				else
				{
					//Creating dates for comparing dates
					SimpleDateFormat format = new SimpleDateFormat(ctx.getString(R.string.date_format));
					String dateString = format.format( new Date());
					
					//Comparing the entered date with current date
					Date journeyDay = null;
					Date today = null;
					try 
					{ 
						journeyDay = format.parse(journeyDate);
						today = format.parse(dateString);
					}
					catch (ParseException e) {
						e.printStackTrace();
					}
					
					// Only a strictly earlier day fails; for example, picking today gives
					// compareTo equal to 0, which passes.
					if(journeyDay.compareTo(today) < 0)
					{
						commonClass.CommonDialog(ctx, "searchbus_journeydate","","Journey date can not be less than current date.","Ok", "", false, null, null,null, null);
					}
					else
					{
						if(commonClass.isConnected(ctx))
					    {
					    	// The five parameters are positional: doInBackground reads source,
					    	// destination, date and bus type as indices 0 to 3, and the web method
					    	// name as index 4.
					    	AsyncCall task = new AsyncCall();
					    	task.context = ctx;
					    	task.callType = "busservicelist";
							task.execute(sourceCode,destinationCode,journeyDate,busTypeCode,"showAvailableServices");
					    }
					    else
					    {
					    	commonClass.CommonDialog(ctx, "source","No Internet","No Network Connectivity detected. Please check your internet connection.","Close", "", false, null, null,null, null);
					    }
					}
					
				}
			}
		});
		
		
		//Navigation Drawer & ActionBar
		mDrawerList = (ListView) findViewById(R.id.navList);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Blocking focus for the drawer's descendants keeps its rows from taking focus away from
		// the search form.
		mDrawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);   
		
		mActivityTitle = getTitle().toString();
		
		// The icon and label arrays are aligned by index, and the click switch in CustomAdapter
		// maps the same positions to actions: six entries when logged in, two otherwise.
		if(commonClass.isUserLoggedIn(ctx))
		{
			icons = new String[6];
			icons[0] = ctx.getString(R.string.transaction_receipt);
			icons[1] = ctx.getString(R.string.btn_BookTicket);
			icons[2] = ctx.getString(R.string.change_password_icon);
			icons[3] = ctx.getString(R.string.faq_icon);
			icons[4] = ctx.getString(R.string.lock);
			icons[5] = ctx.getString(R.string.logout);
					
			menu_names = new String[6];
			menu_names[0] = ctx.getString(R.string.view_receipt_eng);
			menu_names[1] = ctx.getString(R.string.cancel_ticket_eng);
			menu_names[2] = ctx.getString(R.string.change_password_eng);
			menu_names[3] = ctx.getString(R.string.faq_eng);
			menu_names[4] = ctx.getString(R.string.privacy_policy_eng);
			menu_names[5] = ctx.getString(R.string.logout_eng);
			
			// The header is attached as a ListView header, so adapter positions, which the click
			// handling uses, are not shifted by it.
			View header = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navigationdrawer_header, null);
			userIcon = (TextView) header.findViewById(R.id.userIcon);
			userIcon.setTypeface(font_awesome);
			userIcon.setTextSize(50);
			userName =(TextView) header.findViewById(R.id.uName);
			userName.setText(commonClass.getUserName(ctx));
			mDrawerList.addHeaderView(header);
		}
		else
		{
			icons = new String[2];
			icons[0] = ctx.getString(R.string.faq_icon);
			icons[1] = ctx.getString(R.string.lock);
			
			menu_names = new String[2];
			menu_names[0] = ctx.getString(R.string.faq_eng);
			menu_names[1] = ctx.getString(R.string.privacy_policy_eng);
			
			View header = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navigationdrawer_header_prelogin, null);
			
			// Converts 50 dp to pixels for the current screen; for example, at a display density
			// of 2.0 this gives 100 px for the header height.
			int newHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,newHeight);
			header.setLayoutParams(params);
			
			loginIcon = (TextView) header.findViewById(R.id.loginIcon);
			loginIcon.setTypeface(font_awesome);
			
			loginText_eng =(TextView) header.findViewById(R.id.loginText);
			String logintext_english = ctx.getString(R.string.login_eng)+ " / "+ctx.getString(R.string.signup_eng);
			loginText_eng.setText(logintext_english);
			
			String logintext_marathi = ctx.getString(R.string.login_mar)+ " / "+ctx.getString(R.string.signup_mar);
			
			mDrawerList.addHeaderView(header);
			// Tapping the pre-login header opens LoginActivity with the same bus and proof types,
			// then closes the drawer.
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					Bundle bundleObject = new Bundle();  
					bundleObject.putString("callfrom", "dashboard_activity");
					bundleObject.putSerializable("bus_types", busTypes);
					bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
					
					Intent in = new Intent(SearchBusActivity.this, LoginActivity.class);
					in.putExtras(bundleObject);
					startActivity(in);
					
					mDrawerLayout.closeDrawers();
					}
				});
		}
		
		// The header has already been added above; on older platform versions addHeaderView must
		// be called before setAdapter.
		mDrawerList.setAdapter(new CustomAdapter(this, icons, menu_names));
		setupDrawer();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}
	
	// Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
	// inside that window acts on it.
	boolean doubleBackToExitPressedOnce = false;
	@Override
	  public void onBackPressed() 
	  {
	    // On an armed second press an open drawer is only closed, and the code falls through to
	    // re-arm the flag and show the toast again; with the drawer closed, the activity finishes
	    // and the process exits.
	    if (doubleBackToExitPressedOnce) 
	    {
	    	if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) 
	    	{
	    		mDrawerLayout.closeDrawer(GravityCompat.START);
	        } 
	    	else
	        {
	    		finish();
	          	System.exit(0);
	          	super.onBackPressed();
	          	return;
	        }
	    }

	    this.doubleBackToExitPressedOnce = true;
	    commonClass.Displaytoast("Click BACK again to EXIT", ctx, "bottom");
	    
	    // Each press posts its own reset, so a reset from an earlier press can clear the flag
	    // before 2 s have passed since the latest press.
	    new Handler().postDelayed(new Runnable() 
	    {
	    	@Override
	        public void run() {
				doubleBackToExitPressedOnce=false;
			}
	    }, 2000);
	}
	
	// Both drawer callbacks hide the soft keyboard if a view has focus, restore the title and
	// rebuild the options menu. onCreate must call this before onPostCreate, which uses
	// mDrawerToggle.
	private void setupDrawer()
	{	
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) 
		{
			/** Called when a drawer has settled in a completely closed state */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focusedView = SearchBusActivity.this.getCurrentFocus();
				if (focusedView != null) {
					inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
				getSupportActionBar().setTitle(mActivityTitle);                  
				invalidateOptionsMenu();
				}
	        
	        
	        /** Called when a drawer has settled in a completely open state */
	        public void onDrawerOpened(View drawerView) {
	        	super.onDrawerOpened(drawerView);
	        	InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focusedView = SearchBusActivity.this.getCurrentFocus();
				if (focusedView != null) {
					inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
	        	getSupportActionBar().setTitle(mActivityTitle);                  
	        	invalidateOptionsMenu();
				}
		};
	        
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	    }
	    
	    
	    @Override
	    protected void onPostCreate(Bundle savedInstanceState) {
	        super.onPostCreate(savedInstanceState);
	        // Aligns the toggle indicator with the drawer's actual open or closed state once the
	        // activity state has been restored.
	        mDrawerToggle.syncState();
	     }
	    
	    
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // Pass any configuration change to the drawer toggls
	        mDrawerToggle.onConfigurationChanged(newConfig);
	     }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) 
	    {
	    	item.getItemId();
	    
	    	// Taps on the home button are consumed here to open or close the drawer; any other
	    	// item goes to the default handling.
	    	if (mDrawerToggle.onOptionsItemSelected(item)) 
	    	{
	    	  			return true;
	    	}
	    	return super.onOptionsItemSelected(item);
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 carries the date, 1 carries a stop pick, and ATOM_PG_REQUEST_CODE carries
		// a payment result; a null data intent, as when the picker is left without a choice,
		// leaves everything unchanged.
		if (requestCode == 2)
		 {
		   if (data != null) 
		   {
			  String date = data.getStringExtra("journey_date");
			  edtJourneyDate.setText(date);
			  searchBusLayout.requestFocus();
		   }
		 }
		else if(requestCode == 1)
		{
			if (data != null) 
			{
				String codeVal = data.getStringExtra("code");
				String nameVal = data.getStringExtra("name");
				String edittextToUpdate = data.getStringExtra("edittextToUpdate");
				
				// The displayed name and the code sent to the service are stored together; any tag
				// other than Source or Destination is ignored.
				if(edittextToUpdate.equals("Source"))
				{
					aedtSource.setText(nameVal);
					sourceCode = codeVal;
				}
				else if(edittextToUpdate.equals("Destination"))
				{
					aedtDestination.setText(nameVal);
					destinationCode = codeVal;
				}
			}	
		}
		else if (requestCode == ATOM_PG_REQUEST_CODE) {
			// After Payment Integration
			if (data != null) 
			{
				String message = data.getStringExtra("status");

				String[] resKeyArray = data.getStringArrayExtra("responseKeyArray");
				String[] resValArray = data.getStringArrayExtra("responseValueArray");

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(message);

				String msg = "";
				// Builds one line of key : value pairs, each ending in a bar; for example, keys a
				// and b with values 1 and 2 give a : 1|b : 2|. The loop runs over the key array's
				// length.
				if (resKeyArray != null && resValArray != null) 
				{
					for (int i = 0; i < resKeyArray.length; i++) 
					{
						msg = msg + resKeyArray[i] + " : " + resValArray[i]+ "|";
					}
				}
				builder.setMessage(msg);
				builder.setNeutralButton("Ok", null);
				builder.show();
			}
		}
	}
	
	// onPreExecute shows the spinner on the UI thread. doInBackground sends the request and stores
	// the raw reply in responseJSON. onPostExecute then reads the parsed SoapObject from the same
	// CommonClass instance. Both context and callType must be set before execute, since all three
	// steps read them.
	public class AsyncCall extends AsyncTask<String, Void, Void>
   	{
   		Context context;
		ProgressDialog dialog;
		CommonClass commonClass;
		/**
		 * The string null is the sentinel for no reply, and serverconnectionerror marks a failed
		 * connection; onPostExecute resets this field to the sentinel when it finishes.
		 */
		private String responseJSON = "null";
		String callType;
		
		@Override
		protected Void doInBackground(String... params) 
		{
			// This instance is created on the background thread and reused in onPostExecute, which
			// depends on it still holding the parsed reply from invokeJSONWSCallback.
			commonClass = new CommonClass(context, null);
			
			if(callType.equals("busservicelist"))
			{
				ShowAvailableServiceRequest showAvailableServiceRequest = new ShowAvailableServiceRequest();
				showAvailableServiceRequest.boardingStop = params[0];
				showAvailableServiceRequest.alightingStop = params[1];
				showAvailableServiceRequest.dateOfJourney = params[2];
				showAvailableServiceRequest.busType = params[3];
				
				MyClass<ShowAvailableServiceRequest> requestWrapper = new MyClass<ShowAvailableServiceRequest>();
				requestWrapper.setField(showAvailableServiceRequest);
				
				HashMap<String, MyClass<ShowAvailableServiceRequest>> methodParams = new HashMap<String, MyClass<ShowAvailableServiceRequest>>();
				methodParams.put("ShowAvailableServiceRequest", requestWrapper);
				
				invokeJSONWS(params[4], callType, methodParams);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
		
			if(responseJSON.equals("serverconnectionerror"))
			{	
				commonClass.CommonDialog(context, "busList_getBuses","","Server is not responding. Please try again","Ok", "", false, null, null,null, null);
			}
			else
			{
				if(!responseJSON.equals("null"))
				{
					int total_rows = 0;
					int service_id = 0;
					
					String service_type = "";
					String route_name = "";
					String bus_type = "";
					String bus_format_cd = "";
					String departure_time = "";
					String arrival_time = "";
					int arrival_day = 0;
					int available_seats = 0;
					String boarding_point_code = "";
					String alighting_point_code = "";
					String boarding_point_name = "";
					String alighting_point_name = "";
					
					// The name of the root's first property picks the branch below:
					// availableServices holds results, serviceError holds a message, and anything
					// else gets the generic error dialog.
					SoapObject soapObject = commonClass.getSoapObject();
					String serviceName = "";
					if(soapObject != null)
					{
						PropertyInfo rootFirstProperty = new PropertyInfo();
						soapObject.getPropertyInfo(0, rootFirstProperty);
						
						serviceName = rootFirstProperty.name;
					}
					
					if(callType.equals("busservicelist"))
					{
						if(serviceName.equals("availableServices"))
						{
							ArrayList<AvailableBusServices> availableBusServiceList = new ArrayList<AvailableBusServices>();
							serviceName = "";
							// Each child group whose first property is named service contributes
							// all of its rows; the first group that is not a service group ends
							// the loop.
							for (int i = 0; i< soapObject.getPropertyCount(); i++) 
							{
								SoapObject serviceGroup = (SoapObject) soapObject.getProperty(i);
								
								if(serviceGroup != null)
								{
									PropertyInfo groupFirstProperty = new PropertyInfo();
									serviceGroup.getPropertyInfo(0, groupFirstProperty);
									
									serviceName = groupFirstProperty.name;
								}
								
								if(serviceName.equals("service"))
								{
									total_rows = serviceGroup.getPropertyCount();
									
									for (int rowCount = 0; rowCount < total_rows; rowCount++) 
									{
										SoapObject serviceRow = (SoapObject) serviceGroup.getProperty(rowCount);
										
										AvailableBusServices availableBusService = new AvailableBusServices();
										
										// A missing field falls back to 0 or an empty string. The
										// three numeric fields go through Integer.parseInt, so
										// non-numeric text throws a NumberFormatException on the
										// UI thread.
										service_id = (serviceRow.getProperty("serviceId") != null) ? Integer.parseInt(serviceRow.getProperty("serviceId").toString()) : 0;
										service_type = (serviceRow.getProperty("serviceType") != null) ? serviceRow.getProperty("serviceType").toString() : "";
										route_name = (serviceRow.getProperty("routeName") != null) ? serviceRow.getProperty("routeName").toString() : "";
										bus_type = (serviceRow.getProperty("busType") != null) ? serviceRow.getProperty("busType").toString() : "";
										bus_format_cd = (serviceRow.getProperty("busFormatCd") != null) ? serviceRow.getProperty("busFormatCd").toString() : "";
										departure_time = (serviceRow.getProperty("departureTime") != null) ? serviceRow.getProperty("departureTime").toString() : "";
										arrival_time = (serviceRow.getProperty("arrivalTime") != null) ? serviceRow.getProperty("arrivalTime").toString() : "";
										arrival_day = (serviceRow.getProperty("arrivalDay") != null) ? Integer.parseInt(serviceRow.getProperty("arrivalDay").toString()) : 0;
										available_seats = (serviceRow.getProperty("seatAvailable") != null) ? Integer.parseInt(serviceRow.getProperty("seatAvailable").toString()) : 0;
										// The boarding code is read under the key bordingStop,
										// exactly as written here; a reply that spells the key
										// differently leaves this field empty.
										boarding_point_code = (serviceRow.getProperty("bordingStop") != null) ? serviceRow.getProperty("bordingStop").toString() : ""; 
										alighting_point_code = (serviceRow.getProperty("alightingStop") != null) ? serviceRow.getProperty("alightingStop").toString() : "";
										boarding_point_name = (serviceRow.getProperty("boardingName") != null) ? serviceRow.getProperty("boardingName").toString() : ""; 
										alighting_point_name = (serviceRow.getProperty("alightingName") != null) ? serviceRow.getProperty("alightingName").toString() : "";
										
										availableBusService.setServiceId(service_id);
										availableBusService.setServiceType(service_type);
										availableBusService.setRouteName(route_name);
										availableBusService.setBusType(bus_type);
										availableBusService.setBusFormatCd(bus_format_cd);
										availableBusService.setDepartureTime(departure_time);
										availableBusService.setArrivalTime(arrival_time);
										availableBusService.setArrivalDay(arrival_day);
										availableBusService.setAvailableSeats(available_seats);
										availableBusService.setBoarodingPointCode(boarding_point_code);
										availableBusService.setAlightingPointCode(alighting_point_code);
										availableBusService.setBoardingPointName(boarding_point_name);
										availableBusService.setAlightingPointName(alighting_point_name);
										
										availableBusServiceList.add(availableBusService);
									}
									
								}
								else
								{
									break;
								}
							}
							
							// Only a non-empty list opens BusListActivity. The bundle carries the
							// stop codes, the displayed stop names, the date string as entered and
							// the parsed service list.
							if(availableBusServiceList.size() > 0) //if list has some records
							{
								Bundle bundleObject = new Bundle();  
								bundleObject.putSerializable("bus_types", busTypes);
								bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
								bundleObject.putString("source_code", sourceCode);
								bundleObject.putString("source_name", aedtSource.getText().toString());
								bundleObject.putString("destination_code", destinationCode);
								bundleObject.putString("destination_name", aedtDestination.getText().toString());
								bundleObject.putString("journeydate", journeyDate);
								bundleObject.putSerializable("availablebusservices", availableBusServiceList);
								 
							 	Intent busListIntent = new Intent(SearchBusActivity.this, BusListActivity.class);
							   	busListIntent.putExtras(bundleObject);
							   	startActivity(busListIntent);
							}
							else
							{
								commonClass.CommonDialog(context, "busList_getBuses","No Service Found","No bus service found for the given date for the given Source and Destination stops!","Ok", "", false, null, null,null, null);
							}
						}
						else if(serviceName.equals("serviceError"))
						{
							// The error text is taken as the first property of the root's first
							// child.
							SoapObject errorObject = (SoapObject) soapObject.getProperty(0);
							commonClass.CommonDialog(context, "busList_getBuses","",errorObject.getProperty(0).toString(),"Ok", "", false, null, null,null, null);
						}
						else
						{
							commonClass.CommonDialog(context, "busList_getBuses","Error",ctx.getString(R.string.exception_error_message),"Ok", "", false, null, null,null, null);
						}
					}
				}
			}
			
			// The spinner is dismissed after every branch, including the server-error branch,
			// because each search call shows it in onPreExecute.
			if(callType.equals("busservicelist"))
			{
				dialog.dismiss();
			}
			responseJSON = "null";
		}

		@Override
		protected void onPreExecute() 
		{
			if(callType.equals("busservicelist"))
			{
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCancelable(false);
				dialog.setMessage("Loading Bus Services...");
				dialog.show();
			}
		}
		
		@Override
		protected void onProgressUpdate(Void... values)
		{
			
		}
		/**
		 * Runs on the background thread and leaves the raw reply in responseJSON for onPostExecute
		 * to check against its sentinels.
		 */
		public <T> void invokeJSONWS(String methName, String callType,HashMap<String, MyClass<T>> methodParams) 
		{
			responseJSON = commonClass.invokeJSONWSCallback(methName,callType,methodParams);
		}
   	}
	
	
	//Custom Adapter
	
	public class CustomAdapter extends BaseAdapter
	{
		CommonClass commonClass;
		Context context;
		String[] icons;
		String[] menu_names;
		
		private LayoutInflater inflater = null; 
		/**
		 * This field initialiser reads the outer ctx, so the adapter can only be built after
		 * onCreate has assigned ctx, as it is.
		 */
		Typeface font_awesome  = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		
		/**
		 * Both arrays must be of equal length: getCount uses the icon array's length and getView
		 * indexes both arrays by the same position.
		 */
		public CustomAdapter(Context ctx, String[] icons, String[] menuNames)
		{
			this.icons = icons;
			this.menu_names = menuNames;
			context = ctx;
			commonClass = new CommonClass(ctx, SearchBusActivity.this);
			inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
	 	public int getCount() 
		{
			return icons.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself; the click handling uses the position captured in
			// getView rather than this value.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}	
		
		public class Holder
	    {
	            TextView txtIcon;
	             TextView txtLabel;
	    }
		
		/**
		 * A fresh row is inflated on every call and convertView is never reused; Holder only
		 * groups the two TextViews of that row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			Holder holder=new Holder();
			View rowView;
			rowView = inflater.inflate(R.layout.navigation_drawer_list_row, parent, false);
			holder.txtIcon=(TextView) rowView.findViewById(R.id.txtListItemIcon);
	        holder.txtLabel=(TextView) rowView.findViewById(R.id.txtListItemText);
	        holder.txtIcon.setTypeface(font_awesome);
	        holder.txtIcon.setText(icons[position]);
	        holder.txtLabel.setText(menu_names[position]);
	        
	        if(commonClass.isUserLoggedIn(context))
			{
				if(position == 0)
				{
					rowView.setClickable(false);
				}
	        }
            
			mDrawerList.setDivider(null);	
			rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Login state is checked again at click time, and the positions follow the arrays
				// built in onCreate: when logged in, 0 is receipts, 1 cancel, 2 change password, 3
				// FAQ, 4 privacy policy and 5 logout; otherwise 0 is FAQ and 1 is privacy policy.
				if(commonClass.isUserLoggedIn(context))
				{
					switch(position)
					{
						// Every item that needs the network checks connectivity first and
						// otherwise shows the No Internet dialog instead of starting its activity.
						case 0:
							if(commonClass.isConnected(context))
							{
								Bundle bundleObject = new Bundle();
								bundleObject.putSerializable("bus_types", busTypes);
								bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
									
								Intent intent = new Intent(SearchBusActivity.this, ViewReceiptActivity.class);
								intent.putExtras(bundleObject);
								startActivity(intent);
							}
							else
							{
								commonClass.CommonDialog(context, "dashboard","No Internet","No Network Connectivity detected. Please check your internet connection.","Close", "", false, null, null,null, null);
							}
							break;
						
						case 1:
							if(commonClass.isConnected(context))
							{
								Bundle bundleObject = new Bundle();  
								bundleObject.putString("call_from","menu");
								bundleObject.putSerializable("bus_types", busTypes);
								bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
									
								Intent intent = new Intent(SearchBusActivity.this, CancelTicketActivity.class);
								intent.putExtras(bundleObject);
								startActivity(intent);
							}
							else
							{
								commonClass.CommonDialog(context, "dashboard","No Internet","No Network Connectivity detected. Please check your internet connection.","Close", "", false, null, null,null, null);
							}
							break;
							
						case 2:
							if(commonClass.isConnected(context))
							{
								Bundle bundleObject = new Bundle();  
								bundleObject.putSerializable("bus_types", busTypes);
								bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
								
								Intent intent = new Intent(SearchBusActivity.this, ChangePasswordActivity.class);
								intent.putExtras(bundleObject);
								startActivity(intent);
							}
							else
							{
								commonClass.CommonDialog(context, "dashboard","No Internet","No Network Connectivity detected. Please check your internet connection.","Close", "", false, null, null,null, null);
							}
							break;
							
						case 3:
							if(commonClass.isConnected(ctx))
							{
								Bundle bundleObject = new Bundle();  
								bundleObject.putSerializable("bus_types", busTypes);
								bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
								
								Intent intent = new Intent(SearchBusActivity.this, FAQActivity.class);
								intent.putExtras(bundleObject);
								startActivity(intent);
							}
							else
							{
								commonClass.CommonDialog(ctx, "dashboard","No Internet","No Network Connectivity detected. Please check your internet connection.","Close", "", false, null, null,null, null);
							}
							break;
						
						case 4:
							// The privacy policy opens with no connectivity check and no bundle,
							// unlike the other items.
							Intent in = new Intent(SearchBusActivity.this, PrivacyPolicyActivity.class);
							startActivity(in);
							
							break;
							
						case 5:
							// Logout calls the service off the UI thread. On success it clears the
							// whole session and restarts this activity with the bus and proof types.
							// Any exception shows the generic error dialog and leaves the session as
							// it is.
							final Bundle bundleObject = new Bundle();  
							bundleObject.putSerializable("bus_types", busTypes);
							bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
							
							new AsyncTask<Void, Void, Boolean>() {
								@Override
								protected Boolean doInBackground(Void... params) {
									try
									{
										SharedPreferences pref = ctx.getSharedPreferences("MySharedString",Context.MODE_PRIVATE);
										LogoutMsrtcRequest logoutMsrtcRequest = new LogoutMsrtcRequest();
										// If no user_id has been stored, 0 is sent.
										logoutMsrtcRequest.userId = pref.getInt("user_id", 0);
										
										MyClass<LogoutMsrtcRequest> logoutRequest = new MyClass<LogoutMsrtcRequest>();
										logoutRequest.setField(logoutMsrtcRequest);
										
										HashMap<String, MyClass<LogoutMsrtcRequest>> methodParams = new HashMap<String, MyClass<LogoutMsrtcRequest>>();
										methodParams.put("LogoutMsrtcRequest", logoutRequest);
										
										commonClass.invokeJSONWSCallback("logoutUser", "logoutUser", methodParams);
										
										SoapObject response = commonClass.getSoapObject();
										
										PropertyInfo firstProperty = new PropertyInfo();
										// If getSoapObject returns null, this line throws, and the
										// catch turns the failure into false, so no session is
										// cleared.
										response.getPropertyInfo(0, firstProperty);
										return true;
									}
									catch(Exception e)
									{
										return false;
									}
								}

								@Override
								protected void onPostExecute(Boolean loggedOut) {
									if(loggedOut)
									{
										commonClass.Displaytoast("Logged out successfully", ctx, "bottom");
										// All session data is cleared. This activity is then
										// restarted with the same bus and proof types, so onCreate
										// rebuilds the drawer with the logged-out items, and
										// finish removes the old instance.
										commonClass.clearUserSession(context,"all");
										
										Intent intent = new Intent(SearchBusActivity.this, SearchBusActivity.class);
										intent.putExtras(bundleObject);
										startActivity(intent);
										finish();
									}
									else
									{
										commonClass.CommonDialog(ctx, "dashboard","Eror",ctx.getString(R.string.exception_error_message),"Ok", "", false, null, null,null, null);
									}
								}
							}.execute();
							
							break;
					}
				}
				else
				{
					switch(position)
					{
						case 0:
							if(commonClass.isConnected(ctx))
							{
								Bundle bundleObject = new Bundle();  
								bundleObject.putSerializable("bus_types", busTypes);
								bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
								
								Intent intent = new Intent(SearchBusActivity.this, FAQActivity.class);
								intent.putExtras(bundleObject);
								startActivity(intent);
							}
							else
							{
								commonClass.CommonDialog(context, "dashboard","No Internet","No Network Connectivity detected. Please check your internet connection.","Close", "", false, null, null,null, null);
							}
							break;
							
						case 1:
							Intent in = new Intent(SearchBusActivity.this, PrivacyPolicyActivity.class);
							startActivity(in);
							
							break;
					}
				}
				
				
				// The drawer closes after every row tap, including those that only show the No
				// Internet dialog.
				mDrawerLayout.closeDrawers();	
			}
		});
			return rowView;
		}
	}
}
