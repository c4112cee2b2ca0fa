/*
 * Fetches the tickets for the email saved in shared preferences from the "myTickets" service and
 * turns the SOAP rows into TicketData objects. Each response row carries one passenger; rows that
 * share a guid are merged into one ticket, which adds to its passenger lists, passenger count and
 * seat string. Callers build the object and then call getTicketList off the UI thread. The
 * response, row and flag fields hold parsing state that every call overwrites. Failures are
 * rethrown as new, bare exceptions, with ClassCastException kept as its own type.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import com.valmevex.upsrtc.domain.MyTicketsRequest;
import com.valmevex.upsrtc.ws_output_classes.TicketData;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

@SuppressLint("NewApi") public class ViewTicketList {

	Context ctx;	
	Activity activity;
	CommonClass commonClass;
	/**
	 * Hold the latest response, its service list and the row being parsed. Each call to
	 * getTicketList overwrites them.
	 */
	SoapObject response,availableServices,ticketRow;
	String callFrom;
	String ticketType;
	/**
	 * True while the current row is a new ticket. A guid match clears it, and it is reset after
	 * every row.
	 */
	boolean flag;
	
	@SuppressLint("NewApi") public ViewTicketList(String ticketType, Context ctx,Activity activity) {

		// Permits all thread operations on the thread that builds the list; callers fetch the
		// tickets off the UI thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		this.ctx = ctx;
		// ticketType is sent as the request type; ViewReceiptActivity passes "ALL".
		this.ticketType = ticketType;
		this.activity=activity;
		
	}

	public ArrayList<TicketData> getTicketList() throws Exception {
		
		ArrayList<TicketData> ticketDataList;
		flag = true;
		commonClass = new CommonClass(ctx, activity);
		
		try {

			MyTicketsRequest myTicketsRequest = new MyTicketsRequest();

			// emailID is null if no email_id has been stored.
			myTicketsRequest.isGuest = 0;
			SharedPreferences sharedPreferences = ctx.getSharedPreferences(
					"MySharedString", Context.MODE_PRIVATE);
			myTicketsRequest.emailID = sharedPreferences.getString("email_id", null);
			myTicketsRequest.type = ticketType;

			MyClass<MyTicketsRequest> requestWrapper = new MyClass<MyTicketsRequest>();
			requestWrapper.setField(myTicketsRequest);
			HashMap<String, MyClass<MyTicketsRequest>> methodParams = new HashMap<String, MyClass<MyTicketsRequest>>();
			methodParams.put("MyTicketsRequest", requestWrapper);

			String result = commonClass.invokeJSONWSCallback("myTickets", "myTickets", methodParams);
			// The callback reports a failed connection with the "serverconnectionerror" string
			// instead of throwing, so this check turns that result into an exception for the
			// caller.
			if (result.equals("serverconnectionerror")) {
				// The fetch runs off the UI thread, so the toast is posted to it.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								ctx,
								"server connection error",
								Toast.LENGTH_LONG).show();
					}
				});
				throw new Exception();
			} else {

				ticketDataList = new ArrayList<TicketData>();
				String firstPropertyName;
				response = commonClass.getSoapObject();

				// The name stays "" when there is no response. In that case, or when the first
				// property is not "availableServices", an empty list is returned.
				firstPropertyName = "";

				if (response != null) {
					PropertyInfo info = new PropertyInfo();
					response.getPropertyInfo(0, info);
					firstPropertyName = info.name;
				}
				if (firstPropertyName.equals("availableServices")) {

					// If the property is not a SoapObject, this cast throws ClassCastException,
					// which the catch below rethrows with its type kept.
					availableServices = (SoapObject) response.getProperty(0);
					for (int i = 0; i < availableServices.getPropertyCount(); i++) {

						ticketRow = (SoapObject) availableServices.getProperty(i);
						TicketData ticketData = new TicketData();
						ticketData.setGuid(ticketRow.getProperty("guid").toString());
						ticketData.setJourneyDate(ticketRow.getProperty(
								"deptDateTime").toString());
						// Every row counts as one passenger. When rows are merged, the count on
						// the first ticket is incremented instead.
						ticketData.setNoOfPassengers(1);
						// A fare that is not numeric throws NumberFormatException, which becomes a
						// plain Exception below.
						ticketData.setTotalFare(Double.parseDouble(ticketRow.getProperty(
								"totalAmount").toString()));
						ticketData.setDepartureTime(ticketRow.getProperty(
								"deptDateTime").toString());
						// The displayed status is derived inside TicketData from the request type,
						// the ticket status and the departure time together.
						ticketData.setStatus(ticketRow.getProperty("requestType").toString(), ticketRow.getProperty("ticketStatus").toString(),ticketRow.getProperty("deptDateTime").toString());
						ticketData.setPassengerName(ticketRow.getProperty("passengername").toString());
						ticketData.PassengerNames.add(ticketRow.getProperty("passengername").toString());
						ticketData.setRouteName(ticketRow.getProperty("routename").toString());
						ticketData.setMobile(ticketRow.getProperty("mobile").toString());
						ticketData.setEmailId(ticketRow.getProperty("emailid").toString());
						ticketData.setTicketNo(ticketRow.getProperty("ticketNo").toString());
						ticketData.setSeatNo(ticketRow.getProperty("seatno").toString());
						// The parsed seat number is appended to the seatNos string, so a seat of
						// "07" is added as "7". A value that is not numeric throws.
						ticketData.seatNos += Integer.parseInt(ticketRow.getProperty("seatno").toString());
						ticketData.age = Integer.parseInt(ticketRow.getProperty("passengerage").toString());
						ticketData.ages.add(ticketData.age);
						ticketData.gender = ticketRow.getProperty("passengersex").toString();
						ticketData.genders.add(ticketRow.getProperty("passengersex").toString());
						
						
						ticketData.setBusType(ticketRow.getProperty("busType").toString());
						ticketData.fromStop = ticketRow.getProperty("fromStop").toString();
						ticketData.tillStop = ticketRow.getProperty("tillStop").toString();
						ticketData.refTicketNo = ticketRow.getProperty("refTicketNo").toString();
						ticketData.boardingStop = ticketRow.getProperty("boardingStop").toString();
						ticketData.alightingStop = ticketRow.getProperty("alightingStop").toString();
						ticketData.pnrNo = ticketRow.getProperty("pnrno").toString();
						ticketData.refPnrNo = ticketRow.getProperty("refPnrno").toString();
						
						
						// Rows with the same guid belong to one ticket: merge the passenger into it
						for (int j = 0; j < ticketDataList.size(); j++) {
							
							// A matching row is never added to the list, so each guid appears in
							// the list only once and at most one entry can match. For guids A, A,
							// B the result is two tickets: A with 2 passengers and B with 1.
							if (ticketDataList.get(j).getGuid().equals(ticketData.getGuid())) {
								
								flag = false;
								ticketDataList.get(j).PassengerNames.add(ticketData.PassengerName);
								ticketDataList.get(j).ages.add(ticketData.age);
								ticketDataList.get(j).genders.add(ticketData.gender);
								ticketDataList.get(j).noOfPassengers++;
								// For seats 12 and 13 on one guid, the merged string ends "12,
								// 13".
								ticketDataList.get(j).seatNos+=", "+ticketData.seatNo;
								
							}
						}
						if (flag) {
								ticketDataList.add(ticketData);
						}
						// Resets the flag so the next row starts out treated as a new ticket.
						flag = true;
						
					}
				}
			}
			
			return ticketDataList;

		} catch (ClassCastException e) {

			// Rethrown with a new, empty exception of the same type, so the receipt screen can
			// show "No tickets found" for it.
			throw new ClassCastException();

		} catch (Exception e) {

			// Any other failure, including the server error thrown above and number-parsing
			// errors, reaches the caller as a bare Exception with no message.
			throw new Exception();

		}
		
	}


}
