/*
 * Shows the bus services found for one route and date in a list, taking them from the launching
 * intent as serializable lists. Each row gives the bus type name, departure and arrival times,
 * journey length and free seats. The departure-time header button reverses the held list and
 * attaches a fresh adapter, flipping the arrow. Tapping a row packs that service, the bus and
 * proof type tables and the service's boarding and alighting points into a bundle, then opens
 * SelectJourneyPointsActivity. The inner adapter reads the activity's fields (journeyDate,
 * proofTypes, the formatters, commonClass) directly, so onCreate must fill them before the list
 * draws.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.AvailableBusServices;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

@SuppressLint("NewApi")
public class BusListActivity extends Activity {
	CommonClass commonClass;
	Context ctx;
	
	String sourceCode;
	String sourceName;
	String destinationCode;
	String destinationName;
	String journeyDate;
	
	int available_seats;
	
	/**
	 * Not used for display here; it is only forwarded unchanged in the bundle a row tap sends on.
	 */
	Map<String, Integer> proofTypes;
	
	/**
	 * Starts true to match the up arrow set in onCreate. sortByTime only reverses the list, so the
	 * order shown depends on the order the list arrived in.
	 */
	boolean isAscending = true;
	Button departureTimebutton;
	ListView lstBusServices;
	
	/**
	 * Service times arrive with seconds and are shown without them, e.g. 06:30:00 becomes 06:30.
	 */
	SimpleDateFormat inputTimeFormat = new SimpleDateFormat("HH:mm:ss");
	SimpleDateFormat outputTimeFormat = new SimpleDateFormat("HH:mm");
	
	TextView txtFromTo;
	TextView txtBusListIcon;
	TextView txtFromToIcon,txtJourneyDateIcon;
	TextView txtJourneyDate;
	
	/**
	 * These empty lists are overwritten in onCreate by the lists read from the intent extras.
	 */
	ArrayList<AvailableBusServices> availableBusServices = new ArrayList<AvailableBusServices>();
	ArrayList<BusTypes> busTypes = new ArrayList<BusTypes>();
	
	TabHost tabHost;
	/**
	 * Parses journeyDate joined to a service time, so journeyDate must be in day/month/year form
	 * for the journey length to be worked out.
	 */
	SimpleDateFormat inDateTimeformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");     	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buslist);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		ctx = this;
		commonClass = new CommonClass(ctx,this);
		
		// The screen expects to be started with extras holding these keys, and the casts below
		// rely on the stored types matching.
		Bundle extras = getIntent().getExtras();
		sourceCode = extras.getString("source_code");
		sourceName = extras.getString("source_name");
		destinationCode = extras.getString("destination_code");
		destinationName = extras.getString("destination_name");
		journeyDate = extras.getString("journeydate");
		
		availableBusServices = (ArrayList<AvailableBusServices>) extras.getSerializable("availablebusservices");
		busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
		proofTypes = (Map<String, Integer>) extras.getSerializable("proof_types");
		
		txtFromTo = (TextView) findViewById(R.id.txtFromTo);
		txtJourneyDate = (TextView) findViewById(R.id.txtJourneyDate);
		
		txtFromTo.setText(sourceName+" - "+destinationName);
		txtJourneyDate.setText("Journey Date: "+journeyDate);
		
		txtFromToIcon = (TextView) findViewById(R.id.txtFromToIcon);
		txtJourneyDateIcon = (TextView) findViewById(R.id.txtJourneyDateIcon);
		txtBusListIcon = (TextView) findViewById(R.id.txtBusListIcon);
		departureTimebutton = (Button) findViewById(R.id.Title_Departure_Time_Arrow);
		// The icon labels and the arrow button draw glyphs from this bundled icon font, so their
		// text strings are characters from that font.
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");

		txtFromToIcon.setTypeface(font_awesome);
		txtJourneyDateIcon.setTypeface(font_awesome);
		txtBusListIcon.setTypeface(font_awesome);
		departureTimebutton.setTypeface(font_awesome);
		
		
		departureTimebutton.setBackgroundColor(Color.TRANSPARENT);
		departureTimebutton.setText(getString(R.string.up_arrow));
		departureTimebutton.setTypeface(font_awesome);
		
		Button departureTimeTitleButton = (Button) findViewById(R.id.Title_Departure_Time);
		departureTimeTitleButton.setBackgroundColor(Color.TRANSPARENT);
 
		TextView titleDetailsTextView = (TextView) findViewById(R.id.Title_Details);
		titleDetailsTextView.setBackgroundColor(Color.TRANSPARENT);
 		
		lstBusServices = (ListView) findViewById(R.id.lstBusServices);
		lstBusServices.setAdapter(new CustomAdapter(this, availableBusServices,busTypes));
			
	}
	
	/**
	 * Each call flips the flag and reverses the list in place, so two calls restore the first
	 * order. The new adapter wraps the same list object and redraws every row in the new order.
	 */
	public void sortByTime(View v) {
		isAscending = !isAscending;
		Collections.reverse(availableBusServices);
		if(isAscending) {
			departureTimebutton.setText(getString(R.string.up_arrow));
			lstBusServices.setAdapter(new CustomAdapter(this, availableBusServices,busTypes));
		} else {
			departureTimebutton.setText(getString(R.string.down_arrow));
			lstBusServices.setAdapter(new CustomAdapter(ctx, availableBusServices,busTypes));
		}
	}
	
	
	/**
	 * Every menu item, including the home arrow enabled in onCreate, acts as Back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    onBackPressed();
		return true;
    }
	
	/**
	 * getItem returns the position rather than the service, so row code indexes busServices
	 * directly.
	 */
	public class CustomAdapter extends BaseAdapter {
		    ArrayList<AvailableBusServices> busServices;
		    ArrayList<BusTypes> busTypes;
		    Context context;
		    int[] imageId;
		    private LayoutInflater inflater = null;
		    public CustomAdapter(Context ctx, ArrayList<AvailableBusServices> availableBusServices,ArrayList<BusTypes> busTypesParam) {
		        busServices = availableBusServices;
		        busTypes = busTypesParam;
		        context=ctx;
		        inflater = ( LayoutInflater )context.
		                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    }
		    @Override
		    public int getCount() {
		        return busServices.size();
		    }

		    @Override
		    public Object getItem(int position) {
		        return position;
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }
		    
		    private int mLastPosition;
		    
		    public class Holder
		    {
		        TextView txtArrivalTime;
		        TextView txtAvailableSeatsVal;
		        TextView txtBusTypeVal;
		        TextView txtDepartureTime;
		        TextView txtJourneyTime;
		        TextView txtRouteVal;	       
		    }
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        // A new row is inflated on every call and convertView is not reused, so the Holder
		        // only groups the view lookups below.
		        final Holder holder=new Holder();
		        View rowView;
		        
		        rowView = inflater.inflate(R.layout.bus_services_list, parent, false);
		        
		        holder.txtBusTypeVal = (TextView) rowView.findViewById(R.id.txtBusTypeVal);
		        holder.txtDepartureTime = (TextView) rowView.findViewById(R.id.txtDepartureTime);
		        holder.txtArrivalTime = (TextView) rowView.findViewById(R.id.txtArrivalTime);
		        holder.txtRouteVal = (TextView) rowView.findViewById(R.id.txtRouteVal);
		        holder.txtJourneyTime = (TextView) rowView.findViewById(R.id.txtJourneyTime);
		        holder.txtAvailableSeatsVal = (TextView) rowView.findViewById(R.id.txtAvailableSeatsVal);

		        Date deptTime = null;
		        Date arrTime = null;
		        
		        try {
		        	deptTime = inputTimeFormat.parse(busServices.get(position).getDepartureTime());
		        	arrTime = inputTimeFormat.parse(busServices.get(position).getArrivalTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
		        
		        // getIndexByType gives the position in busTypes matching this service's type. When
		        // it returns -1, the label stays empty.
		        int index = commonClass.getIndexByType(busServices.get(position).getBusType(),busTypes);
		        String busTypeName = "";
		        if(index != -1) {
		        	busTypeName = busTypes.get(index).getBusName();
		        }
		        
		        holder.txtBusTypeVal.setText(busTypeName);
		        holder.txtDepartureTime.setText(outputTimeFormat.format(deptTime));
		        holder.txtArrivalTime.setText(outputTimeFormat.format(arrTime));
		        holder.txtRouteVal.setText(busServices.get(position).getRouteName());
		        holder.txtAvailableSeatsVal.setText(Integer.toString(busServices.get(position).getAvailableSeats()));
		        
		        // Both ends get the same journey date, so an overnight arrival reads as earlier
		        // than departure until the arrival day is applied below.
		        String deptDateTimeString = journeyDate+" "+busServices.get(position).getDepartureTime();
		        String arrDateTimeString = journeyDate+" "+busServices.get(position).getArrivalTime();

		        Date deptDateTime = null;
		        Date arrDateTime = null;
		        
		        
		        try {
		        	deptDateTime = inDateTimeformat.parse(deptDateTimeString);
		        	arrDateTime = inDateTimeformat.parse(arrDateTimeString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
		        
		        
				// Arrival day is 1-based, so day 1 means same day as departure
				Calendar arrDateTimeCal = Calendar.getInstance();
				arrDateTimeCal.setTime(arrDateTime);
				// For example, departure 22:00:00 and arrival 04:30:00 with arrival day 2 moves
				// arrival one day ahead, giving 6 h 30 min, which is 23400 seconds.
				arrDateTimeCal.add(Calendar.DATE, busServices.get(position).getArrivalDay()-1);
		        
		        // The millisecond gap is divided into whole seconds. A negative result is only
		        // logged, and getProperTimeDifference still turns it into the displayed text.
		        int seconds = (int) ((arrDateTimeCal.getTime().getTime() - deptDateTime.getTime()) / DateUtils.SECOND_IN_MILLIS);
	            if(seconds < 0) {
	            	System.out.println("Seconds: "+seconds+" Dept Time: "+outputTimeFormat.format(deptTime)+" Arr Time: "+outputTimeFormat.format(arrTime));
	            }
		        holder.txtJourneyTime.setText(commonClass.getProperTimeDifference(seconds));
		        
		        rowView.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				Bundle bundleObject = new Bundle();
	    				bundleObject.putSerializable("bus_types", busTypes);
	    				bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
	    				bundleObject.putSerializable("busservice", busServices.get(position));
	    				
	    				// The source and destination passed on are this service's own boarding and
	    				// alighting points, not the stations searched for.
	    				bundleObject.putString("source_code", busServices.get(position).getBoarodingPointCode());
	    				bundleObject.putString("source_name", busServices.get(position).getBoardingPointName());
	    				bundleObject.putString("destination_code", busServices.get(position).getAlightingPointCode());
	    				bundleObject.putString("destination_name", busServices.get(position).getAlightingPointName());
	    				bundleObject.putString("journeydate", journeyDate);
	    				Intent selectJourneyPointsIntent = new Intent(BusListActivity.this,SelectJourneyPointsActivity.class);
	    				selectJourneyPointsIntent.putExtras(bundleObject);
	    				startActivity(selectJourneyPointsIntent);
	    			}
	    		  });
		        
		        return rowView;
		    }
				
		}


	
	}
