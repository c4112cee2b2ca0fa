// Stand-in for ksoap2-android's org.ksoap2.serialization.PropertyInfo (the library is not served here):
// name (the element name) and type of one property.
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;

	public String name;
	public Object type;
}
