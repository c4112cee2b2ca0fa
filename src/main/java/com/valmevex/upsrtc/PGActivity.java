/*
 * Runs the payment step of a booking: the user picks net banking or card, the choice is validated,
 * and the gateway is handed off to. On creation it loads the bank list over HTTP into the bank
 * spinner through the inner Async task. The pay button builds a pipe-separated request string and
 * sends it through CommonClass in a second Async run. On a "serviceSuccess" reply it opens the
 * SDK's PayActivity with the same values. The result comes back as parallel key and value arrays,
 * which are mapped into an AtomTechResponse, sent to the caller as JSON, and the activity then
 * finishes.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrovia.mobilepaymentsdk.PayActivity;
import com.valmevex.upsrtc.domain.PaymentGatewayRequest;
import com.valmevex.upsrtc.ws_output_classes.AtomTechResponse;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint({ "NewApi", "SimpleDateFormat", "DefaultLocale", "CutPasteId" })
public class PGActivity extends Activity implements View.OnClickListener {

	RadioButton radio_btn_NB;
	RadioButton radio_btn_card_payment;
	TextView bank_icon, name_icon, credit_card_icon, header_icon;
	Spinner cardTypeSpinner, paymentTypeSpinner, bankSpinner;
	TextView card_amount;
	// Used as the result code in setResult, not as a request code: the caller gets 101 back with
	// the JSON extra.
	public static final int ATOM_PG_REQUEST_CODE = 101;
	// Fixed once, when the activity instance is built, so every pay attempt from this screen sends
	// and forwards the same txnid.
	String txnId = String.valueOf(System.currentTimeMillis());
	String total_amount = "";
	// These fields are set in onCreate and in the pay click handler, then read again in
	// Async.onPostExecute to fill the PayActivity intent. The handler must therefore set them
	// before the task runs.
	String return_url = "", bankId = "", card_holder_name = "", card_type = "",
			payment_type = "", transaction_date_time = "", block_key="", merchant_id="", login_id="", password="", prodid="", client_code = "";
	EditText card_name;
	TextView header_amount;
	Button btnPay, payMerchantDC;
	// Maps the bank name shown in the spinner to its id. Insertion order is the spinner order, so
	// the placeholder put first stays at position 0.
	LinkedHashMap<String, String> banks;
	Context ctx;
	Activity activity;
	CommonClass commonClass;
	Map<Integer,String> proofTypes;
	Bundle extras, outGoing;
	boolean isTempLogin;
	String cust_acc = "", bank_list_url="";
	// Not used for payment here; it is only passed on to the back-press confirmation dialog.
	ArrayList<BusTypes> busTypes = new ArrayList<BusTypes>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pg);
		activity = this;
		ctx = this;
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(),
				"fontawesome-webfont.ttf");
		radio_btn_NB = (RadioButton) findViewById(R.id.radio_btn_NB);
		radio_btn_card_payment = (RadioButton) findViewById(R.id.radio_btn_Card);
		bank_icon = (TextView) findViewById(R.id.bank_icon);
		name_icon = (TextView) findViewById(R.id.name_icon);
		credit_card_icon = (TextView) findViewById(R.id.card_icon);
		header_icon = (TextView) findViewById(R.id.header_icon);
		header_icon.setTypeface(font_awesome);
		bank_icon.setTypeface(font_awesome);
		name_icon.setTypeface(font_awesome);
		credit_card_icon.setTypeface(font_awesome);
		// The same field now points to the payment-type icon, so both icons get the font before it
		// is reassigned.
		credit_card_icon = (TextView) findViewById(R.id.payment_type_icon);
		credit_card_icon.setTypeface(font_awesome);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		extras = getIntent().getExtras();
		// getExtras() is read without a null check, so the caller must supply these extras.
		busTypes = (ArrayList<BusTypes>) extras.getSerializable("bus_types");
		total_amount = extras.getString("total_amount");
		block_key = extras.getString("block_key");
		isTempLogin = extras.getBoolean("is_temp_login", false);
		// These two listeners keep the radio buttons exclusive: checking one unchecks the other.
		// If neither is checked, a pay click does nothing.
		radio_btn_NB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
					radio_btn_card_payment.setChecked(false);
			}
		});
		radio_btn_card_payment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							radio_btn_NB.setChecked(false);
					}
				});
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"MySharedString", Context.MODE_PRIVATE);
		int userId = 0;
		// A temporary login reads a different preference key. Either key defaults to 0 when
		// absent, which becomes cust_acc "0".
		if (isTempLogin) {
			userId = sharedPreferences.getInt("temp_user_id", 0);
		} else {
			userId = sharedPreferences.getInt("user_id", 0);
		}
		// Gateway credentials and URLs come from string resources and go both into the request
		// string and into the PayActivity extras.
		return_url = getString(R.string.return_url);
		bank_list_url = getString(R.string.bank_list_url);
		merchant_id = getString(R.string.merchant_id);
		login_id = getString(R.string.login_id);
		password = getString(R.string.password);
		prodid = getString(R.string.prodid);
		client_code = getString(R.string.client_code);
		cust_acc = userId + "";
		commonClass = new CommonClass(ctx, activity);
		cardTypeSpinner = (Spinner) findViewById(R.id.sp_cardType);
		paymentTypeSpinner = (Spinner) findViewById(R.id.sp_paymentType);
		bankSpinner = (Spinner) findViewById(R.id.sp_bank);
		header_amount = (TextView) findViewById(R.id.header_amount);
		// Appends the amount to the layout's label text, e.g. "Amount:" plus "250" shows "Amount:
		// 250".
		header_amount.setText(header_amount.getText().toString() + " "
				+ total_amount);
		header_amount.setKeyListener(null);
		card_name = (EditText) findViewById(R.id.et_hname);
		banks = new LinkedHashMap<String, String>();
		// The placeholder maps to "0" and sits at spinner index 0, which the net-banking check
		// rejects.
		banks.put("--Select Bank--", "0");
		// Without a connection the bank list is never fetched, and the spinner stays empty until
		// the screen is opened again.
		if (commonClass.isConnected(ctx)) {
			Async async = new Async();
			async.callType = "get_banks";
			async.commonClass = commonClass;
			async.context = ctx;
			async.execute();
		} else {
			commonClass.CommonDialog(ctx, "", "No Internet",
					"No Network Connectivity detected. Please check your internet connection.",
					"Close", "", false, null, null, null, null);
		}
		btnPay = (Button) findViewById(R.id.btn_payMerchantDC);
		btnPay.setOnClickListener(new View.OnClickListener() {
			// Held across clicks, and rebuilt in full on each valid click before it is sent.
			String paymentRequestString = "";

			@Override
			public void onClick(View v) {
				if (radio_btn_NB.isChecked()) {
					// Position 0 is the "--Select Bank--" placeholder, so a real bank must be
					// chosen.
					if (bankSpinner.getSelectedItemPosition() == 0) {
						commonClass.Displaytoast(
								"Please Select bank!",
								ctx, "");
					} else {
						// For Net Banking
						bankId = banks
								.get(bankSpinner.getSelectedItem().toString());
						// The timestamp is taken at click time and stored in the field, so the
						// PayActivity intent carries the same date as the request string.
						transaction_date_time = new SimpleDateFormat(
								getString(R.string.datetime_format))
								.format(new Date());
						// The net-banking request puts the chosen bankId in the string and sends
						// NA for every card field.
						paymentRequestString = "merchantId="
								+ merchant_id
								+ "|txnscamt=0"
								+ "|loginid="
								+ login_id
								+ "|password="
								+ password
								+ "|prodid="
								+ prodid
								+ "|txncurr=INR"
								+ "|clientcode="
								+ client_code
								+ "|custacc="
								+ cust_acc
								+ "|amt="
								+ total_amount
								+ "|txnid="
								+ txnId
								+ "|date="
								+ transaction_date_time
								+ "|return_url="
								+ return_url
								+ "|bankId="
								+ bankId
								+ "|channelid=NA"
								+ "|cardHolderName=NA"
								+ "|cardType=NA"
								+ "|cardAssociate=NA";
						if (commonClass.isConnected(ctx)) {
							Async async = new Async();
							async.callType = "net_banking";
							async.payment_gateway_request_string = paymentRequestString;
							async.commonClass = commonClass;
							async.context = ctx;
							async.execute();
						} else {
							commonClass.CommonDialog(
									ctx,
									"",
									"No Internet",
									"No Network Connectivity detected. Please check your internet connection.",
									"Close", "", false,
									null, null, null, null);
						}
					}
				} else if (radio_btn_card_payment.isChecked()) {
					// Each card check returns early with a toast, so only a named holder with both
					// spinners past their placeholder reaches the request.
					if (card_name.getText().toString().trim().equals("")) {
						commonClass.Displaytoast(
								"Please Enter Card Name!",
								ctx, "");
						return;
					}
					if (cardTypeSpinner.getSelectedItemPosition() == 0) {
						commonClass.Displaytoast(
								"Please Select Card Type!",
								ctx, "");
						return;
					}
					if (paymentTypeSpinner.getSelectedItemPosition() == 0) {
						commonClass.Displaytoast(
								"Please Select Payment Type!",
								ctx, "");
						return;
					} else {
						// For Card Payment
						transaction_date_time = new SimpleDateFormat(
								getString(R.string.datetime_format))
								.format(new Date());
						card_holder_name = card_name.getText().toString().trim();
						// Only the exact text "Credit Card" gives CC; any other card type becomes
						// DC.
						if (cardTypeSpinner.getSelectedItem().toString().trim()
								.equals("Credit Card")) {
							card_type = "CC";
						} else {
							card_type = "DC";
						}
						// The chosen payment type is upper-cased for cardAssociate, e.g. "Visa"
						// becomes "VISA".
						payment_type = paymentTypeSpinner.getSelectedItem().toString()
								.trim().toUpperCase();
						// The card request uses bankId=NA and channelid=INT, and carries the
						// holder name, the CC/DC code and the card association.
						paymentRequestString = "merchantId="
								+ merchant_id
								+ "|txnscamt=0"
								+ "|loginid="
								+ login_id
								+ "|password="
								+ password
								+ "|prodid="
								+ prodid
								+ "|txncurr=INR"
								+ "|clientcode="
								+ client_code
								+ "|custacc="
								+ cust_acc
								+ "|amt="
								+ total_amount
								+ "|txnid="
								+ txnId
								+ "|date="
								+ transaction_date_time
								+ "|return_url="
								+ return_url
								+ "|bankId=NA"
								+ "|channelid=INT"
								+ "|cardHolderName="
								+ card_holder_name
								+ "|cardType="
								+ card_type
								+ "|cardAssociate="
								+ payment_type;

						if (commonClass.isConnected(ctx)) {
							Async async = new Async();
							async.callType = "card_payment";
							async.payment_gateway_request_string = paymentRequestString;
							async.commonClass = commonClass;
							async.context = ctx;
							async.execute();
						} else {
							commonClass.CommonDialog(
									ctx,
									"",
									"No Internet",
									"No Network Connectivity detected. Please check your internet connection.",
									"Close", "", false,
									null, null, null, null);
						}
					}
				}
			}
		});

	}

	// Runs one of three jobs chosen by callType ("get_banks", "net_banking" or "card_payment").
	// The network work happens in doInBackground and the UI work in onPostExecute. A new instance
	// is built for each call, and the caller must set its fields before execute().
	public class Async extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;
		Context context;
		CommonClass commonClass;
		/**
		 * responseJSON starts as the literal text "null", and onPostExecute compares against that
		 * text. bankListXml stays empty unless the bank request returns 200.
		 */
		String responseJSON = "null", callType = "", bankListXml = "";
		String payment_gateway_request_string = "";

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ctx);
			dialog.setMessage("Please Wait");
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (callType.equals("net_banking")
					|| callType.equals("card_payment")) {
				PaymentGatewayRequest paymentRequest = new PaymentGatewayRequest();
				paymentRequest.paymentRequest = payment_gateway_request_string;
				// Wraps the request string in a PaymentGatewayRequest under the key
				// "PaymentGatewayRequest", the shape passed to commonClass.invokeJSONWSCallback.
				MyClass<PaymentGatewayRequest> requestParam = new MyClass<PaymentGatewayRequest>();
				requestParam.setField(paymentRequest);
				HashMap<String, MyClass<PaymentGatewayRequest>> methodParams = new HashMap<String, MyClass<PaymentGatewayRequest>>();
				methodParams.put("PaymentGatewayRequest", requestParam);
				invokeJSONWS("paymentGatewayRequest", callType,
						methodParams);
			} else if (callType.equalsIgnoreCase("get_banks")) {
				// The bank list is fetched with a bodiless POST to bank_list_url.
				HttpPost bankListPost = new HttpPost(bank_list_url);
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResponse = httpClient
							.execute(bankListPost);

					int statusCode = httpResponse.getStatusLine()
							.getStatusCode();
					// Any status other than 200 leaves bankListXml empty, with no message shown.
					if (statusCode == HttpStatus.SC_OK) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						httpResponse.getEntity().writeTo(out);
						out.close();
						bankListXml = out.toString();
						out.flush();
					}
				} catch (Throwable e) {
					e.printStackTrace();
					commonClass.CommonDialog(context, "", "Payment",
							ctx.getString(R.string.exception_error_message),
							"Ok", "", false, null, null, null, null);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (callType.equalsIgnoreCase("net_banking")
					|| callType.equalsIgnoreCase("card_payment")) {
				// "serverconnectionerror" is the one response text that is handled as a failed
				// server call. Other non-"null" text moves on to read the SOAP object.
				if (responseJSON.equals("serverconnectionerror")) {
					commonClass.CommonDialog(context, "payment_screen", "",
							"Server is not responding. Please try again", "Ok",
							"", false, null, null, null, null);
				} else if (!responseJSON.equals("null")) {
					// The reply is read from commonClass.getSoapObject(), and only the name of its
					// first property decides the outcome.
					SoapObject response = commonClass.getSoapObject();
					if (response != null) {
						PropertyInfo firstProperty = new PropertyInfo();
						// Index 0 is read without a property-count check, so the SOAP object must
						// have at least one property.
						response.getPropertyInfo(0, firstProperty);
						String propertyName = firstProperty.name;
						// Any first-property name other than serviceSuccess or serviceError does
						// nothing beyond dismissing the dialog.
						if (propertyName.equals("serviceSuccess")) {
							Intent newPayIntent = new Intent(ctx,
									PayActivity.class);
							newPayIntent.putExtra("merchantId",
									merchant_id);
							newPayIntent.putExtra("txnscamt", "0");
							newPayIntent
									.putExtra("loginid", login_id);
							newPayIntent.putExtra("password", password);
							newPayIntent.putExtra("prodid", prodid);
							newPayIntent.putExtra("txncurr", "INR");
							newPayIntent.putExtra("custacc", cust_acc);
							newPayIntent.putExtra("clientcode", client_code);
							newPayIntent.putExtra("amt", total_amount);
							newPayIntent.putExtra("txnid", txnId);
							// Each space in the stored timestamp becomes %20 for the SDK extra,
							// e.g. "a b" becomes "a%20b".
							newPayIntent.putExtra("date",
									transaction_date_time.replace(" ", "%20"));
							newPayIntent.putExtra("ru", return_url);
							// Net banking adds only bankid. Card payment adds the channel, the
							// CC/DC code and the upper-cased association.
							if (callType.equalsIgnoreCase("net_banking")) {
								newPayIntent.putExtra("bankid", bankId);
							} else if (callType.equalsIgnoreCase("card_payment")) {
								newPayIntent.putExtra("channelid", "INT");
								newPayIntent.putExtra("cardtype", card_type);
								newPayIntent.putExtra("cardAssociate",
										payment_type);
							}
							// Request code 1 is the value onActivityResult checks before mapping
							// the gateway reply.
							startActivityForResult(newPayIntent, 1);
						} else if (propertyName.equals("serviceError")) {
							commonClass.CommonDialog(context,
									"payment_screen",
									"Payment",
									ctx.getString(R.string.exception_error_message),
									"Ok", "", false, null, null, null, null);
						}
					}
				}
			}
			else if (callType.equalsIgnoreCase("get_banks")){
				// Each param start tag adds one bank. Its first attribute is the id and its text
				// is the name, so <param x="5">A</param> adds A→5 after the placeholder.
				try {
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					XmlPullParser parser = factory.newPullParser();
					parser.setInput(new StringReader(bankListXml));
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							String tagName = parser.getName();
							if (tagName.equalsIgnoreCase("param")) {
								String id = parser.getAttributeValue(0);
								// nextText moves the parser to the matching end tag, and the
								// loop's next() continues from there.
								String bank = parser.nextText();
								banks.put(bank, id);
							}
							break;
						}
						eventType = parser.next();
					}
					List<String> bank_list = new ArrayList<String>();
					for (String key : banks.keySet()) {
						bank_list.add(key);
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
							android.R.layout.simple_spinner_dropdown_item,
							bank_list);
					bankSpinner.setAdapter(adapter);
				} catch (Throwable e) {
					e.printStackTrace();
					commonClass.CommonDialog(context, "payment_screen", "Payment",
							ctx.getString(R.string.exception_error_message),
							"Ok", "", false, null, null, null, null);
				}
			}
			// Runs for every callType, including after a caught exception, so the progress dialog
			// always closes.
			dialog.dismiss();
		}

		/**
		 * Stores whatever invokeJSONWSCallback returns into responseJSON for onPostExecute to
		 * check.
		 */
		public <T> void invokeJSONWS(String methName, String callType,
				HashMap<String, MyClass<T>> methodParams) {
			responseJSON = commonClass.invokeJSONWSCallback(methName,
					callType, methodParams);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("RESULTCODE--->" + resultCode);
		System.out.println("REQUESTCODE--->" + requestCode);
		System.out.println("RESULT_OK--->" + RESULT_OK);
		// Only the reply from PayActivity, started with request code 1, is handled. If data is
		// null, nothing is returned and the activity stays open.
		if (requestCode == 1) {
			System.out.println("---------INSIDE-------");
			if (data != null) {
				Gson gson = new Gson();
				data.getStringExtra("status");
				String[] responseKeyArray = data
						.getStringArrayExtra("responseKeyArray");
				String[] responseValueArray = data
						.getStringArrayExtra("responseValueArray");
				AtomTechResponse atomTechResponse = new AtomTechResponse();
				// Keys and values are read by the same index, so the value array must be at least
				// as long as the key array.
				if (responseKeyArray != null && responseValueArray != null) {
					// Keys that match no case are skipped. A repeated key keeps its last value.
					for (int cnt = 0; cnt < responseKeyArray.length; cnt++) {
						switch (responseKeyArray[cnt]) {
						case "merchant_id":
							atomTechResponse.merchant_id = responseValueArray[cnt];
							break;
						case "amt":
							// amt and surcharge go through Double.parseDouble, so text that is not
							// a number throws NumberFormatException out of this method.
							atomTechResponse.paymentMethod.paymentTransaction.amt = Double.parseDouble(responseValueArray[cnt]);
							break;
						case "surcharge":
							atomTechResponse.paymentMethod.paymentTransaction.surcharge = Double.parseDouble(responseValueArray[cnt]);
							break;
						case "mer_txn":
							// mer_txn is filled from the block_key extra this screen received, not
							// from the gateway's value.
							atomTechResponse.mer_txn = block_key; 
							break;
						case "f_code":
							atomTechResponse.f_code = responseValueArray[cnt];
							break;
						case "bank_txn":
							atomTechResponse.bank_txn = responseValueArray[cnt];
							break;

						case "CardNumber":
							atomTechResponse.paymentMethod.CardNumber = responseValueArray[cnt];
							break;

						case "clientcode":
							atomTechResponse.clientcode = responseValueArray[cnt];
							break;
						case "auth_code":
							atomTechResponse.paymentMethod.auth_code = responseValueArray[cnt];
							break;
						case "bank_name":
							atomTechResponse.bank_name = responseValueArray[cnt];
							break;
						case "prod":
							atomTechResponse.prod = responseValueArray[cnt];
							break;
						case "date":
							atomTechResponse.date = responseValueArray[cnt];
							break;
						case "desc":
							atomTechResponse.desc = responseValueArray[cnt];
							break;
						case "ipg_txn_id":
							atomTechResponse.paymentMethod.ipg_txn_id = responseValueArray[cnt];
							break;
						case "mmp_txn":
							atomTechResponse.mmp_txn = responseValueArray[cnt];
							break;
						case "discriminator":
							atomTechResponse.discriminator = responseValueArray[cnt];
							break;
						case "udf1":
							atomTechResponse.udf1 = responseValueArray[cnt];
							break;
						case "udf2":
							atomTechResponse.udf2 = responseValueArray[cnt];
							break;
						case "udf3":
							atomTechResponse.udf3 = responseValueArray[cnt];
							break;
						case "udf4":
							atomTechResponse.udf4 = responseValueArray[cnt];
							break;
						case "udf5":
							atomTechResponse.udf5 = responseValueArray[cnt];
							break;
						case "udf6":
							atomTechResponse.udf6 = responseValueArray[cnt];
							break;
						case "udf9":
							atomTechResponse.udf9 = responseValueArray[cnt];
							break;
						}
					}
				}
				// The whole response, with unset fields left at their defaults, is serialized with
				// Gson for the caller.
				String responseJsonString = gson.toJson(atomTechResponse);
				Intent intent = new Intent(ctx,
						PaymentScreenActivity.class);
				intent.putExtra("payment_gateway_response",
						responseJsonString);
				// The caller receives result code 101 and the JSON under
				// "payment_gateway_response", and this screen closes.
				setResult(ATOM_PG_REQUEST_CODE, intent);
				finish();

			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back does not finish directly. It opens a yes/no confirmation through CommonClass,
		// tagged "PG_ACTIVITY", and passes busTypes along.
		commonClass.CommonDialog(ctx, "PG_ACTIVITY",
				"Confirmation",
				"Pressing back would cancel your current transaction. Proceed anyway?",
				"Yes", "No", true, busTypes, null, null, null);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the action-bar up arrow enabled in onCreate, goes to the same
		// back confirmation.
		onBackPressed();
		return true;
	}
}
