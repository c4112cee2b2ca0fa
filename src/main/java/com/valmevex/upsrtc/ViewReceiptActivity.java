/*
 * Lists the tickets fetched for the user and opens a receipt for the one tapped. onCreate reads
 * the bus types and proof types from the launching intent, then fetches the tickets through
 * ViewTicketList on a background AsyncTask. When the fetch returns, it either sets a CustomAdapter
 * on the list or shows an error dialog. Each row's click packs that ticket's fields into a Bundle,
 * forwards the bus types, and starts ReceiptActivity.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * getView inflates a new row on every call instead of reusing convertView, and this annotation
 * turns off the lint check for that pattern.
 */
@SuppressLint("ViewHolder")
public class ViewReceiptActivity extends Activity {

	/**
	 * The icon font is loaded in onCreate and also read by the inner adapter. The adapter is only
	 * built after the fetch returns, so the font is always set by then.
	 */
	Typeface font_awesome;
	Context ctx;
	CommonClass commonClass;
	
	ListView lstTickets;
	TextView txtReceiptIcon;
	Map<String, Integer> proofTypes;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_receipt);
		
		ActionBar actionBar = getActionBar();
		// The Up arrow has no special handling: onOptionsItemSelected treats every menu item as
		// Back.
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		ctx = this;
		commonClass = new CommonClass(this, this);
		//Accept Bundle from Intent
		Intent intent = getIntent();
		// The launching intent must carry extras. busTypes is final so the AsyncTask can pass it
		// to the adapter, which forwards it on every row click.
		Bundle extras = intent.getExtras();
		final ArrayList<BusTypes> busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
		proofTypes = (Map<String,Integer>)extras.getSerializable("proof_types");
		
		//Set Font-icon
		font_awesome = Typeface.createFromAsset(ctx.getAssets(),
				"fontawesome-webfont.ttf");
		txtReceiptIcon = (TextView) findViewById(R.id.txtReceiptIcon);
		txtReceiptIcon.setTypeface(font_awesome);
		
		//Fetch list of tickets
		lstTickets = (ListView) findViewById(R.id.lstTickets);
		// "ALL" asks the service for every ticket type. The tickets are fetched off the UI thread,
		// and the list, or the error, is shown when the fetch returns.
		final ViewTicketList list = new ViewTicketList("ALL", ctx, this);
		// The result type is Object so the background step can hand back either the ticket list or
		// the exception it caught.
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					return list.getTicketList();
				} catch (Exception e) {
					// The exception is returned, not thrown, so it can be reported from
					// onPostExecute on the UI thread, where dialogs may be shown.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				try {
					// Rethrowing sends an error from the background step into the catch blocks
					// below.
					if (result instanceof Exception)
						throw (Exception) result;
					ArrayList<TicketData> ticketDataList = (ArrayList<TicketData>) result;
					lstTickets.setAdapter(new CustomAdapter(ViewReceiptActivity.this, ticketDataList, busTypes));
				} catch (ClassCastException e) {
					commonClass.CommonDialog(ctx,"view_receipt", "", "No tickets found","Ok", "",false,null,null,null,null);
				}catch (Exception e) {
					commonClass.CommonDialog(ctx,"view_receipt", "", ctx.getString(R.string.exception_error_message),"Ok", "",false,null,null,null,null);
					
				}
			}
		}.execute();
		
	}
	
	/**
	 * Binds one row per TicketData. Its list and the bus types come from the fetch, and a row tap
	 * starts the receipt screen.
	 */
	public class CustomAdapter extends BaseAdapter {

		List<TicketData> ticketDataList;
		ArrayList<BusTypes> busTypes;
		Context context;
		private LayoutInflater inflater = null;
		SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
		CommonClass commonClass;

		public CustomAdapter(Context ctx, List<TicketData> ticketDataList, ArrayList<BusTypes> busTypes) {
			this.ticketDataList = ticketDataList;
			this.busTypes = busTypes;
			context = ctx;
			// Here the CommonClass is used only for formatDouble on the fare, so no activity is
			// passed.
			commonClass = new CommonClass(ctx, null);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		// getCount() represents how many items are in the list
		@Override
		public int getCount() {

			return ticketDataList.size();
		}

		// the item is represented by its position in the list
		@Override
		public Object getItem(int position) {

			// Returns the position boxed as an Integer, not the TicketData; the click handler
			// reads ticketDataList directly.
			return position;
		}

		// get the position id of the item from the list
		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// The holder is filled and used within this call only. It is never stored on the row
			// as a tag.
			Holder holder = new Holder();
			View rowView = inflater.inflate(
					R.layout.cancel_ticket_list_row, parent, false);
		
		holder.txtTicket = (TextView) rowView.findViewById(R.id.txtTicket);
		holder.txtTicketNumber = (TextView) rowView
				.findViewById(R.id.txtTicketNumber);

		holder.txtJourneyDate = (TextView) rowView
				.findViewById(R.id.txtJourneyDate);
		holder.txtNoOfPassengers = (TextView) rowView
				.findViewById(R.id.txtnoOfPassengers);

		holder.txtTotalFare = (TextView) rowView
				.findViewById(R.id.txtFare2);
		holder.txtCurrencyIcon = (TextView) rowView
				.findViewById(R.id.txtCurrencyIcon);
		holder.txtDepartureTime = (TextView) rowView
				.findViewById(R.id.txtDepartureTime);
		holder.txtStatus = (TextView) rowView.findViewById(R.id.txtStatus);

		holder.txtStatusValue = (TextView) rowView
				.findViewById(R.id.txtStatus_Value);
		holder.txtCancellationVoucherNo = (TextView) rowView
				.findViewById(R.id.txtCancellationVoucherNo);
		holder.txtCancellationVoucherNoVal = (TextView) rowView
				.findViewById(R.id.txtCancellationVoucherNoVal);
		holder.ll_cancellationVoucherno = (LinearLayout) rowView
				.findViewById(R.id.ll_cancellationVoucherNo);
		
		
		holder.txtCurrencyIcon.setTypeface(font_awesome);
		holder.txtTicketNumber.setText(ticketDataList.get(position).getPnrNo());
		// Each value is appended to the label text the layout already holds. This works because
		// the row is freshly inflated on each call; a reused row would have the value appended a
		// second time.
		holder.txtJourneyDate.setText(holder.txtJourneyDate.getText()
				.toString()
				+ ticketDataList.get(position).getJourneyDate());
		holder.txtNoOfPassengers
				.setText(holder.txtNoOfPassengers
						.getText()
						.toString()
						+ Integer.toString(ticketDataList.get(position)
								.getNoOfPassengers()));
		holder.txtTotalFare.setText(holder.txtTotalFare.getText()
				.toString()
				+ commonClass.formatDouble(ticketDataList
						.get(position).getTotalFare()));
		holder.txtDepartureTime.setText(holder.txtDepartureTime
				.getText().toString()
				+ ticketDataList.get(position).getDepartureTime());
		holder.txtStatusValue.setText(ticketDataList.get(position)
				.getStatus());
		
			// The voucher row is made visible only when the status is exactly "Cancelled"; for any
			// other status it keeps the layout's visibility.
			if (ticketDataList.get(position).getStatus()
					.equals("Cancelled")) {
				holder.ll_cancellationVoucherno.setVisibility(View.VISIBLE);
				holder.txtCancellationVoucherNoVal.setText(ticketDataList
						.get(position).getRefPnrNo());
			}
			
			// The listener captures the final position, so a tap always refers to the ticket this
			// row was built for.
			rowView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					ArrayList<String> passenger_names = ticketDataList
							.get(position).PassengerNames;
					ArrayList<Integer> passenger_ages = ticketDataList
							.get(position).ages;
					ArrayList<String> passenger_genders = ticketDataList
							.get(position).genders;
					Bundle bundleObject = new Bundle();
					
					bundleObject.putString("call_from","view_receipt");
					bundleObject.putString("route", ticketDataList
							.get(position).getRouteName());
					bundleObject.putString("bustype", ticketDataList
							.get(position).getBusType());
					bundleObject.putString("journey_date",
							ticketDataList.get(position).getJourneyDate());
					bundleObject.putString("seat_numbers", ticketDataList
							.get(position).seatNos);
					// fare and total_amount both carry the ticket's total fare.
					bundleObject.putDouble("fare", ticketDataList
							.get(position).getTotalFare());
					bundleObject.putDouble("total_amount", ticketDataList
							.get(position).getTotalFare());
					bundleObject.putString("mobile_number", ticketDataList
							.get(position).getMobile());
					bundleObject.putString("email", ticketDataList
							.get(position).getEmailId());
					bundleObject.putString("ticket_no", ticketDataList
							.get(position).getTicketNo());
					bundleObject.putString("pnr_no", ticketDataList
							.get(position).getPnrNo());
					
					bundleObject.putSerializable("bus_types", busTypes);	
					
					// The code and name keys get the same stop string, because the ticket data
					// holds only one value per stop.
					bundleObject.putString("source_code", ticketDataList
							.get(position).fromStop);
					bundleObject.putString("source_name", ticketDataList
							.get(position).fromStop);
					bundleObject.putString("destination_code", ticketDataList
							.get(position).tillStop);
					bundleObject.putString("destination_name", ticketDataList
							.get(position).tillStop);
					
					bundleObject.putString("boarding_code", ticketDataList
							.get(position).boardingStop);
					bundleObject.putString("boarding_name", ticketDataList
							.get(position).boardingStop);
					bundleObject.putString("alighting_code", ticketDataList
							.get(position).alightingStop);
					bundleObject.putString("alighting_name", ticketDataList
							.get(position).alightingStop);
					
					// Status and voucher number are strings stored through putSerializable; the
					// receiving side must read them under the same keys.
					bundleObject.putSerializable("ticket_status",
							ticketDataList.get(position).getStatus());
					bundleObject.putSerializable(
							"cancellation_voucher_no",
							ticketDataList.get(position).getRefPnrNo());
					bundleObject.putStringArrayList("passenger_names",
							passenger_names);
					bundleObject.putIntegerArrayList("passenger_ages",
							passenger_ages);
					bundleObject.putStringArrayList("passenger_genders",
							passenger_genders);
					
					Intent receiptIntent = new Intent(
							ViewReceiptActivity.this,
							ReceiptActivity.class);
					receiptIntent.putExtras(bundleObject);
					startActivity(receiptIntent);
				}
			});

			return rowView;
		}

		public class Holder {
			
			TextView txtTicket;
			TextView txtTicketNumber;
			TextView txtJourneyDate;
			TextView txtNoOfPassengers;
			TextView txtTotalFare;
			TextView txtCurrencyIcon;
			TextView txtDepartureTime;
			TextView txtArrivalTime;
			TextView txtStatus;
			TextView txtStatusValue;
			TextView txtCancellationVoucherNo;
			TextView txtCancellationVoucherNoVal;
			LinearLayout ll_cancellationVoucherno;			
			
		}

	}

	/**
	 * Handles the Up arrow and any other item the same way, by going back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		onBackPressed();
		return true;
	}
	
}
