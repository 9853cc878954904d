// Stands in for the Baidu map SDK 1.x (com.baidu.mapapi), which no registry serves: the parts of a found address.
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
	public String province;
}
