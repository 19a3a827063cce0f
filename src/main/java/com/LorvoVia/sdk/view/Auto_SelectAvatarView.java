/*
 * Draws a rounded-rectangle border over an image to mark it as selected: onDraw paints the image
 * and then a 3 dp stroke in the current colour. The colour is orange when setOnSelectedStatus gets
 * "1" and the transparent colour resource otherwise, both loaded from resources in init.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class Auto_SelectAvatarView extends ImageView {

	// 选中颜色
	private int selectedColor = 0;
	// 正常颜色
	private int normalColor = 0;
	private int color = 0;
	private float stroke_width = 0;
	private int width = 0;
	private int height = 0;
	private int xredius = 0;
	private int yredius = 0;
	private PorterDuffXfermode xfermode = null;
	private Paint mPaint = null;
	private String onSelected = "0";
	
	private Context mContext;

	public Auto_SelectAvatarView(Context context) {
		super(context);
		init(context);
		color = normalColor;
		mContext = context;
	}

	public Auto_SelectAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	/**
	 * 绘制底部边框
	 */
	private void drawBorder(Canvas canvas) {
		canvas.save();
		drawStatusBorder(canvas);
		canvas.restore();
	}

	// 画选择状态Border
	private void drawStatusBorder(Canvas canvas) {
		// Corner radii are an eighth of each measured side, e.g. 96x64 px gives 12 and 8; the size
		// is cached on the first non-zero measurement.
		if (width == 0 || height == 0) {
			width = getMeasuredWidth();
			height = getMeasuredHeight();
			xredius = width / 8;
			yredius = height / 8;
		}

		mPaint.setColor(color);
		mPaint.setXfermode(xfermode);
		// The rectangle runs along the view's edges and a stroke is centred on its path, so about
		// half of the 3 dp width falls outside the bounds.
		canvas.drawRoundRect(new RectF(0, 0, width, height), xredius, yredius,
				mPaint);
		mPaint.setXfermode(null);
	}

	// 画未选择状态Border
	private void drawNormalBorder(Canvas canvas) {
		if (width == 0 || height == 0) {
			width = getMeasuredWidth();
			height = getMeasuredHeight();
			xredius = width / 8;
			yredius = height / 8;
		}

		mPaint.setColor(normalColor);
		mPaint.setXfermode(xfermode);
		canvas.drawRoundRect(new RectF(0, 0, width, height), xredius, yredius,
				mPaint);
		mPaint.setXfermode(null);
	}

	private void init(Context context) {
		selectedColor = getResources().getColor(
				Auto_ResourceUtils.getColorResId(context, "auto_color_orange"));
		normalColor = getResources()
				.getColor(Auto_ResourceUtils.getColorResId(context, "auto_color_transparent"));

		color = normalColor;

		stroke_width = Auto_PhoneHelper.screenDpToPx(context, 3);

		try {
			// A software layer lets SRC_IN blend with this view's own pixels, so the border only
			// shows where the image was drawn.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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

	// 是否被选中
	public void setOnSelectedStatus(String onSelected) {
		// Any non-empty value other than "1" counts as not selected; a redraw is posted only when
		// the string differs from the stored one, which starts as "0", and empty input resets the
		// colour without redrawing.
		if (!Auto_CharHelper.isNull(onSelected)) {
			if ("1".equals(onSelected)) {
				color = selectedColor;
			} else {
				color = normalColor;
			}
			if (!onSelected.equals(this.onSelected)) {
				this.onSelected = onSelected;
				postInvalidate();
			}
		} else {
			color = normalColor;
		}
	}
}
