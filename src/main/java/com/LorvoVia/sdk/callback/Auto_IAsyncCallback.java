/*
 * Either onSuccess or onFailure receives the result array; Auto_HttpSimpleAsyncCallback implements
 * this interface.
 */
package com.LorvoVia.sdk.callback;

/**
 * 异步请求结果回调：objects[0]为结果，失败时为Auto_BeanHttpError
 */
public interface Auto_IAsyncCallback {
	public void onSuccess(Object[] objects);

	public void onFailure(Object[] objects);
}
