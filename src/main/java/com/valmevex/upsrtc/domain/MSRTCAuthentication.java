/*
 * Holds login details and exposes them to the ksoap2 serializer as six indexed SOAP properties
 * built from its public fields. The four KvmSerializable methods share one index-to-field mapping.
 * getPropertyCount bounds the indices, getPropertyInfo supplies each element name and type,
 * getProperty gives the value to write, and setProperty fills a field when a response is parsed.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MSRTCAuthentication implements KvmSerializable {
	public String userName;
	public String password;
	public String userType;
	/**
	 * Sent as an integer element; the primitive defaults to 0 when never set.
	 */
	public int isGuest;
	public String emailId;
	public String mobileNo;

	@Override
	public Object getProperty(int index) {
		// Indices outside 0 to 5 fall through the switch and yield null.
		Object res = null;
		switch (index) {
		case 0:
			res = userName;
			break;

		case 1:
			res = password;
			break;
		case 2:
			res = userType;
			break;
		case 3:
			res = isGuest;
			break;
		case 4:
			res = emailId;
			break;
		case 5:
			res = mobileNo;
			break;
		}
		return res;
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "userName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "password";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "userType";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "isGuest";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "emailId";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "mobileNo";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object obj) {
		switch (index) {
		case 0:
			userName = obj.toString();
			break;
		case 1:
			password = obj.toString();
			break;
		case 2:
			userType = obj.toString();
			break;
		case 3:
			// Parses the text form, so a value of "1" becomes 1 and non-numeric text throws
			// NumberFormatException.
			isGuest = Integer.parseInt(obj.toString());
			break;
		case 4:
			emailId = obj.toString();
			break;
		case 5:
			mobileNo = obj.toString();
			break;
		}
	}

}
