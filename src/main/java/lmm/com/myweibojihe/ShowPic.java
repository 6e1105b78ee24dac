/*
 * Shows one picture loaded from a URL passed in the launch intent. It offers zoom buttons, a menu
 * to switch between zooming, panning and resetting, and a button that saves the picture to a fixed
 * folder on external storage. onCreate wires the views and builds the target file path from the
 * extras. When a network is up and a URL was given, it loads the picture on an AsyncTask. That
 * task's onPostExecute keeps a Bitmap and a byte copy, builds one ZoomState shared by the
 * ImageZoomView and the SimpleZoomListener, and sets ispicjiazai. The zoom buttons, the menu and
 * the save button all check that flag first and otherwise only show a toast.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.io.File;
import java.io.IOException;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.PictureGeShi;
import lmm.com.data.PictureSD;
import lmm.com.view.ImageZoomView;
import lmm.com.view.SimpleZoomListener;
import lmm.com.view.ZoomState;

public class ShowPic extends Activity {
	private ImageView ivpic;
	private LinearLayout lygoback, lydownload;
	private RelativeLayout lyshowpic;
	/**
	 * External storage root with a trailing slash, so folder names can be appended directly.
	 */
	private String SDcardRoot = (Environment.getExternalStorageDirectory()
			.getAbsolutePath()) + "/";
	/**
	 * Starts as the folder and becomes the full file path once onCreate appends the picname extra
	 * and ".jpeg". For picname "abc" it ends in "ldoublem/abc.jpeg".
	 */
	private String path = SDcardRoot + "ldoublem/";
	/**
	 * Folder only, never extended; it is passed to saveFile alongside the full path.
	 */
	private String filepath = SDcardRoot + "ldoublem/";
	/**
	 * Bytes made from the loaded bitmap by PictureGeShi.Bitmap2Bytes; this is what the save button
	 * writes.
	 */
	private byte[] downpic = null;
	private boolean isNet = false;
	/**
	 * Set to true only in onPostExecute after a non-null load, when mZoomState and mZoomListener
	 * exist; until then those fields are null.
	 */
	private boolean ispicjiazai = false;
	private ImageZoomView mZoomView;
	private ZoomState mZoomState;
	private SimpleZoomListener mZoomListener;
	/**
	 * Kept for resetZoomState, which reads its width.
	 */
	private Bitmap image;
	/**
	 * Screen size in pixels; movingEventListener uses it as the drag limit.
	 */
	private int screenWidth;
	private int screenHeight;
	private ProgressBar showpic_progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showpic);
		showpic_progress = (ProgressBar) this
				.findViewById(R.id.showpic_progress);
		lyshowpic = (RelativeLayout) this.findViewById(R.id.lyshowpic);
		lygoback = (LinearLayout) this.findViewById(R.id.lygoback);
		lydownload = (LinearLayout) this.findViewById(R.id.lydownload);
		lygoback.setOnClickListener(listener);
		lydownload.setOnClickListener(listener);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mZoomView = (ImageZoomView) this.findViewById(R.id.ivpic);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		final ZoomControls zoomCtrl = (ZoomControls) findViewById(R.id.zoomCtrl);
		zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
			// Zoom in
			@Override
			public void onClick(View view) {
				if (ispicjiazai) {
					// Each click adds 0.25 to the zoom factor, so from the reset value 1.0 one
					// click gives 1.25.
					float z = mZoomState.getZoom() + 0.25f;
					mZoomState.setZoom(z);
					mZoomState.notifyObservers();
				} else {
					Toast.makeText(ShowPic.this, "图片正在加载请稍后。。。", Toast.LENGTH_SHORT).show();
				}

			}
		});

		zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {

			// Zoom out
			@Override
			public void onClick(View v) {
				if (ispicjiazai) {
					// Each click takes 0.25 off, so from 1.0 one click gives 0.75.
					float z = mZoomState.getZoom() - 0.25f;
					mZoomState.setZoom(z);
					mZoomState.notifyObservers();
				} else {
					Toast.makeText(ShowPic.this, "图片正在加载请稍后。。。", Toast.LENGTH_SHORT).show();
				}

			}
		});
		String picurl = null;
		// A missing extras bundle throws here and is swallowed, leaving picurl null and path as
		// the bare folder. A missing picname key makes Java string concatenation produce
		// "null.jpeg".
		try {
			picurl = bundle.getString("picurl");
			String picname = bundle.getString("picname");
			path = path + picname + ".jpeg";
		} catch (Exception e) {

		}
		System.out.println(picurl);
		ConnectivityManager cManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; the null check covers that
		// before isAvailable is called.
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			isNet = true;
			if (!(picurl == null)) {
				// Loads off the UI thread; onPostExecute then runs on the UI thread, where the
				// views may be touched.
				new AsyncTask<String, Void, Drawable>() {
					protected void onPostExecute(Drawable img) {
						// A null result means the load failed; only the spinner is hidden and
						// ispicjiazai stays false, so every guarded action keeps showing the wait
						// toast.
						if (img == null) {
							showpic_progress.setVisibility(View.GONE);
						} else {
							image = drawableToBitmap(img);
							PictureGeShi geshi = new PictureGeShi();
							Bitmap mp = geshi.drawableToBitmap(img);
							downpic = geshi.Bitmap2Bytes(mp);
							ispicjiazai = true;
							mZoomView.setImage(drawableToBitmap(img));
							// The same ZoomState goes to both the view and the touch listener, so
							// gestures and button clicks change one shared state.
							mZoomState = new ZoomState();
							mZoomView.setZoomState(mZoomState);
							mZoomListener = new SimpleZoomListener();
							mZoomListener.setZoomState(mZoomState);
							mZoomView.setOnTouchListener(mZoomListener);
							lyshowpic.setBackgroundDrawable(null);
							showpic_progress.setVisibility(View.GONE);
							// Must come after image and mZoomState are set, because resetZoomState
							// reads both.
							resetZoomState();
							System.out
									.println("aaaaaaaaaaaaaaaaaaaaa图片下载完毕");
						}
						

					};

					@Override
					protected Drawable doInBackground(String... params) {
						return AsyncImageLoader.loadImageFromUrl(params[0]);
					}
				}.execute(picurl);
			} else {
				if (ivpic != null) {
					ivpic.setImageDrawable(null);
				}
				showpic_progress.setVisibility(View.GONE);
			}
		} else {
			isNet = false;
			if (ivpic != null) {
				ivpic.setImageDrawable(null);
			}
			showpic_progress.setVisibility(View.GONE);
			Toast.makeText(this, "网络异常，请检查网络是否通畅", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shared click handler for the back and save buttons, told apart by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lygoback:
				finish();
				break;
			case R.id.lydownload:
				if (ispicjiazai) {
					if (isNet) {
						PictureSD savepic = new PictureSD();
						try {
							System.out.println("ppppppppppp" + downpic);
							// Writes downpic to path inside filepath. A true result is followed by
							// a media-scan broadcast so the file shows up in gallery apps.
							if (savepic.saveFile(downpic, filepath, path)) {
								Uri fileUri = Uri.fromFile(new File(path));
								Intent scanIntent = new Intent(
										"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
										fileUri);
								sendBroadcast(scanIntent);
								Toast.makeText(ShowPic.this, "图片已下载到" + path,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ShowPic.this, "图片下载失败....",
										Toast.LENGTH_SHORT).show();
							}
						} catch (IOException e) {
							Toast.makeText(ShowPic.this, "图片正在加载请稍后。。。",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ShowPic.this, "无图片信息",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(ShowPic.this, "正在加载请稍后。。。",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Centers the pan (0.5 on both axes) and sets the zoom factor back to 1.0. Observers are then
	 * notified so the view redraws.
	 */
	private void resetZoomState() {
		mZoomState.setPanX(0.5f);
		mZoomState.setPanY(0.5f);
		float zoomx = image.getWidth();
		float viewx = mZoomView.getWidth();
		mZoomState.setZoom(1.0f);
		mZoomState.notifyObservers();
	}

	/**
	 * Drags a view by the finger's raw screen movement. Each edge may go at most 100 pixels past
	 * the screen.
	 */
	private View.OnTouchListener movingEventListener = new View.OnTouchListener() {
		int lastX, lastY; // 记录移动的最后的位置

		public boolean onTouch(View v, MotionEvent event) {

			// 触摸屏幕时刻
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Delta since the previous event, because lastX and lastY are updated after every
				// move.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;

				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;

				// When an edge is clamped, the opposite edge is recomputed from the view's size.
				// With screenWidth 1080 and a 500-wide view, a right edge of 1250 becomes 1180 and
				// left becomes 680.
				if (left < -100) {
					left = -100;
					right = left + v.getWidth();
				}
				if (right > screenWidth + 100) {
					right = screenWidth + 100;
					left = right - v.getWidth();
				}
				if (top < -100) {
					top = -100;
					bottom = top + v.getHeight();
				}
				if (bottom > screenHeight + 100) {
					bottom = screenHeight + 100;
					top = bottom - v.getHeight();
				}

				v.layout(left, top, right, bottom);

				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			// Returning true consumes the whole gesture, so MOVE events keep arriving after DOWN.
			return true;
		}
	};

	/**
	 * Throws ClassCastException unless the drawable is a BitmapDrawable; it returns that
	 * drawable's own bitmap.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The item ids Menu.FIRST to Menu.FIRST + 2 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, Menu.FIRST, 0, "放缩");
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, "拖拉");
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, "还原");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// mZoomListener and mZoomState are null until loading finishes, so before that (or after a
		// failed load) the items only show the wait toast, as the zoom buttons do.
		if (!ispicjiazai) {
			Toast.makeText(ShowPic.this, "图片正在加载请稍后。。。", Toast.LENGTH_SHORT).show();
			return super.onOptionsItemSelected(item);
		}
		switch (item.getItemId()) {
		case Menu.FIRST:
			mZoomListener.setControlType(SimpleZoomListener.ControlType.ZOOM);
			break;
		case Menu.FIRST + 1:
			mZoomListener.setControlType(SimpleZoomListener.ControlType.PAN);
			break;
		case Menu.FIRST + 2:
			resetZoomState();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
