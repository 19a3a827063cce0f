package com.jallatro.game;

import android.content.Context;

import com.core.data.ItemStore;

import com.jallatro.tools.TextRenderer;
import com.threed.jpct.FrameBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 比赛场景。状态：0 进入中，1 比赛中，5 暂停。从菜单 enter 进入，leave 回到菜单（比赛过程见 issue 9）。
 */
public class GameClock extends GameTimer {

	public static FrameBuffer frameBuffer;
	public static boolean raceSoundsLoaded = false;
	/** 场景时钟（毫秒），每帧更新 */
	public static long currentTime = 0L;
	static int state = 0;
	/** 本场比赛的赛车 */
	public static int raceCar = 0;

	// 操控（GameSurfaceView）
	/** 大于 0 时可以操控赛车 */
	public static int C = 0;
	/** 转向状态 C() 等于它时算作大幅倾斜 */
	public static int ce = 0;
	/** 大于 0 时重力感应给出转向 */
	public static int bI = 0;
	/** 大幅倾斜 */
	public static boolean ct = false;
	static int steer = 0;
	/** 触摸转向中，重力转向时清除 */
	public boolean ca = false;

	// 道具与礼包（PayResultHandler、PaySuccessTask）
	public static String statSuffix = "";
	public static int sprintCount = 0, rocketCount = 0, attackItemCount = 0;
	public static boolean showItemOffer = false, giftDialogVisible = false, gameOverOfferActive = false,
			isFirstGiftPurchase = false, newbieOfferActive = false;
	public static int upgradeCarId = 0, upgradeState = 0;
	public static boolean hairTrialActive = false, hairPending = false;
	public static int hairCountdown = 0;

	protected final Context context;
	protected final GameSurfaceView view;

	public GameClock(Context context, GameSurfaceView view) {
		this.context = context;
		this.view = view;
	}

	/** 从菜单进入比赛 */
	public static void enter(int car) {
		raceCar = car;
		changeState(0);
		GameSurfaceView.setMode(1);
	}

	/** 回到菜单 */
	public static void leave() {
		changeState(0);
		GameSurfaceView.setMode(0);
		GameState.switchTo(6);
	}

	public static int D() {
		return state;
	}

	public static void changeState(int newState) {
		state = newState;
	}

	/** 切到后台时暂停比赛 */
	public static void flush() {
		if (state == 1) {
			changeState(5);
		}
	}

	public static int C() {
		return steer;
	}

	/** 转向：1 右，-1 左 */
	public static void c(int dir) {
		steer = dir;
	}

	/** 回正 */
	public static void u() {
		steer = 0;
	}

	/** 触摸抬起 */
	public static void c(float x, float y) {
	}

	/** 比赛中接受重力感应 */
	public boolean H() {
		return state == 1;
	}

	/** 触摸按下 */
	public void g(float x, float y) {
	}

	/** 触摸移动 */
	public void d(float x, float y) {
	}

	/** 第二个手指按下 */
	public void e(float x, float y) {
	}

	/** 多点按下 */
	public void f(float x, float y) {
	}

	/** 按键按下 */
	public void j(int keyCode) {
	}

	/** 按键抬起：返回键在比赛中暂停，否则回到菜单 */
	public void h(int keyCode) {
		if (keyCode != 4) {
			return;
		}
		if (state == 1) {
			changeState(5);
		} else {
			leave();
		}
	}

	/** 礼包买到后，比赛中的道具数随之更新 */
	public static void onGiftPurchased() {
		rocketCount = ItemStore.getInstance().getCount(ItemStore.ROCKET);
		attackItemCount = ItemStore.getInstance().getCount(ItemStore.ATTACK);
		sprintCount = ItemStore.getInstance().getCount(ItemStore.SPRINT);
	}

	/** 首次礼包已买，之后的礼包不再算首次 */
	public static void onFirstGiftPurchased() {
		isFirstGiftPurchase = false;
	}

	public void onSurfaceCreated(GL10 gl) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {
		currentTime = System.currentTimeMillis();
		frameBuffer.clear(GameState.BACKGROUND);
		updateTimer();
		TextRenderer.drawText(frameBuffer, "赛车 " + (raceCar + 1), 20, 20);
		TextRenderer.drawText(frameBuffer, elapsedMinutes + ":" + elapsedSeconds, 680, 20);
	}
}
