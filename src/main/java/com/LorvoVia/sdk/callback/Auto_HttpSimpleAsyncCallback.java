/*
 * Acts as a base callback that ignores success and, when asked to, shows the server's error text
 * on failure. Two static helpers report a request failure or a parameter error to any
 * Auto_IAsyncCallback by putting an Auto_BeanHttpError in objects[0].
 */
package com.LorvoVia.sdk.callback;

import android.content.Context;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;

/**
 * 简单回调：showTips为true时，失败时提示服务器返回的错误描述
 */
public class Auto_HttpSimpleAsyncCallback implements Auto_IAsyncCallback {

	/**
	 * Protected so that subclasses can use the context when they override these methods.
	 */
	protected Context context;
	private boolean showTips;

	public Auto_HttpSimpleAsyncCallback(Context context, boolean showTips) {
		this.context = context;
		this.showTips = showTips;
	}

	@Override
	public void onSuccess(Object[] objects) {
	}

	@Override
	public void onFailure(Object[] objects) {
		// Each guard skips the tip instead of crashing: no context, an empty or null array, or a
		// first element that is not an error.
		if (showTips && context != null && objects != null && objects.length > 0
				&& objects[0] instanceof Auto_BeanHttpError) {
			Auto_WindowHelper.showTips(context, ((Auto_BeanHttpError) objects[0]).description);
		}
	}

	/** 请求失败（网络错误）时回调onFailure */
	public static void callbackRequestHttpError(Auto_IAsyncCallback callback) {
		// A null callback means the caller wants no result, and it is ignored.
		if (callback != null) {
			callback.onFailure(new Object[] { Auto_JsonParseHelper.getRequstFailError() });
		}
	}

	/** 参数错误时回调onFailure */
	public static void callbackRequestParamError(Auto_IAsyncCallback callback) {
		if (callback != null) {
			// Code and text are fixed here, with no server response involved.
			Auto_BeanHttpError error = new Auto_BeanHttpError();
			error.id = 101;
			error.description = "参数错误!";
			callback.onFailure(new Object[] { error });
		}
	}
}
