/*
 * Hosts the whole app inside one Robolectric test and drives it as a device would. start points
 * the app's URLs at the stub server and launches MyLogo; idle then plays the system's part,
 * creating requested services and activities and bringing back the one below when the front
 * activity finishes. command turns one text line into game-surface touches, keys, tilts, waits or
 * actions on views found by id or text. Tests call the same methods as the typed session, so both
 * act alike.
 */
package com.jallatro.moto3d2_new;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Environment;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.jallatro.client.MessageManager;
import com.jallatro.game.GameClock;
import com.jallatro.game.GameState;
import com.jallatro.game.GameSurfaceView;
import com.jallatro.mypay.util.update.UpdateChecker;
import com.jallatro.tools.GameConfig;
import com.threed.jpct.FrameBuffer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * The run command: runs the app under Robolectric from MyLogo with the stand-in server, gives the
 * renderer an 800x480 surface and frames, then reads commands from standard input (see README).
 */
public final class GameRun {

	public static void main(String[] args) {
		// Running Session through JUnit lets the Robolectric runner set up the Android
		// environment; the exit code is 0 only if the session passes.
		System.exit(new JUnitCore().run(Session.class).wasSuccessful() ? 0 : 1);
	}

	/** The Robolectric session that the main runs. */
	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public static final class Session {
		@Test
		public void run() throws Exception {
			GameRun run = new GameRun();
			out.println(run.start());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			// Stops at end of input or a line that trims to quit; blank lines get no reply.
			for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
				if (!line.trim().isEmpty()) {
					String reply;
					try {
						// A throwing command becomes a failed reply rather than ending the
						// session, e.g. frames with no count fails on w[1] and the app keeps
						// running.
						reply = run.command(line.trim());
					} catch (Throwable e) {
						reply = "failed: " + e;
					}
					out.println(reply);
				}
			}
			out.println("bye");
		}
	}

	/** Standard output, kept before the game turns System.out off. */
	static final PrintStream out = System.out;
	/**
	 * Controllers of started activities in start order; the last entry is the activity in front,
	 * and idle never removes the only remaining one.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Keyed by service class name, so a second start of the same service reuses the created
	 * instance and only delivers the new intent.
	 */
	final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/** The last intent that named no component, which "pick" answers. */
	Intent asked;
	GLSurfaceView.Renderer renderer;
	GameSurfaceView glView;

	/** Starts the server and the app from MyLogo until MainActivity has a surface and drew its first frames. */
	public String start() throws Exception {
		String base = StubServer.start();
		// as on a device: the main thread is named so, the card is mounted and has room
		Thread.currentThread().setName("main");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 blocks in total, free and available for the external storage directory,
		// so space checks find room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// a player that was never given a file reports an error, as a device's does, instead of playing
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// These static URLs are set before MyLogo is built, so the app's first requests already go
		// to the stub server.
		UpdateChecker.updateUrl = base + "/GameServer/game_upgrade";
		MessageManager.statsUrl = base + "/GameServer/stats";
		Auto_UrlHelper.serverUrl = base + "/community";
		Auto_UrlHelper.uploadUrl = base + "/upload";
		stack.add(shown(Robolectric.buildActivity(MyLogo.class).setup().windowFocusChanged(true), true));
		// Polls up to 100 times at 50 ms, about five seconds, for idle to push MainActivity onto
		// the stack.
		for (int i = 0; i < 100 && !(top() instanceof MainActivity); i++) {
			idle(50);
		}
		if (!(top() instanceof MainActivity)) {
			return "MyLogo did not start MainActivity";
		}
		// glView and mRenderer are private, so they are read by reflection; the renderer gets a
		// created and an 800x480 changed surface before any frame is drawn.
		glView = ReflectionHelpers.getField(top(), "glView");
		renderer = ReflectionHelpers.getField(glView, "mRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		return "started on " + base + "; " + frames(3);
	}

	/** For tests: starts the app and goes on to the main menu (scene 6), past the check-in pop-up a new player gets. */
	public void menu() throws Exception {
		start();
		assertEquals(0, GameState.currentStage);
		command("wait 600");
		if (GameState.currentStage == 18) {
			command("tap 400 330");
		}
		assertEquals(6, GameState.currentStage);
	}

	/**
	 * Tells the activity's views that its window is shown or hidden, as a device's window manager
	 * does (Robolectric's windows stay hidden). Nothing is drawn: under Robolectric a view that
	 * animates for ever, such as a spinning progress bar, would draw frames without end.
	 */
	static ActivityController<? extends Activity> shown(ActivityController<? extends Activity> a, boolean shown) {
		View decor = a.get().getWindow().peekDecorView();
		if (decor != null && decor.isAttachedToWindow()) {
			// The attach info's visibility is set first so that getWindowVisibility agrees with
			// the value being dispatched.
			ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mWindowVisibility", shown ? View.VISIBLE : View.GONE);
			decor.dispatchWindowVisibilityChanged(shown ? View.VISIBLE : View.GONE);
		}
		return a;
	}

	Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs the main looper for ms after letting background threads work, then does what a device
	 * does with started and stopped services and started and finished activities.
	 */
	void idle(long ms) throws Exception {
		// The real sleep gives background threads time; the looper then advances by the same ms of
		// simulated time.
		Thread.sleep(ms);
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent next;
		// A service is created only on its first start; every start, the first included, then gets
		// onStartCommand with its intent.
		while ((next = app.getNextStartedService()) != null) {
			String name = next.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create());
			}
			services.get(name).withIntent(next).startCommand(0, 0);
		}
		while ((next = app.getNextStoppedService()) != null) {
			if (services.containsKey(next.getComponent().getClassName())) {
				services.remove(next.getComponent().getClassName()).destroy();
			}
		}
		while ((next = app.getNextStartedActivity()) != null) {
			// An intent with no component is only recorded for pick and printed, never started.
			if (next.getComponent() == null) {
				asked = next;
				out.println("asked for " + next.getAction() + " " + next.getType() + " " + next.getDataString());
				continue;
			}
			// As on a device, the activity below is paused before the new one starts, and loses
			// focus, is hidden and stopped only once the new one is up.
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			below.pause();
			stack.add(shown(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().windowFocusChanged(true), true));
			shown(below.windowFocusChanged(false), false).stop();
		}
		// Walks from the top so that a removal shifts no index still to be visited, and stops when
		// one entry is left.
		for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
			if (stack.get(i).get().isFinishing()) {
				ActivityController<? extends Activity> done = stack.remove(i);
				// After the removal i equals the new size only if the finished activity was on
				// top, e.g. size 3 with index 2 finishing leaves size 2, so index 1 is restarted,
				// resumed and shown before the finished one stops; one finishing lower down is
				// only destroyed.
				if (i == stack.size()) {
					done.pause();
					shown(stack.get(i - 1).restart().resume().windowFocusChanged(true), true);
					done.stop();
				}
				done.destroy();
			}
		}
	}

	String frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// idle(0) runs the looper without advancing time, so work a frame posted to the main
			// thread runs before the next frame.
			renderer.onDrawFrame(null);
			idle(0);
		}
		return "drew " + n + " frames; " + game();
	}

	String game() {
		return "mode " + GameSurfaceView.mode + ", scene " + GameState.currentStage + (GameSurfaceView.mode == 1 ? ", race state " + GameClock.getState() : "");
	}

	Dialog dialog() {
		// A dismissed dialog no longer counts, so keys, back and find go to the activity again.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	View root() {
		return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/**
	 * The view with that id name, the app's or the framework's (e.g. button1 of an alert), in a
	 * dialog first; else the visible view that shows that text.
	 */
	View find(String id) {
		// Tries the app's package, then the framework's; getIdentifier gives 0 for an unknown
		// name, and a known id is looked for in the dialog or front window, then in the activity.
		for (String pkg : new String[] { top().getPackageName(), "android" }) {
			int res = top().getResources().getIdentifier(id, "id", pkg);
			View v = res == 0 ? null : root().findViewById(res);
			if (v == null && res != 0) {
				v = top().findViewById(res);
			}
			if (v != null) {
				return v;
			}
		}
		// When no id matches, the word is taken as a view's text, so a button can be named by its
		// label.
		return withText(root(), id);
	}

	/** The visible view that shows that text, one that takes a click first (a dialog's button before its title). */
	View withText(View v, String text) {
		// Matches are collected in tree order; the first clickable one wins, else the first match,
		// else null.
		List<View> all = new ArrayList<View>();
		withText(v, text, all);
		for (View found : all) {
			if (found.isClickable()) {
				return found;
			}
		}
		return all.isEmpty() ? null : all.get(0);
	}

	void withText(View v, String text, List<View> all) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		} else if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			all.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			withText(((ViewGroup) v).getChildAt(i), text, all);
		}
	}

	void touch(int action, float x, float y) throws Exception {
		// Coordinates on the 800x480 grid are scaled to GameConfig's screen size, so 400,240 is
		// the centre at any size.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x * GameConfig.screenWidth / 800f, y * GameConfig.screenHeight / 480f, 0);
		glView.onTouchEvent(e);
		idle(0);
	}

	/** A key pressed and released ("key"), or only pressed ("keydown") or released ("keyup"). */
	void key(int code, String c) throws Exception {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			// Each action is sent unless c names the other half: key sends both, keydown skips the
			// up and keyup skips the down.
			if (!c.equals(action == KeyEvent.ACTION_DOWN ? "keyup" : "keydown")) {
				if (dialog() != null) {
					dialog().dispatchKeyEvent(new KeyEvent(action, code));
				} else {
					top().dispatchKeyEvent(new KeyEvent(action, code));
				}
			}
		}
		idle(0);
	}

	/** Runs one command line and tells what it did. */
	public String command(String line) throws Exception {
		// At most three words, so the third keeps its spaces, e.g. type name hello world sets the
		// text to hello world.
		String[] w = line.split("\\s+", 3);
		String c = w[0];
		if (c.equals("frames")) {
			return frames(Integer.parseInt(w[1]));
		} else if (c.equals("tap") && w.length > 2 || c.equals("down") || c.equals("move") || c.equals("up")) {
			if (!(top() instanceof MainActivity) || dialog() != null) {
				return "no game surface in front";
			}
			float x = Float.parseFloat(w[1]), y = Float.parseFloat(w[2]);
			if (!c.equals("up") && !c.equals("move")) {
				touch(MotionEvent.ACTION_DOWN, x, y);
			}
			if (c.equals("move")) {
				touch(MotionEvent.ACTION_MOVE, x, y);
			}
			if (!c.equals("down") && !c.equals("move")) {
				touch(MotionEvent.ACTION_UP, x, y);
			}
			return c + " " + (int) x + "," + (int) y + "; " + game();
		} else if (c.startsWith("key")) {
			key(Integer.parseInt(w[1]), c);
			return c + " " + w[1] + "; " + game();
		} else if (c.equals("tilt")) {
			glView.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, Float.parseFloat(w[1]), 0 }).build());
			return "tilt " + w[1] + "; " + game();
		} else if (c.equals("back")) {
			if (dialog() != null) {
				dialog().onBackPressed();
			} else if (top() instanceof MainActivity) {
				key(KeyEvent.KEYCODE_BACK, "key");
			} else {
				top().onBackPressed();
			}
			idle(0);
			return "back; in front: " + top().getClass().getSimpleName();
		} else if (c.equals("wait")) {
			long ms = Long.parseLong(w[1]);
			// Waits in steps of at most 100 ms, e.g. 250 becomes 100, 100 and 50, so services and
			// activities are handled between steps.
			for (long t = 0; t < ms; t += 100) {
				idle(Math.min(100, ms - t));
			}
			return "waited " + ms + " ms";
		} else if (c.equals("screen")) {
			return screen();
		} else if (c.equals("pick")) {
			if (asked == null) {
				return "nothing asked for";
			}
			// The file returns to the front activity as an OK result with a file URI for the
			// recorded intent; clearing asked means each request is answered once.
			shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(w[1]))));
			asked = null;
			idle(0);
			return "picked " + w[1];
		}
		View v = w.length > 1 ? find(w[1]) : null;
		if (v == null) {
			return w.length > 1 ? "no view " + w[1] : "unknown command " + c;
		} else if (c.equals("click") || c.equals("longclick")) {
			// as a finger does: the view, or else the nearest one around it that takes the click
			while (!(c.equals("click") ? v.isClickable() : v.isLongClickable()) && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			if (c.equals("click")) {
				v.performClick();
			} else {
				v.performLongClick();
			}
		} else if (c.equals("tap")) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				// Down and up go through the root at the view's centre, so normal touch dispatch
				// brings them to the view.
				v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
			}
		} else if (c.equals("type") && v instanceof TextView) {
			((TextView) v).setText(w.length > 2 ? w[2] : "");
		} else if (c.equals("item") && v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// n is an adapter position; subtracting the first visible position gives the child
			// index, so getChildAt finds no child when n is off screen.
			int n = Integer.parseInt(w[2]);
			list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
		} else {
			return "cannot " + c + " " + w[1];
		}
		idle(0);
		return c + " " + w[1] + " done";
	}

	String screen() {
		StringBuilder s = new StringBuilder(top().getClass().getSimpleName());
		if (top() instanceof MainActivity && dialog() == null) {
			s.append(": ").append(game()).append("; drew ").append(FrameBuffer.drawnNames());
		} else {
			views(top().getWindow().getDecorView(), s);
		}
		if (dialog() != null) {
			s.append("\ndialog:");
			views(dialog().getWindow().getDecorView(), s);
		}
		s.append("\nlast toast: ").append(ShadowToast.getTextOfLatestToast());
		return s.toString();
	}

	void views(View v, StringBuilder s) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
		// A resource id keeps its package in the top byte, 0x7f for the app and 0x01 for the
		// framework; only those get an entry name, the rest print as a dash.
		boolean app = v.getId() > 0 && (v.getId() >>> 24) == 0x7f, named = app || v.getId() > 0 && (v.getId() >>> 24) == 0x01;
		if (app || text != null && !text.isEmpty()) {
			s.append("\n  ").append(named ? v.getResources().getResourceEntryName(v.getId()) : "-");
			if (text != null) {
				s.append(" \"").append(text).append('"');
				if (text.isEmpty() && ((TextView) v).getHint() != null) {
					s.append(" hint \"").append(((TextView) v).getHint()).append('"');
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), s);
			}
		}
	}
}
