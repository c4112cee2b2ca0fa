/*
 * Exposes four properties to ksoap2 by index: 0 ticketno, 1 userid, 2 isGuest, 3 sessionid. All
 * three accessors share this order, and getPropertyCount must match it. An index outside 0 to 3
 * yields null or has no effect.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of cancelTicket: the ticket (PNR) number and the registered user's session.
 */
public class CancelRequest implements KvmSerializable {
	public String ticketno;
	public int userid;
	public int isGuest;
	public int sessionid;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.ticketno;
			break;
		case 1:
			// The int is autoboxed to Integer, which matches the INTEGER_CLASS type declared for
			// this index.
			ret = this.userid;
			break;
		case 2:
			ret = this.isGuest;
			break;
		case 3:
			ret = this.sessionid;
			break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ticketno";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userid";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "isGuest";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "sessionid";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.ticketno = value.toString();
			break;
		case 1:
			// Numeric properties are parsed from their text form, so a non-numeric value throws
			// NumberFormatException.
			this.userid = Integer.parseInt(value.toString());
			break;
		case 2:
			this.isGuest = Integer.parseInt(value.toString());
			break;
		case 3:
			this.sessionid = Integer.parseInt(value.toString());
			break;
		}
	}
}
