package com.LorvoVia.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		view.layout(0, 0, 600, view.getMeasuredHeight());

		Spanned shown = (Spanned) view.getLayout().getText();
		assertEquals("你好[微笑][未知]", shown.toString());
		ImageSpan[] emotion = shown.getSpans(2, 6, ImageSpan.class);
		assertTrue(emotion.length > 0);
		assertEquals(2, shown.getSpanStart(emotion[0]));
		assertEquals(6, shown.getSpanEnd(emotion[0]));
		assertEquals(0, shown.getSpans(6, 10, ImageSpan.class).length);
	}
}
