/*
 * Adapts the raw reply of the group list request (mid 1003) to an async callback. Transport errors
 * go to the shared HTTP-error path. A parsed reply goes to onFailure or onSuccess depending on
 * whether its first element is an error bean.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;

class Auto_DiscussionGroupListCallback implements Auto_IHttpClientPost {

	private final Auto_IAsyncCallback callback;

	Auto_DiscussionGroupListCallback(Auto_IAsyncCallback callback) {
		this.callback = callback;
	}

	@Override
	public void hcpoError(String reply) {
		Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);
	}

	@Override
	public void hcpoOk(String reply) {
		Object[] ret = Auto_GroupJsonParse.requestGroupListParse500(reply);
		
		if (ret[0] instanceof Auto_BeanHttpError) {
			callback.onFailure(ret);
		} else {
			callback.onSuccess(ret);
		}		
	}

}
