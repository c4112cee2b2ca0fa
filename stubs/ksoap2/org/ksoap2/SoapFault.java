// Stand-in for ksoap2-android's org.ksoap2.SoapFault (the library is not served here): a <soap:Fault>
// answer, thrown by SoapSerializationEnvelope.getResponse(); the message is the faultstring.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
