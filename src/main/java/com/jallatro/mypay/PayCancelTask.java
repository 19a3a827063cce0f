/*
 * Handles a cancelled payment from PayManager.postResult on the handler's thread. It refreshes
 * game status through finishPayment and then shows a short cancellation toast.
 */
package com.jallatro.mypay;

import android.widget.Toast;

import com.jallatro.moto3d2_new.MainActivity;

final class PayCancelTask implements Runnable {
    final PayManager payManager;

    PayCancelTask(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void run() {
        payManager.finishPayment();
        Toast.makeText(MainActivity.instance, "支付取消！", 0).show();
    }
}
