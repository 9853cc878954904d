// Stands in for ksoap2 (org.ksoap2), which no registry serves: the SOAP envelope's version and outgoing body.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
