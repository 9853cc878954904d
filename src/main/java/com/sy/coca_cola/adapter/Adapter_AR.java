/*
 * Adapter subclass with no behavior of its own; its constructor passes straight to B_BaseAdapter.
 */
package com.sy.coca_cola.adapter;

import com.sy.coca_cola.activity.BaseActivity;

import java.util.List;

public class Adapter_AR extends B_BaseAdapter {

	protected Adapter_AR(BaseActivity act, List<?> listS) {
		super(act, listS);

	}

}
