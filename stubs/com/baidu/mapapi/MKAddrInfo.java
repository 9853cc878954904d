// Stands in for the Baidu map SDK 1.x (com.baidu.mapapi), which no registry serves: a reverse geocoding result.
package com.baidu.mapapi;

public class MKAddrInfo {
	public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
