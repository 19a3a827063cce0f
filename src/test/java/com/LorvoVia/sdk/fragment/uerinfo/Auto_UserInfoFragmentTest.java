/*
 * Covers the me tab and the profile editor in one test. It logs in with the contact test's login
 * and registers a LORVOVIA_CALLBACK whose onUpdateLORVOVIAUserInfo captures the string handed to
 * the game. It then edits the profile twice through Auto_UserEditActivity: first the signature
 * only, then name, signature and avatar. Each edit is checked by parsing the captured string back
 * into Auto_BeanUserInfoOneItem. Finally the home activity is paused and resumed so the me tab
 * shows the saved values.
 */
package com.LorvoVia.sdk.fragment.uerinfo;

import static com.LorvoVia.sdk.activity.Auto_EmailListActivityTest.text;
import static com.LorvoVia.sdk.fragment.contact.Auto_ContactFragmentTest.login;
import static com.LorvoVia.sdk.sdk_interface.LORVOVIATest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.GridView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.Auto_UserEditActivity;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.jallatro.moto3d2_new.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The me tab and its profile editor, saved with mid 1007 on the stand-in community server. */
@RunWith(RobolectricTestRunner.class)
public class Auto_UserInfoFragmentTest {

	@Test
	public void aProfileEditIsSentToTheServerTheGameAndShownOnTheMeTab() throws Exception {
		// Must be set before login, which posts to the server straight away.
		Auto_UrlHelper.serverUrl = StubServer.start() + "/community";
		Application app = RuntimeEnvironment.getApplication();
		String me = login("5003", "p-me", "旧名字");
		// Holds the latest payload sent to the game; it is reset to null between edits.
		final String[] updated = new String[1];
		LORVOVIA_INTERFACE.getInstance().addListener(app, new LORVOVIA_CALLBACK() {
			public void onOpenLORVOVIAWithNoLogin() {
			}

			public void onUpdateLORVOVIAUserInfo(String exparam) {
				updated[0] = exparam;
			}

			public void onUpdateLORVOVIAUserInfoFail() {
			}

			public void onRedBGReceive(String value) {
			}
		});

		// The controller is kept for the pause and resume at the end.
		ActivityController<Auto_HomeActivity> controller = Robolectric.buildActivity(Auto_HomeActivity.class).setup();
		Auto_HomeActivity home = controller.get();
		home.findViewById(R.id.auto_id_tab_menu_me).performClick();
		assertEquals("旧名字", text(home, R.id.auto_id_user_name));
		assertEquals(me, text(home, R.id.auto_id_user_id));
		// A player with no signature gets this default text.
		assertEquals("这个人很懒，什么也没留下！", text(home, R.id.auto_id_user_sign));

		// a user without an avatar changes only the signature
		home.findViewById(R.id.auto_id_user_edit_btn).performClick();
		// The edit button starts the editor through the application, so the intent is taken from
		// the application's shadow and the activity is built from it by hand.
		Auto_UserEditActivity signOnly = Robolectric.buildActivity(Auto_UserEditActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		((EditText) signOnly.findViewById(R.id.auto_id_user_edit_sign)).setText("只改签名");
		signOnly.findViewById(R.id.auto_id_user_edit_ok_btn).performClick();
		// Finishing alone is not enough; the test also waits for the game callback, which arrives
		// after the server reply.
		await(() -> signOnly.isFinishing() && updated[0] != null);
		assertEquals("只改签名", new Auto_BeanUserInfoOneItem(updated[0]).getSignature());
		// Without this reset, the next await could pass on the first edit's payload.
		updated[0] = null;

		home.findViewById(R.id.auto_id_user_edit_btn).performClick();
		Auto_UserEditActivity editor = Robolectric.buildActivity(Auto_UserEditActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		((EditText) editor.findViewById(R.id.auto_id_user_edit_name)).setText("新名字");
		((EditText) editor.findViewById(R.id.auto_id_user_edit_sign)).setText("天天向上");
		GridView avatars = editor.findViewById(R.id.auto_id_user_edit_img);
		// Picking grid position 1 is what yields "avatar_02.png" in the payload below.
		avatars.getAdapter().getView(1, null, avatars).findViewById(R.id.id_avatar_image).performClick();
		editor.findViewById(R.id.auto_id_user_edit_ok_btn).performClick();
		await(() -> editor.isFinishing() && updated[0] != null);

		Auto_BeanUserInfoOneItem sent = new Auto_BeanUserInfoOneItem(updated[0]);
		assertEquals("新名字", sent.getNickname());
		assertEquals("天天向上", sent.getSignature());
		assertEquals("avatar_02.png", sent.getPicforuseravatar());
		// The me tab shows the new values only after the activity goes through pause and resume.
		controller.pause().resume();
		assertEquals("新名字", text(home, R.id.auto_id_user_name));
		assertEquals("天天向上", text(home, R.id.auto_id_user_sign));
	}
}
