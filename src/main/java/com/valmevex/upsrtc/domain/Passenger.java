/*
 * Describes one passenger for a booking as thirteen ksoap2 properties, with a nested FareDetail
 * object at the last index. The index order in getProperty, getPropertyInfo and setProperty
 * differs from the field declaration order. It must stay identical across the three methods,
 * because the serializer pairs each value with the name and type reported for the same index.
 * PassengerDetails groups instances of this class into a list.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Passenger implements KvmSerializable {

    public String passengerName;
    public FareDetail fareDetail;
    /**
     * Primitive numeric fields default to 0 and are always written, while proofId, being an
     * Integer, can be sent as null.
     */
    public int seatNo;
    public String sex;
    public int age;
    public String email;
    public String contactNumber;
    public Integer proofId;
    public String concessioncode;
    public String proofNo;
    public String concessionproof;

    /**
     * Written at index 10, after the text fields; getProperty boxes it to a Double to match the
     * Double type given for that index.
     */
    public double totalFare;
    public String seatType;

    @Override
    public Object getProperty(int index) {
        Object ret = null;
        switch (index) {
            case 0:
                ret = passengerName;
                break;
            case 1:
                // Primitive fields are autoboxed here, so an age of 30 comes back as an Integer
                // 30.
                ret = this.age;
                break;
            case 2:
                ret = this.concessioncode;
                break;
            case 3:
                ret = this.concessionproof;
                break;
            case 4:
                ret = this.proofId;
                break;
            case 5:
                ret = this.proofNo;
                break;
            case 6:
                ret = this.sex;
                break;
            case 7:
                ret = this.contactNumber;
                break;
            case 8:
                ret = this.email;
                break;
            case 9:
                ret = this.seatNo;
                break;
            case 10:
                ret = this.totalFare;
                break;
            case 11:
                ret = this.seatType;
                break;
            case 12:
                // The nested object is returned as is, so the serializer writes it as a child
                // element described by index 12 of getPropertyInfo.
                ret = this.fareDetail;
                break;
            // Any index outside 0 to 12 returns null.
            default:
                break;
        }
        return ret;
    }

    @Override
    public int getPropertyCount() {
        return 13;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "passengerName";
                break;
            case 1:
                info.type = Integer.class;
                info.name = "age";
                break;
            case 2:
                info.type = String.class;
                info.name = "concessioncode";
                break;
            case 3:
                info.type = String.class;
                info.name = "concessionproof";
                break;
            case 4:
                info.type = Integer.class;
                info.name = "proofId";
                break;
            case 5:
                info.type = String.class;
                info.name = "proofNo";
                break;
            case 6:
                info.type = String.class;
                info.name = "sex";
                break;
            case 7:
                info.type = String.class;
                info.name = "contactNumber";
                break;
            case 8:
                info.type = String.class;
                info.name = "email";
                break;
            case 9:
                info.type = Integer.class;
                info.name = "seatNo";
                break;
            case 10:
                info.type = Double.class;
                info.name = "totalFare";
                break;
            case 11:
                info.type = String.class;
                info.name = "seatType";
                break;
            case 12:
                info.type = FareDetail.class;
                info.name = "fareDetail";
                break;
            // An unknown index leaves info unchanged.
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.passengerName = value.toString();
                break;
            case 1:
                this.age = Integer.parseInt(value.toString());
                break;
            case 2:
                this.concessioncode = value.toString();
                break;
            case 3:
                this.concessionproof = value.toString();
                break;
            case 4:
                // proofId is parsed to an int and autoboxed, so "12" stores Integer 12; a null
                // value fails earlier at toString with NullPointerException.
                this.proofId = Integer.parseInt(value.toString());
                break;
            case 5:
                this.proofNo = value.toString();
                break;
            case 6:
                this.sex = value.toString();
                break;
            case 7:
                this.contactNumber = value.toString();
                break;
            case 8:
                this.email = value.toString();
                break;
            case 9:
                this.seatNo = Integer.parseInt(value.toString());
                break;
            case 10:
                // Double.parseDouble accepts decimal text, so "245.50" becomes 245.5.
                this.totalFare = Double.parseDouble(value.toString());
                break;
            case 11:
                this.seatType = value.toString();
                break;
            case 12:
                // Unlike the other cases this casts rather than parses, so the value must already
                // be a FareDetail instance or a ClassCastException follows.
                this.fareDetail = (FareDetail) value;
                break;
            default:
                break;
        }
    }

}
