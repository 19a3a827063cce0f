/*
 * Exercises the discussion layer through three paths: the group list parser, the factories that
 * build a topic and a reply as Auto_MessageItem objects, and the send helper's refusal of an empty
 * post. The topic and reply test chains the two factories. The topic's md5 and sn are passed into
 * the reply, so the link between the two messages can be checked.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;
import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Auto_DiscussionJsonTest {

	@Test
	public void groupListIsParsed() {
		// requestGroupListParse500 returns element 0 as a List of Auto_c_group_bean built from
		// content.group_list, and group_status is read as an int.
		List groups = (List) Auto_GroupJsonParse.requestGroupListParse500(
				"{\"status\":0,\"content\":{\"group_list\":[{\"group_id\":\"12\",\"group_name\":\"车友会\",\"group_status\":2}]}}")[0];
		Auto_c_group_bean g = (Auto_c_group_bean) groups.get(0);
		assertEquals("12", g.getGroup_id());
		assertEquals("车友会", g.getGroup_name());
		assertEquals(2, g.getGroup_status());
		// A success status with no content is still reported as an Auto_BeanHttpError.
		assertTrue(Auto_GroupJsonParse.requestGroupListParse500("{\"status\":0}")[0] instanceof Auto_BeanHttpError);
	}

	@Test
	public void createdTopicAndReplyReadBackAsTheServerSendsThem() {
		// The arguments are the text, the picture paths, two ids, then a long that comes back from
		// getIdx_ex.
		Auto_MessageItem topic = Auto_MessageCreateDataHelper.factoryCreateMainMsg(RuntimeEnvironment.getApplication(),
				"第一帖", new String[] { "/sd/a.jpg" }, "7", "12", 500L);
		assertEquals("1", topic.getMessage_session_uuid());
		assertEquals("2001", topic.getMessage_type());
		assertEquals("第一帖", topic.getmMessageContent().getMessage_text());
		// Picture paths are joined with a trailing comma, so the single path "/sd/a.jpg" reads
		// back as "/sd/a.jpg,".
		assertEquals("/sd/a.jpg,", topic.getmMessageContent().getMlist_message_pic());
		assertEquals(500L, topic.getIdx_ex().longValue());

		Auto_MessageItem reply = Auto_MessageCreateDataHelper.factoryCreateReplyMsg(RuntimeEnvironment.getApplication(),
				"回复", null, "8", topic.getMessage_md5_ex(), topic.getMessage_sn_ex(), 600L);
		// A reply gets session uuid "-2" where the topic has "1", but both use message type
		// "2001".
		assertEquals("-2", reply.getMessage_session_uuid());
		assertEquals("2001", reply.getMessage_type());
		// a reply is found under its topic by message_md5_ex = the topic's sn
		assertEquals(topic.getMessage_sn_ex(), reply.getMessage_md5_ex());
		// The reply is given its own sn, distinct from the topic's.
		assertTrue(!reply.getMessage_sn_ex().equals(topic.getMessage_sn_ex()));
	}

	@Test
	public void topicWithNoTextAndOnlyThePickersPlaceholdersIsNotSent() {
		// "add_more" and "已选张" are the picker's placeholder entries, not real image paths.
		ArrayList<String> pics = new ArrayList<String>(Arrays.asList("add_more", "已选张"));
		// With blank text and only placeholder pictures, send_Discussion_Msg returns false.
		assertFalse(Auto_DiscussionHttpHelper.send_Discussion_Msg(RuntimeEnvironment.getApplication(), " ", pics, null, "0", 0, "1", null));
	}
}
