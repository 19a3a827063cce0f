/*
 * Feeds literal JSON replies to Auto_AccountJsonParse and checks the Object arrays it returns.
 * Element 0 holds the parsed bean, List or Integer when the status is zero, and an
 * Auto_BeanHttpError otherwise. Robolectric supplies the Android runtime that the parser and beans
 * need.
 */
package com.LorvoVia.sdk.helper.http.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Auto_AccountJsonParseTest {

	@Test
	public void accountRepliesBecomeBeans() {
		// userParse builds the bean from content.user_info. Only the id and nickname are checked
		// here, not gender.
		Auto_BeanSimpleUser user = (Auto_BeanSimpleUser) Auto_AccountJsonParse.userParse(
				"{\"status\":0,\"content\":{\"user_info\":{\"userid\":\"7\",\"nickname\":\"阿飞\",\"gender\":\"1\"}}}")[0];
		assertEquals("7", user.getUserId());
		assertEquals("阿飞", user.getNickname());

		// friendsParse returns a raw List of Auto_BeanFriend, and each entry's relation field
		// becomes its relation flag.
		List friends = (List) Auto_AccountJsonParse.friendsParse(
				"{\"status\":0,\"content\":{\"friend_lists\":[{\"userid\":\"9\",\"relation\":1}]}}", 205)[0];
		assertEquals(1, ((Auto_BeanFriend) friends.get(0)).getRelationFlag());
		assertEquals(1, ((Integer) Auto_AccountJsonParse.operationFriendsParse(
				"{\"status\":0,\"content\":{\"relation\":1}}")[0]).intValue());
	}

	@Test
	public void errorsComeBackAsHttpErrors() {
		// A negative status yields an error whose id and description are copied from the reply's
		// own fields.
		Auto_BeanHttpError e = (Auto_BeanHttpError) Auto_AccountJsonParse.userParse(
				"{\"status\":-1,\"code\":3,\"id\":3,\"description\":\"用户不存在\"}")[0];
		assertEquals(3, e.id);
		assertEquals("用户不存在", e.description);
		// The status is 0 but content has no friend_lists, so the error id comes from the second
		// argument passed to friendsParse, here 205.
		assertEquals(205, ((Auto_BeanHttpError) Auto_AccountJsonParse.friendsParse("{\"status\":0,\"content\":{}}", 205)[0]).id);
		// Input that is not JSON still comes back as an array whose first element is an error;
		// nothing is thrown.
		assertTrue(Auto_AccountJsonParse.updateUserInfoParse(null, "not json")[0] instanceof Auto_BeanHttpError);
	}
}
