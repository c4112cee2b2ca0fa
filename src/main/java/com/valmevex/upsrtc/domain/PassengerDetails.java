/*
 * Wraps a list of Passenger objects so that each element is serialized as a repeated "passenger"
 * child, with the property count equal to the list size.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PassengerDetails implements KvmSerializable {
	public List<Passenger> passenger;

	@Override
	public Object getProperty(int index) {
		return passenger.get(index);
	}

	@Override
	public int getPropertyCount() {
		// With three passengers the count is 3 and indices 0 to 2 read those list positions; the
		// list must be assigned before this is called.
		return passenger.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		info.type = Passenger.class;
		info.name = "passenger";
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Only index 0 appends, and only to an existing list that accepts additions; other
			// indices are ignored.
			passenger.add((Passenger) value);
			break;
		}
	}
}
