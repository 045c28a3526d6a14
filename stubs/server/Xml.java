/*
 * Part of the stand-in for the app's backend (stubs/server): a small XML element tree for the
 * XMPP stanzas the stand-in reads, changes and sends on, read from a StAX stream.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/** One XML element: local name, namespace, attributes (in order) and children (elements or text). */
final class Xml {
	final String name;
	String ns;
	final Map<String, String> attrs = new LinkedHashMap<String, String>();
	final List<Object> children = new ArrayList<Object>();

	Xml(String name, String ns) {
		this.name = name;
		this.ns = ns == null ? "" : ns;
	}

	/** Reads the element whose start tag the reader stands on, up to and with its end tag. */
	static Xml read(XMLStreamReader r) throws XMLStreamException {
		Xml e = new Xml(r.getLocalName(), r.getNamespaceURI());
		for (int i = 0; i < r.getAttributeCount(); i++) {
			String p = r.getAttributePrefix(i);
			String n = r.getAttributeLocalName(i);
			e.attrs.put(p == null || p.isEmpty() ? n : p + ":" + n, r.getAttributeValue(i));
		}
		while (true) {
			int ev = r.next();
			if (ev == XMLStreamConstants.START_ELEMENT) {
				e.children.add(read(r));
			} else if (ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA
					|| ev == XMLStreamConstants.SPACE) {
				e.children.add(r.getText());
			} else if (ev == XMLStreamConstants.END_ELEMENT) {
				return e;
			} else if (ev == XMLStreamConstants.END_DOCUMENT) {
				throw new XMLStreamException("stream ended inside <" + e.name + ">");
			}
		}
	}

	String attr(String n) {
		return attrs.get(n);
	}

	Xml attr(String n, String v) {
		if (v == null) {
			attrs.remove(n);
		} else {
			attrs.put(n, v);
		}
		return this;
	}

	/** The first child element with this name (and namespace, when one is given). */
	Xml child(String n, String namespace) {
		for (Object o : children) {
			if (o instanceof Xml) {
				Xml c = (Xml) o;
				if (c.name.equals(n) && (namespace == null || namespace.equals(c.ns))) {
					return c;
				}
			}
		}
		return null;
	}

	/** The first child element in any namespace (the payload of an IQ). */
	Xml firstChild() {
		for (Object o : children) {
			if (o instanceof Xml) {
				return (Xml) o;
			}
		}
		return null;
	}

	List<Xml> elements(String n) {
		List<Xml> l = new ArrayList<Xml>();
		for (Object o : children) {
			if (o instanceof Xml && (n == null || ((Xml) o).name.equals(n))) {
				l.add((Xml) o);
			}
		}
		return l;
	}

	void remove(String n, String namespace) {
		Xml c;
		while ((c = child(n, namespace)) != null) {
			children.remove(c);
		}
	}

	Xml add(Xml c) {
		children.add(c);
		return c;
	}

	Xml text(String t) {
		if (t != null) {
			children.add(t);
		}
		return this;
	}

	String text() {
		StringBuilder b = new StringBuilder();
		for (Object o : children) {
			if (o instanceof String) {
				b.append((String) o);
			}
		}
		return b.toString();
	}

	/** A child's text, or null without that child. */
	String childText(String n, String namespace) {
		Xml c = child(n, namespace);
		return c == null ? null : c.text();
	}

	Xml copy() {
		Xml e = new Xml(name, ns);
		e.attrs.putAll(attrs);
		for (Object o : children) {
			e.children.add(o instanceof Xml ? ((Xml) o).copy() : o);
		}
		return e;
	}

	/** As a stanza of the client stream (whose default namespace is jabber:client). */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		write(b, "jabber:client");
		return b.toString();
	}

	private void write(StringBuilder b, String parentNs) {
		b.append('<').append(name);
		if (!ns.equals(parentNs)) {
			b.append(" xmlns=\"").append(esc(ns)).append('"');
		}
		for (Map.Entry<String, String> a : attrs.entrySet()) {
			if (a.getKey().equals("xmlns")) {
				continue;
			}
			b.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
		}
		if (children.isEmpty()) {
			b.append("/>");
			return;
		}
		b.append('>');
		for (Object o : children) {
			if (o instanceof Xml) {
				((Xml) o).write(b, ns);
			} else {
				b.append(esc((String) o));
			}
		}
		b.append("</").append(name).append('>');
	}

	static String esc(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&apos;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}
}
