/*
 * Single-method callback that receives a position, its Personal item and an
 * Adapter_PersonalList.ViewHolder.
 */
package com.sy.coca_cola.interfac;

import com.sy.coca_cola.adapter.Adapter_PersonalList;
import com.sy.coca_cola.entity.Personal;

public interface OnPersonalListTrackListener {
	
	public void getTrack(int position,Personal per,Adapter_PersonalList.ViewHolder holder);

}
