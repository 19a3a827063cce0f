/*
 * Runs the menu scene and holds static state that the dialogs, the pay code and the race share.
 * onSurfaceCreated loads the menu textures, logs in and schedules LoginCheckTask half a second
 * later; while currentStage is 0, only a login notice is drawn and no button can be pressed.
 * Touches are matched to BUTTONS on press and act only when released on the same button, and each
 * toggle saves its preference at once. Purchases queued elsewhere are handed to billing one at a
 * time by takeQueuedPurchase.
 */
package com.jallatro.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.core.StatsTracker;
import com.game.data.store.UserData;
import com.game.util.DateUtils;
import com.jallatro.data.TextureLoader;
import com.jallatro.log.DebugLog;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.mypay.PayProductConfig;
import com.jallatro.mypay.PayResultHandler;
import com.jallatro.mypay.util.AppUtils;
import com.jallatro.pay.BillingManager;
import com.jallatro.prefs.GamePrefs;
import com.jallatro.sound.SoundPlayer;
import com.jallatro.tools.GameConfig;
import com.jallatro.tools.SpriteDrawer;
import com.jallatro.tools.TextRenderer;
import com.jallatro.ui.ChoiceDialog;
import com.jallatro.ui.ConfirmDialog;
import com.jallatro.ui.ItemDialog;
import com.jallatro.ui.LoadingDialog;
import com.jallatro.ui.MessageDialog;
import com.jallatro.ui.PurchaseDialog;
import com.jallatro.ui.TipsDialog;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;

import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

/**
 * 菜单场景：登录轮询、主菜单（开始比赛、商店、社区、设置）、弹出层，以及各对话框共用的状态。
 * 场景编号：0 登录前，6 主菜单，18 弹出层（内容由 popupType 或 pendingScene 决定）。
 */
public class GameState {

	/** 车辆数（moto0..moto10 贴图） */
	public static final int CAR_COUNT = 11;

	// 启动
	public static LoadingDialog loadingDialog;
	public static boolean zhongliPre = false;
	public static boolean zhendongPre = false;
	public static boolean timeLimited = false;
	public static boolean initDone = false;
	public static FrameBuffer frameBuffer;
	public static Activity activity;

	// 对话框总线（DialogHandler）与提示总线（ToastHandler）
	public static Handler uiHandler;
	public static Handler toastHandler;
	public static String toastMessage = "";
	public static boolean dialogShown = false;
	public static boolean loadingVisible = false;
	public static TipsDialog progressDialog;
	public static boolean confirmPending = false;
	public static ConfirmDialog confirmDialog;
	public static String confirmTitle = "", confirmMessage = "";
	public static ItemDialog itemDialog;
	public static String itemTitle = "", itemMessage = "";
	public static ChoiceDialog choiceDialog;
	public static String choiceTitle = "", choiceMessage = "";
	public static MessageDialog messageDialog;
	public static String messageText = "";
	public static PurchaseDialog purchaseDialog;
	public static View.OnClickListener cancelListener, joinListener;
	public static Intent callIntent;

	// 场景
	public static int currentStage = 0;
	public static int pendingScene = 0;
	public static int popupType = 0;
	public static int tipCode = 0;
	public static int loginRetries = 0;
	public static int maxLoginRetries = 3;
	public static int renderCarIndex = 0;
	public static int selectedCar = 0;
	public static int rewardCar = 0;
	public static boolean carPurchased = false;
	public static boolean carOfferActive = false;
	public static long trialTimeLeft = 0L;
	public static int lastBuyType = 0;
	public static int lotteryPrize = 0;
	public static String lotteryMessage = "";
	/** 菜单上的账户状态：钻石与 VIP */
	public static String status = "";

	// 购买队列（PayManager 放入，每帧由 takeQueuedPurchase 取出）
	public static boolean payQueued = false;
	public static int queuedMode = 0;
	public static String queuedExtra = "";
	public static int queuedIndex = 0;
	public static String queuedType = "";
	public static PayResultHandler queuedListener;
	public static int queuedRequestCode = 0;

	static final RGBColor BACKGROUND = new RGBColor();

	public long lastRenderTime = 0L;
	StatsTracker stats;
	/** 已发出登录请求，等待资料同步 */
	boolean pendingLogin = false;
	/** 登录成功后进入主菜单 */
	boolean pendingGame = false;
	Handler loginHandler;
	Runnable loginTask;
	final GameInterface.GameExitCallback exitListener;
	/**
	 * Index of the button pressed in touchDown, or -1.
	 */
	private int pressed = -1;

