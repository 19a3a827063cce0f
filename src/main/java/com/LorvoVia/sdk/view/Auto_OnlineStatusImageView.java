/*
 * Draws a status ring over a circular image: onDraw paints the image, then a stroked circle in the
 * colour picked for the current online status and, unless the status is NONE, a second circle in
 * normalColor just inside it. The four colours are static, shared by every instance and start at
 * 0, so they must be set before any ring appears. setOnLineStatus maps the status string to a
 * colour and asks for a redraw only when the string changes.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;

public class Auto_OnlineStatusImageView extends ImageView {

	// 在线颜色
	public static int onlineColor = 0;
	// 在线玩游戏颜色
	public static int playingGameColor = 0;
	// 离线颜色
	public static int offlineColor = 0;
	// 正常颜色
	public static int normalColor = 0;

	// 在线状态
	public static final String NONE = "-1";
	private static final String OFFLINE = "0";
	private static final String ONLINE = "1";
	private static final String PLAYINGGAME = "2";

	private int transparentColor = 0;
	private int color = 0;
	private float stroke_width = 0;
	private int width = 0;
	private int height = 0;
	private float radius = 0;
	private PorterDuffXfermode xfermode = null;
	private Paint mPaint = null;
	private String onlineStatus = NONE;

	public Auto_OnlineStatusImageView(Context context) {
		super(context);
		init(context);
		// Views built in code start with offlineColor rather than transparent, so a ring can show
		// before any status is set.
		color = offlineColor;
	}

	public Auto_OnlineStatusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 绘制底部边框
	 */
	private void drawBorder(Canvas canvas) {
		// Nothing is drawn while the colour equals transparentColor, as after an unknown or empty
		// status.
		if (color != transparentColor) {
			canvas.save();
			drawOnlineStatusCircle(canvas);
			if (!NONE.equals(onlineStatus)) {
				drawWhiteCircle(canvas);
			}
			canvas.restore();
		}
	}

	// 画在线状态Border
	private void drawOnlineStatusCircle(Canvas canvas) {
		// Measured size is read on the first draw and kept once non-zero; the radius is half the
		// smaller side, e.g. 100x80 px gives 40.
		if (width == 0 || height == 0) {
			width = getMeasuredWidth();
			height = getMeasuredHeight();
			radius = (width > height) ? height / 2f : width / 2f;
		}

		mPaint.setColor(color);
		mPaint.setXfermode(xfermode);
		// Insetting by half the stroke keeps the ring inside the view: with a 2 px stroke and
		// radius 40 it covers 38 to 40, and the inner circle at 37 covers 36 to 38.
		canvas.drawCircle(width / 2f, height / 2f, radius - stroke_width / 2f,
				mPaint);
		mPaint.setXfermode(null);
	}

	// 画白色Border
	private void drawWhiteCircle(Canvas canvas) {
		if (width == 0 || height == 0) {
			width = getMeasuredWidth();
			height = getMeasuredHeight();
			radius = (width > height) ? height / 2f : width / 2f;
		}

		mPaint.setColor(normalColor);
		mPaint.setXfermode(xfermode);
		canvas.drawCircle(width / 2f, height / 2f, radius - 3 * stroke_width / 2f,
				mPaint);
		mPaint.setXfermode(null);
	}

	private void init(Context context) {
		color = transparentColor;

		stroke_width = Auto_PhoneHelper.screenDpToPx(context, 1);

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// A software layer lets the SRC_IN mode below blend against this view's own
				// pixels, so rings show only where the image was drawn.
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

		mPaint = new Paint();
		mPaint.setStrokeWidth(stroke_width);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBorder(canvas);
	}

	public void setOnLineStatus(String onlineStatus) {
		// The colour is updated even for a repeated status, but a redraw is posted only when the
		// stored string changes; input that isNull accepts clears the colour without storing the
		// status or redrawing.
		if (!Auto_CharHelper.isNull(onlineStatus)) {
			if (PLAYINGGAME.equals(onlineStatus)) {
				color = playingGameColor;
			} else if (ONLINE.equals(onlineStatus)) {
				color = onlineColor;
			} else if (OFFLINE.equals(onlineStatus)) {
				color = offlineColor;
			} else if (NONE.equals(onlineStatus)) {
				color = normalColor;
			} else {
				color = transparentColor;
			}
			if (!onlineStatus.equals(this.onlineStatus)) {
				this.onlineStatus = onlineStatus;
				postInvalidate();
			}
		} else {
			color = transparentColor;
		}
	}
}
