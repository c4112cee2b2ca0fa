/*
 * Shows a list of bus stops for one service so the user can pick a boarding or alighting point,
 * then hands the chosen stop back to the screen that opened it. onCreate reads the service id, the
 * point type and the stops already chosen from the intent extras, then, if a connection is
 * available, starts AsyncCall. AsyncCall calls the stops web service off the UI thread through
 * CommonClass and, back on the UI thread, turns the SOAP reply into busStops and fills the list. A
 * tap maps the shown name back to its code through busStops and returns both as the activity
 * result before finishing.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valmevex.upsrtc.domain.GetBoardingStopsRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ChoosePointsFromListActivity extends Activity{
	CommonClass commonClass;
	Context ctx;
    /**
     * "B" is treated as boarding and "A" as alighting when stops are filtered in onPostExecute.
     */
    String callType = "";
    String selectedBoardingPointCode = "";
    String selectedBoardingPointName = "";
    String selectedDroppingPointCode = "";
    String selectedDroppingPointName = "";
    int serviceId;
    ListView lstBusStops;
    // index 0 holds the stop codes, index 1 the matching stop names
    ArrayList<ArrayList<String>> busStops;
    public static final int REQUEST_CODE=1;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosepoints_list);
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ctx = this;
		commonClass = new CommonClass(ctx, this);
		Bundle bundle = getIntent().getExtras();
		callType =  bundle.getString("calltype");
		selectedBoardingPointCode =  bundle.getString("selected_boarding_point_code");
		selectedBoardingPointName =  bundle.getString("selected_boarding_point_name");
		selectedDroppingPointCode =  bundle.getString("selected_dropping_point_code");
		selectedDroppingPointName =  bundle.getString("selected_dropping_point_name");
		serviceId = bundle.getInt("service_id");
		lstBusStops = (ListView) findViewById(R.id.lstBusStops);
		
		// Without a connection no request is sent, busStops stays null and the list stays empty.
		if(commonClass.isConnected(ctx)) {
			AsyncCall task = new AsyncCall();
			task.context = ctx;
			task.callType = "boarding_alighting_point";
			// Parameters are method name, service id as text, stop code and point type, in the
			// order doInBackground reads them; for "B" the dropping code is sent, otherwise the
			// boarding code, so the request carries the other end of the journey already chosen.
			task.execute(new String[] {"getBoardingAlightingStops",  Integer.toString(serviceId), 
				callType.equals("B") ? selectedDroppingPointCode : selectedBoardingPointCode, callType});
		}
		lstBusStops.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String stopName = (String) lstBusStops.getItemAtPosition(position);
				// Codes and names are appended in pairs, so the index found in the name list also
				// locates the matching code in list 0.
				int index = commonClass.findIndex(busStops.get(1), stopName);
				String stopCode = busStops.get(0).get(index);
				Intent intent = new Intent( ChoosePointsFromListActivity.this, SelectJourneyPointsActivity.class);
				intent.putExtra("busstop_code", stopCode);
				intent.putExtra("busstop_name", stopName);
				intent.putExtra("edittextToUpdate", callType);
                // REQUEST_CODE is passed here as the result code, not as a request code.
                setResult(REQUEST_CODE,intent);
                finish();
			}
		});
	}
	public class AsyncCall extends AsyncTask<String, Void, Void> {
		ProgressDialog dialog;

		/**
		 * The text "null" marks that no reply has arrived; it is reset after each run so a later
		 * run starts clean.
		 */
		private String responseJSON = "null";
		Context context;
		String callType;
		CommonClass commonClass;
		String pointType;
		
		@Override
		protected Void doInBackground(String... params) {
			commonClass = new CommonClass(context, ChoosePointsFromListActivity.this);
			// Any other callType does nothing, so responseJSON stays "null" and onPostExecute only
			// dismisses the dialog.
			if (callType.equals("boarding_alighting_point")) {
				
					pointType = params[3];
					GetBoardingStopsRequest getBoardingAlightingStopsRequest = new GetBoardingStopsRequest();
					// The service id was turned into text for execute and is parsed back here.
					getBoardingAlightingStopsRequest.serviceId = Integer.parseInt(params[1]);
					getBoardingAlightingStopsRequest.stopCode = params[2];
					
					getBoardingAlightingStopsRequest.brdaliCode = params[3];
			
					MyClass<GetBoardingStopsRequest> requestWrapper = new MyClass<GetBoardingStopsRequest>();
					requestWrapper.setField(getBoardingAlightingStopsRequest);
					HashMap<String, MyClass<GetBoardingStopsRequest>> methodParams = new HashMap<String, MyClass<GetBoardingStopsRequest>>();
					methodParams.put("GetBoardingStopsRequest", requestWrapper);
					
					this.invokeJSONWS(params[0], callType,
							methodParams);
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// "serverconnectionerror" is the value that reports a failed call; only a dialog is
			// shown and the list is not rebuilt.
			if(responseJSON.equals("serverconnectionerror"))
				commonClass.CommonDialog(context,"choose_stops","","Server is not responding. Please try again", "Ok", "", false, null, null, null, null);
			else if (!responseJSON.equals("null")) {
				SoapObject response = this.commonClass.getSoapObject();
				String firstPropertyName = "";
				
				if (response != null) {
					PropertyInfo propertyInfo = new PropertyInfo();
					// The name of the first property tells a stop list from a service error; an
					// empty firstPropertyName leaves both lists empty.
					response.getPropertyInfo(0, propertyInfo);
					firstPropertyName = propertyInfo.name;
				}

				busStops = new ArrayList<ArrayList<String>>();
				ArrayList<String> busStopCodes = new ArrayList<String>();
				ArrayList<String> busStopNames = new ArrayList<String>();
				
				if (firstPropertyName.equals("boardingStopDetails")) {
					SoapObject boardingAlightingSoapObject = (SoapObject) response
							.getProperty("boardingStopDetails");

					// For a stop with isBoarding "Y" and isAlighting "N", point type "B" keeps it
					// while "A" skips it.
					for (int i = 0; i < boardingAlightingSoapObject
							.getPropertyCount(); i++) {
						SoapObject stopDetail = (SoapObject) boardingAlightingSoapObject
								.getProperty(i);

						String busStopName = stopDetail.getProperty(
								"busStopName").toString();
						String busStopCode = stopDetail.getProperty(
								"busStopcode").toString();
						Integer stopSequence = Integer.parseInt(
								stopDetail.getProperty("stopSequence").toString());
						String isBoarding = stopDetail.getProperty(
								"isBoarding").toString();
						String isAlighting = stopDetail.getProperty(
								"isAlighting").toString();

						if ((pointType.equals("B") && isBoarding.equals("Y")) ||
								(pointType.equals("A") && isAlighting.equals("Y"))) {
							
							busStopCodes.add(busStopCode);
							busStopNames.add(busStopName);
						}
					}					
					
				} else if(firstPropertyName.equals("serviceError")) {
					busStopCodes = new ArrayList<String>();
					busStopNames = new ArrayList<String>();
					
					if(pointType.equals("B")) {
						busStopCodes.add(selectedBoardingPointCode);
						busStopNames.add(selectedBoardingPointName);
					}
					else if(pointType.equals("A")) {
						busStopCodes.add(selectedDroppingPointCode);
						busStopNames.add(selectedDroppingPointName);
					}
				}
				// Codes must go in before names, since the click handler reads index 0 as codes
				// and index 1 as names.
				busStops.add(busStopCodes);
				busStops.add(busStopNames);

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, android.R.id.text1, busStops.get(1));
				 
				lstBusStops.setAdapter(adapter);
	           }

			// The dialog is dismissed on every path, including when no reply arrived.
			dialog.dismiss();
			responseJSON = "null";
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(this.context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
		
		/**
		 * The reply text is stored so onPostExecute can choose its branch on the UI thread.
		 */
		public <T> void invokeJSONWS(String methName, String callType, HashMap<String, MyClass<T>> methodParams) {
			responseJSON = this.commonClass.invokeJSONWSCallback(methName, callType, methodParams);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			// Every menu item, including the home-as-up button enabled in onCreate, acts as back.
			onBackPressed();
		return true;
	}
}
