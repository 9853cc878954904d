// Stands in for the Baidu map SDK 1.x (com.baidu.mapapi), which no registry serves: the general listener given to BMapManager.init.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
