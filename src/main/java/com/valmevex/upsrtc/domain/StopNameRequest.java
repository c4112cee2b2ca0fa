/*
 * Sends a single string through ksoap2. The serializer learns from getPropertyCount that there is
 * one property, then reads its name and type through getPropertyInfo and its value through
 * getProperty. setProperty fills the field from index 0.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of getStopNameCodeServices: the typed stop name (3+ letters).
 */
public class StopNameRequest implements KvmSerializable {
	public String stopName;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.stopName;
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
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "stopName";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The value's text is stored; a null value throws NullPointerException.
			this.stopName = value.toString();
			break;
		}
	}
}
