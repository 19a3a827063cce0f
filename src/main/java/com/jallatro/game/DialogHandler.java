/*
 * Runs, on the looper of the thread that created it, every UI request the game posts by message
 * code. These requests open and close the tips, confirm, item, choice and message dialogs, show
 * and hide the loading indicator, offer a purchase once rendering and window focus are ready,
 * start a version upgrade and place a phone call. The dialogs read their titles, text and
 * listeners from static fields of GameState, and callers must fill those fields before sending the
 * matching code.
 */
package com.jallatro.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.core.StatsTracker;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.moto3d2_new.MyLogo;
import com.jallatro.moto3d2_new.R;
import com.jallatro.moto3d2_new.UiMessageIds;
import com.jallatro.tools.GameConfig;
import com.jallatro.ui.ChoiceDialog;
import com.jallatro.ui.ConfirmDialog;
import com.jallatro.ui.ItemDialog;
import com.jallatro.ui.MessageDialog;
import com.jallatro.ui.PurchaseDialog;
import com.jallatro.ui.TipsDialog;

/**
 * Each case is chosen by msg.what. dialogShown is one shared guard. Cases 0, 1, 2, 4, 6, 8 and 12
 * open a dialog only while it is false, then set it. Any later open request is dropped until a
 * dismiss listener or case 3 clears it.
 */
final class DialogHandler extends Handler {
	   DialogHandler() {
	  }
	  
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Closes the tips dialog from cases 0 to 2 and releases the shared guard. When the stats
		// check state is 1, it also queues scene 7 and switches to state 18.
		case 3:
			System.out.println("close_loading");
			GameState.dialogShown = false;
			GameConfig.textureId = 0;
			// Expects one of cases 0 to 2 to have created progressDialog first.
			GameState.progressDialog.dismiss();
			// The returned instance is discarded; only the static check state decides the branch.
			StatsTracker.getInstance();
			if (StatsTracker.getCheckState() == 1)
			{
				GameState.pendingScene = 7;
				GameState.switchTo(18);
			}
			break;
		// Cases 0 and 1 show the same tips dialog and differ only in how they raise the loading
		// flag: setLoadingVisible here, a direct field write in case 1. Case 2 leaves the flag
		// untouched.
		case 0:
			if (!GameState.dialogShown) {
				GameConfig.textureId = 0;
				System.out.println("loading");
				GameState.progressDialog = new TipsDialog(MainActivity.appContext,
						R.style.FullScreenDialog, "这是TIPS");
				GameState.progressDialog.setCancelable(false);
				// The window is fixed at 1280 by 720 pixels whatever the screen size.
				GameState.progressDialog.getWindow().setLayout(1280, 720);
				GameState.progressDialog.show();
				// The flag is raised only if show() left the dialog visible.
				if (GameState.progressDialog.isShowing()) {
					GameState.setLoadingVisible(true);
				}
				GameState.dialogShown = true;
			}
			break;

