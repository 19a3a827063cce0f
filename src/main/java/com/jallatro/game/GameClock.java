/*
 * Runs one race on the GL thread. enter clears the track, so the next onDrawFrame calls build,
 * which loads textures, turns the stage's points into a looped Track of timed keyframes and starts
 * a four-step countdown. Each frame then advances the countdown or the inherited race timer, moves
 * the car while racing, aims the camera and draws the 2D overlay. Touch and key handlers change
 * steer, state and the item and offer flags. These all live in static fields shared with the pay
 * handlers, so a change made there shows on the next frame.
 */
package com.jallatro.game;

import android.content.Context;
import android.view.KeyEvent;

import com.c.i.gift.Gift;
import com.core.StatsTracker;
import com.core.data.ItemStore;
import com.core.data.car.CarConfigManager;
import com.jallatro.data.Car;
import com.jallatro.data.TextureLoader;
import com.jallatro.moto3d2_new.CarConfigTable;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.mypay.PayProductConfig;
import com.jallatro.mypay.PayResultHandler;
import com.jallatro.sound.SoundEffects;
import com.jallatro.sound.SoundPlayer;
import com.jallatro.tools.GameConfig;
import com.jallatro.tools.Keyframe;
import com.jallatro.tools.MathUtils;
import com.jallatro.tools.SpriteDrawer;
import com.jallatro.tools.TextRenderer;
import com.jallatro.tools.Track;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import javax.microedition.khronos.opengles.GL10;

