/*
 * Runs for any unrecognised code from postResult. It only refreshes game status through
 * finishPayment and shows no toast.
 */
package com.jallatro.mypay;

final class PayResetTask implements Runnable {
    final PayManager payManager;

    PayResetTask(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void run() {
        payManager.finishPayment();
    }
}
