/*
 * Draws a centred row of dotCount circles and paints the one at index current in the highlight
 * colour. Each setter triggers a redraw.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * 一排圆点，标出当前是第几页
 */
public class Auto_DotView extends View {
	private int dotCount;
	/**
	 * An index outside 0..dotCount-1 leaves every dot in the normal colour.
	 */
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Auto_DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotCount(int count) {
		dotCount = count;
		invalidate();
	}

	public void setCurrentDot(int index) {
		current = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is a quarter of the height and centres are four radii apart, so each gap
		// equals one diameter.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		// This is the first centre, chosen so the row is centred. For example, width 100, height 8
		// and 3 dots give radius 2, step 8 and centres 42, 50 and 58.
		float x = (getWidth() - step * (dotCount - 1)) / 2f;
		// Both colours are looked up by resource name on every draw.
		int selected = getResources().getColor(Auto_ResourceUtils.getColorResId(getContext(), "auto_color_orange"));
		int normal = getResources().getColor(Auto_ResourceUtils.getColorResId(getContext(), "auto_color_8d8d8d"));
		for (int i = 0; i < dotCount; i++, x += step) {
			paint.setColor(i == current ? selected : normal);
			canvas.drawCircle(x, getHeight() / 2f, radius, paint);
		}
	}
}
