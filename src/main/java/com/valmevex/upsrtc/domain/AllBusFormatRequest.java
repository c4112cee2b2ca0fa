/*
 * Exposes one string to the SOAP request: index 0 is busFormatType, and getProperty,
 * getPropertyInfo and setProperty all use that index. Any other index returns null, leaves the
 * PropertyInfo unchanged or is ignored.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of getAllBusFormats: the bus format code of the chosen service.
 */
public class AllBusFormatRequest implements KvmSerializable {
	public String busFormatType;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.busFormatType;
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
			info.name = "busFormatType";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The value is stored through toString, so a null value throws.
			this.busFormatType = value.toString();
			break;
		}
	}
}
