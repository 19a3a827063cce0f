/*
 * Carries one int id, set through setId after default construction.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * EventBus事件：输入框是否显示（id为事件来源）
 */
public class Auto_BeanIsShowImputCallback {
	private int id;

	public void setId(int id) {
		this.id = id;
	}
}
