/*
 * Collects either a user name and password or a guest email and mobile number, checks them on the
 * main thread, and hands them to the inner AsyncCall. AsyncCall builds an MSRTCAuthentication,
 * sends loginUser through CommonClass in the background and reacts to the answer on the main
 * thread. A success stores a session through createUserSession, then either returns a result or
 * opens the next screen, depending on callFrom. Bus types and proof types received in the extras
 * are passed on unchanged to every screen this one opens and to the result.
 */
package com.valmevex.upsrtc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmevex.upsrtc.domain.MSRTCAuthentication;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Log in as a registered user, or, when started for a result by the confirmation screen
 * ("callfrom" = "confirmation_activity"), also as a guest by email and mobile number. From the
 * confirmation screen the result carries bus_types, proof_types and is_temp_login; from anywhere
 * else a successful login opens the menu after login.
 */
public class LoginActivity extends Activity {
	Context ctx;
	CommonClass commonClass;
	EditText edtUsername, edtPassword, edtGuestEmail, edtGuestMobile;
	Button btnLogin, btnGuestLogin;
	LinearLayout llGuest;
	TextView txtRegister, txtForgotPassword;
	/**
	 * Stays "" unless the starting intent names a caller; only "confirmation_activity" changes
	 * behaviour.
	 */
	String callFrom = "";
	ArrayList<BusTypes> busTypes;
	Map<String, Integer> proofTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ctx = this;
		commonClass = new CommonClass(ctx, this);

		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras, since getExtras is used without a null check; the
		// "" default keeps the later equals calls off a null.
		callFrom = extras.getString("callfrom", "");
		// May be null when the caller sent none; it is then forwarded as null.
		busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
		proofTypes = (Map<String, Integer>) extras.getSerializable("proof_types");
		// DashboardActivity sends no proof types; the ones loaded at start-up are used then.
		if (proofTypes == null) {
			proofTypes = CommonClass.proofTypes;
		}

