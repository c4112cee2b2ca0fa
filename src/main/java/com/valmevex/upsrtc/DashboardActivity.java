/*
 * Entry screen shown before login, offering login, register and ticket booking. onCreate reads a
 * bus-types list from the launching intent, gives the icon view an icon font from assets, sets the
 * button labels and attaches one shared listener class to all three views. Each tap checks
 * connectivity through CommonClass and then either starts the next activity with the bus types in
 * its extras or shows a no-internet dialog. Back and the action-bar home button both go through a
 * two-press exit.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.util.ArrayList;
import java.util.Map;

public class DashboardActivity extends Activity {
	Context ctx;
	Button btnLogin,btnRegister;
	LinearLayout layoutBookticket;
	CommonClass commonClass;
	Map<Integer, String> proofTypes;
	/**
	 * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
	 * while it is true exits.
	 */
	boolean doubleBackToExitPressedOnce = false;
	TextView bookticket_icon,bookticket_text_marathi;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		
		//For back button
		getActionBar().setDisplayHomeAsUpEnabled(true);
	
		ctx = this;
		
		commonClass = new CommonClass(ctx, this);
		
		
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		Typeface.createFromAsset(getAssets(),"Marathi_Sharada.ttf");
		
		Intent intent=getIntent();
		// Precondition: the launching intent must carry extras holding a serializable "bus_types"
		// list, because getExtras() is dereferenced directly.
		ArrayList<BusTypes> busTypes=(ArrayList<BusTypes>) intent.getExtras().getSerializable("bus_types");
		
		bookticket_icon = (TextView)findViewById(R.id.bookticket_icon);
		bookticket_icon.setTypeface(font_awesome);
		
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setText(R.string.register_eng_mar);
		
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setText(R.string.login_eng_mar);
		
		layoutBookticket= (LinearLayout)findViewById(R.id.layoutBookticket);
		// Separate instances of the same listener class are attached to all three views, and
		// onClick tells them apart by comparing the clicked view with these fields, so the fields
		// must be assigned before any click can arrive.
		layoutBookticket.setOnClickListener(new MyOnClickListener(ctx,busTypes));
		
		btnRegister.setOnClickListener(new MyOnClickListener(ctx,busTypes));
		btnLogin.setOnClickListener(new MyOnClickListener(ctx,busTypes));
		
	}
	@Override
	public void onBackPressed() 
	{
	    // Example: a press at 0 s sets the flag and shows the toast, a press at 1.5 s finds it
	    // true and exits, and a press at 2.5 s finds it already reset and starts over.
	    if (doubleBackToExitPressedOnce)
	    {
	    	finish();
            // closing all activity created
	    	 System.exit(0);
	        super.onBackPressed();
	        return;
	    }
	    this.doubleBackToExitPressedOnce = true;
	    commonClass.Displaytoast("Click BACK again to EXIT", ctx, "bottom");
	    
	    new Handler().postDelayed(new Runnable() { 
	        @Override
	        public void run()
	        {
	        	doubleBackToExitPressedOnce=false;                       
	        }
	    }, 2000);

	}   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item, including the home arrow enabled in onCreate, is treated as a back
		// press and so goes through the double-press exit.
		onBackPressed();
	    return true;

	}
	public class MyOnClickListener implements View.OnClickListener
	{
		Context ctx;
		CommonClass commonClass;
		ArrayList<BusTypes> busTypes;
		public MyOnClickListener(Context context, ArrayList<BusTypes> busTypes)
		{
			ctx=context;
			// The listener keeps its own CommonClass, built with a null second argument, for the
			// connectivity checks and dialogs.
			commonClass=new CommonClass(context, null);
			this.busTypes=busTypes;
		}
		@Override
		public void onClick(View v)
		{
			Bundle bundleObject=new Bundle();			
			// Identity comparison: only the exact view objects stored in the outer activity's
			// fields match a branch.
			if (v == btnLogin)
			{				
				if(commonClass.isConnected(ctx))
				{					
					// Only the login path adds "callfrom"; the register bundle carries just the
					// bus types.
					bundleObject.putString("callfrom", "dashboard_activity");
					bundleObject.putSerializable("bus_types", busTypes);
					Intent intent = new Intent(com.valmevex.upsrtc.DashboardActivity.this, LoginActivity.class);
					intent.putExtras(bundleObject);
					startActivity(intent);
				}
				else
				{
					commonClass.CommonDialog(ctx,"dashboard", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null,null,null);
				}
				
			}
			else if (v == btnRegister)
			{				
				if(commonClass.isConnected(ctx))
				{					
					bundleObject.putSerializable("bus_types", busTypes);
					Intent intent = new Intent(com.valmevex.upsrtc.DashboardActivity.this, RegisterActivity.class);
					intent.putExtras(bundleObject);
					startActivity(intent);
				}
				else
				{
					commonClass.CommonDialog(ctx,"dashboard", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null,null,null);
				}
				
			}	
			else if (v == layoutBookticket)
			{				
				if(commonClass.isConnected(ctx))
				{					
					bundleObject.putSerializable("bus_types", busTypes);					
					// The static proof-type map is cast to Serializable for the bundle, so the
					// cast succeeds only if the map's runtime class is serializable.
					bundleObject.putSerializable("proof_types", (java.io.Serializable) CommonClass.proofTypes);
					Intent intent = new Intent(com.valmevex.upsrtc.DashboardActivity.this, SearchBusActivity.class);
					intent.putExtras(bundleObject);
					startActivity(intent);
				}
				else
				{
					commonClass.CommonDialog(ctx,"dashboard", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null,null,null);
				}
				
			}
		}		
	}
}
