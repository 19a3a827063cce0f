/*
 * Like PayClickListener, but the payment also carries a PaySuccessListener and a product id given
 * to the constructor. Each click closes MainActivity.dialog and passes an empty first argument,
 * the amount, the listener and the product id to PayManager.launchPaymentWithListener. It then
 * sets GameConfig.soundEnabled to true.
 */
package com.jallatro.moto3d2_new;

import android.view.View;

import com.jallatro.mypay.PaySuccessListener;
import com.jallatro.mypay.PayManager;
import com.jallatro.tools.GameConfig;

final class PayWithListenerClickListener implements View.OnClickListener {
    private final int amount;
    private final PaySuccessListener listener;
    private final int productId;

    PayWithListenerClickListener(int amount, PaySuccessListener listener, int productId) {
        this.amount = amount;
        this.listener = listener;
        this.productId = productId;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.dialog.dismiss();
        PayManager.getInstance();
        PayManager.launchPaymentWithListener("", amount, listener, productId);
        GameConfig.soundEnabled = true;
    }
}
