/*
 * Feeds hand-made status arrays through GetWeibo.getMyandFriendweibo and checks the WeiBoInfo
 * fields it fills: user, time, source text, repost fields and picture URLs. Each array is wrapped
 * as the body of an in-memory HTTP 200 response. The JSON is written with single quotes and turned
 * into double quotes before use, so the literals need no escaping.
 */
package lmm.com.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.TimeZone;

import lmm.com.data.WeiBoInfo;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetWeiboTest {

	@Test
	public void statusArrayBecomesWeiboItems() throws Exception {
		String user = "'user':{'id':7,'name':'bob','profile_image_url':'http://h/50/7.png'}";
		// The first post is a repost whose pictures sit only on its retweeted_status, while the
		// second post carries its own pictures. The source's \\' becomes an escaped quote inside
		// the JSON string once the replace has run.
		String json = ("[{'id':2,'created_at':'Tue May 20 15:44:00 +0800 2014','text':'rt',"
				+ "'source':'<a href=\\'http://a\\'>App</a>'," + user + ",'retweeted_status':{'id':1,"
				+ "'text':'orig','user':{'id':8,'name':'amy'},'thumbnail_pic':'t1','bmiddle_pic':'b1',"
				+ "'original_pic':'o1'}},{'id':3,'created_at':'Tue May 20 16:00:00 +0800 2014',"
				+ "'text':'own','source':'<a>Web</a>'," + user + ",'thumbnail_pic':'t3',"
				+ "'bmiddle_pic':'b3','original_pic':'o3'}]").replace('\'', '"');
		BasicHttpResponse resp = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		resp.setEntity(new StringEntity(json, "UTF-8"));
		TimeZone zone = TimeZone.getDefault();
		// created_at carries +0800, so running in GMT+08:00 keeps 15:44 as 15:44 in the formatted
		// time. The finally block restores the default zone so later tests are not shifted.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		List<WeiBoInfo> list;
		try {
			list = new GetWeibo().getMyandFriendweibo(resp);
		} finally {
			TimeZone.setDefault(zone);
		}

		assertEquals(2, list.size());
		WeiBoInfo rt = list.get(0);
		assertEquals("2", rt.getId());
		assertEquals("7", rt.getUserId());
		assertEquals("bob", rt.getUserName());
		assertEquals("http://h/50/7.png", rt.getUserIcon());
		assertEquals("05-20 15:44", rt.getTime());
		assertEquals("来自:App", rt.getSource());
		assertEquals("orig", rt.getZhuanfatext());
		assertEquals("amy", rt.getZhuanfaName());
		assertEquals("1", rt.getZhuanfaId());
		assertEquals("t1", rt.getThumbnail_pic());
		assertEquals("o1", rt.getOriginal_pic());
		// Pictures of the reposted status land in the plain picture fields, while haveImage and
		// the weibo_ fields only reflect pictures of the post itself.
		assertFalse(rt.getHaveImage());
		assertNull(rt.getWeibo_thumbnail_pic());
		WeiBoInfo own = list.get(1);
		assertEquals("own", own.getText());
		assertTrue(own.getHaveImage());
		assertEquals("t3", own.getWeibo_thumbnail_pic());
		assertEquals("b3", own.getWeibo_bmiddle_pic());
		assertEquals("o3", own.getWeibo_original_pic());
		assertNull(own.getZhuanfatext());
	}

	@Test
	public void aSourceWithoutMarkupIsShownAsItIs() throws Exception {
		String post = "{'id':%d,'created_at':'Tue May 20 15:44:00 +0800 2014','text':'t','source':'%s',"
				+ "'user':{'id':7,'name':'bob','profile_image_url':'p'}}";
		String json = ("[" + String.format(post, 1, "Web") + "," + String.format(post, 2, "<a href=x>App</a>") + "]")
				.replace('\'', '"');
		BasicHttpResponse resp = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		resp.setEntity(new StringEntity(json, "UTF-8"));
		// No time zone is set here, since this test asserts no time.
		List<WeiBoInfo> list = new GetWeibo().getMyandFriendweibo(resp);
		assertEquals(2, list.size());
		assertEquals("来自:Web", list.get(0).getSource());
		assertEquals("来自:App", list.get(1).getSource());
	}
}
