/*
 * Holds an error code and text; Auto_HttpSimpleAsyncCallback creates and shows these.
 */
package com.LorvoVia.sdk.bean;

/**
 * 请求错误：服务器返回的错误码与描述
 */
public class Auto_BeanHttpError {
	public int id;
	public String description;
}
