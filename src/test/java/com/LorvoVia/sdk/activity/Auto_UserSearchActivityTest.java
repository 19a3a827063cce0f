/*
 * Drives the user search screen against the StubServer under Robolectric. Players are registered
 * through the shared login helper, the screen is opened from the home menu or directly, the gender
 * filter and query are set, and the results are read through names while await polls for the
 * asynchronous loads. Paging goes through the adapter row at position 8, the row after a full page
 * of eight players. The static serverUrl is pointed at a dead port to make one page load fail,
 * then pointed back at the server. The gender helper picks a popup entry and checks that the label
 * changed.
 */
package com.LorvoVia.sdk.activity;

import static com.LorvoVia.sdk.fragment.contact.Auto_ContactFragmentTest.click;
import static com.LorvoVia.sdk.fragment.contact.Auto_ContactFragmentTest.login;
import static com.LorvoVia.sdk.fragment.contact.Auto_ContactFragmentTest.names;
import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.jallatro.moto3d2_new.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** User search (mid 1019), opened from the SDK home's title-bar menu. */
@RunWith(RobolectricTestRunner.class)
public class Auto_UserSearchActivityTest {

	@Test
	public void aSearchFindsPlayersByNameInPagesAndARowOpensTheProfile() throws Exception {
		// The URL is set before any login, because login and the search both send their requests
		// to the static serverUrl.
		Auto_UrlHelper.serverUrl = StubServer.start() + "/community";
		Application app = RuntimeEnvironment.getApplication();
		// The id returned for the first rider is what the profile intent must carry at the end.
		String first = login("5004", "s-1", "飞车手1");
		List<String> riders = new ArrayList<String>(Arrays.asList("飞车手1"));
		// Riders 2 to 9 make nine names that contain 飞车, one more than a page of eight, so the
		// second page holds exactly one row.
		for (int i = 2; i <= 9; i++) {
			login("5004", "s-" + i, "飞车手" + i);
			riders.add("飞车手" + i);
		}
		// Neither of these names contains 飞车, so the search must never list them.
		login("5004", "s-other", "路人");
		login("5004", "s-me", "我");

		Auto_HomeActivity home = Robolectric.buildActivity(Auto_HomeActivity.class).setup().get();
		// Under Robolectric the click only records the intent, and the next line builds the search
		// activity from that recorded intent.
		home.findViewById(R.id.auto_id_home_menu_search).performClick();
		Auto_UserSearchActivity search = Robolectric.buildActivity(Auto_UserSearchActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// the filter starts on 男 for a user of gender "1", as the riders are
		gender(search, "女");
		((EditText) search.findViewById(R.id.auto_id_clearable_input)).setText("飞车");
		search.findViewById(R.id.auto_id_comm_sure_search_btn).performClick();
		ListView results = search.findViewById(R.id.auto_id_seach_result_listview);
		// The search runs asynchronously, so the test waits until the first page of eight names is
		// shown.
		await(() -> names(results).size() == 8);
		// a full page of 8 has the "more" row, which brings the next page, also after a failed try
		Auto_UrlHelper.serverUrl = "http://127.0.0.1:1/community";
		// Port 1 has nothing listening, so this "more" click fails.
		results.getAdapter().getView(8, null, results).performClick();
		// The search button is enabled again once the failed load has ended, which tells the test
		// it may retry.
		await(() -> search.findViewById(R.id.auto_id_comm_sure_search_btn).isEnabled());
		Auto_UrlHelper.serverUrl = StubServer.start() + "/community";
		results.getAdapter().getView(8, null, results).performClick();
		// The retried load brings the ninth rider, and the list grows to 9.
		await(() -> names(results).size() == 9);
		// The names must come back in registration order, 飞车手1 to 飞车手9, across both pages.
		assertEquals(riders, names(results));

		// Row 0 is 飞车手1. Its item layout, not the row itself, starts the profile screen.
		results.getAdapter().getView(0, null, results).findViewById(R.id.auto_contact_item_layout).performClick();
		Intent profile = shadowOf(search).getNextStartedActivity();
		assertEquals(Auto_FriendActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(first, profile.getStringExtra("user_id"));
	}

	@Test
	public void theGenderFilterNarrowsTheSearchAndALaterFullPageStillPages() throws Exception {
		Auto_UrlHelper.serverUrl = StubServer.start() + "/community";
		// This user logs in for game 1033, whose data file holds the players 20001 to 20008.
		login("1033", "s-gender", "我");
		// The activity is built directly, without going through the home menu.
		Auto_UserSearchActivity search = Robolectric.buildActivity(Auto_UserSearchActivity.class).setup().get();
		View button = search.findViewById(R.id.auto_id_comm_sure_search_btn);
		ListView results = search.findViewById(R.id.auto_id_seach_result_listview);
		// the data file's players 20001-20008; those of gender "0" for the filter's 男
		((EditText) search.findViewById(R.id.auto_id_clearable_input)).setText("2000");
		button.performClick();
		// Only three of the eight players match the 男 filter, so no "more" row follows.
		await(() -> names(results).equals(Arrays.asList("山路飞燕", "小旋风", "风之子")));

		// 不限 clears the filter, and the same query then fills a whole page of eight.
		gender(search, "不限");
		button.performClick();
		await(() -> names(results).size() == 8);
		// the full page has the "more" row; the empty page after it ends the paging
		results.getAdapter().getView(8, null, results).performClick();
		// The enabled button shows that the next-page load has finished. It was empty, so the
		// count stays at 8.
		await(() -> button.isEnabled());
		assertEquals(8, names(results).size());
	}

	/** Picks the item named name in the gender filter's popup. */
	private static void gender(Auto_UserSearchActivity search, String name) {
		// Tapping the gender label opens the popup that the next line reads through Robolectric's
		// latest popup window.
		search.findViewById(R.id.auto_search_gender_tex).performClick();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name);
		// Checks that the chosen item was applied to the label, so a later search uses it.
		assertEquals(name, ((TextView) search.findViewById(R.id.auto_search_gender_tex)).getText().toString());
	}
}
