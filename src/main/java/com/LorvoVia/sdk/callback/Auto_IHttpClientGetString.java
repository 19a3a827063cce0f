/*
 * Receives the response string on success and nothing on error.
 */
package com.LorvoVia.sdk.callback;

/**
 * GET请求结果
 */
public interface Auto_IHttpClientGetString {
	public void hcgsoOk(String repStr);

	public void hcgsoError();
}
