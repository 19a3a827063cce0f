/*
 * On a click, closes the shared MainActivity.dialog and then sets GameConfig.soundEnabled to true.
 */
package com.jallatro.moto3d2_new;

import android.view.View;

import com.jallatro.tools.GameConfig;

final class CloseDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainActivity.dialog.dismiss();
        GameConfig.soundEnabled = true;
    }
}
