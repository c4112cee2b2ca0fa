// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (the library is not served here): the SOAP 1.1
// Envelope/Header/Body frame around a body that a subclass writes and reads.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public String env = ENV;
	public String enc = ENC;
	public String xsd = XSD;
	public String xsi = XSI;
	public int version;
	public String encodingStyle;
	// The request body (set by setOutputSoapObject) and the parsed answer's body element (or a SoapFault).
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Header");
		writer.endTag(env, "Header");
		writer.startTag(env, "Body");
		if (encodingStyle != null) {
			writer.attribute(env, "encodingStyle", encodingStyle);
		}
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	// Parser positioned before the document; reads the Envelope, handing the Body to parseBody.
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if ("Body".equals(parser.getName())) {
				parseBody(parser);
				parser.require(XmlPullParser.END_TAG, env, "Body");
			} else {
				skip(parser);
			}
		}
	}

	public void writeBody(XmlSerializer writer) throws IOException {
	}

	// Called at <Body>'s start tag; must leave the parser at its end tag.
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		skip(parser);
	}

	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				depth++;
			} else if (type == XmlPullParser.END_TAG) {
				depth--;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
	}
}
