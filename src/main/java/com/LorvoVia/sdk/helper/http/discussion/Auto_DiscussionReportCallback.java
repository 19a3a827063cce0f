/*
 * Adapts the reply to a report request (mid 1018) to an async callback. Transport errors go to the
 * shared HTTP-error path. A reply is parsed by the common JSON helper: an error bean in the first
 * slot goes to onFailure, and anything else to onSuccess.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

class Auto_DiscussionReportCallback implements Auto_IHttpClientPost {

	private final Auto_IAsyncCallback callback;

	Auto_DiscussionReportCallback(Auto_IAsyncCallback callback) {
		this.callback = callback;
	}

	@Override
	public void hcpoError(String reply) {
		Auto_HttpSimpleAsyncCallback.callbackRequestHttpError(callback);
		
	}

	@Override
	public void hcpoOk(String reply) {
		
		AUTODEBUG.d(Auto_DiscussionHttpHelper.TAG, "举报："+reply);
		Object[] ret = Auto_JsonParseHelper.parse(reply);
		if (ret[0] instanceof Auto_BeanHttpError) {
			callback.onFailure(ret);
		} else {
			callback.onSuccess(ret);
		}
	}

}
