/*
 * Covers how emotions and mentions are typed into Auto_CallOtherEditText. The Auto_ExpressView
 * panel inserts an emotion at the cursor, and its delete button removes the whole emotion in one
 * step. @-mentions are likewise inserted and removed as single units.
 */
package com.LorvoVia.sdk.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Auto_ExpressViewTest {

	@Test
	public void panelTypesAnEmotionAndItsDeleteKeyRemovesItWhole() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout inputBar = new LinearLayout(activity);
		Auto_CallOtherEditText edit = new Auto_CallOtherEditText(activity);
		inputBar.addView(edit);
		activity.setContentView(inputBar);
		edit.setText("好");
		edit.setSelection(1);
		// show adds the panel as the input bar's second child, with the emotion grid as its first
		// child and the delete button as its second.
		new Auto_ExpressView(activity, edit, inputBar).show();

		LinearLayout panel = (LinearLayout) inputBar.getChildAt(1);
		((GridView) panel.getChildAt(0)).performItemClick(null, 0, 0);
		assertEquals("好[微笑]", edit.getText().toString());
		assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

		// The first delete removes all six characters of the emotion, and the second removes the
		// "好" before it.
		panel.getChildAt(1).performClick();
		assertEquals("好", edit.getText().toString());
		panel.getChildAt(1).performClick();
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void atMentionIsInsertedAndDeletedAsOneUnit() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Auto_CallOtherEditText edit = new Auto_CallOtherEditText(activity);
		edit.setText("hi @");
		edit.setSelection(4);
		// Removes the typed "@" so the inserted mention can supply its own. Each insertion ends
		// with a space.
		edit.deleteAtKey();
		edit.insertAtStr("Ann", "7", true);
		edit.insertAtStr("Bob", "8", true);
		assertEquals("hi @Ann @Bob ", edit.getText().toString());

		// deleteAtStr removes a mention by its name, together with its trailing space.
		edit.deleteAtStr("Ann");
		assertEquals("hi @Bob ", edit.getText().toString());
		// A delete key press right after a mention removes "@Bob " whole.
		edit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals("hi ", edit.getText().toString());
	}
}
