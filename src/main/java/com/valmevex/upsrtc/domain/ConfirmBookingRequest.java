/*
 * Maps seven fields to ksoap2 properties by index, from 0 userId to 6 seatCount, in the order the
 * fields are declared. getProperty, getPropertyInfo and setProperty all follow that order and
 * getPropertyCount returns 7, so adding a field means changing all four together. Indexes outside
 * 0 to 6 return null, leave the PropertyInfo untouched or are ignored.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of doConfirmBooking after a paid gateway answer: the session, the block key (also
 * sent as uniqueTransactionId), the gateway answer as JSON text and the seat count.
 */
public class ConfirmBookingRequest implements KvmSerializable {
	public int userId;
	public int isGuest;
	public int sessionId;
	/**
	 * Kept apart from blockKey, so the caller must set both fields to the same key.
	 */
	public String uniqueTransactionId;
	public String atomTechResponse;
	public String blockKey;
	public int seatCount;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.userId;
			break;
		case 1:
			ret = this.isGuest;
			break;
		case 2:
			ret = this.sessionId;
			break;
		case 3:
			ret = this.uniqueTransactionId;
			break;
		case 4:
			ret = this.atomTechResponse;
			break;
		case 5:
			ret = this.blockKey;
			break;
		case 6:
			ret = this.seatCount;
			break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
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
		// Indexes 3 to 5 are strings, so the gateway answer travels as a single string property
		// and not as nested properties.
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "uniqueTransactionId";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "atomTechResponse";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "blockKey";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "seatCount";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Integer properties are parsed from their text form; a non-numeric value throws
			// NumberFormatException.
			this.userId = Integer.parseInt(value.toString());
			break;
		case 1:
			this.isGuest = Integer.parseInt(value.toString());
			break;
		case 2:
			this.sessionId = Integer.parseInt(value.toString());
			break;
		case 3:
			this.uniqueTransactionId = value.toString();
			break;
		case 4:
			this.atomTechResponse = value.toString();
			break;
		case 5:
			this.blockKey = value.toString();
			break;
		case 6:
			this.seatCount = Integer.parseInt(value.toString());
			break;
		}
	}
}
