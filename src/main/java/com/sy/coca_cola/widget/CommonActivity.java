/*
 * Base that holds the owning activity and its inflater for the header and footer helpers.
 */
package com.sy.coca_cola.widget;

import android.view.LayoutInflater;

import com.sy.coca_cola.activity.BaseActivity;

/**
* @ClassName: CommonActivity 
* @Description: 封装基类，用于多层继承
*/
public class CommonActivity {
	protected BaseActivity act;
	protected LayoutInflater mLayoutInflater;
}
