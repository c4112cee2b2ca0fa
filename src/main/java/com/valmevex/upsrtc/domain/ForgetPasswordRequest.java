/*
 * Exposes one string property, index 0 emailID; any other index returns null, leaves the
 * PropertyInfo untouched or is ignored.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of forgetPassword: the account's email, answered with its security question.
 */
public class ForgetPasswordRequest implements KvmSerializable {
	public String emailID;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.emailID;
			break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		// Must stay equal to the number of indexes the switches handle, one here, because ksoap2
		// reads properties from 0 up to this count.
		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "emailID";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.emailID = value.toString();
			break;
		}
	}
}
