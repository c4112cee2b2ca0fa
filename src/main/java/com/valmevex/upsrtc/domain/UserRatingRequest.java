/*
 * Sends a rating for a ticket as three ksoap2 properties: the ticket number, a numeric rating and
 * a feedback message.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class UserRatingRequest implements KvmSerializable {
	public String ticketNo;
	/**
	 * A boxed Double, so a rating that was never set is returned by getProperty as null.
	 */
	public Double ratingValue;
	public String feedbackMsg;

	@Override
	public Object getProperty(int index) {
		// Indices beyond 2 return null.
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.ticketNo;
			break;
		case 1:
			ret = this.ratingValue;
			break;
		case 2:
			ret = this.feedbackMsg;
			break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = String.class;
			info.name = "ticketNo";
			break;
		case 1:
			info.type = Double.class;
			info.name = "ratingValue";
			break;
		case 2:
			info.type = String.class;
			info.name = "feedbackMsg";
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.ticketNo = value.toString();
			break;
		case 1:
			// Decimal text parses directly, so "4.5" becomes 4.5; non-numeric text throws
			// NumberFormatException.
			this.ratingValue = Double.parseDouble(value.toString());
			break;
		case 2:
			this.feedbackMsg = value.toString();
			break;
		}

	}

}
