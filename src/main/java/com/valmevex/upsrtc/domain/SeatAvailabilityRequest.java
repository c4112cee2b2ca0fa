/*
 * Packages a seat-availability query as four ksoap2 properties in index order: a service id, the
 * from and to stop ids, and a journey date.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SeatAvailabilityRequest implements KvmSerializable {
	public int serviceId;

	public String fromStopId;

	public String toStopId;

	public String dateOfJourney;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			// serviceId is autoboxed to Integer, matching the Integer type given at index 0 of
			// getPropertyInfo.
			ret = this.serviceId;
			break;
		case 1:
			ret = this.fromStopId;
			break;
		case 2:
			ret = this.toStopId;
			break;
		case 3:
			ret = this.dateOfJourney;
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
			info.type = Integer.class;
			info.name = "serviceId";
			break;
		case 1:
			info.type = String.class;
			info.name = "fromStopId";
			break;
		case 2:
			info.type = String.class;
			info.name = "toStopId";
			break;
		case 3:
			info.type = String.class;
			info.name = "dateOfJourney";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Text such as "1024" parses to 1024; text that is not an integer throws
			// NumberFormatException.
			this.serviceId = Integer.parseInt(value.toString());
			break;
		case 1:
			this.fromStopId = value.toString();
			break;
		case 2:
			this.toStopId = value.toString();
			break;
		case 3:
			this.dateOfJourney = value.toString();
			break;
		// Indices beyond 3 change nothing.
		default:
			break;
		}
	}

}
