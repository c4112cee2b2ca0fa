/*
 * Carries a user registration form as sixteen string properties for the ksoap2 serializer:
 * personal, contact and address fields, login credentials, and a hint question and answer.
 * userName is sent first at index 0 even though it is declared near the end. The rest follow in
 * declaration order up to hintans at 15. The three accessors share this mapping, so reordering
 * fields changes nothing on the wire, while reordering cases does.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class registerDetails implements KvmSerializable {
	public String firstName;
	public String lastName;
	public String gender;
	public String dob;
	public String mobileNo;
	public String landlineNo;
	public String address;
	public String country;
	public String state;
	public String city;
	public String pincode;
	public String emailId;
	public String userName;
	public String password;
	public String hintq;
	public String hintans;

	@Override
	public Object getProperty(int index) {
		// Any index outside 0 to 15 returns null.
		Object ret = null;

		switch (index) {
		case 0:
			ret = this.userName;
			break;
		case 1:
			ret = this.firstName;
			break;
		case 2:
			ret = this.lastName;
			break;
		case 3:
			ret = this.gender;
			break;
		case 4:
			ret = this.dob;
			break;
		case 5:
			ret = this.mobileNo;
			break;
		case 6:
			ret = this.landlineNo;
			break;
		case 7:
			ret = this.address;
			break;
		case 8:
			ret = this.country;
			break;
		case 9:
			ret = this.state;
			break;
		case 10:
			ret = this.city;
			break;
		case 11:
			ret = this.pincode;
			break;
		case 12:
			ret = this.emailId;
			break;
		case 13:
			ret = this.password;
			break;
		case 14:
			ret = this.hintq;
			break;
		case 15:
			ret = this.hintans;
			break;

		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the highest case index plus one; with cases 0 to 15 that is 16.
		return 16;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable ht, PropertyInfo info) {
		// All sixteen properties are typed String, so dob and pincode are sent as plain text
		// without conversion.
		switch (index) {
		case 0:
			info.type = String.class;
			info.name = "userName";
			break;
		case 1:
			info.type = String.class;
			info.name = "firstName";
			break;
		case 2:
			info.type = String.class;
			info.name = "lastName";
			break;
		case 3:
			info.type = String.class;
			info.name = "gender";
			break;
		case 4:
			info.type = String.class;
			info.name = "dob";
			break;
		case 5:
			info.type = String.class;
			info.name = "mobileNo";
			break;
		case 6:
			info.type = String.class;
			info.name = "landlineNo";
			break;
		case 7:
			info.type = String.class;
			info.name = "address";
			break;
		case 8:
			info.type = String.class;
			info.name = "country";
			break;
		case 9:
			info.type = String.class;
			info.name = "state";
			break;
		case 10:
			info.type = String.class;
			info.name = "city";
			break;
		case 11:
			info.type = String.class;
			info.name = "pincode";
			break;
		case 12:
			info.type = String.class;
			info.name = "emailId";
			break;
		case 13:
			info.type = String.class;
			info.name = "password";
			break;
		case 14:
			info.type = String.class;
			info.name = "hintq";
			break;
		case 15:
			info.type = String.class;
			info.name = "hintans";
			break;

		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Every case stores value.toString(), so a null value throws NullPointerException and a
		// non-text value is kept as its string form.
		switch (index) {

		case 0:
			this.userName = value.toString();
			break;
		case 1:
			this.firstName = value.toString();
			break;
		case 2:
			this.lastName = value.toString();
			break;
		case 3:
			this.gender = value.toString();
			break;
		case 4:
			this.dob = value.toString();
			break;
		case 5:
			this.mobileNo = value.toString();
			break;
		case 6:
			this.landlineNo = value.toString();
			break;
		case 7:
			this.address = value.toString();
			break;
		case 8:
			this.country = value.toString();
			break;
		case 9:
			this.state = value.toString();
			break;
		case 10:
			this.city = value.toString();
			break;
		case 11:
			this.pincode = value.toString();
			break;
		case 12:
			this.emailId = value.toString();
			break;
		case 13:
			// Incoming index 13 fills password, matching the name reported at index 13 of
			// getPropertyInfo.
			this.password = value.toString();
			break;
		case 14:
			this.hintq = value.toString();
			break;
		case 15:
			this.hintans = value.toString();
			break;
		}
	}
}
