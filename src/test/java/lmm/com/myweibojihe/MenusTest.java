/*
 * Robolectric tests of the screens that open from a row or from the detail screen, run against the
 * local API server. They cover the reply menu of a comment, the draft menu (send and delete),
 * saving an empty editor as a draft, deleting one's own post from the detail "more" menu, and
 * toggling a favourite. The open helper clicks a view and builds the activity it started. The
 * detail helper finds a post in the friends timeline and opens it the way a userweiboview row
 * does. Each test checks the result through API calls or DataHelper.
 */
package lmm.com.myweibojihe;

import static lmm.com.StandIn.activeUser;
import static lmm.com.StandIn.array;
import static lmm.com.StandIn.next;
import static lmm.com.StandIn.call;
import static lmm.com.StandIn.json;
import static lmm.com.StandIn.post;
import static lmm.com.StandIn.until;
import static lmm.com.StandIn.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.data.UserInfo;
import lmm.com.data.WeiBoInfo;
import lmm.com.oauth.GetWeibo;
import lmm.com.oauth.GetWeibomypinglun;
import lmm.com.view.caogaoview;
import lmm.com.view.userweibopinglunview;
import lmm.com.view.userweiboview;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The three menus (comment, draft, post detail "more") and the detail's favourite, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	/** Clicks v and opens what its activity started. */
	static <T extends Activity> T open(Activity from, View v, Class<T> c) {
		// The click must start exactly one activity of class c, which next asserts and builds with
		// the same intent.
		v.performClick();
		return next(from, c);
	}

	/** The detail screen as a tap on a userweiboview row opens it. */
	static WeiBodetailInfo detail(UserInfo u, String id) throws Exception {
		// A plain activity hosts the row, so the detail is started from it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The post must be in u's friends timeline. A post by someone else appears there only if u
		// follows that user.
		for (WeiBoInfo w : new GetWeibo().getMyandFriendweibo(call(u, "statuses/friends_timeline.json"))) {
			if (w.getId().equals(id)) {
				userweiboview row = new userweiboview(host, new AsyncImageLoader());
				row.UpdateView(w);
				return open(host, row.findViewById(R.id.lyselect), WeiBodetailInfo.class);
			}
		}
		// No timeline entry had the id.
		throw new AssertionError("post not in timeline");
	}

	@Test
	public void replyToACommentToMe() throws Exception {
		UserInfo a = activeUser(), b = user();
		String id = post(a, "my post");
		String cid = json(b, "statuses/comment.json", "id", id, "comment", "nice").getString("id");
		// b's comment is the only comment to a, so it is item 0.
		List<WeiBoInfo> list = new GetWeibomypinglun().getMyandFriendweibo(call(a, "statuses/comments_to_me.json"));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		userweibopinglunview row = new userweibopinglunview(host, new AsyncImageLoader());
		row.UpdateView(list.get(0));
		DoSelectedActivity menu = open(host, row.findViewById(R.id.lyselect), DoSelectedActivity.class);
		PinglunWeibohuifuActivity reply = open(menu, menu.findViewById(R.id.btnhuifu), PinglunWeibohuifuActivity.class);
		// The menu closes itself once it has opened the reply editor.
		assertTrue(menu.isFinishing());
		((EditText) reply.findViewById(R.id.etweibovalue)).setText("thanks");
		reply.findViewById(R.id.btnsendweibo).performClick();
		// The editor finishes after the reply is sent.
		until(() -> reply.isFinishing());
		JSONArray comments = array(a, "statuses/comments.json", "id", id);
		assertEquals("thanks", comments.getJSONObject(0).getString("text"));
		// The reply is linked to b's comment through reply_comment.
		assertEquals(cid, comments.getJSONObject(0).getJSONObject("reply_comment").getString("id"));
	}

	@Test
	public void draftSentAndDraftDeleted() throws Exception {
		UserInfo a = activeUser();
		DataHelper dbh = new DataHelper(RuntimeEnvironment.getApplication());
		// Saved in this order, so "draft to send" is row 0 and "draft to delete" is row 1.
		for (String text : new String[] { "draft to send", "draft to delete" }) {
			CaoGao cg = new CaoGao();
			cg.setUsername(a.getUserId());
			cg.setText(text);
			dbh.SaveCaoGao(cg);
		}
		weibocaogaoActivity drafts = Robolectric.buildActivity(weibocaogaoActivity.class).setup().get();
		ListView lv = (ListView) drafts.findViewById(R.id.weibonforuser_list);
		until(() -> lv.getAdapter().getCount() == 2);

		caogaoview row = (caogaoview) lv.getAdapter().getView(0, null, lv);
		// The row's first child takes the tap and opens the draft menu.
		DoSelectedfromcaogaoActivity menu = open(drafts, row.getChildAt(0), DoSelectedfromcaogaoActivity.class);
		SendWeiboFromcaogaoActivity editor = open(menu, menu.findViewById(R.id.btnsend), SendWeiboFromcaogaoActivity.class);
		editor.findViewById(R.id.btnsendweibo).performClick();
		// Sending the draft removes it from the list, leaving one row.
		until(() -> lv.getAdapter().getCount() == 1);
		assertEquals("draft to send", array(a, "statuses/user_timeline.json", "id", a.getUserId()).getJSONObject(0).getString("text"));
		assertEquals("draft to delete", ((CaoGao) lv.getAdapter().getItem(0)).getText());

		row = (caogaoview) lv.getAdapter().getView(0, null, lv);
		menu = open(drafts, row.getChildAt(0), DoSelectedfromcaogaoActivity.class);
		menu.findViewById(R.id.btndel).performClick();
		until(() -> lv.getAdapter().getCount() == 0);
		// Deleting removes the draft from the database as well.
		assertEquals(0, dbh.GetCaoGaosList(a.getUserId()).size());
		// Still only the sent draft is on the server; deleting a draft posts nothing.
		assertEquals(1, array(a, "statuses/user_timeline.json", "id", a.getUserId()).length());
		dbh.Close();
	}

	@Test
	public void emptyDraftEditorSavedOnExitIsListed() throws Exception {
		UserInfo a = activeUser();
		// An editor with empty text and draft id 0, that is, a new draft.
		SendWeiboFromcaogaoActivity editor = Robolectric.buildActivity(SendWeiboFromcaogaoActivity.class,
				new Intent().putExtra("weiboneirong", "").putExtra("caogaoid", 0)).setup().get();
		editor.exit();
		// The positive button of the exit dialog saves the draft.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(editor::isFinishing);
		assertEquals("已保存至草稿箱", ShadowToast.getTextOfLatestToast());
		DataHelper dbh = new DataHelper(RuntimeEnvironment.getApplication());
		// Even an empty draft is listed, under the placeholder title expected here.
		assertEquals("发送新微薄(…)", dbh.GetCaoGaosList(a.getUserId()).get(0).getTitle());
		dbh.Close();
	}

	@Test
	public void ownPostDeletedFromDetailOthersNot() throws Exception {
		UserInfo a = activeUser(), b = user();
		String mine = post(a, "mine");
		WeiBodetailInfo d = detail(a, mine);
		// The own post's "more" menu shows a delete button.
		DomoreActivity more = open(d, d.findViewById(R.id.lybottomMore), DomoreActivity.class);
		more.findViewById(R.id.btndel).performClick();
		until(() -> more.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After the delete, a's timeline is empty.
		assertEquals(0, array(a, "statuses/user_timeline.json", "id", a.getUserId()).length());

		// a follows b, so b's post appears in a's friends timeline for detail to find.
		call(a, "friendships/create.json", "user_id", b.getUserId());
		WeiBodetailInfo theirs = detail(a, post(b, "theirs"));
		DomoreActivity none = open(theirs, theirs.findViewById(R.id.lybottomMore), DomoreActivity.class);
		// For a post by someone else, the delete button is hidden.
		assertEquals(View.GONE, none.findViewById(R.id.btndel).getVisibility());
	}

	@Test
	public void favouriteAddedAndRemovedFromDetail() throws Exception {
		UserInfo a = activeUser();
		String id = post(a, "keep this");
		WeiBodetailInfo d = detail(a, id);
		TextView tv = (TextView) d.findViewById(R.id.tvisShouC);
		d.findViewById(R.id.lybottomShouC).performClick();
		// The label changes once the favourite is saved; the favourites list then holds the post.
		until(() -> tv.getText().toString().equals("取消"));
		assertEquals(id, array(a, "favorites.json").getJSONObject(0).getString("id"));
		d.findViewById(R.id.lybottomShouC).performClick();
		// A second tap removes the favourite and restores the label.
		until(() -> tv.getText().toString().equals("收藏"));
		assertEquals(0, array(a, "favorites.json").length());
	}
}
