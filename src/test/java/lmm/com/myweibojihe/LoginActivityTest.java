/*
 * Robolectric tests of the tabs of LoginActivity: home timeline, messages, profile, plaza and
 * "more". They run against the local API server, with a fresh logged-in active account for each
 * test. The data comes from API calls and from DataHelper, the screens are built with Robolectric,
 * and StandIn.until waits while the app's threads fetch data. Two tests drive single row views
 * (weiboview, caogaoview) directly, to check which context a row starts from and that a rebound
 * row drops a picture decoded for its old item.
 */
package lmm.com.myweibojihe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import lmm.com.StandIn;
import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.data.UserInfo;
import lmm.com.data.WeiBoInfo;
import lmm.com.view.caogaoview;
import lmm.com.view.myGallery;
import lmm.com.view.weiboview;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Set anew in setUp before each test, so no test sees another's account or posts.
	 */
	private UserInfo me;

	@Before
	public void setUp() {
		me = StandIn.activeUser();
	}

	private static String text(LoginActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a view and asserts that the next started activity is of class cls. Returns its intent
	 * so the extras can be checked.
	 */
	private static Intent started(LoginActivity a, int click, Class<?> cls) {
		a.findViewById(click).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void homeShowsFollowedPostsAndKeepsThemCached() throws Exception {
		UserInfo friend = StandIn.user();
		// me follows friend, so friend's posts reach me's home timeline.
		StandIn.call(me, "friendships/create.json", "user_id", friend.getUserId());
		String id = DetailTest.upload(friend, "hello home", DetailTest.avatar(friend));
		ListView list = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.weibo_list);
		// Waits for the single post of friend to arrive in the list.
		StandIn.until(() -> list.getAdapter().getCount() == 1);
		assertEquals("hello home", ((WeiBoInfo) list.getAdapter().getItem(0)).getText());
		DataHelper dbh = new DataHelper(list.getContext());
		// The home screen has also cached the post in the database under me's id.
		assertEquals(id, dbh.GetWeiboList(me.getUserId()).get(0).getId());
		// the row's thumbnail, once loaded, is kept with the cached post when the row shows again
		ImageView thumb = list.getAdapter().getView(0, null, list).findViewById(R.id.weibopic);
		// Waits until the thumbnail is no longer the placeholder showpic2, that is, until the
		// picture has loaded.
		StandIn.until(() -> shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.showpic2);
		// Binding the row again is what stores the loaded thumbnail with the cached post.
		list.getAdapter().getView(0, null, list);
		assertNotNull(dbh.getWeibopic(id));
		// the next start's reload saves the post again and keeps its thumbnail
		ListView reloaded = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.weibo_list);
		// Waits until item 0 is the post as freshly loaded from the server, without a picture in
		// memory. The cache must keep the stored thumbnail across this save.
		StandIn.until(() -> ((WeiBoInfo) reloaded.getAdapter().getItem(0)).getShowpic() == null);
		assertNotNull(dbh.getWeibopic(id));
		dbh.Close();

		// gone from the server, so the next start can only show it from the cache
		StandIn.call(friend, "statuses/destroy.json", "id", id);
		// Checked at once without waiting, so the post must come from the database when the
		// activity is set up.
		ListView again = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.weibo_list);
		assertEquals("hello home", ((WeiBoInfo) again.getAdapter().getItem(0)).getText());
	}

	/**
	 * Two row views are made on two different contexts. A click on the first must start the
	 * activity from the first context only.
	 */
	@Test
	public void aHomeRowOpensThePostFromItsOwnScreen() {
		List<Context> from = new ArrayList<Context>();
		Context[] screens = new Context[2];
		for (int i = 0; i < 2; i++) {
			screens[i] = new ContextWrapper(RuntimeEnvironment.getApplication()) {
				@Override
				public void startActivity(Intent intent) {
					from.add(this);
				}
			};
		}
		WeiBoInfo post = new WeiBoInfo();
		post.setId("1");
		post.setHaveImage(false);
		weiboview row = new weiboview(screens[0], new AsyncImageLoader());
		row.UpdateView(post);
		// Created after the first row is bound. The click must still go through the first row's
		// context.
		new weiboview(screens[1], new AsyncImageLoader());
		row.findViewById(R.id.lyiselect).performClick();
		assertEquals(Arrays.asList(screens[0]), from);
	}

	@Test
	public void mentionsAndCommentsLoadTheNextPageFromSeeMore() throws Exception {
		UserInfo other = StandIn.user();
		String mine = StandIn.post(me, "mine");
		// 21 mentions and 21 comments, one more than the first page of 20.
		for (int i = 0; i < 21; i++) {
			StandIn.post(other, "@" + me.getLoginName() + " hi " + i);
			StandIn.call(other, "statuses/comment.json", "id", mine, "comment", "c" + i);
		}
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.imgMessage).performClick();
		ListView at = a.findViewById(R.id.atmy_list);
		ListView pl = a.findViewById(R.id.pinglunmy_list);
		StandIn.until(() -> at.getAdapter().getCount() == 20 && pl.getAdapter().getCount() == 20);

		// Row 19 is the last row of the first page and holds the "see more" item lyshuaxin.
		View row = at.getAdapter().getView(19, null, at);
		row.findViewById(R.id.lyshuaxin).performClick();
		StandIn.until(() -> at.getAdapter().getCount() == 21);
		// Newest comes first, so the oldest mention ("hi 0") is the one appended at index 20 from
		// the next page.
		assertEquals("@" + me.getLoginName() + " hi 0", ((WeiBoInfo) at.getAdapter().getItem(20)).getText());

		// Switches the messages tab to comments. That list must now be visible, with its own "see
		// more" row.
		a.findViewById(R.id.lymypinglun).performClick();
		assertEquals(View.VISIBLE, pl.getVisibility());
		row = pl.getAdapter().getView(19, null, pl);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lyshuaxin).getVisibility());
		row.findViewById(R.id.lyshuaxin).performClick();
		StandIn.until(() -> pl.getAdapter().getCount() == 21);
	}

	@Test
	public void profileCountsOpenTheirLists() throws Exception {
		UserInfo friend = StandIn.user();
		StandIn.call(me, "friendships/create.json", "user_id", friend.getUserId());
		StandIn.call(me, "account/update_profile.json", "gender", "m", "description", "about me");
		StandIn.post(me, "one");
		StandIn.call(me, "favorites/create.json", "id", StandIn.post(friend, "liked"));
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The follow count arriving shows that the profile has loaded.
		StandIn.until(() -> text(a, R.id.guanzhuNum).equals("1"));
		assertEquals("about me", text(a, R.id.tvmydesp));
		assertEquals("1", text(a, R.id.weibNum));
		// Nobody follows me, so the fans count is "0".
		assertEquals("0", text(a, R.id.fansNum));

		Intent intent = started(a, R.id.lygetallfriends, weiboForFriendsActivity.class);
		assertEquals(me.getUserId(), intent.getStringExtra("userid"));
		// The friends list is opened with data=true and the fans list with data=false.
		assertTrue(intent.getBooleanExtra("data", false));
		assertFalse(started(a, R.id.lygetallfans, weiboForFansActivity.class).getBooleanExtra("data", true));
		a.findViewById(R.id.lygetallshouc).performClick();
		ListAdapter favourites = PlazaTest.rows(StandIn.next(a, weiboForUserShouCActivity.class));
		assertEquals("liked", ((WeiBoInfo) favourites.getItem(0)).getText());
		intent = started(a, R.id.lyupdateuserinfo, updatemyinfoActivity.class);
		assertEquals(me.getLoginName(), intent.getStringExtra("name"));
		// The gender extra is true because the profile was set to "m" above.
		assertTrue(intent.getBooleanExtra("gender", false));

		// the edit screen saves name, gender and description through account/update_profile
		updatemyinfoActivity edit = Robolectric.buildActivity(updatemyinfoActivity.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.etname)).setText(me.getLoginName() + "x");
		// Choosing the female option makes the save send gender "f".
		edit.findViewById(R.id.lyselectfman).performClick();
		edit.findViewById(R.id.btnsave).performClick();
		// Waits for the success toast that the edit screen shows after the save.
		StandIn.until(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject shown = StandIn.json(me, "users/show.json", "user_id", me.getUserId());
		assertEquals(me.getLoginName() + "x", shown.getString("name"));
		assertEquals("f", shown.getString("gender"));
		// The description was not edited, so the save keeps it.
		assertEquals("about me", shown.getString("description"));
	}

	@Test
	public void plazaSecondPageAndEmptySearch() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.imgGuangChang).performClick();
		Gallery gallery = a.findViewById(R.id.gallery);
		// Item 1 of the gallery's first page opens the topic list with what="sports".
		gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.ly1).performClick();
		assertEquals("sports", shadowOf(a).getNextStartedActivity().getStringExtra("what"));
		// a fling to the left moves to the second page: its dot lights
		((myGallery) gallery).onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 10, 0), -1000, 0);
		// Runs what the fling posted to the main looper before the page dot is checked.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView dot = a.findViewById(R.id.ivpage2);
		assertEquals(android.R.drawable.presence_online, shadowOf(dot.getDrawable()).getCreatedFromResId());

		a.findViewById(R.id.ivselectweibo).performClick();
		// An empty search box gives a toast and starts no search.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreCountsDraftsSwitchesVersionAndStoresBrowseMode() {
		CaoGao cg = new CaoGao();
		cg.setUsername(me.getUserId());
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity a = c.get();
		// No drafts yet, so the count shows "0".
		assertEquals("0", text(a, R.id.tvcaogaocount));
		DataHelper dbh = new DataHelper(a);
		dbh.SaveCaoGao(cg);
		dbh.Close();
		// The draft count is read again on resume, so it shows the draft saved while the screen
		// was open.
		c.pause().resume();
		assertEquals("1", text(a, R.id.tvcaogaocount));

		a.findViewById(R.id.lyselectbanben).performClick();
		ListView list = a.findViewById(R.id.banben_list);
		// Row 1 of the version list stores the second key pair under "appkeys" and changes the
		// title.
		list.getAdapter().getView(1, null, list).findViewById(R.id.lyselect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences appkeys = a.getSharedPreferences("appkeys", 0);
		assertEquals("APPKEY_B", appkeys.getString("key", null));
		assertEquals("appsecret_b", appkeys.getString("keysecret", null));
		assertEquals("版本B", text(a, R.id.tvTitle));

		// Each toggle is saved at once to the "setting" preferences as a string.
		a.findViewById(R.id.lywenzimoshi).performClick();
		a.findViewById(R.id.lytextbig).performClick();
		a.findViewById(R.id.lyyejianzhuti).performClick();
		SharedPreferences setting = a.getSharedPreferences("setting", 0);
		assertEquals("0", setting.getString("isshowpic", null));
		assertEquals("21", setting.getString("textsize", null));
		assertEquals("2", setting.getString("zhuti", null));
	}

	/**
	 * The draft row starts decoding a picture, then is bound to a draft without one before the
	 * decoded result runs. The stale result must not appear in the row.
	 */
	@Test
	public void aDraftRowReboundWhileItsPictureDecodesShowsNoOtherDraftsPicture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 PNG, which is enough for the decoder to produce a bitmap.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		CaoGao withPic = new CaoGao(), without = new CaoGao();
		withPic.setId(1);
		withPic.setZftext("rt");
		withPic.setZfpic(png.toByteArray());
		without.setId(2);
		without.setZftext("rt");
		caogaoview row = new caogaoview(RuntimeEnvironment.getApplication(), new AsyncImageLoader());
		row.UpdateView(withPic);
		// its picture is decoded and waits to be shown
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			// The loop ends once the decode has posted its result to the main looper, or after 500
			// passes of 20 ms.
			Thread.sleep(20);
		}
		// Rebound before the looper runs that posted result.
		row.UpdateView(without);
		shadowOf(Looper.getMainLooper()).idle();
		// Running the stale result must leave the picture of the draft without a picture empty.
		assertNull(((ImageView) row.findViewById(R.id.zfpic)).getDrawable());
	}
}
