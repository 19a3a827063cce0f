/*
 * Holds the two server addresses as settable static fields. The getters read them on each call, so
 * later changes are seen.
 */
package com.LorvoVia.sdk.helper;

/**
 * 社区服务器地址。两者都是设置，使用前设定
 * （例如 serverUrl = base + "/community"，uploadUrl = base + "/upload"）。
 */
public class Auto_UrlHelper {

	/** 所有mid请求POST到的地址 */
	public static String serverUrl = "";
	/** 文件上传地址 */
	public static String uploadUrl = "";

	public static String GetServerUrl() {
		return serverUrl;
	}

	public static String GetUploadSrvUrl() {
		return uploadUrl;
	}
}
