package com.dratatec.interfac;

/**
 * 跳转界面监听 接口
 * 
 *
 */
public interface OnSkipListener {
	/**
	 * 跳至相应界面
	 */
	public void getSkip();
}
