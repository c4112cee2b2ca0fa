/*
 * Carries one integer to a ksoap2 SOAP call. The serializer reads getPropertyCount, then calls
 * getPropertyInfo and getProperty for each index below that count. setProperty writes a value back
 * into the field by the same index.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of logoutUser: the logged-in user's id.
 */
public class LogoutMsrtcRequest implements KvmSerializable {
	public int userId;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		// Any index other than 0 matches no case and gives null.
		switch (index) {
		case 0:
			ret = this.userId;
			break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userId";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The value is parsed from its text, so non-numeric text throws NumberFormatException
			// and a null value throws NullPointerException.
			this.userId = Integer.parseInt(value.toString());
			break;
		}
	}
}
