/*
 * Shared helper for the app's activities: it shows toasts and modal dialogs, checks connectivity,
 * formats dates, times and durations, finds list positions, calls the SOAP web service through
 * ksoap2 and keeps login data in the "MySharedString" preferences. A dialog built by CommonDialog
 * sends its positive button to positiveButtonClick, which picks a screen to open by call type and
 * passes the bus types and the static proofTypes map along in a Bundle. Instance state links the
 * calls: CommonDialog stores ticketNo for the cancel-confirmation branch, and invokeJSONWSCallback
 * stores its last response in soapObject. Session data lives under two key sets, "temp_" keys for
 * a temporary login and plain keys for the regular one.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class CommonClass
{	
	// Used as the namespace of every request built in invokeJSONWSCallback.
	private static final String NAMESPACE = "http://service.msrtc.trimax.com/";
	// The method name is appended to this to form the SOAP action of each call.
	private static final String SOAP_ACTION = "http://service.msrtc.trimax.com/";
	Context ctx;
	// Used to start and finish screens in positiveButtonClick, so it must be non-null for every
	// branch that navigates.
	Activity activity;
	// Set by invokeJSONWSCallback once a reply has been read as a SoapObject; a call that fails
	// before that point leaves the previous value in place.
	private SoapObject soapObject;
	// Overwritten by every CommonDialog call and sent as the ticket number when
	// "cancel_ticket_confirmation" is confirmed.
	private String ticketNo;
	// Static, so every instance shares it; CommonDialog passes it to positiveButtonClick, whose
	// cast to Serializable fails at runtime if the assigned map is not serializable.
	public static Map<String, Integer> proofTypes;
	
	public CommonClass(Context ctx, Activity activity)
	{
		this.ctx = ctx;
		this.activity = activity;
	}
	
	public void Displaytoast(String toastText, Context ctx, String gravity)
	{
		final Toast toast = Toast.makeText(ctx, toastText, Toast.LENGTH_SHORT);
		// Any value other than "center", in any case, keeps the default toast position; a null
		// gravity throws NullPointerException.
		if(gravity.toLowerCase().equals("center"))
		{
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show(); 
	}
	
	public boolean isConnected(Context context) 
    {
	    // Tries Wi-Fi first, then mobile, then the active network, and returns true at the first
	    // one that is connected or still connecting.
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    boolean connected = false;
	    if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) 
	    {
	        connected = true;
	    }
	    else
	    {
	    	NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    	if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) 
		    {
		        connected = true;
		    }
	    	else
	    	{
	    		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		    	if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) 
			    {
			        connected = true;
			    }
	    	}
	    }
	    return connected;
    }
	
	public String getCurrentDateTime()
	{
		Calendar c = Calendar.getInstance();
		// The formatter is set to UTC, so the zone part is always "+0000" and the milliseconds are
		// included.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(c.getTime());
	}
	
	public String getCurrentTime()
	{
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// The hour is not padded but the minute is, so 9:05 gives "9:05" and 14:30 gives "14:30".
		String paddedMinute = String.format("%02d", minute);
		return hour+":"+paddedMinute;
	}
	
	public String getCurrentDate()
	{
		Calendar c = Calendar.getInstance();
		int yyyy = c.get(Calendar.YEAR);
		int mm = c.get(Calendar.MONTH);
		int dd = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, hence the +1; day 5 of the third month gives "05-03-"
		// followed by the four-digit year.
		String smm = String.format("%02d", mm+1);
		String sdd = String.format("%02d", dd);
		return sdd+"-"+smm+"-"+yyyy;
	}

	public int findIndex(String [] array, String selection)
	{
		// Returns the first matching index, or -1 for no match or an empty array; a null element
		// throws because equals is called on the element.
		int pos = -1;
	    //run a loop till the end of the array
	    for (int i = 0; i < array.length; i++){
	        if (array[i].equals(selection)) {
	            pos =  i;
	            break;
	        }
	    }
	    return pos;
	}
	
	public int findIndex(ArrayList<String> arrayList, String selection)
	{
		// Same search over a list: the first match, or -1 if there is none.
		int pos = -1;
	    //run a loop till the end of the list
	    for (int i = 0; i < arrayList.size(); i++){
	        if (arrayList.get(i).equals(selection)) {
	            pos =  i;
	            break;
	        }
	    }
	    return pos;
	}
	
	public void CommonDialog(final Context ctx, final String callType, 
							 String title, String message, 
							 String positiveBtnLabel, String negativeBtnLabel, Boolean showNegativeButton, 
							 final ArrayList<BusTypes> busTypes, final String username, final String password, String ticketNo)
	{
		// Stored before the dialog is shown because the cancel-confirmation branch reads this
		// field only when the button is pressed.
		this.ticketNo = ticketNo;
		
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(ctx); 
		confirmDialog.setTitle(title);
		confirmDialog.setMessage(message);
		// Back and outside taps cannot dismiss the dialog, so the user has to press one of its
		// buttons.
		confirmDialog.setCancelable(false);
		confirmDialog.setPositiveButton(positiveBtnLabel, new DialogInterface.OnClickListener() 
		{  
			public void onClick(DialogInterface dialog,int id) 
			{
				// callType is lowercased here, so the branch checks in positiveButtonClick compare
				// against lowercase keys.
				positiveButtonClick(ctx, callType.toLowerCase(), dialog, id, busTypes, proofTypes, username, password);
			}  
		}); 
		// The negative button is added only when showNegativeButton is true; a null
		// showNegativeButton throws on unboxing.
		if(showNegativeButton == true)
		{
			confirmDialog.setNegativeButton(negativeBtnLabel, new DialogInterface.OnClickListener() 
			{  
				public void onClick(DialogInterface dialog,int id) 
				{  
					dialog.cancel();  
				}  
			}); 
		}
		
		AlertDialog alertDialog = confirmDialog.create();
		alertDialog.show();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public void positiveButtonClick(Context ctx, String callType, 
									DialogInterface dialog, int id, 
									ArrayList<BusTypes> busTypes, Map<String, Integer> proofTypes, String username, String password)
	{
		// CommonDialog lowercases the call type, so "PG_ACTIVITY" arrives as "pg_activity";
		// equalsIgnoreCase still matches it.
		if(callType.equals("pay_screen") || callType.equalsIgnoreCase("PG_ACTIVITY"))
		{
			// Only the temp_ keys are removed, and a regular login stays stored.
			clearUserSession(ctx, "temp_login");
			Bundle bundleObject = new Bundle();
			bundleObject.putSerializable("bus_types",busTypes);
			bundleObject.putSerializable("proof_types",(Serializable)proofTypes);
			Intent intent = new Intent(ctx, SearchBusActivity.class);
			// NEW_TASK with CLEAR_TASK makes the search screen the only activity in a fresh task,
			// so Back cannot return to the screens that were open before.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtras(bundleObject);
			activity.startActivity(intent);
			activity.finish();
		}
		else if(callType.equals("splash"))
		{
			dialog.cancel();
			activity.finish();
			// The activity is finished first, then the whole process is ended.
			System.exit(0);
		}
		else if(callType.equals("change_password_success"))
		{
			Bundle bundleObject = new Bundle();
			bundleObject.putSerializable("bus_types",busTypes);
			bundleObject.putSerializable("proof_types",(Serializable)proofTypes);
			Intent intent = new Intent(ctx, SearchBusActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtras(bundleObject);
			activity.startActivity(intent);
			activity.finish();
		}
		else if(callType.equals("register_success"))
		{
			Bundle bundleObject = new Bundle();
			bundleObject.putString("callfrom", "register_activity");
			bundleObject.putSerializable("bus_types",busTypes);
			bundleObject.putSerializable("proof_types",(Serializable)proofTypes);
			Intent intent = new Intent(ctx, LoginActivity.class);
			// CLEAR_TOP removes any activities above an existing LoginActivity in the stack
			// instead of stacking a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundleObject);
			activity.startActivity(intent);
			activity.finish();  
		}
		else if(callType.equals("forget_password_success"))
		{
			Bundle bundleObject = new Bundle();
			bundleObject.putSerializable("bus_types",busTypes);
			bundleObject.putSerializable("proof_types",(Serializable)proofTypes);
			Intent intent = new Intent(ctx, SearchBusActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtras(bundleObject);
			activity.startActivity(intent);
			activity.finish();
		}
		else if(callType.equals("cancel_ticket_from_receipt"))
		{
			dialog.cancel();
			Bundle bundleObject = new Bundle();
			bundleObject.putString("call_from", "cancelTicket");
			bundleObject.putSerializable("bus_types",busTypes);
			bundleObject.putSerializable("proof_types",(Serializable)proofTypes);
			Intent intent = new Intent(ctx, CancelTicketActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundleObject);
			activity.startActivity(intent);
			activity.finish();
		}
		else if(callType.equals("cancel_ticket_confirmation"))
		{
			try
			{
				// When there is no connection, nothing is sent and no message is shown.
				if(isConnected(ctx))
				{
					//call asynctask for cancelation of ticket
					ReceiptActivity.AsyncCall cancelTicketASync = new ReceiptActivity().new AsyncCall();
					cancelTicketASync.activity = activity;
					cancelTicketASync.callType = "cancel_ticket";
					cancelTicketASync.busTypes = busTypes;
					cancelTicketASync.context = ctx;
					// The ticket number comes from the field that the last CommonDialog call set.
					cancelTicketASync.execute(new String[] { "cancelTicket", ticketNo });
				}
			}
			catch(Exception ex)
			{
				String title = "Error";
				String positiveLabel = "Ok";
				String message = ctx.getString(R.string.exception_error_message);
				// The error dialog's positive button leads to the "cancel_ticket_from_receipt"
				// branch, which opens CancelTicketActivity; the empty ticket number passed here
				// replaces the stored one.
				CommonDialog(ctx, "cancel_ticket_from_receipt", title, message, positiveLabel, "", false, busTypes, "", "", "");
			}
			
		}
	}
	
	// Reads the string as a SOAP envelope's XML. Returns null if the envelope has no readable
	// response; exceptions are printed, not thrown.
	public SoapObject createSoapObjectFromSoapObjectString(String soapObjectString) 
    {
		SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        
        // With dotNet false, ksoap2 does not apply its .NET-style encoding to the envelope.
        env.dotNet = false;
        
        SoapObject soapObject = null;
        
        try 
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // Namespace processing lets the envelope tell SOAP elements apart by namespace while
            // it parses.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(soapObjectString));
            env.parse(parser);
            // If the response is not a SoapObject, the cast throws, the exception is caught below,
            // and null is returned.
            soapObject = (SoapObject) env.getResponse();
        } 
        catch (SoapFault e) 
        {
            e.printStackTrace();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return soapObject;
    }
	
	public <T> String invokeJSONWSCallback ( String methName, String callType, HashMap<String, MyClass<T>> methodParams ) 
	{
	    // Sends a request named methName with each map entry as a property and returns the
	    // response's toString text, or "serverconnectionerror" after any exception. The call
	    // blocks on network I/O, and Android rejects network calls on the main thread.
	    String serviceUrl = ctx.getString(R.string.WebServiceURL);

	    SoapObject request = new SoapObject(NAMESPACE, methName);
	    
	    if( methodParams != null ) 
	    {
	    	// HashMap iteration order is unspecified, so the order of the properties in the
	    	// request is not fixed.
	    	Iterator<Entry<String, MyClass<T>>> it = methodParams.entrySet().iterator();
	    	while (it.hasNext()) 
	    	{
	    		Entry<String, MyClass<T>> param = it.next();
	    	    request.addProperty(param.getKey().toString(), param.getValue().getField());
	    	}
	    }

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
	    		SoapEnvelope.VER11);
	    
	    envelope.dotNet = false;
	    
	    envelope.setOutputSoapObject(request);
	    
	    envelope.encodingStyle = "http://www.w3.org/2001/XMLSchema";
	    
	    // Implicit types leave xsi:type attributes off the request properties.
	    envelope.implicitTypes = true;
	    
	    MarshalDouble marshalDouble = new MarshalDouble();
	    // Registers MarshalDouble with the envelope so that properties of type double are
	    // serialized through it.
	    marshalDouble.register(envelope);

	    HttpTransportSE androidHttpTransport = new HttpTransportSE(serviceUrl);
	    
	    // In debug mode the transport keeps the request and response dumps.
	    androidHttpTransport.debug = true;
	    
	    String responseJSON = null;
	    
	    try 
	    {
	        androidHttpTransport.call(SOAP_ACTION + methName, envelope);

	        // A null response is stored, then throws at toString below, so the call returns the
	        // error marker but soapObject becomes null.
	        SoapObject response = (SoapObject) envelope.getResponse();

	        //Save in class global variable
            setSoapObject(response);
	        
	        responseJSON = response.toString();
	    } 
	    catch ( Exception e ) 
	    {
	    	// A fixed marker that callers can compare against, in place of response text.
	    	responseJSON = "serverconnectionerror";
	        e.printStackTrace();
	    }
	    return responseJSON;
	}
	
	
	public SoapObject getSoapObject() {
        return soapObject;
    }

    public void setSoapObject(SoapObject soapObject) {
        this.soapObject = soapObject;
    }
	
	public static boolean isEmailValid(String email) 
	{
        boolean isValid = false;

        // The local part may hold word characters, dots and hyphens; each domain label must end
        // with a dot and the last label needs two or more letters, in any case. A null email
        // throws.
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
	
	public String getProperTimeDifference(int seconds)
	{
		String time = "";
		// Zero or negative input gives an empty string, and only the two largest units are shown.
		if(seconds > 0)
		{
			if(seconds < 60)
			{	
				time = Integer.toString(seconds)+" Secs";
			}
			else if(seconds >= 60 && seconds <3600)
			{
				// Leftover seconds are dropped: 125 gives secs 5, mins 2, so the text is "2 Mins".
				int secs = seconds % 60;
				int mins = (seconds - secs) / 60;
				if(mins == 1)
				{
					time = Integer.toString(mins)+" Min";
				}
				else
				{
					time = Integer.toString(mins)+" Mins";
				}
				
			}
			else if(seconds >= 3600 && seconds < 86400)
			{
				// 3720 gives totalmins 62, mins 2, hours 1, so the text is "1 Hr 2 Mins".
				int secs = seconds % 60;
				int totalmins = (seconds - secs) / 60;
				int mins = totalmins % 60;
				int hours = (totalmins - mins)/60;
				if(hours == 1)
				{	
					time = Integer.toString(hours)+" Hr";
				}
				else
				{	
					time = Integer.toString(hours)+" Hrs";
				}
				if(mins > 0)
				{
					if(mins == 1)
					{
						time = time+" "+Integer.toString(mins)+" Min";
					}
					else
					{
						time = time+" "+Integer.toString(mins)+" Mins";
					}
				}
			}
			else 
			{
				// 90061 gives secs 1, totalmins 1501, mins 1, totalHours 25, hours 1, days 1, so
				// the text is "1 Day 1 Hr 1 Min"; zero hours or minutes are left out.
				int secs = seconds % 60;
				int totalmins = (seconds - secs) / 60;
				int mins = totalmins % 60;
				int totalHours = (totalmins - mins)/60;
				int hours = totalHours % 24;
				int days = (totalHours - hours) / 24;
				if(days == 1)
				{
					time = Integer.toString(days)+" Day";
				}
				else
				{
					time = Integer.toString(days)+" Days";
				}
				
				if(hours > 0)
				{
					if(hours == 1)
					{
						time = time+" "+Integer.toString(hours)+" Hr";
					}
					else
					{
						time = time+" "+Integer.toString(hours)+" Hrs";
					}
				}
				if(mins > 0)
				{
					if(mins == 1)
					{
						time = time+" "+Integer.toString(mins)+" Min";
					}
					else
					{
						time = time+" "+Integer.toString(mins)+" Mins";
					}
				}
			}
		}
		return time;
	}
	
	public boolean isUserLoggedIn(Context ctx)
	{
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("MySharedString", Context.MODE_PRIVATE);
		int userId = sharedPreferences.getInt("user_id", 0);
		int sessionId = sharedPreferences.getInt("session_id", 0);
		String username = sharedPreferences.getString("user_name", null);
		// Only the regular "user_name" decides the answer; a temporary login alone counts as
		// logged out.
		if(username == null || username.equals(""))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public boolean hasOnlyLettersSpacesAndDots(String input)
	{
		// The whole string must match, so an empty string returns true; null throws.
		return input.matches("[a-zA-Z .]*");
	}
	
	public boolean hasOnlyLettersAndDigits(String input)
	{
		// The whole string must match, so an empty string returns true; null throws.
		return input.matches("[a-zA-Z0-9]*");
	}
	
	public String getUserName(Context ctx)
	{
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("MySharedString", Context.MODE_PRIVATE);
		// Returns null when no regular login has been stored.
		return sharedPreferences.getString("user_name", null);
	}
	
    public String formatDouble(double number)
    {
		// Rounds to two decimals (7.5 gives "7.50") and uses the default locale, so some locales
		// print a comma as the separator.
		return String.format("%.2f", number);
    }
	
    public int getIndexByType(String busTypeCode, ArrayList<BusTypes> busTypes)
	{
    	// Returns the position of the first bus type whose code equals busTypeCode, or -1 if none
    	// matches; a null code in the list throws.
    	int pos = -1;
		for (BusTypes busType : busTypes) 
		{
		    if (busType.getBusType().equals(busTypeCode)) 
		    {
		    	pos = busTypes.indexOf(busType);
                 break;
		    }
		}
		return pos;
	}
    
    public void createUserSession(Context ctx, String username, int userId, int sessionId, String emailId, String mobileNo, String callType)
    {
    	SharedPreferences sharedPreferences = ctx.getSharedPreferences("MySharedString",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// "temp_login" writes the temp_ key set and any other call type writes the regular set, so
		// the two logins never overwrite each other.
		if(callType.equals("temp_login"))
		{
			editor.putString("temp_user_name", username);
			editor.putInt("temp_user_id", userId);
			editor.putInt("temp_session_id", sessionId);
			editor.putString("temp_email_id", emailId);
			editor.putString("temp_mobile_no", mobileNo);
		}
		else
		{
			editor.putString("user_name", username);
			editor.putInt("user_id", userId);
			editor.putInt("session_id", sessionId);
			editor.putString("email_id", emailId);
			editor.putString("mobile_no", mobileNo);
		}
    	// commit writes to storage before returning, so the new values can be read as soon as this
    	// method ends.
    	editor.commit();
    }
    
	public void clearUserSession(Context ctx, String callType)
    {
    	SharedPreferences sharedPreferences = ctx.getSharedPreferences("MySharedString", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// "temp_login" removes only the temp_ keys, "all" removes both sets, and any other value
		// removes only the regular keys.
		if(callType.equals("temp_login"))
		{
			editor.remove("temp_user_id");
			editor.remove("temp_session_id");
			editor.remove("temp_user_name");
			editor.remove("temp_email_id");
			editor.remove("temp_mobile_no");
		}
		else if(callType.equals("all"))
		{
			editor.remove("temp_user_id");
			editor.remove("temp_session_id");
			editor.remove("temp_user_name");
			editor.remove("temp_email_id");
			editor.remove("temp_mobile_no");
			editor.remove("user_id");
			editor.remove("session_id");
			editor.remove("user_name");
			editor.remove("email_id");
			editor.remove("mobile_no");
		}
		else
		{
			editor.remove("user_id");
			editor.remove("session_id");
			editor.remove("user_name");
			editor.remove("email_id");
			editor.remove("mobile_no");
		}
		editor.commit();
    }
}
