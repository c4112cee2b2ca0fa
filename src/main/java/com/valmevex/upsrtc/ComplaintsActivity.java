/*
 * Shows the complaints screen and draws its two icon views with the Font Awesome font loaded from
 * the app's assets. It reads the bus types and proof types that the launching screen put in the
 * intent extras, and any menu item, including the up arrow, acts as Back.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.util.ArrayList;
import java.util.Map;

public class ComplaintsActivity extends Activity 
{
	Context ctx;
	Map<String, Integer> proofTypes;
	TextView txtComplaintsIcon, txtComplaintHandIcon;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaints);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		ctx = this;
		
		Intent intent = getIntent();
    	Bundle extras = intent.getExtras();
    	// The intent must carry extras, or this line throws a NullPointerException; the bus types
    	// stay local to onCreate, while the proof types are kept in the field.
    	ArrayList<BusTypes> busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
    	proofTypes = (Map<String, Integer>) extras.getSerializable("proof_types");
    	
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(),"fontawesome-webfont.ttf");    	
    	
		txtComplaintsIcon = (TextView) findViewById(R.id.txtComplaintsIcon);
		txtComplaintHandIcon= (TextView) findViewById(R.id.txtComplaintHandIcon);
		
		txtComplaintsIcon.setTypeface(font_awesome);
		txtComplaintHandIcon.setTypeface(font_awesome);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Every menu item is handled as Back, so no item reaches the superclass.
		onBackPressed();
		return true;
	}
}
