/*
 * Home screen after login, listing seven menu rows through a BaseAdapter. The icon and label
 * arrays are parallel and indexed by row position, and each row's click handler branches on that
 * same position. Rows open ticket search, cancellation, receipts, password change or complaints
 * once a connectivity check passes, show a fixed dialog, or log out. Every screen started from
 * here receives the bus-types list read from this activity's own intent, and back presses need a
 * second press within two seconds to exit.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.util.ArrayList;
import java.util.Map;

public class DashboardAfterLoginActivity extends Activity {
	Context ctx;	
	SharedPreferences sharedPreferences;	
	CommonClass commonClass;
	Map<Integer, String> proofTypes;
	/**
	 * Set by the first back press and cleared by a delayed runnable after 2000 ms; a second press
	 * in that window exits.
	 */
	boolean doubleBackToExitPressedOnce = false;
	
	Typeface font_awesome;
	String[] icons,menu_names;
	ListView lstDashboardMenu; 
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard_after_login);
		
		//For back button
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	
		ctx = this;
		
		commonClass = new CommonClass(ctx, this);
		
		font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		
		Intent intent=getIntent();
		// Precondition: the launching intent must carry extras with "bus_types", because
		// getExtras() is dereferenced directly.
		ArrayList<BusTypes> busTypes=(ArrayList<BusTypes>) intent.getExtras().getSerializable("bus_types");
		
		// Index i in icons and menu_names must describe the same row, and its order must match the
		// position branches in the row click handler; rows 0 and 1 use the same icon string.
		// Adding a row means growing both arrays and adding a branch.
		icons=new String[7];
		icons[0]=ctx.getString(R.string.btn_BookTicket);
		icons[1]=ctx.getString(R.string.btn_BookTicket);
		icons[2]=ctx.getString(R.string.transaction_receipt);		
		icons[3]=ctx.getString(R.string.change_password_icon);
		icons[4]=ctx.getString(R.string.help_icon);
		icons[5]=ctx.getString(R.string.complaints_icon);
		icons[6]=ctx.getString(R.string.logout);		
		
		menu_names=new String[7];		
		// Each label joins two string resources with " / ", so a row reads as "first / second".
		menu_names[0]=ctx.getString(R.string.bookticket_eng)+" / "+ctx.getString(R.string.bookticket_mar);
		menu_names[1]=ctx.getString(R.string.cancel_ticket_eng)+" / "+ctx.getString(R.string.cancel_ticket_mar);
		menu_names[2]=ctx.getString(R.string.view_receipt_eng)+" / "+ctx.getString(R.string.view_receipt_mar);
		menu_names[3]=ctx.getString(R.string.change_password_eng)+" / "+ctx.getString(R.string.change_password_mar);
		menu_names[4]=ctx.getString(R.string.help_eng)+" / "+ctx.getString(R.string.help_mar);
		menu_names[5]=ctx.getString(R.string.complaint_eng)+" / "+ctx.getString(R.string.complaint_mar);
		menu_names[6]=ctx.getString(R.string.logout_eng)+" / "+ctx.getString(R.string.logout_mar);
		
		lstDashboardMenu=(ListView)findViewById(R.id.lstDashboardMenu);		
		// The outer activity is passed as the context, so the adapter's context and this
		// activity's ctx field refer to the same object.
		lstDashboardMenu.setAdapter(new CustomAdapter(DashboardAfterLoginActivity.this,icons,menu_names,busTypes));
		
	}
	@Override
	public void onBackPressed() 
	{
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
		// Every options item, including the home arrow, is handled as a back press.
		onBackPressed();
	    return true;
	}
	public class CustomAdapter extends BaseAdapter 
	{
		ArrayList<BusTypes> busTypes;
		String[] icons,menu_names;  
		int[] imageId;
		private LayoutInflater inflater = null;
		Context context;
		CommonClass commonClass;
		public CustomAdapter(Context ctx,String[] icons,String[] menu_names,ArrayList<BusTypes> busTypes) {
			context=ctx;
			commonClass=new CommonClass(ctx, null);
			this.icons=icons;
			this.menu_names=menu_names;
			this.busTypes=busTypes;
			inflater = ( LayoutInflater )context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}



		@Override
		public int getCount() {
			// The row count comes only from menu_names, with null giving zero rows; getView also
			// indexes icons with the same position, so icons must be at least as long.
			return menu_names!=null ? menu_names.length: 0;
		}



		@Override
		public Object getItem(int position) {
			// Returns the boxed position rather than a menu entry; getItemId likewise returns the
			// position.
			return position;
		}



		@Override
		public long getItemId(int position) {			
            return position;
		}

		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{		        	
            // Every call inflates a new row and ignores convertView. The Holder is only a local
            // grouping of this row's three views and is not stored on the row.
            Holder holder=new Holder();
			View rowView;
			rowView = inflater.inflate(R.layout.dashboard_menu_list_item, parent, false);
			
			holder.txtIcon1=(TextView)rowView.findViewById(R.id.txtIcon1);
			holder.txtName=(TextView)rowView.findViewById(R.id.txtName);
			holder.txtIcon2=(TextView)rowView.findViewById(R.id.txtIcon2);
			
			//Change icon font
			holder.txtIcon1.setTypeface(font_awesome);
			holder.txtIcon2.setTypeface(font_awesome);						
			
			holder.txtIcon1.setText(icons[position]);
			holder.txtName.setText(menu_names[position]);			
			
			// position is final so the anonymous listener captures this row's index, and the
			// destination is chosen only from that index.
			rowView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					if(position==0)
					{						
						if(commonClass.isConnected(context))
						{					
							Bundle bundleObject=new Bundle();
							bundleObject.putSerializable("bus_types", busTypes);					
							bundleObject.putSerializable("proof_types", (java.io.Serializable) CommonClass.proofTypes);
							Intent intent = new Intent(DashboardAfterLoginActivity.this, com.valmevex.upsrtc.SearchBusActivity.class);							
							intent.putExtras(bundleObject);
							startActivity(intent);
						}
						else
						{
							// The dialog uses the outer activity's ctx while the check uses the
							// adapter's context; both are the same activity here.
							commonClass.CommonDialog(ctx,"dashboard", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null,null,null);
						}						
					}		
					else if(position==1)
					{						
						if(commonClass.isConnected(context))
						{					
							Bundle bundleObject=new Bundle();
							// Only the cancel path adds "call_from" set to "menu".
							bundleObject.putString("call_from","menu");
							bundleObject.putSerializable("bus_types", busTypes);					
							Intent intent = new Intent(DashboardAfterLoginActivity.this, com.valmevex.upsrtc.CancelTicketActivity.class);							
							intent.putExtras(bundleObject);
							startActivity(intent);
						}
						else
						{
							commonClass.CommonDialog(ctx,"dashboard", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null,null,null);
						}						
					}	
					else if(position==2)
					{						
						if(commonClass.isConnected(context))
						{					
							Bundle bundleObject=new Bundle();
							bundleObject.putSerializable("bus_types", busTypes);					
							Intent intent = new Intent(DashboardAfterLoginActivity.this, com.valmevex.upsrtc.ViewReceiptActivity.class);							
							intent.putExtras(bundleObject);
							startActivity(intent);
						}
						else
						{
							commonClass.CommonDialog(ctx,"dashboard", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null,null,null);
						}						
					}	
					else if(position==3)
					{						
						if(commonClass.isConnected(context))
						{					
							Bundle bundleObject=new Bundle();
							bundleObject.putSerializable("bus_types", busTypes);
							Intent intent = new Intent(DashboardAfterLoginActivity.this, com.valmevex.upsrtc.ChangePasswordActivity.class);							
							intent.putExtras(bundleObject);
							startActivity(intent);
						}
						else
						{
							commonClass.CommonDialog(ctx,"dashboard", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null,null,null);
						}						
					}	
					else if(position==4)
					{
						
							// The position-4 row does no connectivity check and only shows a fixed
							// dialog.
							commonClass.CommonDialog(context,"dashboard", "UPSRTC", "Coming Soon...", "Ok", "", false, null, null,null,null);
					}
					else if(position==5)
					{						
						if(commonClass.isConnected(context))
						{					
							Bundle bundleObject=new Bundle();
							bundleObject.putSerializable("bus_types", busTypes);					
							Intent intent = new Intent(DashboardAfterLoginActivity.this, com.valmevex.upsrtc.ComplaintsActivity.class);							
							intent.putExtras(bundleObject);
							startActivity(intent);
						}
						else
						{
							commonClass.CommonDialog(ctx,"dashboard", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null,null,null);
						}						
					}	
					else if(position==6)
					{							
						Bundle bundleObject=new Bundle();
						bundleObject.putSerializable("bus_types", busTypes);
						//Log out
						sharedPreferences=getSharedPreferences("MySharedString", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.remove("user_id");
						editor.remove("session_id");
						editor.remove("user_name");
						// Save the changes in SharedPreferences
						editor.commit(); // commit changes	
						commonClass.Displaytoast("Logged out successfully", ctx, "bottom");
						// DashboardActivity reads "bus_types" from its extras in onCreate, so the
						// list must be forwarded here. finish() then removes this screen from the
						// back stack.
						Intent intent = new Intent(DashboardAfterLoginActivity.this, DashboardActivity.class);
						intent.putExtras(bundleObject);
						startActivity(intent);
						finish();
					}					
				}			
			});
				
			return rowView;
		}

				
		public class Holder 
		{
			TextView txtIcon1,txtIcon2,txtName;			
		}        
   }	
}
