/*
 * Reports progress as sent and total amounts, then a result JSON or an error, each tagged with the
 * caller's key.
 */
package com.LorvoVia.sdk.callback;

/**
 * 文件上传进度与结果，key为调用方传入的对象
 */
public interface Auto_IHttpClientUploadingStatus {
	public void hcusUploading(Long sended, Long willSend, Object key);

	public void hcusUploadingCompleted(String resultJson, Object key);

	public void hcusUploadingError(Object key);
}
