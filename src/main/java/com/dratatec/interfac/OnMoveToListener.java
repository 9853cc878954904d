package com.dratatec.interfac;

/**
 * 点击跳转到某个界面 或移动 的接口
 * 
 *
 */
public interface OnMoveToListener {
	/**
	 * 通过获取ID跳到相应ID
	 * 
	 * @param id
	 *            要跳转的ID
	 */
	public void getMoveId(int id);
}
