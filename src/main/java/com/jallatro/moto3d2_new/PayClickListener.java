/*
 * Pays a fixed amount from a dialog button. Each click closes MainActivity.dialog, calls
 * PayManager.launchPayment with an empty first argument and the stored amount, then sets
 * GameConfig.soundEnabled to true.
 */
package com.jallatro.moto3d2_new;

import android.view.View;

import com.jallatro.mypay.PayManager;
import com.jallatro.tools.GameConfig;

final class PayClickListener implements View.OnClickListener {
    private final int amount;

    PayClickListener(int amount) {
        this.amount = amount;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.dialog.dismiss();
        PayManager.getInstance();
        PayManager.launchPayment("", amount);
        GameConfig.soundEnabled = true;
    }
}
