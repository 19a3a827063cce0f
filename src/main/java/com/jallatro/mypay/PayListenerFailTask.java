/*
 * Handles a failed payment from PayManager.postResultWithListener. It refreshes game status
 * through finishPayment and shows a short failure toast, and the caller's listener is not
 * notified.
 */
package com.jallatro.mypay;

import android.widget.Toast;

import com.jallatro.moto3d2_new.MainActivity;

final class PayListenerFailTask implements Runnable {
    final PayManager payManager;

    PayListenerFailTask(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void run() {
        payManager.finishPayment();
        Toast.makeText(MainActivity.instance, "支付失败！", 0).show();
    }
}
