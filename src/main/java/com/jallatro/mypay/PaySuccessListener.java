/*
 * Callback through which a payment reports its outcome for a request code.
 */
package com.jallatro.mypay;

/**
 * 支付结果监听: status 0 is a completed purchase of the given request code.
 */
public interface PaySuccessListener {
	void DoPayListener(int requestCode, int status);
}
