/*
 * Handles the version dialog's update button. When MainActivity.upgradeNeeded is true it closes
 * the dialog; otherwise it shows a wait message and hides the button. In both cases it passes
 * MyLogo.apkUrl and MyLogo.apkFileName, the values UpdateInfoCallback stores, to startDownload.
 */
package com.jallatro.moto3d2_new;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (MainActivity.upgradeNeeded) {
            MainActivity.versionDialog.dismiss();
        } else {
            // Show "updating..." and hide the button
            MainActivity.versionDialog.messageView.setText("正在更新...\n请稍后。");
            // A disabled button fires no further clicks. INVISIBLE, unlike GONE, keeps the
            // button's space in the layout.
            MainActivity.versionDialog.updateButton.setEnabled(false);
            MainActivity.versionDialog.updateButton.setVisibility(View.INVISIBLE);
        }
        MyLogo.updateManager.startDownload(MyLogo.apkUrl, MyLogo.apkFileName, "3D暴力摩托2HD");
    }
}
