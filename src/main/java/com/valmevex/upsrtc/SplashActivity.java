/*
 * Runs the start-up sequence: after preparing the database and clearing any stored session, it
 * chains three web-service calls through AsyncCall, each started from the previous call's
 * onPostExecute, in the order maximum booking date, proof types, bus types. The date is saved to
 * shared preferences, proof types fill a map shared through CommonClass.proofTypes, and bus types
 * are collected into a list. Once bus types arrive, SearchBusActivity opens after a fixed delay
 * with both collections as extras. A missing connection or a server error stops the chain at that
 * step with a dialog.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class SplashActivity extends Activity {
	public static final String sharedString = "MySharedString";
	
	/**
	 * Delay in milliseconds between receiving bus types and opening SearchBusActivity.
	 */
	private static int SPLASH_TIME_OUT = 3000;
	Context ctx;
	DatabaseClass db;
	CommonClass commonClass;
	SimpleDateFormat dateFormat;
	String max_booking_date = "";
	Map<String, Integer> proofTypes;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getActionBar().hide();

		ctx = this;
		db = new DatabaseClass(ctx);
		commonClass = new CommonClass(ctx, this);
		db.copyDB(ctx);
		
		// The same pattern from resources both parses the server's date and formats the stored
		// one.
		dateFormat = new SimpleDateFormat(ctx.getString(R.string.date_format));
		commonClass.clearUserSession(ctx,"all");

		// The map starts empty and is published to CommonClass.proofTypes at once, so other code
		// holds the same instance that the proof_types step later fills.
		proofTypes = new HashMap<String, Integer>();
		CommonClass.proofTypes = proofTypes;

		// Only the first call starts here; each later one starts from onPostExecute of the one
		// before.
		if(commonClass.isConnected(ctx)){
			AsyncCall task = new AsyncCall();
			task.context = ctx;
			task.callType = "max_booking_date";
			task.execute("getBookingStatus");
		}else{
			commonClass.CommonDialog(ctx, "splash", "No Internet", "No Network Connectivity detected. Please check your internet connection.","Close","",false, null,null,null,null);
		}
	}
	
	/**
	 * Runs one SOAP service call per instance, chosen by callType; the caller sets context and
	 * callType before execute, and params[0] is the service method name.
	 */
	public class AsyncCall extends AsyncTask<String, Void, Void> {
		Context context;
		String callType;
		CommonClass commonClass;
		/**
		 * Result marker: "serverconnectionerror" shows a dialog, the literal "null" (its start
		 * value) does nothing, and anything else means a response is available from commonClass.
		 */
		private String responseJSON = "null";
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			// This task's own CommonClass shadows the activity's field; onPostExecute reads the
			// response from this same instance.
			commonClass = new CommonClass(context, SplashActivity.this);

			// Any other callType makes no call, so responseJSON stays "null" and onPostExecute
			// does nothing.
			if(callType.equals("bus_type")){
				invokeJSONWS(params[0],callType, null);
			}else if(callType.equals("max_booking_date")){
				invokeJSONWS(params[0],callType, null);
			}else if(callType.equals("proof_types")){
				invokeJSONWS(params[0],callType,null);				
			}
			return null;
		}

		 @Override
		 protected void onProgressUpdate(Void... values) {
		 }

		@Override
		protected void onPostExecute(final Void unused) {
			if(responseJSON.equals("serverconnectionerror")){
				commonClass.CommonDialog(context, "splash", "", "Server is not responding. Please try again","Ok","",false, null,null,null,null);				
			}else if(responseJSON.equals("null")){
				
			}else{
				SoapObject response = commonClass.getSoapObject();
				// The first property's name tells the response kind, such as "serviceError" or
				// "date"; with a null response it stays empty.
				String propertyName = "";
				if(response!=null){
					PropertyInfo propertyInfo = new PropertyInfo();
					response.getPropertyInfo(0, propertyInfo);
					propertyName = propertyInfo.name;
				}

				if(callType.equals("bus_type")){
					final ArrayList<BusTypes> busTypes = new ArrayList<BusTypes>();
					if(propertyName.equals("serviceError")){
						
					}else{
						// Each child is one row: index 0 name, 1 type, 2 child-concession flag,
						// where "Y" in any case means true.
						for (int i = 0; i < response.getPropertyCount(); i++) {
						   SoapObject busTypeRow = (SoapObject) response.getProperty(i);
						   
						   BusTypes busType = new BusTypes();
						   busType.busName = busTypeRow.getProperty(0).toString();
						   busType.busType = busTypeRow.getProperty(1).toString();
						   busType.isChildConcession =  busTypeRow.getProperty(2).toString().equalsIgnoreCase("Y") ? true : false;
						   busTypes.add(busType);
						}
					}
					
					// On a service error the list goes out empty.
					final Bundle bundleObj = new Bundle();
					bundleObj.putSerializable("bus_types", busTypes);
					bundleObj.putSerializable("proof_types", (Serializable) proofTypes);

					// finish after the delay removes the splash from the back stack.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent searchIntent = new Intent(SplashActivity.this, SearchBusActivity.class);
							searchIntent.putExtras(bundleObj);
							startActivity(searchIntent);
							finish();
						}
					}, SPLASH_TIME_OUT);
				}else if(callType.equals("max_booking_date")){
					// Only a first property named "date" is saved; on a parse error nothing is
					// stored and the chain still moves on.
					if(propertyName.equals("date")){
						String fullDate = response.getProperty("date").toString();
						Date date;
						try {
							// Parsing then formatting rewrites the value in the resource pattern;
							// parse reads from the start, so text beyond the pattern is dropped.
							date = dateFormat.parse(fullDate);
							max_booking_date	= dateFormat.format(date);
							
							SharedPreferences sharedPreferences = ctx.getSharedPreferences(sharedString, Context.MODE_PRIVATE);
						    SharedPreferences.Editor editor = sharedPreferences.edit();
						    editor.putString("max_booking_date", max_booking_date);
						    editor.commit();			
						} catch (ParseException e) {
							e.printStackTrace();
						}	    
					}
					
					if(commonClass.isConnected(ctx)){
						AsyncCall task = new AsyncCall();
						task.context = ctx;
						task.callType = "proof_types";
						task.execute("getProofTypes");
					}else{
						commonClass.CommonDialog(ctx, "splash", "No Internet", "No Network Connectivity detected. Please check your internet connection.","Close","",false, null,null,null,null);
					}
				}else if(callType.equals("proof_types")){
					// Proof types sit one level deeper than bus types: the first property wraps
					// the list of entries. As with bus types, a service error loads none.
					if(!propertyName.equals("serviceError")){
						SoapObject proofTypeList = (SoapObject) response.getProperty(0);
						for (int i = 0; i < proofTypeList.getPropertyCount(); i++) {				    
							SoapObject proofType = (SoapObject) proofTypeList.getProperty(i);
						    
						    String key =proofType.getProperty("prType").toString(); 
						    // prId must parse as an integer; a duplicate prType keeps the later
						    // id.
						    Integer value = Integer.parseInt(proofType.getProperty("prId").toString());
						    proofTypes.put(key,value);
						}
					}
					
					// Reassigns the same map object onCreate already published.
					CommonClass.proofTypes = proofTypes;
					
					if(commonClass.isConnected(ctx)){
						AsyncCall task = new AsyncCall();
						task.context = ctx;
						task.callType = "bus_type";
						task.execute("GetAllBusTypes");
					}else{
						commonClass.CommonDialog(ctx, "splash", "No Internet", "No Network Connectivity detected. Please check your internet connection.","Close","",false, null,null,null,null);
					}
				}

			}
			responseJSON = "null";
		}

   		public <T> void invokeJSONWS(String methName, String callType, HashMap<String, MyClass<T>> methodParams) {
			responseJSON = commonClass.invokeJSONWSCallback(methName,callType,methodParams);
		}
	}

}
