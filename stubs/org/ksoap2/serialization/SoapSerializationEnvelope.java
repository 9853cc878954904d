// Stands in for ksoap2 (org.ksoap2.serialization), which no registry serves: writes the SOAP 1.1
// request for bodyOut and reads the reply, whose response element's first child is the response.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Parameters in the method's namespace, as .NET (ASMX) services expect. */
	public boolean dotNet;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() {
		return response;
	}

	/** The request document for bodyOut. */
	public String toXml() {
		SoapObject call = (SoapObject) bodyOut;
		// with dotNet the method's namespace is the default one, so the parameters inherit it
		String method = dotNet ? call.name : "n0:" + call.name;
		StringBuilder sb = new StringBuilder("<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><");
		sb.append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(call.namespace)).append("\">");
		for (int i = 0; i < call.names.size(); i++) {
			String name = call.names.get(i);
			sb.append('<').append(name).append('>').append(escape(String.valueOf(call.values.get(i))))
					.append("</").append(name).append('>');
		}
		return sb.append("</").append(method).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Reads a reply envelope; a SOAP Fault throws an IOException carrying its faultstring. */
	public void parse(InputStream in) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("unreadable SOAP reply: " + e);
		}
		Element body = firstChild(root, ENV, "Body");
		Element answer = body == null ? null : firstChild(body, null, null);
		if (answer == null) {
			throw new IOException("SOAP reply without a body");
		}
		if (ENV.equals(answer.getNamespaceURI()) && "Fault".equals(answer.getLocalName())) {
			Element reason = firstChild(answer, null, "faultstring");
			throw new IOException("SOAP Fault: " + (reason == null ? answer.getTextContent() : reason.getTextContent()));
		}
		Element result = firstChild(answer, null, null);
		response = result == null ? null
				: new SoapPrimitive(result.getNamespaceURI(), result.getLocalName(), result.getTextContent());
	}

	/** The first child element, with the given namespace and local name where these are not null. */
	private static Element firstChild(Element parent, String namespace, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& (namespace == null || namespace.equals(n.getNamespaceURI()))
					&& (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
