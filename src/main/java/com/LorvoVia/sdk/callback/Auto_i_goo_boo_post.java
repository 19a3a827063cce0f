/*
 * Result callback for a like or dislike submission; success passes one untyped object.
 */
package com.LorvoVia.sdk.callback;

/**
 * 赞/踩提交结果
 */
public interface Auto_i_goo_boo_post {
	public void goo_boo_post_success(Object obj);

	public void goo_boo_post_failed();
}
