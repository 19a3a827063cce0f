/*
 * Draws a vertical index bar of labels and reports which label the finger is over. The labels are
 * "↑", A to Z and "#"; after indexForCreateChatGroup, a "√" follows "↑". Touch mapping and drawing
 * both divide the padded height by the current label count. While touching, an overlay added
 * directly to the window shows the current label, and lifting or cancelling hides it and resets
 * the selection. destory removes that overlay from the window manager.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class Auto_ContactRightView extends View {
	/**
	 * Public so listeners can compare the indexer string they receive against these labels.
	 */
	public static final String SCROLL_TO_SELECTED = "√";
	public static final String SCROLL_TO_TOP = "↑";
	public static final String NON_LETTER = "#";
	private OnIndexerChangedListener listener;
	private TextView overlay;
	private String[] indexers;
	private Paint paint;
	private Drawable indexerDrawable;
	/**
	 * Index of the label last reported to the listener, or -1 while no touch is active.
	 */
	private int choose;
	/**
	 * Set during a touch; the background drawable is drawn only when both this and isShowBg are
	 * true.
	 */
	private boolean showBkg = false;
	private WindowManager windowManager;
	/**
	 * Field initialisers run before the constructor body, so this is already true when
	 * initIndexerView checks it.
	 */
	private boolean isOverlay = true;
	private boolean isShowBg = false;
	private Context mContext;

	public Auto_ContactRightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initIndexerView();

	}
	public Auto_ContactRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initIndexerView();

	}

	public Auto_ContactRightView(Context context) {
		super(context);
		this.mContext = context;
		initIndexerView();

	}

	private void initIndexerView() {
		showBkg = false;
		choose = -1;
		indexerDrawable = getResources().getDrawable(Auto_ResourceUtils.getDrawableResId(mContext,"auto_contact_right_bar_bg"));
		// Index 0 is "↑", 1 to 26 are A to Z, and 27 is "#".
		indexers = new String[28];
		indexers[0] = SCROLL_TO_TOP;
		indexers[27] = NON_LETTER;
		for (int i = 0; i < 26; i++) {
			indexers[i + 1] = String.valueOf((char) ('A' + i));
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		// Posted because the height is known only after layout. The size is four fifths of a
		// 28-slot share, so a 560 px height gives 16 px text.
		post(new Runnable() {
			@Override
			public void run() {
				int textSize = (int) ((getHeight() / 28f * 4f) / 5);
				paint.setTextSize(textSize);
			}
		});

		paint.setColor(getContext().getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color")));

		if (isOverlay) {
			initOverlay();
		}
	}

	public void hideIndexView() {
		if (overlay != null) {
			overlay.setVisibility(View.GONE);
		}
	}

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(getContext()).inflate(Auto_ResourceUtils.getLayoutResId(mContext,"auto_contact_overlay"), null);
		overlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the overlay never takes input away from the bar or
		// the rest of the window.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, layoutParams);
	}

	/**
	 * Removes the overlay from the window synchronously; until this runs it stays attached to the
	 * window manager.
	 */
	public void destory() {
		if (windowManager != null) {
			if (overlay != null) {
				windowManager.removeViewImmediate(overlay);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float y = event.getY();
		final int oldChoose = choose;
		// Maps y to a slot by truncation. With no padding, 560 px of content and 28 labels, y =
		// 100 gives 100/560*28 = 5, which is "E". Points just above the bar truncate to 0, and
		// other out-of-range slots fail the bounds check.
		final int c = (int) ((y - getPaddingTop())
				/ (getHeight() - getPaddingTop() - getPaddingBottom()) * indexers.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The overlay and listener update only when the slot changed and a listener is set;
			// with no listener the overlay also stays hidden.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < indexers.length) {
					if (overlay != null) {
						overlay.setText(indexers[c]);
						overlay.setVisibility(View.VISIBLE);
					}
					listener.OnIndexerChanged(indexers[c], c);
					choose = c;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			// Down also marks the background as active, then reports the slot the same way a move
			// does.
			showBkg = true;
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < indexers.length) {
					if (overlay != null) {
						overlay.setText(indexers[c]);
						overlay.setVisibility(View.VISIBLE);
					}
					listener.OnIndexerChanged(indexers[c], c);
					choose = c;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			showBkg = false;
			// Resetting to -1 makes the next touch on the same slot report again.
			choose = -1;
			if (overlay != null) {
				overlay.setVisibility(View.GONE);
			}
			invalidate();
			break;
		}
		// The event is always consumed, so the bar receives the rest of the gesture.
		return true;
	}

	/**
	 * 用于创建群聊时加上一个最上面的“↑”和“√”
	 */
	public void indexForCreateChatGroup() {
		// Index 0 is "↑", 1 is "√", 2 to 27 are A to Z and 28 is "#"; the text size set after
		// layout still assumes 28 slots.
		indexers = new String[29];
		indexers[0] = SCROLL_TO_TOP;
		indexers[1] = SCROLL_TO_SELECTED;
		indexers[28] = NON_LETTER;
		for (int i = 0; i < 26; i++) {
			indexers[i + 2] = String.valueOf((char) ('A' + i));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		AUTODEBUG.w("xxx", getPaddingBottom()+","+getPaddingTop());
		indexerDrawable.setBounds(0, 0, getWidth(), getHeight());
		canvas.save();
		if (showBkg && isShowBg) {
			indexerDrawable.draw(canvas);
		}
		//绘制水平方向居中 均分的字母

		for (int i = 0; i < indexers.length; i++) {
			// Each label is centred horizontally, and its baseline sits at the middle of its equal
			// share of the padded height.
			canvas.drawText(
					indexers[i],
					(getWidth() / 2) - (paint.measureText(indexers[i]) / 2),
					(((getHeight() - getPaddingTop() - getPaddingBottom()) * 1f) / indexers.length)
							* (i + 0.5f) + getPaddingTop(), paint);
		}
		canvas.restore();
	}

	public void setOnIndexerChangedListener(OnIndexerChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the label string and its index in the current label array.
	 */
	public static interface OnIndexerChangedListener {
		void OnIndexerChanged(String indexer, int index);
	}
}
