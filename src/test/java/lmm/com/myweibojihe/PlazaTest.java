package lmm.com.myweibojihe;

import static lmm.com.StandIn.activeUser;
import static lmm.com.StandIn.next;
import static lmm.com.StandIn.post;
import static lmm.com.StandIn.until;
import static lmm.com.StandIn.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lmm.com.data.UserInfo;
import lmm.com.data.WeiBoInfo;
import lmm.com.data.myInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The plaza's tiles and search box open lists that load from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlazaTest {

	/** The list of a weiboFor* screen, once it holds rows. */
	static ListAdapter rows(Activity a) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.weibonforuser_list);
		// The adapter count includes footer rows, so a count above the footer count means at least
		// one data row has arrived.
		until(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
		return list.getAdapter();
	}

	/** The rows of a list that one answer holds whole: no footer is left to load it again. */
	static ListAdapter whole(Activity a) throws Exception {
		ListAdapter rows = rows(a);
		// The cast works because the list was given a footer, which makes ListView wrap its
		// adapter; 0 footers means the load-more footer was taken away after the answer.
		assertEquals(0, ((HeaderViewListAdapter) rows).getFootersCount());
		return rows;
	}

	static View tile(LoginActivity a, int id) {
		Gallery gallery = a.findViewById(R.id.gallery);
		// getView builds a fresh copy of the gallery's first item, and the tile's click listener
		// fires on that copy.
		return gallery.getAdapter().getView(0, null, gallery).findViewById(id);
	}

	@Test
	public void tilesOpenHotUsersMayLikeSeeSeeAndTopics() throws Exception {
		UserInfo me = activeUser();
		user();// hot users and may-like list others than the caller
		for (int i = 0; i < 10; i++) {
			post(user(), "p" + i);// more than a footer's worth of hot users and of public posts
		}
		String topic = "t" + System.nanoTime();
		post(me, "#" + topic + "# plaza");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

		tile(a, R.id.ly1).performClick();
		// The may-like and hot-user lists are only checked for a user row at position 0; see-see
		// is checked for the caller's own name.
		assertTrue(whole(next(a, weiboForMayBelikeActivity.class)).getItem(0) instanceof myInfo);
		tile(a, R.id.ly2).performClick();
		assertEquals(me.getLoginName(), ((myInfo) whole(next(a, weiboForSeeseeActivity.class)).getItem(0)).getName());
		tile(a, R.id.ly4).performClick();
		assertTrue(whole(next(a, weiboForRenqiActivity.class)).getItem(0) instanceof myInfo);

		tile(a, R.id.ly3).performClick();
		weiboForHuatiActivity topics = next(a, weiboForHuatiActivity.class);
		ListAdapter names = rows(topics);
		int i = 0;
		// The scan has no bound of its own and relies on the new topic being among the listed
		// names.
		while (!topic.equals(names.getItem(i))) {
			i++;
		}
		// The row's lyselect view, not the row itself, opens the topic's posts.
		names.getView(i, null, null).findViewById(R.id.lyselect).performClick();
		ListAdapter posts = rows(next(topics, weiboForSelectbyhuatiActivity.class));
		assertEquals("#" + topic + "# plaza", ((WeiBoInfo) posts.getItem(0)).getText());
	}

	@Test
	public void topicPostsLoadTheNextPageFromTheFooter() throws Exception {
		UserInfo me = activeUser();
		String topic = "t" + System.nanoTime();
		// 21 posts are one more than the first page of 20, so a footer is left to fetch the rest.
		for (int i = 0; i < 21; i++) {
			post(me, "#" + topic + "# " + i);
		}
		weiboForSelectbyhuatiActivity a = Robolectric.buildActivity(weiboForSelectbyhuatiActivity.class,
				new Intent().putExtra("data", true).putExtra("trend_name", topic)).setup().get();
		ListView list = a.findViewById(R.id.weibonforuser_list);
		ListAdapter posts = rows(a);
		assertEquals(21, posts.getCount());// 20 posts and the footer
		// Position 20 is the footer; clicking it loads the last post and removes the footer, so
		// the count stays 21, now all posts, and the oldest post, "0", sits last.
		posts.getView(20, null, list).performClick();
		until(() -> list.getFooterViewsCount() == 0);
		assertEquals(21, posts.getCount());
		assertEquals("#" + topic + "# 0", ((WeiBoInfo) posts.getItem(20)).getText());
	}

	@Test
	public void searchFindsPostsAndUsers() throws Exception {
		UserInfo me = activeUser();
		String word = "w" + System.nanoTime();
		post(me, "find " + word);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText box = a.findViewById(R.id.etsuosouvalue);

		// The same box feeds both searches: ivselectweibo searches posts and ivselectuser searches
		// users.
		box.setText(word);
		a.findViewById(R.id.ivselectweibo).performClick();
		ListAdapter posts = rows(next(a, weiboForSelectweiboActivity.class));
		assertEquals("find " + word, ((WeiBoInfo) posts.getItem(0)).getText());

		box.setText(me.getLoginName());
		a.findViewById(R.id.ivselectuser).performClick();
		ListAdapter users = rows(next(a, weiboForSelectpeopleActivity.class));
		assertEquals(me.getUserId(), ((myInfo) users.getItem(0)).getId());
	}
}
