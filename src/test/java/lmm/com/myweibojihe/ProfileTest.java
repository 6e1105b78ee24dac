package lmm.com.myweibojihe;

import static lmm.com.myweibojihe.DetailTest.loaded;
import static lmm.com.StandIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lmm.com.StandIn;
import lmm.com.data.UserInfo;
import lmm.com.data.myInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	static String text(Activity p, int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	/** A yes/no answer of the stand-in, read while waiting. */
	static boolean ask(UserInfo u, String path, String key, String... nv) {
		try {
			// Checked failures become AssertionError, so ask can be used as a plain boolean
			// expression inside waits.
			return StandIn.json(u, path, nv).getBoolean(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static boolean follows(UserInfo u, String a, String b) {
		return ask(u, "friendships/exists.json", "friends", "user_a", a, "user_b", b);
	}

	/** A user with a post, a friend and a fan. */
	static UserInfo busyUser() throws Exception {
		UserInfo b = StandIn.user(), fan = StandIn.user();
		StandIn.post(b, "one");
		// The friend is a third, fresh user, and the fan a second one, so none of the three counts
		// overlaps.
		StandIn.json(b, "friendships/create.json", "user_id", StandIn.user().getUserId());
		StandIn.json(fan, "friendships/create.json", "user_id", b.getUserId());
		return b;
	}

	/** Whether a thread of p's own code still runs. */
	static boolean busy(Activity p) {
		// Nested or anonymous Thread subclasses of the activity have class names starting with its
		// name plus "$"; any such live thread means a request of the screen is still open.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().startsWith(p.getClass().getName() + "$"));
	}

	/** The profile p of b, seen by a: counts, follow/unfollow, block/unblock, b's lists and "@ them". */
	static void profileWorks(Activity p, UserInfo a, UserInfo b) throws Exception {
		View follow = p.findViewById(R.id.lyzhuanzhu), unfollow = p.findViewById(R.id.lydelzhuanzhu);
		// the screen checks the follow state twice on open: both answers come before the click
		StandIn.until(() -> text(p, R.id.tvuserName).equals(b.getLoginName()) && !busy(p) && follow.getVisibility() == View.VISIBLE);
		assertEquals("1", text(p, R.id.tvweibNum));
		assertEquals("1", text(p, R.id.tvguanzhuNum));
		assertEquals("1", text(p, R.id.tvfansNum));

		follow.performClick();
		StandIn.until(() -> unfollow.getVisibility() == View.VISIBLE && follows(a, a.getUserId(), b.getUserId()));
		unfollow.performClick();
		StandIn.until(() -> follow.getVisibility() == View.VISIBLE && !follows(a, a.getUserId(), b.getUserId()));

		for (String after : new String[] { "解黑", "拉黑" }) {
			p.findViewById(R.id.lybottomblack).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			StandIn.until(() -> text(p, R.id.tvisBlack).equals(after)
					&& ask(a, "blocks/exists.json", "result", "user_id", b.getUserId()) == after.equals("解黑"));
		}

		p.findViewById(R.id.lyallweibo).performClick();
		assertEquals(1, loaded(next(p, weiboForUserActivity.class)).getAdapter().getCount());
		p.findViewById(R.id.lygetallfriend).performClick();
		assertEquals(1, loaded(next(p, weiboForFriendsActivity.class)).getAdapter().getCount());
		p.findViewById(R.id.lygetallfans).performClick();
		ListView fans = loaded(next(p, weiboForFansActivity.class));
		assertEquals(1, fans.getAdapter().getCount());
		// The one fan listed must follow b, which checks that the list really holds b's fans.
		assertTrue(follows(a, ((myInfo) fans.getAdapter().getItem(0)).getId(), b.getUserId()));

		p.findViewById(R.id.lybottomTa).performClick();
		// The "@ them" button opens SendWeiboActivity with "@", the name and a trailing space
		// already typed.
		assertEquals("@" + b.getLoginName() + " ", text(next(p, SendWeiboActivity.class), R.id.etweibovalue));
	}

	@Test
	public void profileByIdFromTheDetail() throws Exception {
		UserInfo a = StandIn.activeUser(), b = busyUser();
		profileWorks(Robolectric.buildActivity(WeiBoZiliaolInfo.class, new Intent().putExtra("userId", b.getUserId())
				.putExtra("from", "weibodetail")).setup().get(), a, b);
	}

	@Test
	public void profileByNameFromAnAtSpan() throws Exception {
		UserInfo a = StandIn.activeUser(), b = busyUser();
		profileWorks(Robolectric.buildActivity(WeiBoZiliaolInfoFromAt.class,
				new Intent().putExtra("screen_name", "@" + b.getLoginName())).setup().get(), a, b);
	}
}
