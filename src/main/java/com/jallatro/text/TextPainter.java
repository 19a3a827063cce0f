/*
 * Wraps a Paint set to a bold sans typeface, 55-unit text size and anti-aliasing, and captures its
 * font metrics and an empty Rect at construction. The static activity must be set through
 * setActivity before any instance is built, because the constructor reads its assets.
 */
package com.jallatro.text;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class TextPainter
{
	private static Activity activity;

	protected Typeface typeface = Typeface.create("sans", Typeface.BOLD);
	public Paint paint;
	protected Paint.FontMetrics fontMetrics;
	protected Rect bounds;

	public TextPainter(String font){
		System.out.println(activity.getAssets()+ font);
		this.paint = new Paint();
		this.paint.setTypeface(this.typeface);
		this.paint.setTextSize(55F); 
		this.paint.setAntiAlias(true);
		// Taken after the size is set, so the metrics describe 55-unit text and are not refreshed
		// if the size changes later.
		this.fontMetrics = this.paint.getFontMetrics();
		this.bounds = new Rect();
	}
	

    public static void setActivity(Activity activity)
    {
        TextPainter.activity = activity;
    }
 
}
