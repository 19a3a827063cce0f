/*
 * Two callbacks for a POST outcome, each given the response text.
 */
package com.LorvoVia.sdk.callback;

/**
 * POST请求结果：成功时为服务器返回的内容，失败时为出错的返回（可能为空）
 */
public interface Auto_IHttpClientPost {
	public void hcpoOk(String value);

	public void hcpoError(String value);
}
