// Stands in for the Baidu map SDK 1.x (com.baidu.mapapi), which no registry serves: a result type
// MKSearchListener names; this stand-in never produces one.
package com.baidu.mapapi;

public class MKBusLineResult {
}