	/** 商店按钮对应的计费点：2元钻石、29元礼包（主菜单礼包，按请求码 27 发放）、超值月卡 */
	static final int[] SHOP_ITEMS = { 0, 9, 12 };
	/**
	 * The gift product goes through pay_pop with PayResultHandler and request 27; the other shop
	 * products use the three-argument call.
	 */
	static final int GIFT_ITEM = 9, GIFT_REQUEST = 27;

	// 主菜单按钮：{x, y, w, h}
	static final int BTN_START = 0, BTN_PREV = 1, BTN_NEXT = 2, BTN_SHOP = 3, BTN_COMMUNITY = 6,
			BTN_MUSIC = 7, BTN_SOUND = 8, BTN_GRAVITY = 9, BTN_VIBRATE = 10, BTN_OK = 11;
	/**
	 * Twelve rects indexed by the BTN constants. Slots 3 to 5 are the shop buttons (BTN_SHOP plus
	 * the SHOP_ITEMS index), and 4 and 5 have no named constant.
	 */
	static final int[][] BUTTONS = { { 300, 330, 200, 60 }, { 180, 200, 80, 60 }, { 540, 200, 80, 60 },
			{ 20, 410, 160, 50 }, { 200, 410, 160, 50 }, { 380, 410, 160, 50 }, { 620, 20, 160, 50 },
			{ 620, 100, 160, 50 }, { 620, 160, 160, 50 }, { 620, 220, 160, 50 }, { 620, 280, 160, 50 },
			{ 320, 300, 160, 60 } };

	public GameState(Context context, GameSurfaceView view) {
		currentStage = 0;
		activity = MainActivity.instance;
		// The handlers are created here, and switchTo posts to uiHandler, so it needs a GameState
		// to exist first.
		uiHandler = new DialogHandler();
		toastHandler = new ToastHandler();
		loginHandler = new Handler();
		loginTask = new LoginCheckTask(this);
		exitListener = new ExitAllListener(this);
		// 发型活动对话框的“参加”：买 0.1元 的发型（支付序号 14）
		joinListener = new View.OnClickListener() {
			public void onClick(View v) {
				purchaseDialog.dismiss();
				MainActivity.pay_pop("", 14, "");
			}
		};
	}

	public void onSurfaceCreated(GL10 gl) {
		TextRenderer.init(activity);
		TextureLoader.initCache(activity);
		TextureLoader.loadIndexTextures(activity);
		TextureLoader.loadMainTextures(activity);
		logEvent("Render_Menu.onSurfaceCreated");
		// 贴图就绪后开始登录轮询
		stats = StatsTracker.getInstance();
		// Login is sent only when an IMEI is known, but polling starts either way.
		if (GameConfig.imei != null) {
			stats.login(GameConfig.imei, GameConfig.deviceModel);
		}
		pendingLogin = true;
		pendingGame = true;
		loginHandler.postDelayed(loginTask, 500L);
	}

	public void onDrawFrame(GL10 gl) {
		frameBuffer.clear(BACKGROUND);
		if (currentStage == 0) {
			TextRenderer.drawText(frameBuffer, "登录中...", 340, 220);
			return;
		}
		TextRenderer.drawText(frameBuffer, "3D暴力摩托2HD", 300, 40);
		// Car texture names run from moto0 to moto10, matching CAR_COUNT.
		SpriteDrawer.drawTexture(frameBuffer, "moto" + selectedCar, 300, 120, 200, 200, 255, false, null);
		label(BTN_START, "开始比赛");
		label(BTN_PREV, "<");
		label(BTN_NEXT, ">");
		TextRenderer.drawText(frameBuffer, "赛车 " + (selectedCar + 1), 350, 280);
		// Shop labels are the product names of SHOP_ITEMS, placed in BUTTONS slots 3 to 5.
		for (int i = 0; i < SHOP_ITEMS.length; i++) {
			label(BTN_SHOP + i, PayProductConfig.productNames[SHOP_ITEMS[i]]);
		}
		label(BTN_COMMUNITY, MainActivity.redPointEnabled ? "社区 ●" : "社区");
		label(BTN_MUSIC, "音乐:" + onOff(GameConfig.musicOn));
		label(BTN_SOUND, "音效:" + onOff(GameConfig.soundOn));
		label(BTN_GRAVITY, "重力:" + onOff(zhongliPre));
		label(BTN_VIBRATE, "震动:" + onOff(zhendongPre));
		TextRenderer.drawText(frameBuffer, status, 20, 40);
		// The popup is drawn on top of the menu, not instead of it.
		if (currentStage == 18) {
			TextRenderer.drawText(frameBuffer, popupText(), 200, 220);
			label(BTN_OK, "确定");
		}
	}

