/*
 * Robolectric tests of the post detail screen, run against the local API server. The first test
 * builds a repost that carries a picture, a mention, a topic and a comment through API calls. It
 * opens the repost from the poster's own list and checks the counts, the original's thumbnail, the
 * clickable spans, the comment list, and the intents of the repost and comment buttons. The second
 * test checks that a WeiboDetailAdapter can be measured before it has a post, and then shows the
 * source of a repost.
 */
package lmm.com.myweibojihe;

import static lmm.com.StandIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lmm.com.StandIn;
import lmm.com.adapter.WeiboDetailAdapter;
import lmm.com.data.UserInfo;
import lmm.com.data.WeiBoInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/** A post with a picture, sent as statuses/upload's multipart form. */
	static String upload(UserInfo u, String text, byte[] pic) throws Exception {
		// The token goes in the query string. The body is a hand-built multipart form with the
		// boundary "b0": a "status" text part, then a "pic" file part.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.t.sina.com.cn/statuses/upload.json?oauth_token="
				+ u.getToken()).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
		OutputStream o = c.getOutputStream();
		o.write(("--b0\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\n" + text
				+ "\r\n--b0\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"p.png\"\r\n\r\n").getBytes("UTF-8"));
		o.write(pic);
		o.write("\r\n--b0--\r\n".getBytes("UTF-8"));
		// The server's JSON answer holds the new post's id, which is returned.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("id");
	}

	/**
	 * Fetches the user's profile image URL with users/show, then reads its bytes. The tests use
	 * these bytes as picture content that is sure to exist on the server.
	 */
	static byte[] avatar(UserInfo u) throws Exception {
		String url = StandIn.json(u, "users/show.json", "user_id", u.getUserId()).getString("profile_image_url");
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * The list is taken as loaded once its footer, shown while loading, has been removed.
	 */
	static ListView loaded(Activity a) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.weibonforuser_list);
		StandIn.until(() -> list.getFooterViewsCount() == 0);
		return list;
	}

	@Test
	public void detailShowsSpansPictureCountsCommentsAndRepostComment() throws Exception {
		// a is the active account that the screens act for. b only posts and comments through the
		// API.
		UserInfo a = StandIn.activeUser(), b = StandIn.user();
		String bname = b.getLoginName(), topic = "t" + System.nanoTime();
		// b's picture post. a then reposts it with text that mentions b and tags a topic, and b
		// comments on the repost.
		String pic = upload(b, "pic", avatar(b));
		String text = "hi @" + bname + " #" + topic + "#";
		JSONObject r = StandIn.json(a, "statuses/repost.json", "id", pic, "status", text);
		String rt = r.getString("id");
		StandIn.json(b, "statuses/comment.json", "id", rt, "comment", "nice");

		// a's own posts, as a profile opens them; the row opens the detail
		weiboForUserActivity posts = Robolectric.buildActivity(weiboForUserActivity.class,
				new Intent().putExtra("userid", a.getUserId()).putExtra("data", true)).setup().get();
		ListView list = loaded(posts);
		// Row 0 is the repost, since it is a's only post.
		list.getAdapter().getView(0, null, list).findViewById(R.id.lyselect).performClick();
		WeiBodetailInfo d = next(posts, WeiBodetailInfo.class);
		TextView pl = (TextView) d.findViewById(R.id.plweiboshu), zfzf = (TextView) d.findViewById(R.id.zhufazfweiboshu);
		ImageView zfpic = (ImageView) d.findViewById(R.id.ivzhuanfapic);
		// Waits until the comment count and the original's count both read "1", and the original's
		// picture has loaded as a bitmap 50 pixels wide.
		StandIn.until(() -> "1".equals(pl.getText().toString()) && "1".equals(zfzf.getText().toString())
				&& zfpic.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) zfpic.getDrawable()).getBitmap().getWidth() == 50);
		// The repost itself has not been reposted, so its count stays "0".
		assertEquals("0", ((TextView) d.findViewById(R.id.zfweiboshu)).getText().toString());
		assertEquals("@" + bname + ":pic", ((TextView) d.findViewById(R.id.zhuanfawbdetailtext)).getText().toString());
		// The repost has no picture of its own, so its picture layout is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.lyweibotxtpic).getVisibility());
		zfpic.performClick();
		// The tap passes on the original_pic URL of the retweeted post, as the API returned it.
		assertEquals(r.getJSONObject("retweeted_status").getString("original_pic"),
				shadowOf(d).getNextStartedActivity().getStringExtra("picurl"));

		// @name → the user by name; #topic# → the topic's posts
		TextView body = (TextView) d.findViewById(R.id.wbdetailtext);
		// Spans come back in text order: the "@name" span first, then the "#topic#" span.
		ClickableSpan[] spans = ((Spanned) body.getText()).getSpans(0, text.length(), ClickableSpan.class);
		spans[0].onClick(body);
		TextView name = (TextView) next(d, WeiBoZiliaolInfoFromAt.class).findViewById(R.id.tvuserName);
		StandIn.until(() -> bname.equals(name.getText().toString()));
		spans[1].onClick(body);
		// The topic list holds exactly the repost, the only post with this new topic.
		assertEquals(1, loaded(next(d, weiboForSelectbyhuatiActivity.class)).getAdapter().getCount());

		// the comment list; a row opens the commenter
		d.findViewById(R.id.lyredirect).performClick();
		weiboPinglunActivity comments = next(d, weiboPinglunActivity.class);
		ListView cl = (ListView) comments.findViewById(R.id.weibopinglun_list);
		StandIn.until(() -> cl.getFooterViewsCount() == 0);
		((ViewGroup) cl.getAdapter().getView(0, null, cl)).getChildAt(0).performClick();
		WeiBoZiliaolInfo who = next(comments, WeiBoZiliaolInfo.class);
		assertEquals(bname, ((TextView) who.findViewById(R.id.tvuserName)).getText().toString());

		// repost this post, repost the original (with its picture), comment
		Intent i;
		// Both buttons start the same editor for the repost, with its text prefilled as "//@" +
		// a's name + ":" + the repost text.
		for (int id : new int[] { R.id.lycomment, R.id.lybottomzhuanfa }) {
			d.findViewById(id).performClick();
			i = shadowOf(d).getNextStartedActivity();
			assertEquals(ZhuanSendWeiboActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(rt, i.getStringExtra("weiboid"));
			assertEquals("//@" + a.getLoginName() + ":" + text, i.getStringExtra("weiboneirong"));
		}
		// This button reposts the original instead. Its intent carries the original's id and the
		// bytes of its picture.
		d.findViewById(R.id.lyzhuanfaComm).performClick();
		i = shadowOf(d).getNextStartedActivity();
		assertEquals(pic, i.getStringExtra("weiboid"));
		assertNotNull(i.getByteArrayExtra("zfpic"));
		d.findViewById(R.id.lybottomPinglun).performClick();
		i = shadowOf(d).getNextStartedActivity();
		assertEquals(PinglunWeiboActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(rt, i.getStringExtra("weiboid"));
	}

	/**
	 * The adapter starts with no post, and it must still measure cleanly while the screen loads.
	 */
	@Test
	public void aDetailRowWaitsForItsPostAndShowsTheSourceOfARepost() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		WeiboDetailAdapter adapter = new WeiboDetailAdapter(list.getContext());
		list.setAdapter(adapter);
		// still loading: the list measures no row
		list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		WeiBoInfo post = new WeiBoInfo();
		post.setText("rt");
		post.setZhuanfaName("amy");
		post.setZhuanfatext("orig");
		post.setSource("来自:App");
		// Given the post, the adapter's row 0 shows its source text.
		adapter.setwbInfos(post);
		View row = adapter.getView(0, null, list);
		assertEquals("来自:App", ((TextView) row.findViewById(R.id.wbtextdetailfrom)).getText().toString());
	}
}
