// Stand-in for the reservation web service (R.string.WebServiceURL): its XML side. Reads the SOAP
// requests that the app's ksoap2 client posts (values by element local name, namespaces ignored)
// and writes the answers as plain elements under <return>.
package com.valmevex.upsrtc.server;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Xml {

	private Xml() {
	}

	/** One element of an answer: either text or child elements. */
	static final class Out {
		final String name;
		String text;
		final List<Out> children = new ArrayList<Out>();

		Out(String name) {
			this.name = name;
		}

		/** Adds a text child and returns this element, so leaves can be chained. */
		Out add(String name, Object value) {
			Out leaf = new Out(name);
			leaf.text = value == null ? "" : String.valueOf(value);
			children.add(leaf);
			return this;
		}

		/** Adds an element child and returns it. */
		Out child(String name) {
			Out out = new Out(name);
			children.add(out);
			return out;
		}

		void write(StringBuilder sb) {
			sb.append('<').append(name).append('>');
			if (text != null) {
				sb.append(escape(text));
			}
			for (Out c : children) {
				c.write(sb);
			}
			sb.append("</").append(name).append('>');
		}
	}

	/** The method element: the first element inside the envelope's Body. */
	static Element method(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setExpandEntityReferences(false);
		Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		Element b = first(root, "Body");
		Element m = b == null ? null : firstChild(b);
		if (m == null) {
			throw new IllegalArgumentException("No method element in the SOAP Body");
		}
		return m;
	}

	static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static Element firstChild(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/** The nearest element of that local name below scope (breadth first), or null. */
	static Element first(Element scope, String name) {
		LinkedList<Element> queue = new LinkedList<Element>();
		queue.add(scope);
		while (!queue.isEmpty()) {
			Element e = queue.removeFirst();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					if (localName(n).equals(name)) {
						return (Element) n;
					}
					queue.add((Element) n);
				}
			}
		}
		return null;
	}

	/** Every element of that local name below scope, in document order. */
	static List<Element> all(Element scope, String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nl = scope.getElementsByTagNameNS("*", name);
		for (int i = 0; i < nl.getLength(); i++) {
			list.add((Element) nl.item(i));
		}
		return list;
	}

	/** Trimmed text of the nearest element of that name, or null when absent. */
	static String text(Element scope, String name) {
		Element e = first(scope, name);
		return e == null ? null : e.getTextContent().trim();
	}

	static String text(Element scope, String name, String absent) {
		String s = text(scope, name);
		return s == null ? absent : s;
	}

	/** Integer value, or 0 when absent or not a number. */
	static int integer(Element scope, String name) {
		try {
			return (int) Double.parseDouble(text(scope, name, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double number(Element scope, String name) {
		try {
			return Double.parseDouble(text(scope, name, "0").replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Amounts are written with two decimals, e.g. 245.00. */
	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
