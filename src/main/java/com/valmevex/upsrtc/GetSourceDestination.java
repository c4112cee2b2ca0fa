/*
 * Lets the user search bus stops by name and returns the chosen stop to the activity that started
 * this one. Each query of three or more characters is lowercased and passed to AsyncCall.
 * AsyncCall calls the web service on a background thread, then parses the SOAP reply on the UI
 * thread into two parallel arrays of stop codes and names kept in stopNames. CustomAdapter renders
 * stopNames as rows. Tapping a row puts the code, the name and the incoming calltype into a result
 * intent and finishes the activity.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.valmevex.upsrtc.domain.StopNameRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class GetSourceDestination extends Activity {

    Context ctx;
    SearchView srchSrcDest;
    ListView lstSourceDestination;
    /**
     * Holds at most two arrays once a search succeeds: index 0 has stop codes and index 1 has stop
     * names, matched by position. CustomAdapter reads this same list object.
     */
    ArrayList<String[]> stopNames = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Set from the "calltype" extra, normally "Source" or "Destination". It picks the search hint
     * and is sent back so the caller knows which field to fill.
     */
    String callType = "";
    ProgressDialog pDialog;
    CommonClass commonClass;
    LinearLayout linlaHeaderProgress;

    public static final int REQUEST_CODE = 1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_source_destination);
        ctx = this;
        commonClass = new CommonClass(ctx, (Activity)ctx);
        setProgressBarIndeterminateVisibility(true);
        // The launching intent must carry extras with a "calltype" string, or the equals calls
        // below fail.
        callType = getIntent().getExtras().getString("calltype");


        lstSourceDestination = (ListView) findViewById(R.id.lstSourceDestination);
        srchSrcDest = (SearchView) findViewById(R.id.srchSrcDest);
        linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);

        // Any calltype other than the two known values leaves the hint empty.
        String queryHint = "";
        if (callType.equals("Source")){
            queryHint = ctx.getString(R.string.source_eng_mar);
        }
        else if (callType.equals("Destination")){
            queryHint = ctx.getString(R.string.destination_eng_mar);
        }
        srchSrcDest.setQueryHint(queryHint);

        // Hide the background of the search field
        int searchPlateId = srchSrcDest.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = srchSrcDest.findViewById(searchPlateId);
        if(searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        srchSrcDest.setIconifiedByDefault(false);
        srchSrcDest.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only three or more characters start a search: "lu" does nothing and "luc"
                // searches "luc". A one- or two-character query keeps whatever list is already
                // shown. Returning false lets the SearchView do its default handling.
                if(query.length()>2) {
                    performSearch(query.toLowerCase());
                }
                if (query.equals("")){
                    stopNames.clear();
                    lstSourceDestination.setAdapter(null);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                System.out.println("tap yellow page");
                if(newText.length()>2) {
                    performSearch(newText.toLowerCase());
                }
                // Emptying the box drops the stored results and detaches the adapter, so the list
                // goes blank at once.
                if (newText.equals("")){
                    stopNames.clear();
                    lstSourceDestination.setAdapter(null);
                }
                return false;
            }
        });
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }
    public void performSearch(String query) {
            // Without a connection no task runs and only the dialog is shown.
            if(commonClass.isConnected(ctx)) {
                AsyncCall task = new AsyncCall();
                task.context = ctx;
                // The task's callType is always "source_busstopslist", even for a destination
                // search. Only the activity's own callType tells the two apart. params[0] is the
                // query and params[1] is the service method name.
                task.callType = "source_busstopslist";
                task.execute(query, "getStopNameCodeServices");
            }else {
                commonClass.CommonDialog(ctx, "source", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null, null, null);
            }
    }

    public class AsyncCall extends AsyncTask<String, Void, Void> {
        Context context;
        ProgressDialog dialog;
        String callType;
        CommonClass commonClass;
        private String responseJSON = "null";

        @Override
        protected Void doInBackground(String... params) {

            // This instance is created on the background thread. onPostExecute reads the parsed
            // SOAP reply from the same object through getSoapObject.
            commonClass = new CommonClass(context, null);

            if (callType.equals("source_busstopslist") || callType.equals("destination_busstopslist")) {
                StopNameRequest stopNameRequest = new StopNameRequest();
                stopNameRequest.stopName = params[0];
                MyClass<StopNameRequest> requestWrapper = new MyClass<StopNameRequest>();
                requestWrapper.setField(stopNameRequest);
                HashMap<String, MyClass<StopNameRequest>> methodParams = new HashMap<String, MyClass<StopNameRequest>>();
                // The map key "StopNameRequest" names the parameter handed to invokeJSONWSCallback
                // along with the wrapped request.
                methodParams.put("StopNameRequest", requestWrapper);
                invokeJSONWS(params[1], callType, methodParams);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread and branches on the string stored by invokeJSONWS.
            // "serverconnectionerror" shows a retry dialog. The string "null" means there is
            // nothing to parse.
            if (responseJSON.equals("serverconnectionerror")) {
                commonClass.CommonDialog(context, "busList_getBuses", "", "Server is not responding. Please try again", "Ok", "", false, null, null, null, null);
            } else {
                if (!responseJSON.equals("null")) {
                    SoapObject response = commonClass.getSoapObject();
                    String propertyName = "";
                    if (response != null) {
                        PropertyInfo firstPropertyInfo = new PropertyInfo();
                        // Only the name of the reply's first property is checked. It must be
                        // "stopCodeNames" before any stops are read.
                        response.getPropertyInfo(0, firstPropertyInfo);
                        propertyName = firstPropertyInfo.name;
                    }
                    if (callType.equals("source_busstopslist") || callType.equals("destination_busstopslist")) {
                        if (propertyName.equals("stopCodeNames")) {
                            propertyName = "";
                            // Nothing of an earlier search is kept.
                            stopNames.clear();
                            // Each child of the reply is read as a node whose first property must
                            // be named "stopCodeName". The first node that fails this stops the
                            // loop.
                            for (int i = 0; i < response.getPropertyCount(); i++) {
                                SoapObject stopCodeNameNode = (SoapObject) response.getProperty(i);
                                if (stopCodeNameNode != null) {
                                    PropertyInfo childPropertyInfo = new PropertyInfo();
                                    stopCodeNameNode.getPropertyInfo(0, childPropertyInfo);
                                    propertyName = childPropertyInfo.name;
                                }
                                if (propertyName.equals("stopCodeName")) {
                                    int total_rows = stopCodeNameNode.getPropertyCount();
                                    String[] code = new String[total_rows];
                                    String[] name = new String[total_rows];
                                    String service_code = "";
                                    String service_name = "";
                                    // One code and one name are built per entry, and a missing
                                    // serviceCode or serviceName becomes "". For example, a node
                                    // with 3 entries gives two arrays of length 3, so the list
                                    // shows 3 rows.
                                    for (int j = 0; j < total_rows; j++) {
                                        SoapObject stopEntry = (SoapObject) stopCodeNameNode.getProperty(j);
                                        if (stopEntry.getProperty("serviceName") != null) {
                                            service_name = stopEntry.getProperty("serviceName").toString();
                                        } else {
                                            service_name = "";
                                        }
                                        if (stopEntry.getProperty("serviceCode") != null) {
                                            service_code = stopEntry.getProperty("serviceCode").toString();
                                        } else {
                                            service_code = "";
                                        }
                                        code[j] = service_code;
                                        name[j] = service_name;
                                    }
                                    // The list is replaced for every matching node, so only the
                                    // last matching node's stops remain.
                                    stopNames.clear();
                                    stopNames.add(code);
                                    stopNames.add(name);
                                } else {
                                    break;
                                }
                            }
                            // The adapter gets the same list object, so a later clear() also
                            // empties what it reads. No stops, or a box cleared meanwhile, shows
                            // nothing.
                            lstSourceDestination.setAdapter(stopNames.isEmpty() || srchSrcDest.getQuery().length() == 0 ? null : new CustomAdapter(ctx, stopNames));
                        }
                        else{
                            // A reply whose first property is not "stopCodeNames" clears the shown
                            // list but leaves stopNames untouched.
                            lstSourceDestination.setAdapter(null);
                        }
                    }
                }
            }
            // The header progress set in onPreExecute is hidden whatever the answer.
            linlaHeaderProgress.setVisibility(LinearLayout.GONE);
            // Puts back the sentinel checked above, so the value left over from this run is not
            // read as a fresh reply.
            responseJSON = "null";
            setProgressBarIndeterminateVisibility(false);
        }

        @Override
        protected void onPreExecute() {
            linlaHeaderProgress.setVisibility(LinearLayout.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @SuppressWarnings("unchecked")
        public <T> void  invokeJSONWS (String methodName, String callType, HashMap<String,MyClass<T>> methodParams) {
            responseJSON =  commonClass.invokeJSONWSCallback(methodName, callType, methodParams);

        }
    }

    /**
     * Shows a modal "Please wait." dialog that the user cannot cancel and keeps it in pDialog.
     */
    public void progress(Context ctx) {

        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Please wait.");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow enabled in onCreate, acts as Back.
        // Returning true marks the event as handled.
        this.onBackPressed();
        return true;
    }

    /**
     * Shows one row per stop, taking the code from array 0 and the name from array 1 at the same
     * position.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String[]> stopCodesAndNames;
        Context context;
        private LayoutInflater inflater=null;


        public CustomAdapter(Context ctx, ArrayList<String[]> list) {
            stopCodesAndNames=list;
            context=ctx;
            inflater = ( LayoutInflater )context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public int getCount() {
            // Needs at least one array in the list. The code above only attaches the adapter when
            // stopNames is non-empty.
            return stopCodesAndNames.get(0).length;
        }

        public Object getItem(int position) {
            // Returns the position itself rather than a stop. Click handling reads the arrays
            // directly instead.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder=new Holder();
            View rowView;
            // A new row is inflated on every call. The Holder only groups the two text views for
            // this one row.
            rowView = inflater.inflate(R.layout.source_destination_list_row, parent, false);
            holder.txtCode=(TextView) rowView.findViewById(R.id.txtCode);
            holder.txtName=(TextView) rowView.findViewById(R.id.txtName);
            holder.txtCode.setText(stopCodesAndNames.get(0)[position]);
            holder.txtName.setText(stopCodesAndNames.get(1)[position]);

            // Return the selected stop to the calling activity
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent resultIntent = new Intent(GetSourceDestination.this, SearchBusActivity.class);
                    // The caller receives "code" and "name" from the same position.
                    // "edittextToUpdate" carries the activity's "Source" or "Destination" value,
                    // not the task's field.
                    resultIntent.putExtra("code", stopCodesAndNames.get(0)[position]);
                    resultIntent.putExtra("name", stopCodesAndNames.get(1)[position]);
                    resultIntent.putExtra("edittextToUpdate", callType);

                    // REQUEST_CODE (1) is passed as the result code. finish() then hands the
                    // intent to the caller's onActivityResult.
                    setResult(REQUEST_CODE, resultIntent);
                    finish();

                }
            });
            return rowView;
        }
        public class Holder
        {
            TextView txtCode;
            TextView txtName;
        }
    }
}
