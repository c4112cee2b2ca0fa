/*
 * Carries a password change as four ksoap2 properties in index order: user name, old password, new
 * password and the guest flag.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class getpasswordRequest implements KvmSerializable {

	public String username;
	public String oldpassword;

	public String newpassword;
	/**
	 * Written as an integer at index 3; defaults to 0 if never set.
	 */
	public int isGuest;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.username;
			break;
		case 1:
			ret = this.oldpassword;
			break;
		case 2:
			ret = this.newpassword;
			break;
		case 3:
			// The int is autoboxed to Integer for the serializer.
			ret = this.isGuest;
			break;
		// Indices outside 0 to 3 return null.
		default:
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
			info.name = "username";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "oldpassword";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "newpassword";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "isGuest";
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.username = value.toString();
			break;
		case 1:
			this.oldpassword = value.toString();
			break;
		case 2:
			this.newpassword = value.toString();
			break;
		case 3:
			// "1" parses to 1; non-numeric text throws NumberFormatException, and null throws
			// NullPointerException from toString.
			this.isGuest = Integer.parseInt(value.toString());
			break;
		default:
			break;

		}

	}

}