	private void label(int button, String text) {
		TextRenderer.drawTextScaled(frameBuffer, text, BUTTONS[button][0], BUTTONS[button][1], pressed == button ? 35 : 0, 0);
	}

	private static String onOff(boolean on) {
		return on ? "开" : "关";
	}

	/** 弹出层的内容：popupType 25 获得赛车，30 抽奖结果；否则 pendingScene 7/9/10 为签到 */
	static String popupText() {
		if (popupType == 25) {
			return "恭喜获得赛车 " + (rewardCar + 1);
		} else if (popupType == 30) {
			return lotteryMessage;
		}
		// Any other popup shows the next check-in day: a check count of 4 gives day 5.
		return "每日签到：第" + (StatsTracker.getCheckCount() + 1) + "天";
	}

	private int buttonAt(float x, float y) {
		// On the popup only OK (11) can be hit; otherwise buttons 0 to 10 can, so menu buttons
		// under a popup ignore taps.
		int first = currentStage == 18 ? BTN_OK : BTN_START, last = currentStage == 18 ? BTN_OK : BTN_VIBRATE;
		for (int i = first; i <= last; i++) {
			if (GameClock.in(BUTTONS[i], x, y)) {
				return i;
			}
		}
		return -1;
	}

	/** 按下 */
	public void touchDown(float x, float y) {
		pressed = currentStage == 0 ? -1 : buttonAt(x, y);
	}

	/** 移动 */
	public void touchMove(float x, float y) {
		// Sliding off the pressed button cancels it, and sliding back does not press it again.
		if (pressed != buttonAt(x, y)) {
			pressed = -1;
		}
	}

	/** 抬起：在按下的按钮上抬起即点击 */
	public void touchUp(float x, float y) {
		int button = pressed;
		pressed = -1;
		// A release anywhere but on the pressed button does nothing.
		if (button < 0 || button != buttonAt(x, y)) {
			return;
		}
		switch (button) {
		case BTN_START:
			GameClock.enter(selectedCar);
			break;
		case BTN_PREV:
			// Adding CAR_COUNT before the modulo keeps the index non-negative: from car 0, PREV
			// gives 10.
			selectCar((selectedCar + CAR_COUNT - 1) % CAR_COUNT);
			break;
		case BTN_NEXT:
			selectCar((selectedCar + 1) % CAR_COUNT);
			break;
		case BTN_COMMUNITY:
			// Clears the community red dot, saves that choice, then opens the community page
			// through the SDK.
			MainActivity.redPointEnabled = false;
			GamePrefs.putBoolean("isViewLorvoViaRedPoint", false);
			LORVOVIA.openLORVOVIA(MainActivity.instance);
			break;
		case BTN_MUSIC:
			GameConfig.musicOn = !GameConfig.musicOn;
			GamePrefs.putBoolean("musicOn", GameConfig.musicOn);
			if (GameConfig.musicOn) {
				SoundPlayer.startMusic();
			} else {
				SoundPlayer.pauseMusic();
			}
			break;
		case BTN_SOUND:
			GameConfig.soundOn = !GameConfig.soundOn;
			GamePrefs.putBoolean("SoundOn", GameConfig.soundOn);
			break;
		case BTN_GRAVITY:
			zhongliPre = !zhongliPre;
			GamePrefs.putBoolean("Is_ZhongliPre", zhongliPre);
			// gravityMode follows the gravity toggle: 1 when on, 0 when off.
			GameConfig.gravityMode = zhongliPre ? 1 : 0;
			break;
		case BTN_VIBRATE:
			zhendongPre = !zhendongPre;
			GamePrefs.putBoolean("Is_ZhendongPre", zhendongPre);
			break;
		case BTN_OK:
			closePopup();
			break;
		// Buttons 3 to 5 land here, and button minus BTN_SHOP selects the SHOP_ITEMS entry.
		default:
			if (SHOP_ITEMS[button - BTN_SHOP] == GIFT_ITEM) {
				MainActivity.pay_pop("", GIFT_ITEM, "", PayResultHandler.getInstance(), GIFT_REQUEST);
			} else {
				MainActivity.pay_pop("", SHOP_ITEMS[button - BTN_SHOP], "");
			}
		}
	}

