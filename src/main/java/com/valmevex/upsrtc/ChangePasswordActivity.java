/*
 * Lets the logged-in user change their password through a web service. onCreate reads bus_types
 * and proof_types, applies the icon font, and wires the button. A click validates the three fields
 * in a fixed order and toasts the first problem. If all checks pass, it runs AsyncCall with the
 * username, old password, new password and method name "changePassword". AsyncCall shows a
 * spinner, sends the request through its own CommonClass, and picks the result dialog from the
 * name of the response's first property. busTypes is handed to the success dialog.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valmevex.upsrtc.domain.getpasswordRequest;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ChangePasswordActivity extends Activity  {

	
	
	Context ctx;
	TextView txtChangePasswordIcon, txtOldPasswordIcon, txtNewPasswordIcon, txtConfirmPasswordIcon;
	EditText edtOldPassword, edtNewPassword, edtConfirmPassword;
	Button btnChangePassword;
	
    ArrayList<BusTypes> busTypes;
	
    Map<String,Integer> proofTypes;
    CommonClass commonClass;
    
	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		ctx = this;
		commonClass = new CommonClass(ctx, this);
		
		Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        
        proofTypes = (Map<String,Integer>) extras.getSerializable("proof_types");
        busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
        
        txtChangePasswordIcon = (TextView) findViewById(R.id.txtChangePasswordIcon);
        txtOldPasswordIcon = (TextView) findViewById(R.id.txtOldPasswordIcon);
        txtNewPasswordIcon = (TextView) findViewById(R.id.txtNewPasswordIcon);
        txtConfirmPasswordIcon = (TextView) findViewById(R.id.txtConfirmPasswordIcon);
        
        edtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        
        btnChangePassword = (Button) findViewById(R.id.btnChangePassword);
        
        Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
        
        txtChangePasswordIcon.setTypeface(font_awesome);
        txtOldPasswordIcon.setTypeface(font_awesome);
        txtNewPasswordIcon.setTypeface(font_awesome);
        txtConfirmPasswordIcon.setTypeface(font_awesome);
    	
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String old_password = edtOldPassword.getText().toString();
				String new_password = edtNewPassword.getText().toString();
				String confirm_password = edtConfirmPassword.getText().toString();
				
				// Checks stop at the first failure. Emptiness is tested on trimmed text, but
				// length and equality use the raw text. For example, "   " counts as empty, while
				// "pass word1" passes as 10 characters.
				if(old_password.trim().equals(""))
					commonClass.Displaytoast("Please enter Old Password", ctx, "bottom");
				else if(new_password.trim().equals(""))
					commonClass.Displaytoast("Please enter New Password", ctx, "bottom");
				else if(new_password.length() < 6 || new_password.length() > 12)
				{
					commonClass.Displaytoast("New Password must be minimum of 6 characters and maximum of 12 characters", ctx, "bottom");
					edtNewPassword.requestFocus();
				}
				else if(confirm_password.trim().equals(""))
					commonClass.Displaytoast("Please enter Confirm Password", ctx, "bottom");
				else if(!confirm_password.equals(new_password))
					commonClass.Displaytoast("New Password & Confirm Password does not match", ctx, "bottom");
				else if(old_password.equals(new_password))
					commonClass.Displaytoast("Old Password & New Password cannot be same", ctx, "bottom");
				else
				{
					// callType and context must be set before execute, because onPreExecute reads
					// them on the UI thread.
					AsyncCall task = new AsyncCall();
					task.context = ctx;
					task.callType = "change_password";
					// doInBackground reads these by position: params[0] username, [1] old
					// password, [2] new password, [3] web method name.
					task.execute(commonClass.getUserName(ctx), old_password, new_password, "changePassword");
				}
			}
		});
    	
        
	}

	
	 public class AsyncCall extends AsyncTask<String, Void, Void> {

			String callType;
			Context context;
			ProgressDialog dialog;
			CommonClass commonClass;
			/**
			 * The string "null" marks "no response". onPostExecute skips parsing while it holds
			 * that value and resets it at the end of each run.
			 */
			private String responseJSON = "null";

			@Override
			protected Void doInBackground(String... params) {
				// A separate CommonClass from the activity's. onPostExecute reads the SOAP result
				// from this same instance after invokeJSONWS has used it.
				commonClass = new CommonClass(context, ChangePasswordActivity.this);
				
				if (callType.equals("change_password")) {
					getpasswordRequest changePasswordRequest = new getpasswordRequest();
					changePasswordRequest.username = params[0];
					changePasswordRequest.oldpassword = params[1];
					changePasswordRequest.newpassword = params[2];
					changePasswordRequest.isGuest = 0; 

					MyClass<getpasswordRequest> requestWrapper = new MyClass<getpasswordRequest>();
					requestWrapper.setField(changePasswordRequest);

					HashMap<String, MyClass<getpasswordRequest>> methodParams = new HashMap<String, MyClass<getpasswordRequest>>();
					// The map key is the parameter name the service call is made with.
					methodParams.put("getpasswordRequest", requestWrapper);
					invokeJSONWS(params[3],callType, methodParams);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				// "serverconnectionerror" is the callback's failure value and gets its own retry
				// message.
				if(responseJSON.equals("serverconnectionerror"))
				
					commonClass.CommonDialog(context, "change_password", "", "Server is not responding. Please try again", "Ok", "", false, null ,null,null ,null);
				else if (!responseJSON.equals("null")) {
					SoapObject result = commonClass.getSoapObject();
					String firstPropertyName = "";
	                // If no SoapObject came back, firstPropertyName stays "" and the else branch
	                // below shows the old-password error.
	                if(result != null)
                	{
	                	PropertyInfo propertyInfo = new PropertyInfo();
	                    result.getPropertyInfo(0, propertyInfo);
	                    firstPropertyName = propertyInfo.name;
                	}
					
	                // Only a first property named "message" counts as success. It opens the
	                // "change_password_success" dialog with the service's message and busTypes.
	                // "serviceError" and any other name show the same wrong-old-password dialog.
	                if(firstPropertyName.equals("message"))
						commonClass.CommonDialog(context, "change_password_success", "Change Password", result.getProperty("message").toString(), "Ok", "", false, busTypes, null, null, null);
					else if(firstPropertyName.equals("serviceError"))
						commonClass.CommonDialog(context, "change_password", "Change Password", "Please enter correct Old Password", "Ok", "", false, null, null, null, null);
					else
						commonClass.CommonDialog(context, "change_password", "Change Password", "Please enter correct Old Password", "Ok", "", false, null, null, null, null);
					
					

				}

				if (callType.equals("change_password")) {
					// Always dismissed for this call type, whatever the outcome. It closes the
					// spinner opened in onPreExecute.
					dialog.dismiss();
				}
				responseJSON = "null";
				
			}

			@Override
			protected void onPreExecute() {
				
					if (callType.equals("change_password")) {
						dialog = new ProgressDialog(context);
						dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						dialog.setCancelable(false);
						dialog.setMessage("Please Wait...");
						dialog.show();
					}
				
			}

			@Override
			protected void onProgressUpdate(Void... values) {

			}

			/**
			 * Stores the string returned by CommonClass.invokeJSONWSCallback in responseJSON,
			 * which onPostExecute then inspects.
			 */
			public <T> void invokeJSONWS(String methName, String callType,
					HashMap<String, MyClass<T>> methodParams){
				responseJSON = commonClass.invokeJSONWSCallback(methName, callType,
						methodParams);
			}

			
		}

	/**
	 * Every menu item, including the home/up arrow, just goes back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

}
