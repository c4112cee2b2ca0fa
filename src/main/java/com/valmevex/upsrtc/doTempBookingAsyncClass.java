/*
 * Builds a TentativeBookingRequest in the background from the passenger lists, the fares and the
 * user and session ids read from shared preferences, and sends it through CommonClass. Back on the
 * main thread it reads the parsed answer. A serviceError is shown as a dialog; a blockKey starts
 * PaymentScreenActivity with the returned fares plus the trip, passenger and lookup data held in
 * the fields; anything else shows the generic error. The email is read from preferences in the
 * background and reused when the payment bundle is built.
 */
package com.valmevex.upsrtc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.valmevex.upsrtc.domain.FareDetail;
import com.valmevex.upsrtc.domain.Passenger;
import com.valmevex.upsrtc.domain.PassengerDetails;
import com.valmevex.upsrtc.domain.TentativeBookingRequest;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Blocks the chosen seats with doTemporaryBooking (params[0] is the method name) and, on success,
 * opens the payment screen with the block key and the fares the server returned. Every field is
 * set by ConfirmationActivity before execute. isTempLogin picks the guest (temp_) session.
 */
public class doTempBookingAsyncClass extends AsyncTask<String, Void, Void> {
	Context context;
	Activity activity;
	CommonClass commonClass;
	String callType;
	ProgressDialog dialog;
	ArrayList<BusTypes> busTypes;
	Map<String, Integer> proofTypes;
	/**
	 * Parallel lists: entry i of each one describes the same passenger.
	 */
	ArrayList<String> passenger_names, passenger_genders, passenger_proof_nos;
	ArrayList<Integer> passenger_ages, passenger_proof_ids, selected_seats;
	int totalSeats, serviceId;
	String sourceCode, sourceName, destinationCode, destinationName, boardingPointCode, boardingPointName,
	alightingPointCode, alightingPointName, journeyDate, mobileNumber, route, bustype, seatNumbers;
	/**
	 * These three fares go into one FareDetail that is shared by all passengers.
	 */
	double adultFare, childFare, sleeper_fare;
	boolean isTempLogin;
	/**
	 * Filled in doInBackground and read in onPostExecute, so it carries state from the background
	 * step to the main-thread step.
	 */
	String email = "";
	/**
	 * The literal "null" marks that no response arrived; it is reset at the end of onPostExecute.
	 */
	private String responseJSON = "null";

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.setMessage("Please Wait...");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {
		// Created here because onPostExecute reads the answer from this same instance.
		commonClass = new CommonClass(context, activity);
		SharedPreferences sharedPreferences = context.getSharedPreferences("MySharedString", Context.MODE_PRIVATE);

		TentativeBookingRequest request = new TentativeBookingRequest();
		// A missing key reads as 0; guest sessions use the temp_ prefixed keys, such as
		// temp_user_id and temp_session_id instead of user_id and session_id.
		request.userId = isTempLogin ? sharedPreferences.getInt("temp_user_id", 0) : sharedPreferences.getInt("user_id", 0);
		request.isGuest = isTempLogin ? 1 : 0;
		request.sessionId = isTempLogin ? sharedPreferences.getInt("temp_session_id", 0) : sharedPreferences.getInt("session_id", 0);
		request.serviceId = serviceId;
		// The boarding and alighting point codes, not the source and destination codes, are sent
		// as the journey's from and to stops.
		request.fromBusStopId = boardingPointCode;
		request.toBusStopId = alightingPointCode;
		request.dateOfJourney = journeyDate;
		email = isTempLogin ? sharedPreferences.getString("temp_email_id", "") : sharedPreferences.getString("email_id", "");

		FareDetail fareDetail = new FareDetail();
		fareDetail.adultFare = adultFare;
		fareDetail.childFare = childFare;
		fareDetail.sleeperFare = sleeper_fare;

		// Passenger i sits on selected seat i; the lists come in the same order from the
		// passenger screen.
		PassengerDetails passengerDetails = new PassengerDetails();
		passengerDetails.passenger = new ArrayList<Passenger>();
		// The loop runs over passenger_names, so every other passenger list and selected_seats
		// must hold at least as many entries, or get throws.
		for (int i = 0; i < passenger_names.size(); i++) {
			Passenger passenger = new Passenger();
			passenger.passengerName = passenger_names.get(i);
			passenger.age = passenger_ages.get(i);
			passenger.sex = passenger_genders.get(i);
			passenger.proofId = passenger_proof_ids.get(i);
			passenger.proofNo = passenger_proof_nos.get(i);
			passenger.seatNo = selected_seats.get(i);
			// Contact number and email are the same for every passenger.
			passenger.contactNumber = mobileNumber;
			passenger.email = email;
			// Each passenger carries the adult fare as totalFare, and all of them share the same
			// FareDetail object.
			passenger.totalFare = adultFare;
			passenger.fareDetail = fareDetail;
			passengerDetails.passenger.add(passenger);
		}
		request.passengerDetails = passengerDetails;

		MyClass<TentativeBookingRequest> requestWrapper = new MyClass<TentativeBookingRequest>();
		requestWrapper.setField(request);
		HashMap<String, MyClass<TentativeBookingRequest>> methodParams = new HashMap<String, MyClass<TentativeBookingRequest>>();
		methodParams.put("TentativeBookingRequest", requestWrapper);
		invokeJSONWS(params[0], callType, methodParams);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The literal "serverconnectionerror" shows the not-responding dialog; the "null" marker
		// skips both branches, so only the spinner closes.
		if (responseJSON.equals("serverconnectionerror")) {
			commonClass.CommonDialog(context, callType, "", "Server is not responding. Please try again", "Ok", "", false, null, null, null, null);
		} else if (!responseJSON.equals("null")) {
			SoapObject response = commonClass.getSoapObject();
			String propertyName = "";
			if (response != null) {
				PropertyInfo propertyInfo = new PropertyInfo();
				// The first property's name picks the branch; a null response leaves it "" and
				// ends in the generic error.
				response.getPropertyInfo(0, propertyInfo);
				propertyName = propertyInfo.name;
			}
			if (propertyName.equals("serviceError")) {
				commonClass.CommonDialog(context, callType, "Error", response.getProperty("serviceError").toString(), "Ok", "", false, null, null, null, null);
			} else if (propertyName.equals("blockKey")) {
				Bundle bundleObject = new Bundle();
				bundleObject.putString("block_key", response.getProperty("blockKey").toString());
				// The server sends fares as text, which is parsed to double: "250.0" gives 250.0,
				// and non-numeric text throws.
				bundleObject.putDouble("base_fare", Double.parseDouble(response.getProperty("baseFare").toString()));
				bundleObject.putDouble("reservation_charges", Double.parseDouble(response.getProperty("reservationCharges").toString()));
				bundleObject.putDouble("total_fare", Double.parseDouble(response.getProperty("totalFare").toString()));
				bundleObject.putString("route", route);
				bundleObject.putString("bustype", bustype);
				bundleObject.putString("journey_date", journeyDate);
				bundleObject.putInt("total_seats", totalSeats);
				bundleObject.putString("seat_numbers", seatNumbers);
				bundleObject.putString("mobile_number", mobileNumber);
				bundleObject.putString("email", email);
				bundleObject.putSerializable("bus_types", busTypes);
				bundleObject.putSerializable("proof_types", (Serializable) proofTypes);
				bundleObject.putString("source_code", sourceCode);
				bundleObject.putString("source_name", sourceName);
				bundleObject.putString("destination_code", destinationCode);
				bundleObject.putString("destination_name", destinationName);
				bundleObject.putString("boarding_code", boardingPointCode);
				bundleObject.putString("boarding_name", boardingPointName);
				bundleObject.putString("alighting_code", alightingPointCode);
				bundleObject.putString("alighting_name", alightingPointName);
				// Forwarded so the payment step keeps using the same guest or registered session.
				bundleObject.putBoolean("is_temp_login", isTempLogin);
				bundleObject.putStringArrayList("passenger_names", passenger_names);
				bundleObject.putIntegerArrayList("passenger_ages", passenger_ages);
				bundleObject.putStringArrayList("passenger_genders", passenger_genders);
				Intent intent = new Intent(context, PaymentScreenActivity.class);
				intent.putExtras(bundleObject);
				// Only the payment screen is started; the calling activity stays open beneath it.
				activity.startActivity(intent);
			} else {
				commonClass.CommonDialog(context, callType, "Error", context.getString(R.string.exception_error_message), "Ok", "", false, null, null, null, null);
			}
		}
		// Runs on every path, so the non-cancellable spinner always closes.
		dialog.dismiss();
		responseJSON = "null";
	}

	public <T> void invokeJSONWS(String methName, String callType, HashMap<String, MyClass<T>> methodParams) {
		responseJSON = commonClass.invokeJSONWSCallback(methName, callType, methodParams);
	}
}
