/*
 * Handles a cancelled payment from PayManager.postResultWithListener. It refreshes game status
 * through finishPayment and shows a short toast, but never calls the PaySuccessListener.
 */
package com.jallatro.mypay;

import android.widget.Toast;

import com.jallatro.moto3d2_new.MainActivity;

final class PayListenerCancelTask implements Runnable {
    final PayManager payManager;

    PayListenerCancelTask(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void run() {
        payManager.finishPayment();
        Toast.makeText(MainActivity.instance, "支付取消！", 0).show();
    }
}
