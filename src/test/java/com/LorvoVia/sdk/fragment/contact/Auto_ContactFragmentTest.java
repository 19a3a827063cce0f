/*
 * Drives the home activity's friends tab under Robolectric against StubServer. Each test logs
 * players in through the account HTTP helper, builds friendships or stored recommendations, then
 * clicks through the tab and polls the adapters with await until the expected nicknames show.
 * setUp has to run first, because every helper reads the static Auto_UrlHelper.serverUrl it sets.
 * Each test logs in the player it acts as last. The static login, callback, names and click
 * helpers are imported by other test classes, so changing their behaviour affects those tests too.
 */
package com.LorvoVia.sdk.fragment.contact;

import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.db.dao.Auto_FriendDao;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.jallatro.moto3d2_new.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The SDK home's friends tab (recommended players, friends) against the stand-in community server. */
@RunWith(RobolectricTestRunner.class)
public class Auto_ContactFragmentTest {
	/**
	 * Replaced in setUp before every test, so each test gets the application Robolectric made for
	 * it.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// StubServer.start() gives the base URL. The static serverUrl is shared by every HTTP
		// helper, so it must be set before the first login.
		Auto_UrlHelper.serverUrl = StubServer.start() + "/community";
		app = RuntimeEnvironment.getApplication();
	}

	/** Logs in (mid 1000) as the account of the device in the game, named nickname; returns its user id. */
	public static String login(String gameid, String device, String nickname) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Auto_UserHelper.setGameId(app, gameid);
		// A one-slot holder lets the anonymous callback write a value that the await lambda can
		// read. It stays null until either callback method runs.
		final Object[][] result = new Object[1][];
		// Success and failure both fill result, so the wait ends either way. A failed login only
		// shows up later, as a wrong or missing user id.
		Auto_AccountHttphelper.loginOrRegister(app, gameid, device, true, "{\"nickName\":\"" + nickname + "\"}", callback(result));
		await(() -> result[0] != null);
		// The id is read back from Auto_UserHelper rather than from the callback's objects. That
		// is why the last login decides the current user.
		return Auto_UserHelper.getUserid(app);
	}

	/** An Auto_IAsyncCallback that puts what it gets into result[0]. */
	public static Auto_IAsyncCallback callback(final Object[][] result) {
		// Both methods store into the same slot, so callers cannot tell success from failure by
		// result alone. They only wait for it to become non-null.
		return new Auto_IAsyncCallback() {
			public void onSuccess(Object[] objects) {
				result[0] = objects;
			}

			public void onFailure(Object[] objects) {
				result[0] = objects;
			}
		};
	}

	/** The nicknames of the users a list shows. */
	public static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// The adapter is checked on every pass, so a list not yet bound yields an empty list and
		// await can keep polling. Rows that are not Auto_BeanUserInfoOneItem are skipped, and
		// names keep adapter order.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Auto_BeanUserInfoOneItem) {
				names.add(((Auto_BeanUserInfoOneItem) list.getAdapter().getItem(i)).getNickname());
			}
		}
		return names;
	}

	/** The nicknames of the current user's friends on the server (mid 1012), sorted. */
	private List<String> serverFriends() throws Exception {
		Object[][] result = new Object[1][];
		Auto_AccountHttphelper.requestFriends(app, null, callback(result));
		await(() -> result[0] != null);
		List<String> names = new ArrayList<String>();
		// The first callback object is cast to a List of user beans. A failure reply with other
		// objects would throw here instead of returning.
		for (Object friend : (List) result[0][0]) {
			names.add(((Auto_BeanUserInfoOneItem) friend).getNickname());
		}
		// Sorting makes the result independent of server order, using plain String order: for "车手"
		// and "alice", 'a' (U+0061) comes before '车' (U+8F66), giving alice, 车手.
		Collections.sort(names);
		return names;
	}

	private static Auto_HomeActivity friendsTab() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the tab menu is clicked. The assertion fails fast if the contact menu stayed hidden.
		Auto_HomeActivity home = Robolectric.buildActivity(Auto_HomeActivity.class).setup().get();
		home.findViewById(R.id.auto_id_tab_menu_friend).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.auto_id_home_contact_menu).getVisibility());
		return home;
	}

	/** Clicks each view under view (itself included) that shows text. */
	public static void click(View view, String text) {
		// Only an exact match of the whole text counts. Every matching view is clicked, and the
		// recursion continues into children even after a match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			click(((ViewGroup) view).getChildAt(i), text);
		}
	}

	@Test
	public void friendListShowsTheServersFriendsSortedAndADeletedFriendIsGone() throws Exception {
		String bob = login("5001", "c-bob", "Bob");
		String rider = login("5001", "c-rider", "车手");
		String alice = login("5001", "c-alice", "alice");
		String me = login("5001", "c-me", "我");
		// Each add is awaited before the next, so the server holds all three friendships before
		// the tab first loads.
		for (String friend : new String[] { bob, rider, alice }) {
			Object[][] added = new Object[1][];
			Auto_AccountHttphelper.addFriends(app, me, friend, callback(added));
			await(() -> added[0] != null);
		}

		Auto_HomeActivity home = friendsTab();
		home.findViewById(R.id.auto_id_contact_tab_menu_friend).performClick();
		ListView list = home.findViewById(R.id.auto_contact_listview);
		// The list fills asynchronously from the server, so the test waits for three rows before
		// checking their order.
		await(() -> names(list).size() == 3);
		// The tab puts alice before Bob, an order plain String sorting would not give, since 'B'
		// (66) precedes 'a' (97).
		assertEquals(Arrays.asList("alice", "Bob", "车手"), names(list));

		// a long press on Bob asks, and the delete (mid 1014) takes him off the list and the server
		list.getAdapter().getView(1, null, list).findViewById(R.id.auto_contact_item_layout).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirmation opened by the long press is the latest dialog; its button labelled 删除好友
		// is found by text anywhere in its window.
		click(dialog.getWindow().getDecorView(), "删除好友");
		await(() -> names(list).size() == 2);
		assertEquals(Arrays.asList("alice", "车手"), names(list));
		// The deletion must reach the server too, not only the adapter. serverFriends sorts, and
		// for these two names that gives the same order as the tab.
		assertEquals(Arrays.asList("alice", "车手"), serverFriends());
	}

	@Test
	public void aRecommendedPlayerAddedBecomesAFriend() throws Exception {
		// Game 5002 has only these two players, so Rider is the one recommendation Me can get.
		login("5002", "r-rider", "Rider");
		login("5002", "r-me", "Me");
		Auto_HomeActivity home = friendsTab();
		// The recommend fragment is looked up among the activity's fragments; its root view is the
		// ListView itself.
		ListView recommended = (ListView) home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof Auto_RecommendFragment).findFirst().get().getView();
		await(() -> names(recommended).equals(Arrays.asList("Rider")));

		TextView add = recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.auto_user_attent_tex);
		assertEquals("加好友", add.getText().toString());
		((View) add.getParent()).performClick();
		// Each poll builds a fresh row view, so the label reflects the adapter's current data
		// rather than the stale view from before the click.
		await(() -> "已添加".equals(((TextView) recommended.getAdapter().getView(0, null, recommended)
				.findViewById(R.id.auto_user_attent_tex)).getText().toString()));

		home.findViewById(R.id.auto_id_contact_tab_menu_friend).performClick();
		ListView friends = home.findViewById(R.id.auto_contact_listview);
		await(() -> names(friends).equals(Arrays.asList("Rider")));
		assertEquals(Arrays.asList("Rider"), serverFriends());
	}

	@Test
	public void theRecommendedPlayersKeptFromBeforeShowNoMoreRowsThanFit() throws Exception {
		// stored by an earlier visit; none of the game's other players to replace them
		login("5005", "k-me", "Me");
		JSONArray kept = new JSONArray();
		List<String> nicknames = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			// Ids are built by string concatenation: i = 1 gives "9001", and i = 12 gives "90012".
			kept.put(new JSONObject().put("userid", "900" + i).put("nickname", "车手" + i));
			nicknames.add("车手" + i);
		}
		// Written to the database before the tab opens, so these are the fragment's only source,
		// with no other game players on the server.
		Auto_FriendDao.saveGameListInfoToDB(app, kept.toString());
		Auto_HomeActivity home = friendsTab();
		Auto_RecommendFragment fragment = (Auto_RecommendFragment) home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof Auto_RecommendFragment).findFirst().get();
		// requestNum is read straight from the fragment and polled until it becomes positive,
		// which is taken as the sign the rows were chosen.
		await(() -> fragment.requestNum > 0);
		// The list must show exactly the first requestNum stored players in stored order; for
		// example, requestNum 5 means 车手1 to 车手5.
		assertEquals(nicknames.subList(0, fragment.requestNum), names((ListView) fragment.getView()));
	}
}
