/*
 * Selects whether the scroll listener moves the header, the footer or both.
 */
package com.LorvoVia.sdk.quickreturn;

/**
 * 列表滚动时随之收起的是头部、尾部还是两者
 */
public enum Auto_QuickReturnType {
	HEADER, FOOTER, BOTH
}
