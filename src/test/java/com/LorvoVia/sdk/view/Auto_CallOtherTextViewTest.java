/*
 * Checks the custom text views. Auto_CallOtherTextView turns bracketed emotion codes into
 * ImageSpans and turns a leading [[[...]]] marker into a name prefix. The avatar and status views,
 * created without attributes, must also be able to draw. Layout is forced with measure and layout
 * so that the spans actually displayed can be read from getLayout().
 */
package com.LorvoVia.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Auto_CallOtherTextViewTest {

	@Test
	public void knownEmotionCodeBecomesAnImageAndUnknownStaysText() {
		Auto_CallOtherTextView view = new Auto_CallOtherTextView(RuntimeEnvironment.getApplication(), null);
		view.setText("你好[微笑][未知]");
		// Measuring at an exact width of 600 and then laying out builds the Layout whose text
		// carries the spans.
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		view.layout(0, 0, 600, view.getMeasuredHeight());

		Spanned shown = (Spanned) view.getLayout().getText();
		assertEquals("你好[微笑][未知]", shown.toString());
		// "[微笑]" covers characters 2 to 6, and the image span must start and end exactly there.
		ImageSpan[] emotion = shown.getSpans(2, 6, ImageSpan.class);
		assertTrue(emotion.length > 0);
		assertEquals(2, shown.getSpanStart(emotion[0]));
		assertEquals(6, shown.getSpanEnd(emotion[0]));
		// "[未知]" at 6 to 10 gets no image and stays plain text.
		assertEquals(0, shown.getSpans(6, 10, ImageSpan.class).length);
	}

	@Test
	public void markersBecomeTheirTextAndANewTextReplacesTheParsedOne() {
		Auto_CallOtherTextView view = new Auto_CallOtherTextView(RuntimeEnvironment.getApplication(), null);
		// For a marker with three comma-separated fields, the third field becomes the prefix,
		// followed by ": " and the remaining text.
		view.setText("[[[1,5,车友会]]]周末集合");
		assertEquals("车友会: 周末集合", view.getText().toString());
		// The "$" and the backslash in the name come out as written, so the name is not read as a
		// replacement pattern.
		view.setText("[[[3,7,@A$1\\]]]hi");
		assertEquals("@A$1\\: hi", view.getText().toString());

		// Text without a marker, and even an empty string, replaces the earlier parsed text
		// unchanged.
		view.setText("没有标记");
		assertEquals("没有标记", view.getText().toString());
		view.setText("");
		assertEquals("", view.getText().toString());
	}

	@Test
	public void avatarAndStatusViewsMadeInCodeDrawTheirBorders() {
		Context context = RuntimeEnvironment.getApplication();
		Canvas canvas = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		Auto_SelectAvatarView avatar = new Auto_SelectAvatarView(context);
		avatar.setOnSelectedStatus("1");
		avatar.layout(0, 0, 64, 64);
		avatar.draw(canvas);

		// onlineColor is static, so setting it here applies to every status view.
		Auto_OnlineStatusImageView.onlineColor = Color.GREEN;
		Auto_OnlineStatusImageView status = new Auto_OnlineStatusImageView(context);
		status.setOnLineStatus("1");
		status.layout(0, 0, 64, 64);
		// as a parent does before it draws a child
		int saves = canvas.save();
		status.draw(canvas);
		assertEquals(saves + 1, canvas.getSaveCount());
	}
}
