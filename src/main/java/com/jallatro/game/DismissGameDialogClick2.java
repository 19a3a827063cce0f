/*
 * Same behaviour as the other item listener: releases the guard, then dismisses the item dialog.
 */
package com.jallatro.game;

import android.view.View;

final class DismissGameDialogClick2 implements View.OnClickListener{

	public final void onClick(View v) {
		GameState.dialogShown = false;
		GameState.itemDialog.dismiss();
	}
}
