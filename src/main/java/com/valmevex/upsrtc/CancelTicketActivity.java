/*
 * Lists the user's cancellable tickets and opens a receipt screen for the one tapped. onCreate
 * reads call_from, bus_types and proof_types from the launching intent, then fetches tickets off
 * the UI thread with ViewTicketList. onPostExecute then binds CustomAdapter, shows an error
 * dialog, or reports that nothing is cancellable. CustomAdapter builds one row per TicketData, and
 * a row's click packs that ticket's fields into extras for ReceiptActivity. The adapter reads the
 * activity's font_awesome field, so it is only usable after onCreate has loaded the typeface.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;
import com.valmevex.upsrtc.ws_output_classes.TicketData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({"SimpleDateFormat", "ViewHolder"})
public class CancelTicketActivity extends Activity {
	
	Context ctx;
	ListView lstTickets;
	
	SoapObject outer, inner, innerMost; 
	Map<String,Integer> proofTypes;
	int ages[];
	String genders[], names[];
	
	CommonClass commonClass;
	// Tag of the screen that launched this one, taken from the intent. Only the value "menu" makes
	// an empty result show the no-tickets dialog.
	String callFrom="";
	
	// Loaded once in onCreate and applied to each row's currency icon by CustomAdapter.
	Typeface font_awesome;
	TextView txtCancelIcon;
	
	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup failures, including a failed cast of the serialized extras, end in the generic
		// error dialog. A failure of the ticket fetch itself surfaces later, in onPostExecute,
		// because it happens on another thread.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_cancel_ticket);
			
			// This lifts every StrictMode thread restriction on the UI thread.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {

				StrictMode.ThreadPolicy policy = new 
				StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);

				}
			
			ActionBar actionBar = getActionBar();
			// The up arrow this enables is handled by onOptionsItemSelected, which goes back.
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			ctx = this;
			commonClass = new CommonClass(this, this);
			
			Intent intent = getIntent();
	        Bundle extras = intent.getExtras();
	        
	        callFrom = extras.getString("call_from");
	        // Final so the anonymous task below can hand the list to CustomAdapter, which forwards
	        // it to ReceiptActivity.
	        final ArrayList<BusTypes> busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
	        proofTypes = (Map<String, Integer>) extras.getSerializable("proof_types");
	        
	        font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
	        txtCancelIcon = (TextView) findViewById(R.id.txtCancelIcon);
	        txtCancelIcon.setTypeface(font_awesome);
	        lstTickets = (ListView) findViewById(R.id.lstTickets);
	        
	        
	        // Only tickets the "ISCANCELABLE" query returns are listed. The fetch runs off the UI
	        // thread, and the list, or a message, is shown when it returns.
	        final ViewTicketList ticketList = new ViewTicketList("ISCANCELABLE", ctx, this);
	        // The result type is Object so one value can carry either the ticket list or the
	        // exception caught while fetching it.
	        new AsyncTask<Void, Void, Object>() {
	        	@Override
	        	protected Object doInBackground(Void... params) {
	        		try {
	        			return ticketList.getTicketList();
	        		} catch (Exception e) {
	        			// Returning the exception instead of throwing it passes it to
	        			// onPostExecute, where it can be shown on the UI thread.
	        			return e;
	        		}
	        	}

	        	@Override
	        	protected void onPostExecute(Object result) {
	        		// A failed fetch shows the same error dialog as the catch blocks below.
	        		if (result instanceof Exception) {
	        			commonClass.CommonDialog(ctx, "cancel_ticket", "Error", ctx.getString(R.string.exception_error_message), "Ok", "", false, null, null, null, null);
	        			return;
	        		}
	        		List<TicketData> ticketDataList = (List<TicketData>) result;
	        		// An empty list shows a dialog only when launched from "menu". From any other
	        		// caller the list view is left without an adapter and nothing is shown.
	        		if(ticketDataList.size() > 0)
	        			lstTickets.setAdapter(new CustomAdapter(CancelTicketActivity.this, ticketDataList, busTypes));
	        		else
	        		{
	        			if(callFrom.equals("menu"))
	        				commonClass.CommonDialog(ctx, "cancel_ticket", "", "No tickets available for cancellation", "Ok", "", false, null, null, null, null);
	        		}
	        	}
	        }.execute();
	        
			}
		catch(ClassCastException ce)
		{
			// A bad cast gets the same dialog as any other setup exception.
			commonClass.CommonDialog(ctx, "cancel_ticket", "Error", ctx.getString(R.string.exception_error_message), "Ok", "", false, null, null, null, null);
		}
		catch(Exception ex)
		{
			commonClass.CommonDialog(ctx, "cancel_ticket", "Error", ctx.getString(R.string.exception_error_message), "Ok", "", false, null, null, null, null);
		}
	}
	
	// Turns each TicketData into a cancel_ticket_list_row. busTypes is not shown in rows; it is
	// passed on to ReceiptActivity on click.
	public class CustomAdapter extends BaseAdapter{

		private LayoutInflater inflater=null;
		List<TicketData> ticketDataList;
		
		Context context;
		
		/**
		 * Used only from getView, which runs on the UI thread, so the shared SimpleDateFormat
		 * instances are not touched concurrently.
		 */
		SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
		
		ArrayList<BusTypes> busTypes;
		CommonClass commonClass;
		public CustomAdapter(Context ctx, List<TicketData> ticketDataList, ArrayList<BusTypes> busTypes) {
			this.ticketDataList = ticketDataList;
			this.busTypes = busTypes;
			context=ctx;
			// Used here only for formatDouble when showing the fare.
			commonClass = new CommonClass(ctx, null);
			inflater = ( LayoutInflater )context.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			return ticketDataList.size(); 
		}

		/**
		 * Returns the position index, the same value as getItemId, not the TicketData.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and ignores convertView. Each TextView therefore starts
		 * from the layout's own text, and the values below are appended to it. For example, a
		 * label "Fare: " and a total of 250.0 become "Fare: " plus formatDouble(250.0).
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// The Holder is local to this call and is not stored on the row, so it only groups the
			// lookups below.
			final Holder holder=new Holder();
			final View rowView;		
			rowView = inflater.inflate(R.layout.cancel_ticket_list_row, parent, false);
			holder.txtTicket =(TextView) rowView.findViewById(R.id.txtTicket);
			holder.txtTicketNumber =(TextView) rowView.findViewById(R.id.txtTicketNumber);
			holder.txtJourneyDate =(TextView) rowView.findViewById(R.id.txtJourneyDate);
			holder.txtNoOfPassengers =(TextView) rowView.findViewById(R.id.txtnoOfPassengers);
			holder.txtTotalFare =(TextView) rowView.findViewById(R.id.txtFare2);
			holder.txtCurrencyIcon =(TextView) rowView.findViewById(R.id.txtCurrencyIcon);
			holder.txtDepartureTime =(TextView) rowView.findViewById(R.id.txtDepartureTime);
			holder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatus);
			holder.txtStatusValue = (TextView) rowView.findViewById(R.id.txtStatus_Value);
			holder.txtCancellationVoucherNo = (TextView) rowView.findViewById(R.id.txtCancellationVoucherNo);
			holder.txtCancellationVoucherNoVal = (TextView) rowView.findViewById(R.id.txtCancellationVoucherNoVal);
			holder.ll_cancellationVoucherno = (LinearLayout) rowView.findViewById(R.id.ll_cancellationVoucherNo);
			
			holder.txtCurrencyIcon.setTypeface(font_awesome);
			try {
				inFormat.parse(ticketDataList.get(position).getDepartureTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			holder.txtTicketNumber.setText(ticketDataList.get(position).getPnrNo());
			// Concatenating onto the existing text works only because the row was freshly inflated
			// above. A reused row would repeat the values.
			holder.txtJourneyDate.setText(holder.txtJourneyDate.getText().toString().concat(ticketDataList.get(position).getJourneyDate()));
			holder.txtNoOfPassengers.setText(holder.txtNoOfPassengers.getText().toString().concat(Integer.toString(ticketDataList.get(position).getNoOfPassengers())));
			holder.txtTotalFare.setText(holder.txtTotalFare.getText().toString().concat(commonClass.formatDouble(ticketDataList.get(position).getTotalFare())));
			holder.txtDepartureTime.setText(holder.txtDepartureTime.getText().toString().concat(ticketDataList.get(position).getDepartureTime()));
			holder.txtStatusValue.setText(ticketDataList.get(position).getStatus());
			// The match is exact and case-sensitive. Only a status of "Cancelled" reveals the
			// voucher row; any other status leaves that row at the layout's default visibility.
			if(ticketDataList.get(position).getStatus().equals("Cancelled"))
			{
				holder.ll_cancellationVoucherno.setVisibility(View.VISIBLE);
				holder.txtCancellationVoucherNoVal.setText(ticketDataList.get(position).refTicketNo);
			}
			// position is final, so each row's listener reads the ticket it was built for.
			rowView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
				
					ArrayList<String> passenger_names = ticketDataList.get(position).PassengerNames;
					ArrayList<Integer> passenger_ages = ticketDataList.get(position).ages;
					ArrayList<String> passenger_genders = ticketDataList.get(position).genders;
					
					Bundle extras = new Bundle();
					extras.putString("call_from", "cancel_ticket");
					
					extras.putString("route", ticketDataList.get(position).getRouteName());
					extras.putString("bustype", ticketDataList.get(position).getBusType());
					extras.putString("journey_date", ticketDataList.get(position).getJourneyDate());
					extras.putString("seat_numbers", ticketDataList.get(position).seatNos);
					extras.putDouble("fare", ticketDataList.get(position).getTotalFare());
					// fare and total_amount both carry the ticket's total fare.
					extras.putDouble("total_amount", ticketDataList.get(position).getTotalFare());
					extras.putString("mobile_number", ticketDataList.get(position).getMobile());
					extras.putString("email", ticketDataList.get(position).getEmailId());
					extras.putString("ticket_no", ticketDataList.get(position).getTicketNo());
					extras.putString("pnr_no", ticketDataList.get(position).getPnrNo());
					extras.putSerializable("bus_types", busTypes);
					// Each code key and its name key get the same stop string, since TicketData
					// supplies only one value per stop.
					extras.putString("source_code", ticketDataList.get(position).fromStop);
					extras.putString("source_name", ticketDataList.get(position).fromStop);
					extras.putString("destination_code", ticketDataList.get(position).tillStop);
					extras.putString("destination_name", ticketDataList.get(position).tillStop);
					extras.putString("boarding_code", ticketDataList.get(position).boardingStop);
					extras.putString("boarding_name", ticketDataList.get(position).boardingStop);
					extras.putString("alighting_code", ticketDataList.get(position).alightingStop);
					extras.putString("alighting_name", ticketDataList.get(position).alightingStop);
					// The status is a String stored through putSerializable, so the receiver must
					// read it with getSerializable or getString.
					extras.putSerializable("ticket_status", ticketDataList.get(position).getStatus());
					extras.putSerializable("cancellation_voucher_no", ticketDataList.get(position).refTicketNo);
					extras.putStringArrayList("passenger_names", passenger_names);
					extras.putIntegerArrayList("passenger_ages", passenger_ages);
					extras.putStringArrayList("passenger_genders", passenger_genders);
					
					Intent intentViewReceipt = new Intent(CancelTicketActivity.this, ReceiptActivity.class);
					intentViewReceipt.putExtras(extras);
					startActivity(intentViewReceipt);
				}
			});
			return rowView;
		}
	
		public class Holder
		{
			TextView txtTicket, txtTicketNumber, txtJourneyDate, txtNoOfPassengers, 
					txtTotalFare, txtCurrencyIcon, txtDepartureTime, txtArrivalTime, txtStatus, 
					txtStatusValue, txtCancellationVoucherNo, txtCancellationVoucherNoVal;
			LinearLayout ll_cancellationVoucherno;
        }

    }

	// Every menu item, including the home/up arrow, just goes back.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

}
