/*
 * Exit callback for the billing library. Confirming calls MainActivity.exit_All and cancelling
 * does nothing. The stored GameState is kept, but neither callback reads it.
 */
package com.jallatro.game;

import cn.cmgame.billing.api.GameInterface;

import com.jallatro.moto3d2_new.MainActivity;

final class ExitAllListener implements GameInterface.GameExitCallback{
	ExitAllListener(GameState game) {
		this.game = game;
	}

	final GameState game;

	public void onCancelExit() {
	}
	
	public void onConfirmExit()
	{
		MainActivity.exit_All();
	}

}
