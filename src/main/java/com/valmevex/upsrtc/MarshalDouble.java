package com.valmevex.upsrtc;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Lets the envelope carry double values: they are written as Double.toString text (e.g. "125.5")
 * and read back by parsing the element's text.
 */
public class MarshalDouble implements Marshal {

	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException {
		// Reads the element's whole text. Text that is not a number throws NumberFormatException.
		return Double.parseDouble(parser.nextText());
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		// instance must be a Double. Double.toString writes 125.5 as is, but ten million as 1.0E7.
		writer.text(Double.toString((Double) instance));
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		// Maps xsd:double to Double.class, so properties typed Double, such as the fares, use this
		// marshal.
		envelope.addMapping(envelope.xsd, "double", Double.class, this);
	}
}
