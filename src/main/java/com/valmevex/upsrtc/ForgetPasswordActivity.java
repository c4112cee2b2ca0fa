/*
 * Recovers a forgotten password through one Submit button that performs two server round trips.
 * While the hint views are GONE, a valid email sends "forgetPassword". A reply whose first
 * property is availableServices, holding a service, shows the security question, makes the hint
 * views visible and locks the email field. The next click sends "validateSecurityAnswer" with the
 * email, the displayed question and the typed answer. AsyncCall runs each call off the UI thread
 * through its own CommonClass, then in onPostExecute reads the parsed SoapObject from that same
 * instance to pick a dialog.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmevex.upsrtc.domain.ForgetPasswordDoRequest;
import com.valmevex.upsrtc.domain.ForgetPasswordRequest;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ForgetPasswordActivity extends Activity
{
	Typeface font_awesome;
	TextView txtForgetPasswordIcon,txtEmailIcon,txtHintQuestionVal,txtQuestionMark,txtHintAnswerIcon;
	Context ctx;
	/**
	 * Read from the "bus_types" extra and passed to the success dialog.
	 */
	ArrayList<BusTypes> busTypes;
	LinearLayout llHintQuestion;
	RelativeLayout rlHintAnswer;
	Button btnSubmit;
	EditText edtEmail,edtHintAnswer;
	/**
	 * Activity-level helper used only for toasts; each AsyncCall creates its own instance for the
	 * network call.
	 */
	CommonClass commonClass;
	Map<String, Integer> proofTypes;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ctx=this;
		commonClass=new CommonClass(ctx,this);

		font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");	
		Intent intent = getIntent();
		Bundle extras=intent.getExtras();
		this.busTypes=(ArrayList<BusTypes>)extras.getSerializable("bus_types");
		this.proofTypes=(Map<String,Integer>)extras.getSerializable("proof_types");

		txtForgetPasswordIcon=(TextView)findViewById(R.id.txtForgetPasswordIcon);
		txtEmailIcon=(TextView)findViewById(R.id.txtEmailIcon);
		txtHintQuestionVal=(TextView)findViewById(R.id.txtHintQuestionVal);
		txtQuestionMark=(TextView)findViewById(R.id.txtQuestionMark);
		txtHintAnswerIcon=(TextView)findViewById(R.id.txtHintAnswerIcon);

		// Only these three views get the icon font; the question text and the question mark keep
		// the default typeface.
		txtForgetPasswordIcon.setTypeface(font_awesome);
		txtEmailIcon.setTypeface(font_awesome);
		txtHintAnswerIcon.setTypeface(font_awesome);

		llHintQuestion=(LinearLayout)findViewById(R.id.llHintQuestion);
		rlHintAnswer=(RelativeLayout)findViewById(R.id.rlHintAnswer);	

		edtEmail=(EditText)findViewById(R.id.edtEmail);
		edtHintAnswer=(EditText)findViewById(R.id.edtHintAnswer);

		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		// Checks run in a fixed order: empty email, email format, then the hint views' visibility
		// decides which request to send.
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				String email_id=edtEmail.getText().toString();
				// Trimming is used only for the emptiness test, so the email sent to the server is
				// the untrimmed text.
				if(email_id.trim().equals(""))
				{
					commonClass.Displaytoast("Please enter Email Address", ctx, "bottom");
				}
				else if(!CommonClass.isEmailValid(email_id))
				{
					commonClass.Displaytoast("Please enter valid Email Address", ctx, "bottom");
				}
				else if(llHintQuestion.getVisibility()==View.GONE && rlHintAnswer.getVisibility()==View.GONE)
				{
					//Call AsyncTask
					AsyncCall task=new AsyncCall();
					task.context=ctx;
					task.callType="forget_password";
					// doInBackground reads arguments by position: params[0] is the service method
					// name and params[1] the email.
					task.execute("forgetPassword",email_id);
				}
				else
				{
					String hint_answer=edtHintAnswer.getText().toString();
					if(hint_answer.trim().equals(""))
					{
						commonClass.Displaytoast("Please enter Answer for the question", ctx, "bottom");
					}
					else
					{
						//Call ASync Task
						AsyncCall task = new AsyncCall();
						task.context = ctx;
						task.callType = "validate_answer";
						// The question is read back from the view as shown; the "?" sits in a
						// separate view, so it is not part of the value sent. params[2] is the
						// question and params[3] the answer.
						task.execute("validateSecurityAnswer", email_id, txtHintQuestionVal.getText().toString(),hint_answer);
					}
				}
			}
		});
	}
	
	//ASYNc Task
	public class AsyncCall extends AsyncTask<String, Void, Void>
	{
		/**
		 * Assigned in doInBackground, so it is null until the background step has started;
		 * onPostExecute relies on it afterwards.
		 */
		CommonClass commonClass;
		Context context;
		String callType;
		/**
		 * The text "null" is a sentinel, not a Java null; it stays unchanged when no call runs,
		 * and onPostExecute then only closes the spinner.
		 */
		private String responseJSON = "null";
		ProgressDialog dialog;
		String username="";

		@Override
		protected Void doInBackground(String... params)
		{
			// The request and the later getSoapObject read must use this same instance, because
			// the parsed reply is taken from it.
			commonClass=new CommonClass(context, ForgetPasswordActivity.this);
			// A callType matching neither branch makes no call and leaves responseJSON as "null".
			if(callType.equals("forget_password"))
			{
				ForgetPasswordRequest forgetPasswordRequest=new ForgetPasswordRequest();
				forgetPasswordRequest.emailID=params[1];

				// Each request object is wrapped in MyClass and keyed by its request type name
				// before it is passed to CommonClass.
				MyClass<ForgetPasswordRequest> requestWrapper=new MyClass<ForgetPasswordRequest>();
				requestWrapper.setField(forgetPasswordRequest);

				HashMap<String, MyClass<ForgetPasswordRequest>> methodParams = new HashMap<String, MyClass<ForgetPasswordRequest>>();
				methodParams.put("ForgetPasswordRequest", requestWrapper);

				invokeJSONWS(params[0], callType,methodParams);
			}
			else if(callType.equals("validate_answer"))
			{
				ForgetPasswordDoRequest forgetPasswordDoRequest=new ForgetPasswordDoRequest();
				forgetPasswordDoRequest.emailID=params[1];
				forgetPasswordDoRequest.hintq=params[2];
				forgetPasswordDoRequest.hintans=params[3];

				MyClass<ForgetPasswordDoRequest> requestWrapper=new MyClass<ForgetPasswordDoRequest>();
				requestWrapper.setField(forgetPasswordDoRequest);

				HashMap<String, MyClass<ForgetPasswordDoRequest>> methodParams = new HashMap<String, MyClass<ForgetPasswordDoRequest>>();
				methodParams.put("ForgetPasswordDoRequest", requestWrapper);

				invokeJSONWS(params[0], callType,methodParams);
			}
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			//Show Progress dialog
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The back key cannot close the spinner; only the dismiss in onPostExecute does.
			dialog.setCancelable(false);
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			//Parse the response
			// This marker string is what the call yields when the server cannot be reached.
			if(responseJSON.equals("serverconnectionerror"))
			{
				//Alert Dialog
				commonClass.CommonDialog(context, "register", "Registration", "Server is not responding. Please try again.", "Ok", "",false, null, null, null, null);
			}
			else if(!responseJSON.equals("null"))
			{
				String firstPropertyName="";
				String servicePropertyName="";
				//Get Soap Object
				SoapObject response=commonClass.getSoapObject();
				// With no parsed object, firstPropertyName stays "", no branch matches, and the
				// screen just closes the spinner.
				if(response!=null)
				{
					//Get Propery Info
					PropertyInfo pi=new PropertyInfo();
					// The outcome is decided solely by the name of the reply's first property.
					response.getPropertyInfo(0, pi);
					firstPropertyName=pi.name;
				}

				if(callType.equals("forget_password"))
				{
					if(firstPropertyName.equals("serviceError"))
					{
						commonClass.CommonDialog(context, "forget_password", "Forget Password", "Email Id is not registered.", "Ok", "", false, null, null, null, null);
					}
					else if(firstPropertyName.equals("availableServices"))
					{
						//Get Object
						SoapObject availableServices=(SoapObject)response.getProperty(0);
						//Get Propery Info
						PropertyInfo pi=new PropertyInfo();
						if(availableServices!=null)
						{
							availableServices.getPropertyInfo(0, pi);
							servicePropertyName=pi.name;
						}

						if(servicePropertyName.equals("service"))
						{
							//Get Object 
							SoapObject service=(SoapObject)availableServices.getProperty(0);
							// The security question is the first property of the first service in
							// the reply.
							String securityQuestion=service.getProperty(0).toString();
							llHintQuestion.setVisibility(View.VISIBLE);
							rlHintAnswer.setVisibility(View.VISIBLE);
							// Removing the key listener stops further editing, so the email sent
							// in step two is the one the question was fetched for.
							edtEmail.setKeyListener(null);
							txtHintQuestionVal.setText(securityQuestion);
							txtQuestionMark.setText("?");
						}
					}
				}
				else if(callType.equals("validate_answer"))
				{
					if(firstPropertyName.equals("serviceError"))
					{
						//Get Object
						SoapObject serviceError=(SoapObject)response.getProperty(0);

						// The dialog shows the server's own error text rather than a fixed
						// message.
						commonClass.CommonDialog(context, "forget_password", "Forget Password", serviceError.getProperty(0).toString(), "Ok", "", false, null, null, null, null);
					}
					else if(firstPropertyName.equals("serviceSuccess"))
					{
						//Get Object
						SoapObject serviceSuccess=(SoapObject)response.getProperty(0);

						commonClass.CommonDialog(context, "forget_password_success", "Forget Password", "Your password has been updated successfully. Please check your Email.", "Ok", "", false, busTypes, null, null, null);
					}
				}
			}
			// Runs after every branch, including the connection-error one, so the spinner always
			// closes.
			dialog.dismiss();
			// Resets the sentinel so a later execute starts from "null".
			responseJSON = "null";
		}

		@Override
		protected void onProgressUpdate(Void... values) {}

		//JSON WS Calling Method
		public <T> void invokeJSONWS(String methName,String callType,
				HashMap<String, MyClass<T>> methodParams) {
			responseJSON = "null";
			// The stored value is whatever CommonClass returns, including its connection-error
			// marker.
			responseJSON = commonClass.invokeJSONWSCallback(methName, callType,methodParams);
		}
	}

	/**
	 * Returns true for any item, so every action bar item, including up, simply goes back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		onBackPressed();
		return true;
	}
}
