/*
 * Sends three properties by index: 0 serviceId as an integer, 1 stopCode and 2 brdaliCode as
 * strings, in the same order in all accessors.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of getBoardingAlightingStops: the service, the stop code, and brdaliCode
 * telling boarding from alighting points.
 */
public class GetBoardingStopsRequest implements KvmSerializable {
	public int serviceId;
	public String stopCode;
	public String brdaliCode;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			// serviceId is autoboxed to Integer, which matches the INTEGER_CLASS type declared for
			// index 0.
			ret = this.serviceId;
			break;
		case 1:
			ret = this.stopCode;
			break;
		case 2:
			ret = this.brdaliCode;
			break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		// Must match the three indexes handled in each switch.
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "serviceId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "stopCode";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "brdaliCode";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The id is parsed from text, so a non-numeric value throws NumberFormatException,
			// while the two strings are kept as given.
			this.serviceId = Integer.parseInt(value.toString());
			break;
		case 1:
			this.stopCode = value.toString();
			break;
		case 2:
			this.brdaliCode = value.toString();
			break;
		}
	}
}
