/*
 * Replaces the held activity's screen with a layout looked up by resource name, and makes each of
 * its two image buttons finish that activity when tapped. The activity given to the constructor is
 * the only state, so getPaymentProcess must run on the thread that owns that activity's views.
 */
package com.lorrovia.mobilepaymentsdk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class TxnOptions {
	private Activity activity;
	
	public TxnOptions(Activity activityInstance) {
		
		this.activity = activityInstance;
	
	}
	
	public void getPaymentProcess(final String amt, final String txnid, final String date, final String carddata, final String cardhname, final String cardtype, final String cardAssociate) {	
		
		System.out.println(" ------- TxnOptions getPaymentProcess ------------ ");
		
		// Layout and view ids are resolved by name at run time against the host app's package, so
		// the host must ship resources named txn_options, txnimgNB and txnimgCARD.
		activity.setContentView(activity.getResources().getIdentifier("txn_options","layout",activity.getPackageName()));		
		ImageView txnimgNB = (ImageView) activity.findViewById(activity.getResources().getIdentifier("txnimgNB","id",activity.getPackageName()));
		ImageView txnimgCARD = (ImageView) activity.findViewById(activity.getResources().getIdentifier("txnimgCARD","id",activity.getPackageName()));
		
		if (txnimgNB != null){ 			
			System.out.println("txnimgNB -- : "+txnimgNB);		  
		}
		// Choosing either option ends the screen, which hands the gateway's answer back.
		txnimgNB.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			activity.finish();
		  }
		});
		
		if (txnimgCARD != null){ 			
			System.out.println("txnimgCARD -- : "+txnimgCARD);		  
		}
		txnimgCARD.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			activity.finish();
		 }
	 	           
	   });
		
	}	
}
