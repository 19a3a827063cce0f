/*
 * Runs for any unrecognised code from postResultWithListener. It only refreshes game status
 * through finishPayment, and the listener is not called.
 */
package com.jallatro.mypay;

final class PayResetWithListenerTask implements Runnable {
    final PayManager payManager;

    PayResetWithListenerTask(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void run() {
        payManager.finishPayment();
    }
}