	private static void closePopup() {
		// popupType 0 is the check-in popup. Closing it by OK or by back stores today's date and
		// raises the count by one.
		if (popupType == 0) {
			// 签到：记下今天，签到状态随之变为 0
			UserData.getInstance().putString("checkDate", DateUtils.formatDate(new Date()));
			UserData.getInstance().putInt("checkCount", StatsTracker.getCheckCount() + 1);
		}
		// Both keys are reset, so the next popup shows check-in unless its caller sets a type
		// first.
		popupType = 0;
		pendingScene = 0;
		switchTo(6);
	}

	/** 按键抬起：返回键在弹出层关闭它，否则询问退出 */
	public void keyUp(int keyCode) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return;
		}
		if (currentStage == 18) {
			closePopup();
		} else {
			// Outside the popup, back goes to GameInterface.exit, and exitListener receives the
			// result.
			GameInterface.exit(activity, exitListener);
		}
	}

	public static void switchTo(int scene) {
		currentStage = scene;
		// Every scene change rebuilds the status line.
		refreshStatus();
		logEvent("switchTo " + scene);
		if (scene == 6) {
			// 到主菜单时，服务器有新版本就弹出升级对话框
			uiHandler.sendEmptyMessage(16);
		}
	}

	public static void changeScreen(int scene) {
		// Same as switchTo.
		switchTo(scene);
	}

	public static void setStage(int scene) {
		// Same as switchTo.
		switchTo(scene);
	}

	public static void setLoadingVisible(boolean shown) {
		loadingVisible = shown;
	}

	/** 登录成功后：菜单显示账户当前的赛车 */
	public static void refreshMenu() {
		selectedCar = renderCarIndex;
	}

	public static void selectCar(int car) {
		selectedCar = car;
	}

	/** 把排队的购买（每次一个）按队列所记交给计费，在主线程上进行 */
	public static void takeQueuedPurchase() {
		if (!payQueued) {
			return;
		}
		// Cleared before posting so a later frame cannot hand the same purchase over twice.
		payQueued = false;
		// The fields are copied into finals now, so the UI-thread call uses this purchase even if
		// the queue is refilled meanwhile. Mode 1 always uses request code 1000001 and no
		// listener.
		final int index = queuedIndex, requestCode = queuedMode == 1 ? 1000001 : queuedRequestCode;
		final String type = queuedType;
		final PayResultHandler listener = queuedMode == 1 ? null : queuedListener;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The price is looked up by the same index as the product.
				BillingManager.instance.pay(PayProductConfig.productPrices[index], type, AppUtils.getAppId(activity), index, listener, requestCode);
			}
		});
	}

	/** 购买后刷新菜单上的账户状态 */
	public static void refreshStatus() {
		// For example, 120 diamonds on a VIP account show "钻石 120  VIP".
		status = "钻石 " + UserData.getInstance().getDiamonds() + (UserData.getInstance().isUserVip() ? "  VIP" : "");
	}

	/** 弹出层显示获得的赛车 */
	public static void showCarUnlocked(int car) {
		rewardCar = car;
		// popupType 25 selects the car text in popupText; OK or back then clears it.
		popupType = 25;
		changeScreen(18);
	}

	/** 记下最近购买的商品 */
	public static void onProductPurchased(int product) {
		lastBuyType = product;
	}

	/** 复仇：用选中的车再赛一场 */
	public static void onRevengePurchased() {
		GameClock.enter(selectedCar);
	}

	/** 倒计时里买了复活：比赛继续 */
	public static void onCountdownPurchased() {
		// Puts the race straight into state 1, which also samples its timer.
		GameClock.changeState(1);
	}

	public static void logEvent(String message) {
		// All the log helpers below end here, with the tag "GameState".
		DebugLog.verbose("GameState", message);
	}

	public static void logStep(String message) {
		logEvent(message);
	}

	public static void logLoadStep(String message) {
		logEvent(message);
	}

	public static void trace(String message) {
		logEvent(message);
	}
}
