/*
 * Builds a Drawable by decoding a raw resource with BitmapFactory, using the context's resources
 * for density. Data that cannot be decoded gives a null bitmap inside the drawable.
 */
package com.jallatro.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片读取
 */
public final class changeAcc {

	/** The image resource as a Drawable. */
	public static Drawable loadDrawable(Context context, int id) {
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(context.getResources().openRawResource(id)));
	}
}
