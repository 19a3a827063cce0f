/*
 * Collects stateless device helpers used across screens: network checks with a user prompt, and a
 * device identifier that survives when the system id is missing. It also covers screen size and
 * density conversions, soft keyboard control, list measurement, clipboard, vibration and simulated
 * key presses. Every method is static and takes its Context, Activity or view from the caller,
 * looking up system services on each call instead of caching them.
 */
package com.LorvoVia.sdk.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.List;
import java.util.UUID;

/**
 * 设备相关的工具：网络、屏幕、输入法、设备标识
 */
public class Auto_PhoneHelper {

	/** OpenGL ES 2.0 保证的最小纹理边长 */
	private static final int MIN_MAX_TEXTURE_SIZE = 2048;

	public static boolean isNetworkOk(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline; isConnected
		// excludes a network that is still connecting.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 网络不可用时提示"网络已断开"，返回网络是否可用 */
	public static boolean checkNetworkAndPrompts(Context context) {
		if (isNetworkOk(context)) {
			return true;
		}
		// The message text is looked up by name through Auto_ResourceUtils, so the host app's
		// resources supply it.
		Auto_WindowHelper.showTips(context, context.getResources().getString(
				Auto_ResourceUtils.getStringResId(context, "network_disconnected")));
		return false;
	}

	/** 设备标识：ANDROID_ID，没有时用首次生成并保存的uuid */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is empty, the id falls back to a generated value kept in preferences, so
		// it stays the same across runs while the app data remains.
		if (TextUtils.isEmpty(id)) {
			id = Auto_PreferencesUtils.getStringValue(context, "device_id", "");
			if (TextUtils.isEmpty(id)) {
				// uuidCreate gives a random UUID without its dashes, 32 hex characters.
				id = uuidCreate();
				Auto_PreferencesUtils.setString(context, "device_id", id);
			}
		}
		return id;
	}

	public static String getDeiveType(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Large and extra-large screen layouts count as pad; smaller ones and an undefined size
		// count as phone.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
	}

	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int screenDpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 px
		// and becomes 5.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int getMaxTextureSize() {
		// Returns a fixed value without querying OpenGL, so callers get the same number on every
		// device.
		return MIN_MAX_TEXTURE_SIZE;
	}

	public static String uuidCreate() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** 隐藏当前界面（Activity）的软键盘 */
	public static void inputMethodHide(Context context) {
		if (context instanceof Activity) {
			View focus = ((Activity) context).getCurrentFocus();
			// Without a focused view, the decor view's window token is used, which belongs to the
			// same window; non-Activity contexts are ignored.
			inputMethodHide(context, focus != null ? focus : ((Activity) context).getWindow().getDecorView());
		}
	}

	public static void inputMethodHide(Context context, View view) {
		if (view != null) {
			imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void inputMethodShow(Context context, View view) {
		inputMethodShow(context, view, false);
	}

	public static void inputMethodShow(Context context, View view, boolean forced) {
		if (view != null) {
			view.requestFocus();
			// Focus is requested first because the input method works on a focused view; the
			// system may ignore SHOW_IMPLICIT when the user did not ask for input.
			imm(context).showSoftInput(view, forced ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 不指定控件时切换软键盘 */
	public static void inputMethodShow(Context context, boolean forced) {
		// toggleSoftInput flips the current state, so calling it while the keyboard is open closes
		// it.
		imm(context).toggleSoftInput(forced ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/** 软键盘是否打开 */
	public static boolean getInputState(Context context) {
		// isActive reports whether any view is the input method's current target, which is not
		// always the same as the keyboard being visible.
		return imm(context).isActive();
	}

	/** [0]列表高度，[1]全部条目（含分隔线）的高度 */
	public static int[] getListViewHeights(ListView listView) {
		int total = 0;
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			// Each row is measured with a width of at most the list's own and no height limit, so
			// the total is the height needed to show every row. getView gets no recycled view, so
			// each row is built anew.
			int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
			for (int i = 0; i < adapter.getCount(); i++) {
				View item = adapter.getView(i, null, listView);
				item.measure(width, View.MeasureSpec.UNSPECIFIED);
				total += item.getMeasuredHeight();
			}
			// Dividers lie only between rows: 5 rows with 2 px dividers add 8 px.
			total += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		}
		return new int[] { listView.getHeight(), total };
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is the height covered above the window content,
		// which is the status bar when it shows.
		return frame.top;
	}

	/** 前台Activity的类名，取不到时为"" */
	public static String getTopActivtyName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) asks only for the top task; newer systems may return only the
		// caller's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}

	public static void copyText2Clipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/** 震动：等待delay毫秒后震动duration毫秒 */
	public static void startShaking(Context context, long delay, long duration) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			// The pattern is off for delay ms, then on for duration ms; -1 plays it once without
			// repeating.
			vibrator.vibrate(new long[] { delay, duration }, -1);
		}
	}

	/** 模拟按下删除键 */
	public static void simulateBackspacePressed(EditText editText) {
		// A down event and an up event make one key press, so the field deletes the selection or
		// the character before the cursor.
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}
}
