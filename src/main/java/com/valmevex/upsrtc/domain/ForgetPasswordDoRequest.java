/*
 * Carries three strings by index: 0 emailID, 1 hintq, 2 hintans, in the same order in every
 * accessor. Any other index returns null or has no effect.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of validateSecurityAnswer: the email, the question text as shown and the answer.
 */
public class ForgetPasswordDoRequest implements KvmSerializable {
	public String emailID;
	public String hintq;
	public String hintans;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.emailID;
			break;
		case 1:
			ret = this.hintq;
			break;
		case 2:
			ret = this.hintans;
			break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexes the switches handle, three here.
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "emailID";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "hintq";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "hintans";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			this.emailID = value.toString();
			break;
		case 1:
			// Values are stored through toString, so whatever is set is kept as text, and a null
			// value throws.
			this.hintq = value.toString();
			break;
		case 2:
			this.hintans = value.toString();
			break;
		}
	}
}
