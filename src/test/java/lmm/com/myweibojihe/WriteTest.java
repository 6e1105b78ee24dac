package lmm.com.myweibojihe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import static lmm.com.StandIn.array;

import lmm.com.StandIn;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.data.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** Write a post, repost, comment, and the drafts they leave. */
@RunWith(RobolectricTestRunner.class)
public class WriteTest {
	private Context app = RuntimeEnvironment.getApplication();

	private static String text(Activity a) {
		return ((EditText) a.findViewById(R.id.etweibovalue)).getText().toString();
	}

	private static void type(Activity a, String s) {
		((EditText) a.findViewById(R.id.etweibovalue)).setText(s);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Opens the @friend list and taps the row of name, as a user would. */
	private static void pick(Activity a, String name) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.at_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The friend list items are compared with the name itself, and with no break every
			// matching row is clicked.
			if (list.getAdapter().getItem(i).equals(name)) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.lyselect).performClick();
			}
		}
		// Picking a friend appends "@" and the name to the text, which is the signal the pick took
		// effect.
		StandIn.until(() -> text(a).endsWith("@" + name));
	}

	/** Back with text: the dialog's "保存" keeps a draft. */
	private static void backAndSave(Activity a) {
		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the save finish before the toast and the finish are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已保存至草稿箱", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	private static JSONObject latest(UserInfo u) throws Exception {
		// Element 0 of the user's timeline is taken as the newest post.
		return array(u, "statuses/user_timeline.json", "id", u.getUserId()).getJSONObject(0);
	}

	@Test
	public void postWithChecksFacesTopicAndFriendPicker() throws Exception {
		UserInfo u = StandIn.activeUser();
		String last = null;
		// Eleven friends make the picker need a first page of 10 and a second page of 1.
		for (int i = 0; i < 11; i++) {
			UserInfo f = StandIn.user();
			StandIn.call(u, "friendships/create.json", "user_id", f.getUserId());
			last = f.getLoginName();
		}
		// the main screen's write button: no extras
		SendWeiboActivity a = Robolectric.buildActivity(SendWeiboActivity.class,
				new Intent(app, SendWeiboActivity.class)).setup().get();
		click(a, R.id.btnsendweibo);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// A 141-char array of zero chars becomes 141 x's, one over the limit.
		type(a, new String(new char[141]).replace('\0', 'x'));
		click(a, R.id.btnsendweibo);
		assertEquals("字数在140个以内", ShadowToast.getTextOfLatestToast());

		type(a, "hi");
		click(a, R.id.btnface);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lyface).getVisibility());
		click(a, R.id.btnface1);
		click(a, R.id.btntopic);
		// btnface1 appends "[嘻嘻]" and btntopic appends "##" to "hi".
		assertEquals("hi[嘻嘻]##", text(a));

		ListView list = (ListView) a.findViewById(R.id.at_list);
		click(a, R.id.btnat);
		StandIn.until(() -> list.getAdapter().getCount() == 10);
		click(a, R.id.lylistbottom);
		StandIn.until(() -> list.getAdapter().getCount() == 11);
		// A third page is empty, so the bottom click only toasts.
		click(a, R.id.lylistbottom);
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());
		// @ again asks from the end mark: each friend stays listed once
		click(a, R.id.btnat);
		StandIn.until(() -> a.findViewById(R.id.send_progress).getVisibility() == View.GONE);
		assertEquals(11, list.getAdapter().getCount());
		pick(a, last);

		click(a, R.id.btnsendweibo);
		// The screen finishing is the sign that the post went through.
		StandIn.until(a::isFinishing);
		assertEquals("发送微博成功", ShadowToast.getTextOfLatestToast());
		assertEquals("hi[嘻嘻]##@" + last, latest(u).getString("text"));
	}

	@Test
	public void friendPickerListsFriendsAfterTheFriendsListWasOpened() throws Exception {
		UserInfo u = StandIn.activeUser();
		for (int i = 0; i < 3; i++) {
			StandIn.call(u, "friendships/create.json", "user_id", StandIn.user().getUserId());
		}
		LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Waiting for the count of 3 ensures the main screen loaded before the friends list opens.
		StandIn.until(() -> ((TextView) main.findViewById(R.id.guanzhuNum)).getText().toString().equals("3"));
		click(main, R.id.lygetallfriends);
		weiboForFriendsActivity friends = StandIn.next(main, weiboForFriendsActivity.class);
		assertEquals(3, DetailTest.loaded(friends).getAdapter().getCount());
		friends.onBackPressed();
		click(main, R.id.ivwriteWeibo);
		SendWeiboActivity a = StandIn.next(main, SendWeiboActivity.class);
		click(a, R.id.btnat);
		// The @ list must still show all 3 friends after the friends screen was visited.
		StandIn.until(() -> ((ListView) a.findViewById(R.id.at_list)).getAdapter().getCount() == 3);
	}

	@Test
	public void postWithPictureUploadsIt() throws Exception {
		UserInfo u = StandIn.activeUser();
		Bitmap bm = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content Uri serves a 6x4 red PNG, standing in for what an image picker would return.
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

		SendWeiboActivity a = Robolectric.buildActivity(SendWeiboActivity.class,
				new Intent(app, SendWeiboActivity.class)).setup().get();
		click(a, R.id.btnpic);
		Intent pickIntent = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
		// Feeding the picker result back shows the picture strip and fills in a default text.
		shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lysendpic).getVisibility());
		assertEquals("分享图片", text(a));

		click(a, R.id.btnsendweibo);
		StandIn.until(a::isFinishing);
		assertEquals("发送微博成功", ShadowToast.getTextOfLatestToast());
		JSONObject s = latest(u);
		assertEquals("分享图片", s.getString("text"));
		// The uploaded picture is fetched from original_pic; its size and a red pixel at (2, 2)
		// match the PNG that was sent.
		try (InputStream in = new URL(s.getString("original_pic")).openStream()) {
			Bitmap got = BitmapFactory.decodeStream(in);
			assertEquals(6, got.getWidth());
			assertEquals(4, got.getHeight());
			assertEquals(Color.RED, got.getPixel(2, 2));
		}
	}

	@Test
	public void backFromProfileAtKeepsDraftListedInDrafts() throws Exception {
		StandIn.activeUser();
		// a profile's "@ them": WeiBoZiliaolInfo passes "atwho" = "@" + the shown name
		SendWeiboActivity a = Robolectric.buildActivity(SendWeiboActivity.class,
				new Intent(app, SendWeiboActivity.class).putExtra("atwho", "@bob")).setup().get();
		// The "atwho" extra is typed in with a trailing space.
		assertEquals("@bob ", text(a));
		backAndSave(a);

		weibocaogaoActivity d = Robolectric.buildActivity(weibocaogaoActivity.class).setup().get();
		ListView list = (ListView) d.findViewById(R.id.weibonforuser_list);
		StandIn.until(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("发送新微薄(@…)", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("@bob ", ((TextView) row.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void repostWithFriendPickerAndDraft() throws Exception {
		UserInfo u = StandIn.activeUser(), f = StandIn.user();
		String id = StandIn.post(f, "first words");
		StandIn.call(u, "friendships/create.json", "user_id", f.getUserId());
		// WeiBodetailInfo's bottom repost button
		Intent it = new Intent(app, ZhuanSendWeiboActivity.class).putExtra("weiboid", id)
				.putExtra("weiboneirong", "//@" + f.getLoginName() + ":first words")
				.putExtra("zftxt", "@" + f.getLoginName() + ":first words").putExtra("zfpic", (byte[]) null);
		ZhuanSendWeiboActivity a = Robolectric.buildActivity(ZhuanSendWeiboActivity.class, it).setup().get();
		assertEquals("//@" + f.getLoginName() + ":first words", text(a));
		type(a, new String(new char[141]).replace('\0', 'x'));
		click(a, R.id.btnsendweibo);
		assertEquals("字数在140个以内", ShadowToast.getTextOfLatestToast());
		// Typing replaces the prefilled "//@..." text, so the sent repost is "so true " plus the
		// picked name.
		type(a, "so true ");
		click(a, R.id.btnat);
		StandIn.until(() -> ((ListView) a.findViewById(R.id.at_list)).getAdapter().getCount() == 1);
		pick(a, f.getLoginName());
		click(a, R.id.btnsendweibo);
		StandIn.until(a::isFinishing);
		assertEquals("转发微博成功", ShadowToast.getTextOfLatestToast());
		JSONObject s = latest(u);
		assertEquals("so true @" + f.getLoginName(), s.getString("text"));
		assertEquals(id, s.getJSONObject("retweeted_status").getString("id"));

		// A second screen from the same Intent is left with the prefilled text and saved; the
		// draft keeps the repost's id, quoted text and repost title.
		ZhuanSendWeiboActivity b = Robolectric.buildActivity(ZhuanSendWeiboActivity.class, it).setup().get();
		backAndSave(b);
		DataHelper dbh = new DataHelper(app);
		List<CaoGao> drafts = dbh.GetCaoGaosList(u.getUserId());
		dbh.Close();
		assertEquals(1, drafts.size());
		assertEquals(id, drafts.get(0).getZfid());
		assertEquals("@" + f.getLoginName() + ":first words", drafts.get(0).getZftext());
		assertEquals("转发新微薄(/…)", drafts.get(0).getTitle());
	}

	@Test
	public void commentOnPost() throws Exception {
		UserInfo u = StandIn.activeUser(), f = StandIn.user();
		String id = StandIn.post(f, "comment me");
		// WeiBodetailInfo's bottom comment button
		PinglunWeiboActivity a = Robolectric.buildActivity(PinglunWeiboActivity.class,
				new Intent(app, PinglunWeiboActivity.class).putExtra("weiboid", id)).setup().get();
		click(a, R.id.btnsendweibo);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		type(a, "nice");
		// btnface2 appends "[哈哈]" to the comment.
		click(a, R.id.btnface2);
		click(a, R.id.btnsendweibo);
		StandIn.until(a::isFinishing);
		assertEquals("评论微博成功", ShadowToast.getTextOfLatestToast());
		JSONArray cs = array(u, "statuses/comments.json", "id", id);
		assertEquals("nice[哈哈]", cs.getJSONObject(0).getString("text"));
		assertEquals(u.getUserId(), cs.getJSONObject(0).getJSONObject("user").getString("id"));
	}
}
