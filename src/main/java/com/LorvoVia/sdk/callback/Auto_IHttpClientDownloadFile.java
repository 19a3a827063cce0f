/*
 * Argument-less callbacks for a download that finishes or fails.
 */
package com.LorvoVia.sdk.callback;

/**
 * 文件下载结果
 */
public interface Auto_IHttpClientDownloadFile {
	public void downloadOK();

	public void donwloadError();
}
