// Stand-in for ksoap2-android's org.ksoap2.serialization.KvmSerializable (the library is not served
// here): an object sent as an element whose children are its indexed properties.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	// Fills info.name (the child element's name) and info.type for property index.
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
