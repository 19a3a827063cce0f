/*
 * On a click, closes MainActivity.versionDialog and changes no other state.
 */
package com.jallatro.moto3d2_new;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainActivity.versionDialog.dismiss();
    }
}
