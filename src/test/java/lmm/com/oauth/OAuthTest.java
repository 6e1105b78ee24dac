package lmm.com.oauth;

import static lmm.com.StandIn.call;
import static lmm.com.StandIn.oauth;
import static lmm.com.StandIn.post;
import static lmm.com.StandIn.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import lmm.com.data.UserInfo;
import lmm.com.data.WeiBoInfo;
import lmm.com.data.myInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens' calls through OAuth and the parsers, against the stand-in (stubs.ApiServer).
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthTest {
	@Test
	public void logInAndRefusedPassword() {
		UserInfo u = user();
		assertNotNull(u.getToken());
		assertNotNull(u.getTokenSecret());
		UserInfo again = oauth().GetAccessToken(u.getLoginName(), "pw");
		assertEquals(u.getUserId(), again.getUserId());
		assertEquals(u.getToken(), again.getToken());
		assertNull(oauth().GetAccessToken(u.getLoginName(), "wrong"));
	}

	@Test
	public void postReadBackFromFriendsTimeline() throws Exception {
		UserInfo u = user();
		String id = post(u, "你好 hello");
		List<WeiBoInfo> list = new GetWeibo().getMyandFriendweibo(call(u, "statuses/friends_timeline.json", "count", "20"));
		assertEquals(1, list.size());
		assertEquals(id, list.get(0).getId());
		assertEquals("你好 hello", list.get(0).getText());
		assertEquals(u.getLoginName(), list.get(0).getUserName());
	}

	@Test
	public void followSeenByExistsAndFriendsList() {
		UserInfo a = user(), b = user();
		Guanzhu guanzhu = new Guanzhu();
		assertTrue(guanzhu.getGuanZ(call(a, "friendships/create.json", "user_id", b.getUserId())));
		assertTrue(guanzhu.existGuanZ(call(a, "friendships/exists.json", "user_b", b.getUserId(), "user_a", a.getUserId())));
		myInfo.friendscursor = "-1";
		List<myInfo> friends = new GetWeiboFriends().getFriend(call(a, "statuses/friends.json",
				"id", a.getUserId(), "cursor", myInfo.friendscursor, "count", "10"));
		assertEquals(1, friends.size());
		assertEquals(b.getUserId(), friends.get(0).getId());
		assertEquals(b.getLoginName(), friends.get(0).getName());
		assertEquals("0", myInfo.friendscursor);
	}

	@Test
	public void blockAndUnblock() {
		UserInfo a = user(), b = user();
		AddBlack black = new AddBlack();
		assertFalse(black.existBlack(call(a, "blocks/exists.json", "user_id", b.getUserId())));
		assertTrue(black.addBlack(call(a, "blocks/create.json", "user_id", b.getUserId())));
		assertTrue(black.existBlack(call(a, "blocks/exists.json", "user_id", b.getUserId())));
		assertFalse(black.delBlack(call(a, "blocks/destroy.json", "user_id", b.getUserId())));
		assertFalse(black.existBlack(call(a, "blocks/exists.json", "user_id", b.getUserId())));
	}

	@Test
	public void countsOfCommentedAndRepostedPost() throws Exception {
		UserInfo a = user(), b = user();
		String id = post(a, "first");
		call(b, "statuses/comment.json", "comment", "nice", "id", id);
		call(b, "statuses/repost.json", "status", "", "id", id);
		call(a, "statuses/repost.json", "status", "mine too", "id", id);
		List<WeiBoInfo> counts = new GetWeibopinglzhuanfashu().zhuanfaweiboshu(call(a, "statuses/counts.json", "ids", id));
		assertEquals(1, counts.size());
		assertEquals(id, counts.get(0).getId());
		assertEquals("2", counts.get(0).getWeibozfshu());
		assertEquals("1", counts.get(0).getWeiboplshu());
	}
}
