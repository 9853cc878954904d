/*
 * Single-method callback that receives a position, its FriendsInCo item and an
 * Adapter_LookForFriend.ViewHolder.
 */
package com.sy.coca_cola.interfac;

import com.sy.coca_cola.adapter.Adapter_LookForFriend;
import com.sy.coca_cola.entity.FriendsInCo;

public interface OnTrackListener {
	
	public void getTrack(int position,FriendsInCo fin,Adapter_LookForFriend.ViewHolder holder);

}