/**
 * 比赛场景。状态：0 进入中（载入、倒计时），1 比赛中，5 暂停，3 完成（GameConfig.stateFinish）。
 * 从菜单 enter 进入，leave 回到菜单。赛车按车的最高速度沿赛道（CarConfigTable 的点）跑 GameConfig.getLapCount 圈。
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
	public static int controlEnabled = 0;
	/** 转向状态 steering() 等于它时算作大幅倾斜 */
	public static int hardTiltSteer = 0;
	/** 大于 0 时重力感应给出转向 */
	public static int tiltEnabled = 0;
	/** 大幅倾斜 */
	public static boolean hardTilt = false;
	/**
	 * move multiplies this value into each frame's lane change, so 0 holds the car's lateral
	 * position.
	 */
	static int steer = 0;
	/** 触摸转向中，重力转向时清除 */
	public boolean touchSteering = false;

	// 道具与礼包（PayResultHandler、PaySuccessTask）
	public static String statSuffix = "";
	/**
	 * Item counts as last read from ItemStore by onGiftPurchased; the HUD draws these, not the
	 * store.
	 */
	public static int sprintCount = 0, rocketCount = 0, attackItemCount = 0;
	public static boolean showItemOffer = false, giftDialogVisible = false, gameOverOfferActive = false,
			isFirstGiftPurchase = false, newbieOfferActive = false;
	public static int upgradeCarId = 0, upgradeState = 0;
	public static boolean hairTrialActive = false, hairPending = false;
	public static int hairCountdown = 0;

	// 比赛
	static Car car;
	static Camera camera;
	/** 赛道：每个点一个关键帧，start/end 为本车最高速度下到达该段起止的秒数 */
	static Track track;
	/** 沿赛道跑过的时间（秒，冲刺时走得更快），横向偏移（右为正） */
	static float trackTime, lane;
	/**
	 * laps is the target lap count and lap the completed laps. countdown is the last number
	 * sounded (4 before the first), reward the gold total at the finish, and offerItem the item
	 * whose refill is on offer.
	 */
	static int laps, lap, countdown, reward, offerItem;
	/**
	 * The clock time the countdown counts from; the number shown is 3 minus the whole seconds
	 * since then.
	 */
	static long countdownStart;
	/** followCar 的摄影机偏移：左移、上移、前移（负为后）、滚转 */
	static final float[] CAMERA = { 0F, -MathUtils.cameraOffsetY, -MathUtils.cameraDistance, MathUtils.initialAngle };
	/**
	 * Boost length in clock milliseconds. At 1.5 times speed, one boost gains 1.5 seconds of track
	 * time.
	 */
	static final int BOOST_TIME = 3000;
	/**
	 * Indexed by the countdown value: 3, 2 and 1 play their numbered sounds, and reaching 0 plays
	 * the start sound.
	 */
	static final int[] COUNTDOWN_SOUNDS = { SoundEffects.car3dStart, SoundEffects.car3dSound1, SoundEffects.car3dSound2, SoundEffects.car3dSound3 };
	// 控件 {x, y, w, h}；道具按 ItemStore 编号：0 火箭弹，1 车载武装，2 冲刺
	static final int[] PAUSE = { 700, 10, 90, 50 }, RESUME = { 300, 140, 200, 60 }, QUIT = { 300, 220, 200, 60 }, BACK = { 300, 400, 200, 60 };
	static final int[][] ITEMS = { { 470, 390, 100, 80 }, { 580, 390, 100, 80 }, { 690, 390, 100, 80 } };
	static final String[] ITEM_TEXTURES = { "DAODAN.PNG", "bat", "it_jiasu" };
	/**
	 * Offer button slots. offers() fills slot 0 while paused and both slots at the finish.
	 */
	static final int[][] OFFERS = { { 40, 300, 220, 60 }, { 290, 300, 220, 60 } };
	/** 比赛中补道具的请求码（PayResultHandler 补足数量后 changeState(1)） */
	static final int[] ITEM_REQUESTS = { 16, 18, 1 };

	protected final Context context;

	public GameClock(Context context, GameSurfaceView view) {
		this.context = context;
	}

	/** 从菜单进入比赛 */
	public static void enter(int car) {
		raceCar = car;
		// Clearing the track makes the next onDrawFrame rebuild the race through build, on the
		// drawing thread.
		track = null;
		changeState(0);
		GameSurfaceView.setMode(1);
	}

	/** 回到菜单 */
	public static void leave() {
		// Controls and every offer flag are cleared so none carries into the next race; state 0
		// also zeroes the timer.
		controlEnabled = tiltEnabled = 0;
		showItemOffer = newbieOfferActive = gameOverOfferActive = giftDialogVisible = hairTrialActive = false;
		changeState(0);
		GameSurfaceView.setMode(0);
		GameState.switchTo(6);
	}

	public static int getState() {
		return state;
	}

	/** 0 重新计时；其他状态立刻记下计时（暂停开始或结束） */
	public static void changeState(int newState) {
		state = newState;
		if (newState == 0) {
			playStartTime = 0L;
			elapsedTime = 0L;
		} else {
			updateTimer();
		}
	}

	/** 切到后台时暂停比赛 */
	public static void pause() {
		// Only a running race pauses; countdown, pause and finish are left as they are.
		if (state == 1) {
			changeState(5);
		}
	}

	public static int steering() {
		return steer;
	}

	/** 转向：1 右，-1 左 */
	public static void steer(int dir) {
		steer = dir;
	}

	/** 回正 */
	public static void straighten() {
		steer = 0;
	}

	/** 触摸抬起：松开触摸转向 */
	public static void touchUp(float x, float y) {
		// This method is static but reads the scene instance through GameSurfaceView.gameScene.
		if (GameSurfaceView.gameScene.touchSteering) {
			GameSurfaceView.gameScene.touchSteering = false;
			straighten();
		}
	}

	/** 比赛中接受重力感应 */
	public boolean acceptsTilt() {
		return state == 1;
	}

	/** 触摸按下：控件（暂停、道具、继续、退出、礼包、返回），否则在比赛中按左右半边转向 */
	public void touchDown(float x, float y) {
		// Offer buttons are tested first, so while an offer is shown, a tap on it goes to payment
		// and no other control reacts.
		int[] offers = offers();
		for (int i = 0; i < offers.length; i++) {
			if (offers[i] > 0 && in(OFFERS[i], x, y)) {
				MainActivity.pay_pop("", payIndex(offers[i]), "", PayResultHandler.getInstance(), offers[i]);
				return;
			}
		}
		if (state == 5 && in(RESUME, x, y)) {
			showItemOffer = newbieOfferActive = false;
			changeState(1);
		} else if (state == 5 && in(QUIT, x, y) || state == GameConfig.stateFinish && in(BACK, x, y)) {
			leave();
		} else if (state == 1 && in(PAUSE, x, y)) {
			changeState(5);
		} else if (state == 1) {
			// Items are tested before steering, so tapping an item does not also steer.
			for (int i = 0; i < ITEMS.length; i++) {
				if (in(ITEMS[i], x, y)) {
					useItem(i);
					return;
				}
			}
			if (controlEnabled > 0) {
				touchSteering = true;
				// The screen splits at x 400: a tap at x 399 steers left and one at 400 steers
				// right.
				steer(x < 400 ? -1 : 1);
			}
		}
	}

	/** 触摸移动：触摸转向跟着换边 */
	public void touchMove(float x, float y) {
		if (touchSteering) {
			steer(x < 400 ? -1 : 1);
		}
	}

	/** 第二个手指按下 */
	public void secondPointerDown(float x, float y) {
		touchDown(x, y);
	}

	/** 多点按下 */
	public void pointerDown(float x, float y) {
		touchDown(x, y);
	}

	/** 按键按下：方向键左右转向 */
	public void keyDown(int keyCode) {
		// Key steering ignores state. Only controlEnabled gates it, and that is off before the
		// countdown ends and after the finish.
		if (controlEnabled > 0 && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
			steer(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
		}
	}

	/** 按键抬起：方向键回正；返回键在比赛中暂停，否则回到菜单 */
	public void keyUp(int keyCode) {
		// Releasing either arrow straightens the car, even if the other arrow is still held.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			straighten();
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return;
		}
		// Back during the countdown, the pause screen or the finish screen leaves the race.
		if (state == 1) {
			changeState(5);
		} else {
			leave();
		}
	}

	/** 道具数从ItemStore重读：礼包买到后、开赛时、用掉一个后 */
	public static void onGiftPurchased() {
		// Reading all three after any change keeps the HUD counts and the newbie check in step
		// with ItemStore.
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
		long now = System.currentTimeMillis();
		// The step is measured in every state but only move uses it, so time spent counting down
		// or paused never moves the car.
		float seconds = (now - currentTime) / 1000F;
		currentTime = now;
		frameBuffer.clear(GameState.BACKGROUND);
		// build sets countdownStart from the currentTime just stored, so the countdown starts on
		// this frame.
		if (track == null) {
			build(context);
		}
		if (state == 0) {
			// Example: 1.2 seconds after the start, n is 2. Each new lower n is sounded once, and
			// a frame that skips past several seconds is clamped to 0 and starts the race at once.
			int n = 3 - (int) ((currentTime - countdownStart) / 1000L);
			if (n < countdown) {
				countdown = Math.max(n, 0);
				SoundPlayer.playEffect(COUNTDOWN_SOUNDS[countdown]);
				if (n <= 0) {
					start();
				}
			}
		} else {
			// Outside the countdown the inherited timer is sampled every frame, including while
			// paused and finished.
			updateTimer();
		}
		if (state == 1) {
			move(seconds);
		}
		// The camera is re-aimed every frame, in every state, at wherever place() last put the
		// car.
		MathUtils.followCar(camera, car, CAMERA);
		draw();
	}

	/** 载入比赛的贴图和声音，造出赛车、赛道和摄影机，开始倒计时 */
	static void build(Context context) {
		TextureLoader.loadGameTextures(context);
		switch (stageIndex) {
		case 0: TextureLoader.loadSdTextures0(context); break;
		case 1: TextureLoader.loadSdTextures1(context); break;
		case 2: TextureLoader.loadSdTextures2(context); break;
		case 3: TextureLoader.loadSdTextures3(context); break;
		default: TextureLoader.loadSdTextures4(context);
		}
		// The car's maximum speed divided by 3.6; each segment's duration is its horizontal length
		// over this speed.
		float speed = CarConfigManager.getInstance().getConfig(raceCar).getMaxSpeed() / 3.6F;
		float[][] points = new CarConfigTable().selectSpawn(stageIndex).getFrames();
		track = new Track();
		for (int i = 0; i < points.length; i++) {
			// The last point pairs with the first, which closes the loop.
			float[] a = points[i], b = points[(i + 1) % points.length];
			Keyframe k = new Keyframe();
			k.index = i;
			k.position = new SimpleVector(a[0], a[1], a[2]);
			// atan2 of x over z: heading 0 faces +z, and a segment along +x gets pi/2.
			k.heading = (float) Math.atan2(b[0] - a[0], b[2] - a[2]);
			k.start = track.totalDuration;
			// Height is ignored. For example, a step of 30 in x and 40 in z is 50 long and takes 1
			// second at speed 50. Each end becomes the next start, so the segments tile 0 to
			// totalDuration without gaps.
			k.end = track.totalDuration += (float) Math.hypot(b[0] - a[0], b[2] - a[2]) / speed;
			track.add(k);
		}
		track.frameCount = points.length;
		laps = com.c.j.b.GameConfig.getLapCount(stageIndex);
		trackTime = lane = 0F;
		lap = reward = 0;
		straighten();
		// place() needs the car before the camera can be positioned from it.
		car = new Car(0);
		place();
		camera = new Camera();
		MathUtils.positionCamera(camera, car, new SimpleVector(CAMERA[1], CAMERA[2], CAMERA[3]));
		countdownStart = currentTime;
		// Starting above 3 makes the first frame's n of 3 count as new, so it plays its sound.
		countdown = 4;
	}

	/** 倒计时结束：可以操控；一个道具都没有时先送上新手礼包（暂停着等） */
	static void start() {
		// Counts are refreshed before the newbie check reads them. With no items, the race begins
		// paused under request 30, and RESUME then starts it.
		controlEnabled = tiltEnabled = 1;
		onGiftPurchased();
		newbieOfferActive = rocketCount + attackItemCount + sprintCount == 0;
		changeState(newbieOfferActive ? 5 : 1);
	}

	/** 沿赛道前进（冲刺时快一半），按转向横移，跑完最后一圈就结束 */
	static void move(float seconds) {
		// While nextTriggerTime is ahead of the clock, track time runs 1.5 times as fast.
		trackTime += seconds * (car.nextTriggerTime > currentTime ? 1.5F : 1F);
		// The lane changes at steer times manipulation per second, doubled on hard tilt, and is
		// clamped to plus or minus laneOffset. For example, steer 1, hard tilt, manipulation 3 and
		// a 0.05-second frame add 0.3.
		lane = Math.max(-track.laneOffset, Math.min(track.laneOffset, lane + steer * (hardTilt ? 2 : 1) * (float) CarConfigManager.getInstance().getConfig(raceCar).getManipulation() * seconds));
		// Completed laps: with totalDuration 60, a trackTime of 130 gives 2.
		int n = (int) (trackTime / track.totalDuration);
		// With 3 laps, the final-lap sound plays once, on the frame where lap goes from 1 to 2.
		if (n > lap && n == laps - 1) {
			SoundPlayer.playEffect(SoundEffects.finalLap);
		}
		lap = n;
		place();
		// place() has already moved the car, so the last frame shows it past the line before
		// finish stops the race.
		if (lap >= laps) {
			finish();
		}
	}

	/** 把赛车放到赛道上：两点之间插值，朝向该段，加上横向偏移 */
	static void place() {
		// Position within the current lap. The interpolation fraction is getLocalOffset of t over
		// the segment's duration, which runs from the segment start to its end.
		float t = trackTime % track.totalDuration;
		Keyframe k = track.getFrameAt(t);
		SimpleVector p = MathUtils.interpolate(k.position, track.get((k.index + 1) % track.frameCount).position, track.getLocalOffset(t) / (k.end - k.start));
		// The rows form a yaw by heading about the y axis, and (fz, 0, -fx) is the sideways axis
		// the lane moves along. At heading pi/2, fx is 1 and fz is 0, so the lane shifts the car
		// along -z.
		float fx = (float) Math.sin(k.heading), fz = (float) Math.cos(k.heading);
		Matrix m = car.getRotationMatrix();
		m.setRow(0, fz, 0F, -fx, 0F);
		m.setRow(1, 0F, 1F, 0F, 0F);
		m.setRow(2, fx, 0F, fz, 0F);
		car.setRotationMatrix(m);
		// Subtracting the current transformed center makes the move absolute, so the car lands on
		// p plus the lane offset whatever its earlier translation.
		SimpleVector c = car.getTransformedCenter();
		car.translate(p.x + fz * lane - c.x, p.y - c.y, p.z - fx * lane - c.z);
	}

	/** 到终点：结果、本关奖励（GameConfig.buildEventReward）、结束时的礼包 */
	static void finish() {
		controlEnabled = tiltEnabled = 0;
		straighten();
		changeState(GameConfig.stateFinish);
		SoundPlayer.playEffect(SoundEffects.win);
		// Each gift's count is added both to the on-screen reward and to gold.
		for (Object gift : com.c.j.b.GameConfig.buildEventReward(stageIndex)) {
			reward += ((Gift) gift).getCount();
			StatsTracker.addGold(((Gift) gift).getCount());
		}
		gameOverOfferActive = giftDialogVisible = true;
		// The hair trial is only set up while GameConfig.hairOfferShown is false; message 15 then
		// goes to the UI handler.
		if (!GameConfig.hairOfferShown) {
			hairTrialActive = hairPending = true;
			GameState.uiHandler.sendEmptyMessage(15);
		}
	}

	/** 用一个道具；没有了就暂停并送上补道具的礼包 */
	static void useItem(int item) {
		// An empty item pauses the race and offers that item's refill; nothing is used.
		if (ItemStore.getInstance().getCount(item) == 0) {
			offerItem = item;
			showItemOffer = true;
			changeState(5);
			return;
		}
		ItemStore.getInstance().add(item, -1);
		// Re-reading the counts makes the HUD drop by one at once.
		onGiftPurchased();
		if (item == ItemStore.SPRINT) {
			// Using sprint during a boost restarts the 3000 ms window rather than extending it.
			car.nextTriggerTime = currentTime + BOOST_TIME;
		}
		// Sprint plays the boost sound, rocket the missile sound, and the other item the hit
		// sound.
		SoundPlayer.playEffect(item == ItemStore.SPRINT ? SoundEffects.boost : item == ItemStore.ROCKET ? SoundEffects.missile : SoundEffects.hitSound);
	}

	/** 正在送上的礼包的请求码（0 为空位），按 OFFERS 的位置 */
	static int[] offers() {
		// Example: at the finish with both flags set, the slots are {22, 19}, which payIndex maps
		// to 13 and 8.
		if (state == 5) {
			// When paused, the item refill takes precedence over the newbie offer. A slot of 0 is
			// neither drawn nor tappable.
			return new int[] { showItemOffer ? ITEM_REQUESTS[offerItem] : newbieOfferActive ? 30 : 0 };
		}
		if (state == GameConfig.stateFinish) {
			return new int[] { gameOverOfferActive ? 22 : 0, giftDialogVisible ? 19 : 0 };
		}
		return new int[0];
	}

	/** 请求码对应的计费点：新手礼包 29 元，19 元礼包，其余为道具礼包 */
	static int payIndex(int request) {
		// All item refill codes, and 22, map to 13.
		return request == 30 ? 9 : request == 19 ? 8 : 13;
	}

	static boolean in(int[] b, float x, float y) {
		// Bounds are half-open: PAUSE covers x from 700 to 789 and y from 10 to 59.
		return x >= b[0] && x < b[0] + b[2] && y >= b[1] && y < b[1] + b[3];
	}

	void draw() {
		SpriteDrawer.drawTexture(frameBuffer, "ROAD.JPG", 0, 240, 800, 240, 255, false, null);
		// The car sprite shifts 10 pixels per lane unit from x 300.
		SpriteDrawer.drawTexture(frameBuffer, "moto" + raceCar, 300 + (int) (lane * 10), 260, 200, 200, 255, false, null);
		// Capped at laps, so after the finish it shows 3/3 rather than 4/3.
		TextRenderer.drawText(frameBuffer, "第" + Math.min(lap + 1, laps) + "/" + laps + "圈", 20, 20);
		TextRenderer.drawText(frameBuffer, time(state == GameConfig.stateFinish), 330, 20);
		if (state == 0) {
			SpriteDrawer.drawTexture(frameBuffer, "start_line", 200, 200, 400, 60, 255, false, null);
			TextRenderer.drawTextScaled(frameBuffer, countdown > 0 ? "" + countdown : "GO", 380, 180, 0, 60);
		} else if (state == 1) {
			TextRenderer.drawText(frameBuffer, "暂停", PAUSE[0], PAUSE[1]);
			int[] counts = { rocketCount, attackItemCount, sprintCount };
			for (int i = 0; i < ITEMS.length; i++) {
				SpriteDrawer.drawTexture(frameBuffer, ITEM_TEXTURES[i], ITEMS[i][0], ITEMS[i][1], 60, 60, 255, false, null);
				TextRenderer.drawText(frameBuffer, "x" + counts[i], ITEMS[i][0] + 60, ITEMS[i][1] + 40);
			}
		} else if (state == 5) {
			TextRenderer.drawText(frameBuffer, "继续", RESUME[0], RESUME[1]);
			TextRenderer.drawText(frameBuffer, "退出", QUIT[0], QUIT[1]);
		} else {
			TextRenderer.drawText(frameBuffer, "完成 金币+" + reward, 300, 100);
			TextRenderer.drawText(frameBuffer, "返回", BACK[0], BACK[1]);
		}
		int[] offers = offers();
		for (int i = 0; i < offers.length; i++) {
			if (offers[i] > 0) {
				TextRenderer.drawText(frameBuffer, PayProductConfig.productNames[payIndex(offers[i])], OFFERS[i][0], OFFERS[i][1]);
			}
		}
	}

	/** 比赛时间 分:秒，结果里再加十分之一秒 */
	static String time(boolean tenths) {
		// For example, 1 minute, 5 seconds and tenths 7 give "1:05.7"; only the last digit of
		// elapsedTenths is shown.
		return elapsedMinutes + ":" + (elapsedSeconds < 10 ? "0" : "") + elapsedSeconds + (tenths ? "." + elapsedTenths % 10 : "");
	}
}
