/*
 * Shows a bus seat map built from a layout grid and seat-availability data passed in the intent
 * extras, lets the user toggle up to six seats with a running fare, and forwards the choice to
 * passenger entry. onCreate reads the extras, then BuildTable lays out a grid of hidden cells and
 * reveals one cell per seat by its coordinates. It attaches a click listener only to general-quota
 * seats listed as available. Every listener shares the activity's selectedSeats, noOfSeats and
 * totalFare fields, updates them on each toggle and refreshes the seat and fare labels. The Next
 * button checks the count, joins the sorted seat numbers and passes them with route, stop and fare
 * data to PassengerInfoActivity.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.AllBusFormat;
import com.valmevex.upsrtc.ws_output_classes.AvailableSeats;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;
import com.valmevex.upsrtc.ws_output_classes.Seat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class SeatSelectionActivity extends Activity {

	Context ctx;
	CommonClass commonClass;
	TextView txtSelectSeatIcon,txtTotalSeatIcon,txtTotalSeats,txtFareIcon,txtFare,txtRouteIcon,txtRoute;
	TextView txtBoardingpointIcon,txtBoardingPoint,txtAlightingPointIcon,txtAlightingPoint;

	TableLayout tblSeatLayout;
	ImageView imgWheel;

	String journeydate="",route="",bustype="",busFormat="";
	String sourceCode="",sourceName="";
	String destinationCode="",destinationName="";
	String boardingPointCode="",boardingPointName="";
	String alightingPointCode="",alightingPointName="";
	String departureTime="";
	/**
	 * noOfSeats counts the seats currently selected; only MyOnclickListener changes it, and the
	 * Next button reads it.
	 */
	int serviceId=0,noOfSeats=0;
	/**
	 * totalFare is the sum of the adult fare over the selected seats. The three per-type fares are
	 * set in BuildTable from the availability data and forwarded unchanged.
	 */
	double totalFare=0,fare=0,child_fare=0,sleeper_fare=0;
	/**
	 * Holds seat numbers, not grid positions; it is sorted in place before display and hand-off.
	 */
	ArrayList<Integer> selectedSeats = new ArrayList<Integer>();
	AvailableSeats seatsAvailableData;
	AllBusFormat busFormatData;
	Map<String, Integer> proofTypes;
	
	Button btnNext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seat_selection);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		ctx = this;
		commonClass= new CommonClass(ctx, SeatSelectionActivity.this);
			
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(),"fontawesome-webfont.ttf");
		btnNext = (Button) findViewById(R.id.btnNext);
		
		txtSelectSeatIcon = (TextView) findViewById(R.id.txtSelectSeatIcon);
		txtTotalSeatIcon = (TextView) findViewById(R.id.txtTotalSeatIcon);
		txtTotalSeats = (TextView) findViewById(R.id.txtTotalSeats);
		txtFareIcon = (TextView) findViewById(R.id.txtFareIcon);
		txtRouteIcon = (TextView) findViewById(R.id.txtRouteIcon);
		txtBoardingpointIcon = (TextView) findViewById(R.id.txtBoardingPointIcon);
		txtAlightingPointIcon = (TextView) findViewById(R.id.txtAlightingPointIcon);
		
		txtFare   = (TextView) findViewById(R.id.txtFare);
		txtRoute = (TextView) findViewById(R.id.txtRouteText);
		txtBoardingPoint = (TextView) findViewById(R.id.txtBoardingPointVal);
		txtAlightingPoint = (TextView) findViewById(R.id.txtAlightingPointVal);
		
		txtSelectSeatIcon.setTypeface(font_awesome);
		txtTotalSeatIcon.setTypeface(font_awesome);
		txtFareIcon.setTypeface(font_awesome);
		txtRouteIcon.setTypeface(font_awesome);
		txtBoardingpointIcon.setTypeface(font_awesome);
		txtAlightingPointIcon.setTypeface(font_awesome);
		
		tblSeatLayout = (TableLayout) findViewById(R.id.tblSeatLayout);
		imgWheel = (ImageView)findViewById(R.id.imgWheel);	
		
		// The extras must be present. Single-argument getString yields null for a missing key,
		// while the calls below that pass "" fall back to an empty string.
		Bundle extras = getIntent().getExtras();
		route = extras.getString("route");
		bustype = extras.getString("bustype");
		journeydate = extras.getString("journey_date");
		serviceId = extras.getInt("service_id");
		busFormat = extras.getString("bus_format");
		
		sourceCode = extras.getString("source_code","");
		sourceName = extras.getString("source_name","");
		destinationCode = extras.getString("destination_code","");
		destinationName = extras.getString("destination_name","");
		boardingPointCode = extras.getString("boarding_code","");
		boardingPointName = extras.getString("boarding_name","");
		alightingPointCode = extras.getString("alighting_code","");
		alightingPointName = extras.getString("alighting_name","");
		// busTypes is a local, so the Next listener below captures it and forwards it as received.
		ArrayList<BusTypes> busTypes = (ArrayList<BusTypes>)extras.getSerializable("bus_types");
		proofTypes = (Map<String,Integer>)extras.getSerializable("proof_types");
		departureTime = extras.getString("departure_time");
		seatsAvailableData = (AvailableSeats) extras.getSerializable("available_seats");
		busFormatData = (AllBusFormat) extras.getSerializable("all_bus_format");
		
		txtRoute.setText(route);
		txtBoardingPoint.setText(boardingPointName);
		txtAlightingPoint.setText(alightingPointName);
		
		// Must run after the table and wheel views are looked up. It also fills fare, child_fare
		// and sleeper_fare, which the Next button sends on.
		BuildTable(busFormatData,seatsAvailableData);
		
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A count of 0 or above 6 stops here with a toast, and no intent is started.
				if(noOfSeats == 0){
					commonClass.Displaytoast("Please select atleast 1 seat to proceed", ctx,"bottom");
				}
				else if(noOfSeats > 6){
					commonClass.Displaytoast("Maximum 6 seats are allowed per booking", ctx,"bottom");
				}
				else{
					String seatNumbers = "";
					// Sorting mutates selectedSeats, so seat_no_list is sent in the same order as
					// the string. For example, taps on 12, 3 and 7 give "3, 7, 12".
					Collections.sort(selectedSeats);
					for(int i=0;i<selectedSeats.size();i++){						
						seatNumbers += selectedSeats.get(i);
						if(i != selectedSeats.size()-1){
							seatNumbers += ", ";
						}
					}
					
					Bundle bundleObject = new Bundle();
					bundleObject.putSerializable("bus_types", busTypes);
					bundleObject.putString("route",route);
					bundleObject.putString("bustype",bustype);
					bundleObject.putString("journey_date",journeydate);
					bundleObject.putString("seat_numbers", seatNumbers);
					bundleObject.putInt("total_seats",noOfSeats);
					bundleObject.putSerializable("proof_types", (Serializable)proofTypes);
					bundleObject.putInt("service_id",serviceId);
					bundleObject.putString("source_code",sourceCode);
					bundleObject.putString("source_name", sourceName);
					bundleObject.putString("destination_code", destinationCode);
					bundleObject.putString("destination_name", destinationName);
					bundleObject.putString("boarding_code", boardingPointCode);
					bundleObject.putString("boarding_name", boardingPointName);
					bundleObject.putString("alighting_code", alightingPointCode);
					bundleObject.putString("alighting_name", alightingPointName);
					// total_fare is the adult fare times the seat count, because the listener adds
					// only the adult fare per seat.
					bundleObject.putDouble("total_fare", totalFare);
					bundleObject.putDouble("child_fare", child_fare);
					bundleObject.putDouble("sleeper_fare", sleeper_fare);
					bundleObject.putDouble("adult_fare", fare);
					bundleObject.putIntegerArrayList("seat_no_list", selectedSeats);
					Intent passengerInfoIntent = new Intent(SeatSelectionActivity.this, PassengerInfoActivity.class);
					passengerInfoIntent.putExtras(bundleObject);
					startActivity(passengerInfoIntent);
				}
			}
		});	 
	}	

	/**
	 * Builds the whole grid first, then places seats by their 1-based coordinates. A seat whose
	 * row or column lies beyond the grid is skipped by the child-count checks.
	 */
	private void BuildTable(AllBusFormat busFormat,AvailableSeats availableSeats){
				
		List<Integer> availableSeatNos = availableSeats.getAvailableSeats();
		
		List<Seat> lstSeats = busFormat.getSeats();
		int rows = busFormat.getRowCount();
		int cols = busFormat.getColumnCount();
		
		// Converts dp to pixels with rounding to the nearest pixel.
		float scale = getResources().getDisplayMetrics().density;
		// At density 2.0 it gives (int)(20 + 0.5) = 20 px of side padding.
		int padding_10dp = (int) (10 * scale + 0.5f);
		// At density 1.5, 40 dp becomes (int)(60 + 0.5) = 60 px.
		int forty_dp = (int) ( 40 * scale + 0.5f);
		int fifty_dp = (int) ( 50 * scale + 0.5f);
		int sixty_dp = (int) ( 60 * scale + 0.5f);
		int fortyfive_dp = (int) ( 45 * scale + 0.5f);
		
		// Fill the grid with hidden placeholder cells; actual seats are revealed below
		for (int row = 1; row <= rows; row++) {
            TableRow tableRow = new TableRow(this);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);

            tableRow.setLayoutParams(layoutParams);
            tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
            
            for(int col=1;col<=cols;col++){
            	ImageView iv = new ImageView(this);
           	 	iv.setBackground(getResources().getDrawable(R.drawable.n_available_seat));
           	 	
       	 		// Weight 1 lets the cells in a row share its width evenly.
       	 		TableRow.LayoutParams lp = new TableRow.LayoutParams(forty_dp, fortyfive_dp,1);
       	 	
       	 		iv.setLayoutParams(lp);
       	 		iv.setPadding(padding_10dp, 0, padding_10dp, 0);
       	 		// INVISIBLE keeps the cell's space, so columns stay aligned where no seat sits.
       	 		iv.setVisibility(View.INVISIBLE);            	  
           	 	tableRow.addView(iv);//add to row
            } 
            tblSeatLayout.addView(tableRow);//add to table
		}
		
		int rowNo=0,colNo=0;
		boolean hasSeatInColumn3 = false;
		for(int seatIndex=0;seatIndex<lstSeats.size();seatIndex++){
			// xCoordinate is used as the row and yCoordinate as the column, both 1-based.
			rowNo = lstSeats.get(seatIndex).xCoordinate;
			colNo = lstSeats.get(seatIndex).yCoordinate;
			
			// Only a 6-column layout tracks column 3. One seat there keeps that column visible.
			if(cols== 6 && colNo == 3){
				hasSeatInColumn3 = true;
			}
			
			if(tblSeatLayout.getChildCount() >= rowNo)
            {
                View row = tblSeatLayout.getChildAt(rowNo - 1);
                if (row instanceof TableRow)
                {
                    TableRow tblRow = (TableRow) row;            
                    if (tblRow.getChildCount() >= colNo)
                    {
                        View cell = tblRow.getChildAt(colNo - 1);
                        if (cell instanceof ImageView)
                        {
                        	ImageView iv = (ImageView)cell;
                        	
                        	String quota = lstSeats.get(seatIndex).quota;
                        	
                        	// Any quota other than "GENERAL" shows as reserved and gets no
                        	// listener or tag, so the user cannot pick it.
                        	if(!quota.equals("GENERAL")){
                        		iv.setBackground(getResources().getDrawable(R.drawable.n_reserved_seat));
                        		iv.setVisibility(View.VISIBLE);
                        	}
                        	else{
                        		int seatNo = lstSeats.get(seatIndex).seatNumber;
                        		
                        		// Read again for each general seat from the same availability
                        		// object, so the fields end with the values last read.
                        		fare = availableSeats.getFare();
                        		sleeper_fare = availableSeats.getSleeprFare();
                        		child_fare = availableSeats.getChild_fare();
                        		                  		
                        		// A seat is selectable only if its number is in the available
                        		// list. The tag "available" is what the listener checks.
                        		if(availableSeatNos.contains(seatNo)){
                            		iv.setVisibility(View.VISIBLE);
                            		iv.setClickable(true);
                            		iv.setOnClickListener(new MyOnclickListener(ctx, rowNo, colNo,seatNo,fare,child_fare,sleeper_fare));
                            		iv.setTag("available");
                            	}
                            	else{
                            		// General-quota seats not in the available list show as
                            		// blocked, with no listener.
                            		iv.setBackground(getResources().getDrawable(R.drawable.n_blocked_seat));
                            		iv.setVisibility(View.VISIBLE);
                            	}
                        	}
                        }
                    }
                }
            }			
		}
		
		// In a 6-column layout with no seat in column 3, collapse that column (aisle)
		if(cols== 6 && hasSeatInColumn3 == false){
			// Runs only when no seat fell in column 3, so the column is treated as an aisle. GONE
			// removes its width, unlike the INVISIBLE placeholders.
			View view;
			for(int i=0;i<rows;i++){
				view = tblSeatLayout.getChildAt(i);
				if(view instanceof TableRow){
					TableRow tblRow = (TableRow)view;
					// Index 2 is the third column of each row.
					View cell = tblRow.getChildAt(2);
					if(cell instanceof ImageView){
						ImageView iv = (ImageView)cell;
						iv.setVisibility(View.GONE);
					}
				}
			}					
		}
		// The wheel image appears only once the seat grid is filled.
		imgWheel.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the Up arrow enabled in onCreate, acts as Back.
		onBackPressed();
		return true;
	}

	/**
	 * One listener per available seat. It keeps that seat's number and fares, and it changes the
	 * activity's shared selection fields.
	 */
	public class MyOnclickListener implements View.OnClickListener{

		Context ctx;
		CommonClass commonClass;
		int rowNo,columnNo,seatNo;
		double fare,sleeper_fare,child_fare,seniour_citizen_fare;
		String childProofStatus = "", childConcessionCode = "";
		String adultProofStatus = "", adultConcessionCode = "";
		String seniorCitizenProofStatus = "", seniorCitizenConcessionCode = "";
		
		public MyOnclickListener(Context ctx,int rowNo,int columnNo,int seatNo,double fare,double child_fare,double sleeper_fare){
			this.ctx = ctx;
			this.commonClass= new CommonClass(ctx, null);
			this.rowNo = rowNo;
			this.columnNo = columnNo;
			this.seatNo = seatNo;
			this.fare = fare;
			this.sleeper_fare = sleeper_fare;
			this.child_fare = child_fare;
		}
		
		@Override
		public void onClick(View v) {
			
			// The tag toggles between "available" and "booked". It is the only per-seat record of
			// whether the seat is picked.
			String tag = (String) v.getTag();
			
			if(tag.equals("available")){
				// With six seats already chosen, a further tap shows a toast and leaves the seat
				// and totals unchanged.
				if(noOfSeats == 6){
					commonClass.Displaytoast("Maximum 6 seats are allowed per booking", ctx,"bottom");
				}
				else{
					v.setBackground(ctx.getResources().getDrawable(R.drawable.n_booked_seat));
					v.setTag("booked");
					selectedSeats.add(seatNo);
					
					// Only the adult fare is added. With a fare of 250, picking two seats gives
					// 500, and dropping one brings it back to 250.
					totalFare = totalFare+fare;
					
					noOfSeats++;
				}
			}
			else if(tag.equals("booked")){		
				v.setBackground(ctx.getResources().getDrawable(R.drawable.n_available_seat));
				v.setTag("available");
				
				// The position is looked up first because remove with an int argument removes by
				// index, not by value.
				int index = selectedSeats.indexOf(seatNo);
				
				if(index != -1){
					selectedSeats.remove(index);
				}
				totalFare = totalFare-fare;
				noOfSeats--;
			}
			
			// The label is rebuilt from the sorted list on every tap, so it always matches the
			// current selection.
			if(selectedSeats.size() > 0){
				Collections.sort(selectedSeats);
				String seatNos = "";					
				for(int i=0;i<selectedSeats.size();i++){						
					seatNos += selectedSeats.get(i);
					
					if(i != selectedSeats.size()-1){
						seatNos += ", ";
					}
				}
				txtTotalSeats.setText("Seats : "+seatNos);
			}
			else{
				txtTotalSeats.setText("Seats : ");
			}
			// The running total is formatted through CommonClass before display.
			txtFare.setText("Fare : "+commonClass.formatDouble(totalFare));
		}		
	}
}
