/*
 * Builds a tentative booking request as eight ksoap2 properties: user and guest flag, session and
 * service ids, the stop pair and journey date, then a nested PassengerDetails. Four integers come
 * first at indices 0 to 3, then three strings at 4 to 6. The passenger group sits at 7, and its
 * own methods expand it into repeated passenger elements.
 */
package com.valmevex.upsrtc.domain;

import android.annotation.SuppressLint;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class TentativeBookingRequest implements KvmSerializable {
	public int userId;
	public int isGuest;
	public int sessionId;
	public int serviceId;
	public String fromBusStopId;
	public String toBusStopId;
	public String dateOfJourney;
	public PassengerDetails passengerDetails;

	/**
	 * getProperty carries the Android lint UseValueOf suppression; its int fields are autoboxed
	 * into the returned Object.
	 */
	@Override
	@SuppressLint("UseValueOf")
	public Object getProperty(int index) {
		Object res = null;
		switch (index) {
		case 0:
			res = userId;
			break;
		case 1:
			res = isGuest;
			break;
		case 2:
			res = sessionId;
			break;
		case 3:
			res = serviceId;
			break;
		case 4:
			res = fromBusStopId;
			break;
		case 5:
			res = toBusStopId;
			break;
		case 6:
			res = dateOfJourney;
			break;
		case 7:
			// A passengerDetails that was never set is returned as null for index 7.
			res = passengerDetails;
			break;
		}
		return res;
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "isGuest";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "sessionId";
			break;

		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "serviceId";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "fromBusStopId";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "toBusStopId";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dateOfJourney";
			break;
		case 7:
			info.type = PassengerDetails.class;
			info.name = "passengerDetails";
			break;
		// Unknown indices leave info untouched.
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object obj) {
		switch (index) {
		case 0:
			// Each integer case parses text, so "57" becomes 57 and non-numeric text throws
			// NumberFormatException.
			userId = Integer.parseInt(obj.toString());
			break;
		case 1:
			isGuest = Integer.parseInt(obj.toString());
			break;
		case 2:
			sessionId = Integer.parseInt(obj.toString());
			break;
		case 3:
			serviceId = Integer.parseInt(obj.toString());
			break;
		case 4:
			fromBusStopId = obj.toString();
			break;
		case 5:
			toBusStopId = obj.toString();
			break;
		case 6:
			dateOfJourney = obj.toString();
			break;
		case 7:
			// Cast, not parsed: the value must already be a PassengerDetails instance.
			passengerDetails = (PassengerDetails) obj;
			break;
		}
	}
}
