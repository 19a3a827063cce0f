/*
 * Receives the outcome of one doBilling request started by BillingManager.pay and reports it to
 * PayManager under the product id captured when the callback was created.
 */
package com.jallatro.pay;

import cn.cmgame.billing.api.GameInterface;

import com.jallatro.mypay.PayManager;
import com.jallatro.mypay.PaySuccessListener;

/**
 * Maps the billing result onto PayManager codes: 1 becomes 1000, 2 (failed) 1002, any other value 1001. As
 * in BillingManager, channel 1000001 reports without the listener.
 */
final class PayCallback implements GameInterface.IPayCallback {
    private final int channelId;
    private final int productId;
    final BillingManager owner;
	private final PaySuccessListener listener;

    /**
     * All fields are final, so each payment request gets its own callback instance.
     */
    PayCallback(BillingManager owner, int channelId, int productId ,PaySuccessListener listener) {
        this.owner = owner;
        this.channelId = channelId;
        this.productId = productId;
        this.listener = listener;
    }

    /**
     * Every result code posts exactly one result. The 1002 posted on failure is the same code
     * BillingManager posts for a throttled request, so callers cannot tell the two apart.
     */
    public final void onResult(int resultCode, String billingIndex, Object obj) {
        switch (resultCode) {
            //计费成功
            case 1:
                if (channelId == 1000001) {
                    PayManager.getInstance().postResult(1000, productId);
                }else {
                    PayManager.getInstance().postResultWithListener(1000, productId ,listener, channelId);
                }
                break;
            //计费失败
            case 2:
                if (channelId == 1000001) {
                    PayManager.getInstance().postResult(1002, productId);
                }else {
                    PayManager.getInstance().postResultWithListener(1002, productId ,listener, channelId);
                }
                break;
            // Any code other than 1 or 2 falls here and is reported as 1001.
            default:
                if (channelId == 1000001) {
                    PayManager.getInstance().postResult(1001, productId);
                }else {
                    PayManager.getInstance().postResultWithListener(1001, productId ,listener, channelId);
                }
                break;
        }
    }
}