		edtUsername = (EditText) findViewById(R.id.edtUsername);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtGuestEmail = (EditText) findViewById(R.id.edtGuestEmail);
		edtGuestMobile = (EditText) findViewById(R.id.edtGuestMobile);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnGuestLogin = (Button) findViewById(R.id.btnGuestLogin);
		llGuest = (LinearLayout) findViewById(R.id.llGuest);
		txtRegister = (TextView) findViewById(R.id.txtRegister);
		txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);

		edtGuestMobile.addTextChangedListener(new TextBoxDecimalFormat(10, 0));

		// Booking as a guest only makes sense for the booking waiting on this screen.
		if (callFrom.equals("confirmation_activity")) {
			llGuest.setVisibility(View.VISIBLE);
		} else {
			llGuest.setVisibility(View.GONE);
		}

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = edtUsername.getText().toString();
				String password = edtPassword.getText().toString();
				// Trimming is only for the test: a whitespace-only field counts as empty, while
				// the untrimmed text is what gets sent.
				if (userName.trim().equals("")) {
					commonClass.Displaytoast("Please enter Username", ctx, "bottom");
					edtUsername.requestFocus();
				} else if (password.trim().equals("")) {
					commonClass.Displaytoast("Please enter Password", ctx, "bottom");
					edtPassword.requestFocus();
				} else if (!commonClass.isConnected(ctx)) {
					commonClass.CommonDialog(ctx, "login", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null, null, null);
				} else {
					AsyncCall task = new AsyncCall();
					task.context = ctx;
					task.callType = "login";
					// Slots are method name, user name, password, email and mobile number,
					// matching the params indexes read in doInBackground; a registered login
					// leaves the guest slots empty.
					task.execute(new String[] { "loginUser", userName, password, "", "" });
				}
			}
		});

		btnGuestLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String emailId = edtGuestEmail.getText().toString();
				String mobileNo = edtGuestMobile.getText().toString();
				if (emailId.trim().equals("")) {
					commonClass.Displaytoast("Please enter Email Address", ctx, "bottom");
					edtGuestEmail.requestFocus();
				} else if (!CommonClass.isEmailValid(emailId)) {
					commonClass.Displaytoast("Please enter valid Email Address", ctx, "bottom");
					edtGuestEmail.requestFocus();
				} else if (mobileNo.trim().equals("")) {
					commonClass.Displaytoast("Please enter Mobile Number", ctx, "bottom");
					edtGuestMobile.requestFocus();
				} else if (!mobileNo.matches("[0-9]{10}")) {
					commonClass.Displaytoast("Please enter valid Mobile Number", ctx, "bottom");
					edtGuestMobile.requestFocus();
				} else if (!commonClass.isConnected(ctx)) {
					commonClass.CommonDialog(ctx, "login", "No Internet", "No Network Connectivity detected. Please check your internet connection.", "Close", "", false, null, null, null, null);
				} else {
					AsyncCall task = new AsyncCall();
					task.context = ctx;
					task.callType = "guest_login";
					// A guest login sends the same method with the user name and password slots
					// empty.
					task.execute(new String[] { "loginUser", "", "", emailId, mobileNo });
				}
			}
		});

		txtRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundleObject = new Bundle();
				// The register and forgot-password screens receive the same bus and proof types
				// this screen holds.
				bundleObject.putSerializable("bus_types", busTypes);
				bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				intent.putExtras(bundleObject);
				startActivity(intent);
			}
		});

		txtForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundleObject = new Bundle();
				bundleObject.putSerializable("bus_types", busTypes);
				bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
				Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				intent.putExtras(bundleObject);
				startActivity(intent);
			}
		});
	}

	/**
	 * Calls loginUser with params[0] the method name, then user name, password, email and mobile
	 * number; callType "guest_login" sends a guest login and keeps the session as temp_login.
	 */
	public class AsyncCall extends AsyncTask<String, Void, Void> {
		/**
		 * Set by the caller before execute, because onPreExecute needs it to build the dialog.
		 */
		Context context;
		/**
		 * Separate from the activity's commonClass; it is created in doInBackground and the same
		 * instance is read in onPostExecute.
		 */
		CommonClass commonClass;
		String callType;
		ProgressDialog dialog;
		/**
		 * The literal "null" marks that no response arrived; it is reset at the end of
		 * onPostExecute.
		 */
		private String responseJSON = "null";

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog cannot be cancelled, so the buttons cannot start a second call until
			// onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			commonClass = new CommonClass(context, LoginActivity.this);
			boolean isGuest = callType.equals("guest_login");
			MSRTCAuthentication authentication = new MSRTCAuthentication();
			authentication.userName = params[1];
			authentication.password = params[2];
			// The type string and the 0/1 flag both follow callType: "guest_login" gives "GUEST"
			// and 1, and anything else gives "USER" and 0.
			authentication.userType = isGuest ? "GUEST" : "USER";
			authentication.isGuest = isGuest ? 1 : 0;
			authentication.emailId = params[3];
			authentication.mobileNo = params[4];
			MyClass<MSRTCAuthentication> requestWrapper = new MyClass<MSRTCAuthentication>();
			requestWrapper.setField(authentication);
			HashMap<String, MyClass<MSRTCAuthentication>> methodParams = new HashMap<String, MyClass<MSRTCAuthentication>>();
			// The map key is the name under which the wrapped request is sent.
			methodParams.put("MSRTCAuthentication", requestWrapper);
			invokeJSONWS(params[0], callType, methodParams);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (responseJSON.equals("serverconnectionerror")) {
				commonClass.CommonDialog(context, "login", "", "Server is not responding. Please try again", "Ok", "", false, null, null, null, null);
			} else if (!responseJSON.equals("null")) {
				SoapObject response = commonClass.getSoapObject();
				String propertyName = "";
				if (response != null) {
					PropertyInfo propertyInfo = new PropertyInfo();
					// The first property's name decides the outcome: serviceError shows the
					// server's message, userId means success, and anything else gives the generic
					// error, including a missing response, where the name stays "".
					response.getPropertyInfo(0, propertyInfo);
					propertyName = propertyInfo.name;
				}
				if (propertyName.equals("serviceError")) {
					commonClass.CommonDialog(context, "login", "Login", response.getProperty("serviceError").toString(), "Ok", "", false, null, null, null, null);
				} else if (propertyName.equals("userId")) {
					boolean isTempLogin = callType.equals("guest_login");
					// userId and sessionId in the answer must be numeric text, since
					// Integer.parseInt throws otherwise.
					commonClass.createUserSession(context,
							response.getProperty("userName").toString(),
							Integer.parseInt(response.getProperty("userId").toString()),
							Integer.parseInt(response.getProperty("sessionId").toString()),
							response.getProperty("emailId").toString(),
							response.getProperty("mobileNo").toString(),
							isTempLogin ? "temp_login" : "login");
					if (callFrom.equals("confirmation_activity")) {
						Intent data = new Intent();
						data.putExtra("bus_types", busTypes);
						data.putExtra("proof_types", (Serializable) proofTypes);
						// Tells the confirmation screen whether the guest (temp_login) session was
						// the one created.
						data.putExtra("is_temp_login", isTempLogin);
						setResult(RESULT_OK, data);
						// Finishing hands the result back to the confirmation screen that started
						// this one for a result.
						finish();
					} else {
						Bundle bundleObject = new Bundle();
						bundleObject.putSerializable("bus_types", busTypes);
						bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
						Intent intent = new Intent(LoginActivity.this, DashboardAfterLoginActivity.class);
						intent.putExtras(bundleObject);
						startActivity(intent);
						// Finishing removes the login screen, so back does not return to it.
						finish();
					}
				} else {
					commonClass.CommonDialog(context, "login", "Error", context.getString(R.string.exception_error_message), "Ok", "", false, null, null, null, null);
				}
			}
			// Runs on every path, including when no answer arrived and no other dialog was shown.
			dialog.dismiss();
			responseJSON = "null";
		}

		public <T> void invokeJSONWS(String methName, String callType, HashMap<String, MyClass<T>> methodParams) {
			responseJSON = commonClass.invokeJSONWSCallback(methName, callType, methodParams);
		}
	}
}
