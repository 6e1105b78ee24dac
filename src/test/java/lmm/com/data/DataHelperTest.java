package lmm.com.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Bitmap;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
	private Context context = RuntimeEnvironment.getApplication();

	private CaoGao caogao(String owner, String text) {
		CaoGao cg = new CaoGao();
		cg.setUsername(owner);
		cg.setText(text);
		return cg;
	}

	private WeiBoInfo weibo(String id) {
		WeiBoInfo wb = new WeiBoInfo();
		wb.setId(id);
		wb.setText("text " + id);
		wb.setHaveImage(true);
		return wb;
	}

	@Test
	public void draftsAreListedPerOwnerAndDeletedById() {
		DataHelper dbh = new DataHelper(context);
		CaoGao repost = caogao("1", "a");
		repost.setZfid("42");
		repost.setZfpic(new byte[] { 7, 8 });
		assertTrue(dbh.SaveCaoGao(repost) > 0);
		dbh.SaveCaoGao(caogao("1", "b"));
		dbh.SaveCaoGao(caogao("2", "c"));
		dbh.Close();

		dbh = new DataHelper(context);
		List<CaoGao> drafts = dbh.GetCaoGaosList("1");
		assertEquals(2, drafts.size());
		assertEquals("42", drafts.get(0).getZfid());
		assertArrayEquals(new byte[] { 7, 8 }, drafts.get(0).getZfpic());
		dbh.Delcaogao(drafts.get(0).getId());
		drafts = dbh.GetCaoGaosList("1");
		assertEquals(1, drafts.size());
		assertEquals("b", drafts.get(0).getText());
		assertEquals("c", dbh.GetCaoGaosList("2").get(0).getText());
		dbh.Close();
	}

	@Test
	public void accountIsListedThenDeletedWithItsStatusesAndDrafts() {
		DataHelper dbh = new DataHelper(context);
		UserInfo user = new UserInfo();
		user.setUserId("11");
		user.setToken("tok");
		user.setTokenSecret("sec");
		user.setLoginName("ann");
		user.setUserIcon(new byte[] { 1, 2 });
		dbh.SaveUserInfo(user);
		dbh.SaveWeiInfo("11", weibo("9"));
		dbh.SaveWeiInfo("11", weibo("10"));
		dbh.SaveCaoGao(caogao("11", "draft"));
		// weiboview stores the loaded thumbnail; fetching the status again keeps it.
		dbh.Updateweibopic("9", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		dbh.SaveWeiInfo("11", weibo("9"));
		dbh.Close();

		dbh = new DataHelper(context);
		List<UserInfo> users = dbh.GetUserList(false);
		assertEquals(1, users.size());
		assertEquals("sec", users.get(0).getTokenSecret());
		assertArrayEquals(new byte[] { 1, 2 }, users.get(0).getUserIcon());
		List<WeiBoInfo> cached = dbh.GetWeiboList("11");
		assertEquals(2, cached.size());
		assertEquals("10", cached.get(0).getId());
		assertNull(cached.get(0).getShowpic());
		assertTrue(cached.get(1).getHaveImage());
		assertEquals(4, new PictureGeShi().Bytes2Bimap(dbh.getWeibopic("9")).getWidth());
		dbh.DelUserInfo("11");
		dbh.DelWeiInfo("11");
		dbh.Delallcaogao("11");
		dbh.Close();

		dbh = new DataHelper(context);
		assertTrue(dbh.GetUserList(false).isEmpty());
		assertTrue(dbh.GetWeiboList("11").isEmpty());
		assertTrue(dbh.GetCaoGaosList("11").isEmpty());
		assertNull(dbh.getWeibopic("9"));
		dbh.Close();
	}
}
