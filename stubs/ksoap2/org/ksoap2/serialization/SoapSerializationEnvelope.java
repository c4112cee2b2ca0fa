// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (the library is not
// served here). Writes the SoapObject body: its properties (and those of nested KvmSerializable and
// SoapObject values) as unqualified child elements; a List gives one element per item under the
// property's name; null values are left out; a class mapped with addMapping is written by its Marshal;
// other values as their toString() text. No xsi:type attributes. Reads the answer's body element into
// SoapObject / SoapPrimitive trees, or a SoapFault.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	public boolean implicitTypes;
	HashMap<Class, Marshal> marshals = new HashMap<Class, Marshal>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		marshals.put(clazz, marshal);
	}

	// The first child of the answer's body element (e.g. <return>); null if no answer was read or it
	// has no child.
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
			return null;
		}
		return ((SoapObject) bodyIn).getProperty(0);
	}

	@Override
	public void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut instanceof SoapObject) {
			SoapObject body = (SoapObject) bodyOut;
			writer.startTag(body.namespace, body.name);
			writeProperties(writer, body);
			writer.endTag(body.namespace, body.name);
		}
	}

	private void writeProperties(XmlSerializer writer, Object value) throws IOException {
		if (value instanceof SoapObject) {
			SoapObject so = (SoapObject) value;
			for (int i = 0; i < so.values.size(); i++) {
				writeElement(writer, so.names.get(i), so.values.get(i));
			}
		} else {
			KvmSerializable kvm = (KvmSerializable) value;
			for (int i = 0; i < kvm.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				kvm.getPropertyInfo(i, null, info);
				writeElement(writer, info.name, kvm.getProperty(i));
			}
		}
	}

	private void writeElement(XmlSerializer writer, String name, Object value) throws IOException {
		if (value == null) {
			return;
		}
		if (value instanceof List) {
			for (Object item : (List) value) {
				writeElement(writer, name, item);
			}
			return;
		}
		writer.startTag("", name);
		Marshal marshal = marshals.get(value.getClass());
		if (marshal != null) {
			marshal.writeInstance(writer, value);
		} else if (value instanceof SoapObject || value instanceof KvmSerializable) {
			writeProperties(writer, value);
		} else {
			writer.text(value.toString());
		}
		writer.endTag("", name);
	}

	@Override
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if (bodyIn != null) {
				skip(parser);
				continue;
			}
			boolean fault = "Fault".equals(parser.getName()) && env.equals(parser.getNamespace());
			Object element = read(parser);
			if (!fault) {
				bodyIn = element;
			} else if (element instanceof SoapObject) {
				SoapObject so = (SoapObject) element;
				bodyIn = new SoapFault(text(so.getProperty("faultcode")), text(so.getProperty("faultstring")));
			} else {
				bodyIn = new SoapFault(null, null);
			}
		}
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}

	// At a start tag: an element with child elements becomes a SoapObject, one without a SoapPrimitive.
	// Leaves the parser at the element's end tag.
	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject so = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean children = false;
		while (true) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				children = true;
				String name = parser.getName();
				so.addProperty(name, read(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_TAG) {
				break;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		return children ? so : new SoapPrimitive(so.namespace, so.name, text.toString());
	}
}
