/*
 * Wraps a single string for a ksoap2 SOAP call. getPropertyCount reports one property, so the
 * serializer asks getPropertyInfo for its name and type and getProperty for its value at index 0.
 * setProperty stores a value at that index back.
 */
package com.valmevex.upsrtc.domain;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of paymentGatewayRequest: the gateway request string built by PGActivity.
 */
public class PaymentGatewayRequest implements KvmSerializable {
	public String paymentRequest;

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
		case 0:
			ret = this.paymentRequest;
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
			// The name set here becomes the XML element name, so it must match what the service
			// expects.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "paymentRequest";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException here.
			this.paymentRequest = value.toString();
			break;
		}
	}
}
