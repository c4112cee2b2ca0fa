/*
 * Carries the three fields of a ticket-listing request as ksoap2 SOAP properties, with isGuest
 * written first even though it is declared second.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MyTicketsRequest implements KvmSerializable {
	public String emailID;
	public int isGuest;
	public String type;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			// Index order, not field order, sets the element order on the wire: isGuest, emailID,
			// type.
			ret = this.isGuest;
			break;
		case 1:
			ret = this.emailID;
			break;
		case 2:
			ret = this.type;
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
			info.type = Integer.class;
			info.name = "isGuest";
			break;
		case 1:
			info.type = String.class;
			info.name = "emailID";
			break;
		case 2:
			info.type = String.class;
			info.name = "type";
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException here and in the other cases, since each
			// calls toString.
			this.isGuest = Integer.parseInt(value.toString());
			break;
		case 1:
			this.emailID = value.toString();
			break;
		case 2:
			this.type = value.toString();
			break;
		}

	}

}
