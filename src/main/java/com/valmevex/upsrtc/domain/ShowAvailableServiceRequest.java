/*
 * Carries a service search as six string properties for the ksoap2 serializer: boarding and
 * alighting stop, journey date, sort options and bus type. All three accessors use the same order.
 * Adding a field means adding a case at the same index in each accessor and raising
 * getPropertyCount.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ShowAvailableServiceRequest implements KvmSerializable {
	public String boardingStop;
	public String alightingStop;
	public String dateOfJourney;
	public String sortBy;
	public String sortType;
	public String busType;

	@Override
	public Object getProperty(int index) {
		// Unset fields are returned as null, and an index past 5 also yields null.
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.boardingStop;
			break;
		case 1:
			ret = this.alightingStop;
			break;
		case 2:
			ret = this.dateOfJourney;
			break;
		case 3:
			ret = this.sortBy;
			break;
		case 4:
			ret = this.sortType;
			break;
		case 5:
			ret = this.busType;
			break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {

		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {

		// Every property here is declared as String, so no numeric conversion happens in either
		// direction.
		switch (index) {
		case 0:
			info.type = String.class;
			info.name = "boardingStop";
			break;
		case 1:
			info.type = String.class;
			info.name = "alightingStop";
			break;
		case 2:
			info.type = String.class;
			info.name = "dateOfJourney";
			break;
		case 3:
			info.type = String.class;
			info.name = "sortBy";
			break;
		case 4:
			info.type = String.class;
			info.name = "sortType";
			break;
		case 5:
			info.type = String.class;
			info.name = "busType";
			break;

		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException through toString.
			this.boardingStop = value.toString();
			break;
		case 1:
			this.alightingStop = value.toString();
			break;
		case 2:
			this.dateOfJourney = value.toString();
			break;
		case 3:
			this.sortBy = value.toString();
			break;
		case 4:
			this.sortType = value.toString();
			break;
		case 5:
			this.busType = value.toString();
			break;
		}
	}

}
