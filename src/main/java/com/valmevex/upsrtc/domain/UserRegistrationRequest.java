/*
 * Holds one nested registerDetails object for a ksoap2 call. getPropertyInfo reports the
 * registerDetails class as the property type, so the serializer treats the value as a nested
 * object rather than a plain string. setProperty casts the incoming value back to that class.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of userRegistration: one nested registerDetails element.
 */
public class UserRegistrationRequest implements KvmSerializable {
	public registerDetails registerDetails;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.registerDetails;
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
			info.type = registerDetails.class;
			info.name = "registerDetails";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The cast throws ClassCastException when the value is not a registerDetails instance.
			this.registerDetails = (registerDetails) value;
			break;
		}
	}
}
