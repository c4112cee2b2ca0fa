// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive (the library is not served here):
// an answer element with no child elements; toString() is its text ("" when empty).
package org.ksoap2.serialization;

public class SoapPrimitive {
	String namespace;
	String name;
	String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
