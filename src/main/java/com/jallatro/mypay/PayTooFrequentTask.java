/*
 * Handles result code 1003 from postResult. It refreshes game status through finishPayment and
 * shows a toast saying the payments came less than two seconds apart.
 */
package com.jallatro.mypay;

import android.widget.Toast;

import com.jallatro.moto3d2_new.MainActivity;

final class PayTooFrequentTask implements Runnable {
    final PayManager payManager;

    PayTooFrequentTask(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void run() {
        payManager.finishPayment();
        Toast.makeText(MainActivity.instance, "支付太频繁！时间不够两秒", 0).show();
    }
}