		case 1:
			if (!GameState.dialogShown) {
				GameConfig.textureId = 0;
				System.out.println("loading");
				GameState.progressDialog = new TipsDialog(MainActivity.appContext,
						R.style.FullScreenDialog, "这是TIPS");
				GameState.progressDialog.setCancelable(false);
				GameState.progressDialog.getWindow().setLayout(1280, 720);
				GameState.progressDialog.show();
				if (GameState.progressDialog.isShowing()) {
					GameState.loadingVisible = true;
				}
				GameState.dialogShown = true;
			}
			break;
		case 2:
			if (!GameState.dialogShown) {
				GameConfig.textureId = 0;
				System.out.println("loading");
				GameState.progressDialog = new TipsDialog(MainActivity.appContext,
						R.style.FullScreenDialog, "这是TIPS");
				GameState.progressDialog.setCancelable(false);
				GameState.progressDialog.getWindow().setLayout(1280, 720);
				GameState.progressDialog.show();
				GameState.dialogShown = true;
			}
			break;
		case 4:
			if (!GameState.dialogShown) {
				// confirmPending is reset before the dialog is built from confirmTitle and
				// confirmMessage.
				GameState.confirmPending = false;
				GameState.confirmDialog = new ConfirmDialog(MainActivity.appContext,
						R.style.FullScreenDialog, GameState.confirmTitle, GameState.confirmMessage);
				GameState.confirmDialog.show();
				GameState.dialogShown = true;
			}
			break;
		case 6:
			if (!GameState.dialogShown) {
				GameState.itemDialog = new ItemDialog(MainActivity.appContext,
						R.style.FullScreenDialog, GameState.itemTitle, GameState.itemMessage);
				GameState.itemDialog.show();
				GameState.dialogShown = true;
			}
			break;
		case 7:
			// Unlike the item dialog's click listeners, this dismisses without clearing
			// dialogShown.
			GameState.itemDialog.dismiss();
			break;
		case 8:
			if (!GameState.dialogShown) {
				GameState.choiceDialog = new ChoiceDialog(MainActivity.appContext,
						R.style.FullScreenDialog, GameState.choiceTitle, GameState.choiceMessage);
				GameState.choiceDialog.show();
				GameState.choiceDialog.setCancelable(false);
				GameState.dialogShown = true;
			}
			break;
		case 9:
			// Like case 7, this leaves dialogShown set.
			GameState.choiceDialog.dismiss();
			break;

		case 10:
			// The loading indicator sits outside the guard, so cases 10 and 11 work while another
			// dialog is open.
			GameState.loadingDialog.show(MainActivity.appContext, "加载中！...");
			break;
		case 11:
			GameState.loadingDialog.dismiss();
			break;

		case 12:
			if (!GameState.dialogShown) {
				// messageText is passed as both the title and the message.
				GameState.messageDialog = new MessageDialog(MainActivity.appContext,
						R.style.l_alert_dialog_DialogAlert, GameState.messageText,
						GameState.messageText);
				GameState.messageDialog.setCancelable(false);
				GameState.messageDialog.show();
				GameState.dialogShown = true;
				// The loading indicator is shown over the message dialog in the same step.
				GameState.loadingDialog.show(MainActivity.appContext, "加载中,请稍候.....");
			}
			break;

		case 15:
			// retry until the frame buffer is ready and the window has focus
			if (!GameState.frameBuffer.isInitialized()
					|| MainActivity.windowFocused == false) {
				// Nothing caps the attempts, so the message keeps re-posting itself until both
				// conditions hold.
				GameState.uiHandler.sendEmptyMessageDelayed(15, 20L);

			} else {
				// Once ready, it reports the offer, shows a non-cancelable purchase dialog wired
				// to the shared cancel and join listeners, and records in GameConfig that the
				// offer was shown.
				UiMessageIds.postUiMessage("4", UiMessageIds.stHair,
						"", "0");
				GameState.purchaseDialog = new PurchaseDialog(MainActivity.instance,
						R.style.l_alert_dialog_DialogAlert, "", "",
						"取消", GameState.cancelListener, "参加", GameState.joinListener);
				GameState.purchaseDialog.setCancelable(false);
				GameState.purchaseDialog.show();
				GameConfig.hairOfferShown = true;
			}
			
			break;
		case 16:
			if (MyLogo.updateAvailable) {
			
				MainActivity.versionUpgrade(MyLogo.updateInfo,
						MyLogo.updateTitle, MyLogo.updateType);
				// Clearing the flag after the call makes a repeated message 16 do nothing until
				// MyLogo sets it again.
				MyLogo.updateAvailable = false;
			
			}

			break;
		case 17:
			// ACTION_CALL dials at once rather than opening the dialer, so it needs the call-phone
			// permission.
			GameState.callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + "4000000000"));
			// The call starts in a new task and is kept out of the recents list.
			GameState.callIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
			GameState.activity.startActivity(GameState.callIntent);
			break;
		
			
		}
		
		
	}
}
