/*
 * Gives ksoap2 three double properties by index: 0 adultFare, 1 childFare, 2 sleeperFare, in the
 * same order in every accessor.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The fares of the chosen service, nested in each Passenger of a temporary booking.
 */
public class FareDetail implements KvmSerializable {
	public double adultFare;
	public double childFare;
	public double sleeperFare;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			// The double is autoboxed, so the value is a Double that matches the type declared
			// below.
			ret = this.adultFare;
			break;
		case 1:
			ret = this.childFare;
			break;
		case 2:
			ret = this.sleeperFare;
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
			// Double.class is the type MarshalDouble maps to xsd double when it is registered on
			// the envelope, so fares are written as text such as "125.5".
			info.type = Double.class;
			info.name = "adultFare";
			break;
		case 1:
			info.type = Double.class;
			info.name = "childFare";
			break;
		case 2:
			info.type = Double.class;
			info.name = "sleeperFare";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Parsed from text, so "125.5" gives 125.5 and non-numeric text throws
			// NumberFormatException.
			this.adultFare = Double.parseDouble(value.toString());
			break;
		case 1:
			this.childFare = Double.parseDouble(value.toString());
			break;
		case 2:
			this.sleeperFare = Double.parseDouble(value.toString());
			break;
		}
	}
}
