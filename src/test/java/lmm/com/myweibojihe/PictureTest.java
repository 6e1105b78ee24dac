/*
 * Drives the two picture viewers under Robolectric: ShowPic loads a picture from a URL, and
 * ShowPicFromcaogao shows bytes held in a draft. A test opens a viewer either by building it with
 * an Intent or by clicking through the drafts list, then waits in shown until the progress view is
 * gone. Most checks draw the picture view into a bitmap with pixel and compare single pixels with
 * a colour decoded from the source PNG. Menu items and drags are judged by whether an edge pixel
 * turns from transparent 0 to that colour, and the download button by reading the file it writes
 * under external storage.
 */
package lmm.com.myweibojihe;

import static lmm.com.myweibojihe.DetailTest.avatar;
import static lmm.com.StandIn.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import lmm.com.StandIn;
import lmm.com.data.CaoGao;
import lmm.com.data.DataHelper;
import lmm.com.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * NATIVE graphics mode makes View.draw paint real pixels into the bitmap, which every comparison
 * made through pixel relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {

	/** The viewer's picture view, once the picture is on it. */
	static View shown(Activity a) throws Exception {
		// The progress view going GONE is the only sign of a finished load that is used here; it
		// also happens when the picture is missing, as menuWithoutAPictureOnlyAsksToWait relies
		// on.
		StandIn.until(() -> a.findViewById(R.id.showpic_progress).getVisibility() == View.GONE);
		return a.findViewById(R.id.ivpic);
	}

	/** The colour at (x, y) of the view as drawn. */
	static int pixel(View v, int x, int y) {
		// The bitmap matches the view's size, so coordinates are relative to the view, and an area
		// the picture leaves uncovered reads as 0 in ARGB_8888.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/**
	 * Only DOWN and MOVE are sent, with no UP, and both have time 0; the test takes the offset
	 * between the two points as the pan, e.g. (w/2, h/2) to (w/2, h/4) moves up by h/4.
	 */
	static void drag(View v, int x0, int y0, int x1, int y1) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
	}

	@Test
	public void showPicZoomsDragsResetsAndSaves() throws Exception {
		UserInfo u = StandIn.user();
		byte[] png = avatar(u);
		// Pixel (0, 0) of the decoded avatar is the reference colour for every later pixel check
		// in this test.
		int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
		String url = StandIn.json(u, "users/show.json", "user_id", u.getUserId()).getString("profile_image_url");
		// as a timeline row's picture opens it
		ShowPic s = Robolectric.buildActivity(ShowPic.class,
				new Intent().putExtra("picurl", url).putExtra("picname", "img-1")).setup().get();
		assertEquals("微博", s.getTitle().toString());// its title bar carries the app's name
		View v = shown(s);
		int w = v.getWidth(), h = v.getHeight();
		// fitted to the width, the square picture leaves the top free
		assertEquals(colour, pixel(v, w / 2, h / 2));
		assertEquals(0, pixel(v, w / 2, 2));

		// After Menu.FIRST, dragging up by h/4 brings the picture over y = 2; Menu.FIRST + 2
		// brings back the fitted view with an empty top row; Menu.FIRST + 1 then covers the left
		// edge at x = 2, and a rightward drag of w/4 uncovers it again.
		shadowOf(s).clickMenuItem(Menu.FIRST);
		drag(v, w / 2, h / 2, w / 2, h / 4);
		assertEquals(colour, pixel(v, w / 2, 2));
		shadowOf(s).clickMenuItem(Menu.FIRST + 2);
		assertEquals(0, pixel(v, w / 2, 2));
		shadowOf(s).clickMenuItem(Menu.FIRST + 1);
		assertEquals(colour, pixel(v, 2, h / 2));
		drag(v, w / 2, h / 2, w * 3 / 4, h / 2);
		assertEquals(0, pixel(v, 2, h / 2));

		s.findViewById(R.id.lydownload).performClick();
		// The file name is picname plus .jpeg inside ldoublem, and the toast reports that full
		// path.
		File f = new File(Environment.getExternalStorageDirectory(), "ldoublem/img-1.jpeg");
		assertEquals("图片已下载到" + f.getPath(), ShadowToast.getTextOfLatestToast());
		byte[] saved = Files.readAllBytes(f.toPath());
		// The saved file is checked by its decoded pixel, not byte for byte as in the draft test.
		assertEquals(colour, BitmapFactory.decodeByteArray(saved, 0, saved.length).getPixel(0, 0));
	}

	@Test
	public void draftPictureShowsAndSavesItsBytes() throws Exception {
		UserInfo u = StandIn.activeUser();
		CaoGao cg = new CaoGao();
		cg.setUsername(u.getUserId());
		cg.setText("rt");
		cg.setZfid("77");
		cg.setZftext("orig");
		cg.setZfpic(avatar(u));
		DataHelper dbh = new DataHelper(RuntimeEnvironment.getApplication());
		// The helper is closed once the draft is saved; the drafts screen then reads the draft
		// back itself.
		dbh.SaveCaoGao(cg);
		dbh.Close();
		// the drafts list; a draft's picture opens the viewer
		weibocaogaoActivity drafts = Robolectric.buildActivity(weibocaogaoActivity.class).setup().get();
		ListView list = (ListView) drafts.findViewById(R.id.weibonforuser_list);
		StandIn.until(() -> list.getAdapter().getCount() == 1);
		// getView builds a fresh row for item 0, and the click on its zfpic view is what opens the
		// viewer.
		list.getAdapter().getView(0, null, list).findViewById(R.id.zfpic).performClick();
		ShowPicFromcaogao s = next(drafts, ShowPicFromcaogao.class);
		View v = shown(s);
		int colour = BitmapFactory.decodeByteArray(cg.getZfpic(), 0, cg.getZfpic().length).getPixel(0, 0);
		assertEquals(colour, pixel(v, v.getWidth() / 2, v.getHeight() / 2));

		s.findViewById(R.id.lydownload).performClick();
		// The draft viewer writes the exact draft bytes, and it names the file after the draft's
		// zfid, 77, not after any picname.
		assertArrayEquals(cg.getZfpic(), Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "ldoublem/77.jpeg").toPath()));
	}

	@Test
	public void menuWithoutAPictureOnlyAsksToWait() throws Exception {
		// a picture the stand-in does not have, and a draft viewer given no picture
		ShowPic s = Robolectric.buildActivity(ShowPic.class,
				new Intent().putExtra("picurl", "http://api.t.sina.com.cn/none.jpg")).setup().get();
		shown(s);
		shadowOf(s).clickMenuItem(Menu.FIRST);
		assertEquals("图片正在加载请稍后。。。", ShadowToast.getTextOfLatestToast());
		// An Intent with no extras leaves the draft viewer without a picture at all.
		ShowPicFromcaogao c = Robolectric.buildActivity(ShowPicFromcaogao.class, new Intent()).setup().get();
		// The reset clears the first toast, so the second assertion can only pass on a toast
		// raised by the draft viewer.
		ShadowToast.reset();
		shadowOf(c).clickMenuItem(Menu.FIRST + 2);
		assertEquals("图片正在加载请稍后。。。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void draftPictureShowsOffline() throws Exception {
		byte[] png = avatar(StandIn.user());
		// With no active network, the draft viewer has to draw from the "pic" extra alone.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShowPicFromcaogao s = Robolectric.buildActivity(ShowPicFromcaogao.class,
				new Intent().putExtra("pic", png).putExtra("picname", "9")).setup().get();
		View v = shown(s);
		int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
		assertEquals(colour, pixel(v, v.getWidth() / 2, v.getHeight() / 2));
	}
}
