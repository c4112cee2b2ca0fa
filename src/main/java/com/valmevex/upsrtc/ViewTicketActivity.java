/*
 * Shows a booked ticket as a web page and, after a fresh booking, can ask for a rating. onCreate
 * shows a spinner, builds the ticket URL from the ticket number extra, and loads it into a
 * WebView. HelloWebViewClient closes the spinner when the page finishes loading. If the activity
 * was opened from "transaction_receipt", it also shows a Home button and, when the showRating
 * extra is true, a rating dialog whose Submit sends the rating to the service off the UI thread.
 * home() restarts SearchBusActivity in a new cleared task, forwarding the bus and proof types.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valmevex.upsrtc.domain.UserRatingRequest;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "NewApi", "InflateParams" })
public class ViewTicketActivity extends Activity {
	
	// Replaced by the ticket_no extra. It is used both in the page URL and in the rating request.
	String ticketno="";
	Context ctx;
	
	Activity activity;
	WebView web;
	String URL;
	CommonClass commonClass;
	// Shown in onCreate and dismissed either by onPageFinished or by the error path in onCreate.
	ProgressDialog dialog;
	Typeface font_awesome;
	String callFrom;
	Button btnHome;
	ArrayList<BusTypes> busTypes;
	Map<String, Integer> proofTypes;
	boolean showRating;
	
	private TextView txtTicketIcon;
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_view_ticket);
			ctx=this;
			activity = this;
			// If call_from is missing, getString returns null, the equals check below throws, and
			// the catch shows the error dialog.
			callFrom = "";
			btnHome = (Button) findViewById(R.id.btnHomeofTicket);
			web = (WebView) findViewById(R.id.webView);
			
			try {
				
				commonClass = new CommonClass(ctx, activity);
				font_awesome = Typeface.createFromAsset(ctx.getAssets(),
						"fontawesome-webfont.ttf");
				
				dialog = new ProgressDialog(ctx);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCancelable(false);
				dialog.setMessage("Loading...");
				dialog.show();
				
				Bundle extras = getIntent().getExtras();
				callFrom = extras.getString("call_from");
				ticketno = extras.getString("ticket_no");
				busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
				proofTypes = (Map<String,Integer>)extras.getSerializable("proof_types");
				txtTicketIcon = (TextView) findViewById(R.id.txtTicketIcon);
				txtTicketIcon.setTypeface(font_awesome);
				
				// Only the post-booking path shows Home and may ask for a rating. getBoolean
				// returns false when showRating is absent.
				if (callFrom.equals("transaction_receipt")){
					btnHome.setVisibility(View.VISIBLE);
					showRating = extras.getBoolean("showRating");
					if(showRating){
						//Set User Rating
						showRatingDialog();
					}
				}
				
				getActionBar().setDisplayHomeAsUpEnabled(true);
				
				String ticketURL = ctx.getString(R.string.view_ticket_url);
				// The base URL from resources is used as-is and the query parameters are appended
				// to it. For ticket T1 the result is base + "cd1=T1&cd2=2".
				URL = ticketURL + "cd1=" + ticketno + "&cd2=2";
				// These settings fit the page to the screen width and allow pinch zoom.
				web.getSettings().setLoadWithOverviewMode(true);
				web.getSettings().setUseWideViewPort(true);
				web.getSettings().setBuiltInZoomControls(true);
				web.saveState(savedInstanceState);

				// The custom client keeps link navigation inside the WebView and dismisses the
				// spinner once loading ends.
				web.setWebViewClient(new HelloWebViewClient());
				web.loadUrl(URL);
			
			} catch (Exception e) {
				
				dialog.dismiss();
				commonClass.CommonDialog(this,"ViewTicket","Error",ctx.getString(R.string.exception_error_message),"Ok","",false,busTypes,"","","");
				
			}

		}


	// Builds the rating dialog. Submit gets its own click handler so the dialog stays open until
	// the service replies.
	private void showRatingDialog() {

		
		 // Get the layout inflater
	    LayoutInflater inflater = LayoutInflater.from(ctx);
	    final View ratingView = inflater.inflate(R.layout.rating_dialog, null);
	    // The buttons get null listeners here because Submit's real handler is installed after the
	    // dialog is shown. Replacing the button's click listener stops the dialog from closing on
	    // its own.
	    final AlertDialog ratingDialog =new AlertDialog.Builder(ctx)
        .setView(ratingView).setTitle("Rate Your Booking Experience!")
          .setPositiveButton("Submit", null)
          .setNegativeButton("Cancel", null).create();

	    final RatingBar rating_bar = (RatingBar) ratingView.findViewById(R.id.rating_bar);
	    final EditText feedback_msg = (EditText) ratingView.findViewById(R.id.feedback_msg);
	    TextView feedback_msg_icon = (TextView) ratingView.findViewById(R.id.feedback_msg_icon);
	    feedback_msg_icon.setTypeface(font_awesome);
	   
	    //Add listener to button
	    ratingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
		 @Override
		 public void onShow(DialogInterface dialog) {

		    // The dialog's buttons exist only after it is shown, which is why the handler is set
		    // inside the show listener.
		    Button submitButton = ratingDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		    submitButton.setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View view) {
		      
		      // A zero-star rating shows a toast and leaves the dialog open.
		      if(rating_bar.getRating() == 0){
		    	  commonClass.Displaytoast("Please Give Some Rating!", ctx,"");
		      }else{
		    	  
		    	  	UserRatingRequest rating_request = new UserRatingRequest();
		    	  	rating_request.ticketNo = ticketno;
		    	  	// The RatingBar gives a float that is widened to double, so 3.5 stars becomes
		    	  	// 3.5.
		    	  	rating_request.ratingValue = (double) rating_bar.getRating();
		    	  	rating_request.feedbackMsg = feedback_msg.getText().toString();
		    	  
		    	  	MyClass<UserRatingRequest> requestWrapper = new MyClass<UserRatingRequest>();
					requestWrapper.setField(rating_request);
					final HashMap<String, MyClass<UserRatingRequest>> methodParams = new HashMap<String, MyClass<UserRatingRequest>>();
				    methodParams.put("UserRatingRequest", requestWrapper);
				    
					// The rating is sent off the UI thread, and Submit stays off until the service
					// replies, so one tap sends it once.
					view.setEnabled(false);
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... params) {
							return commonClass.invokeJSONWSCallback("getRatings","getRatings", methodParams);
						}

						@Override
						protected void onPostExecute(String result) {
							if (result.equals("serverconnectionerror")) {
								commonClass.Displaytoast(ctx.getString(R.string.exception_error_message), ctx,"");
							} else {
								// For a reply that is not a connection error, success means the
								// first property of the SOAP response is named "serviceSuccess".
								SoapObject response = commonClass.getSoapObject();
								PropertyInfo pi = new PropertyInfo();
								response.getPropertyInfo(0, pi);
								if (pi.name.equals("serviceSuccess")){
									commonClass.Displaytoast("Thanks For Your Valuable Feedback!", ctx,"");
								}else{
									commonClass.Displaytoast(ctx.getString(R.string.exception_error_message), ctx,"");
								}
							}
							// The dialog closes after any reply, whether it succeeded or failed.
							ratingDialog.dismiss();
						}
					}.execute();
		      }
		      

		     }
		    });
		 }
		});

		ratingDialog.show();
	}
	
	// Uses the View-parameter signature of a layout onClick handler. It carries the bus and proof
	// types back to the search screen.
	public void home(View v){
		
		Bundle bundleObject = new Bundle();		
		bundleObject.putSerializable("bus_types", busTypes);	
		bundleObject.putSerializable("proof_types", (Serializable)proofTypes);	
		Intent intent = new Intent(this,SearchBusActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the search screen
		// does not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtras(bundleObject);
		startActivity(intent);
		finish();
		
	}
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Returning false lets the WebView load the link itself instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onPageFinished(WebView web, String url) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		onBackPressed();
		return true;
	}
}
