/*
 * Shows a picture passed as a byte array in the launch intent, with the same zoom, pan, reset and
 * save controls as the URL-based viewer. onCreate reads the picname and pic extras, builds the
 * save path, and decodes the bytes on an AsyncTask with PictureGeShi.Bytes2Bimap. onPostExecute
 * keeps the original bytes for saving and builds one ZoomState shared by the ImageZoomView and the
 * SimpleZoomListener. It also sets ispicjiazai, which the zoom buttons, the menu and the save
 * button check before acting.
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

import lmm.com.data.PictureGeShi;
import lmm.com.data.PictureSD;
import lmm.com.view.ImageZoomView;
import lmm.com.view.SimpleZoomListener;
import lmm.com.view.ZoomState;

public class ShowPicFromcaogao extends Activity {
	private ImageView ivpic;
	private LinearLayout lygoback, lydownload;
	private RelativeLayout lyshowpic;
	private String SDcardRoot = (Environment.getExternalStorageDirectory()
			.getAbsolutePath()) + "/";
	/**
	 * Folder at first, then the full file path once picname and ".jpeg" are appended in onCreate.
	 */
	private String path = SDcardRoot + "ldoublem/";
	/**
	 * Folder only; saveFile receives both it and the full path.
	 */
	private String filepath = SDcardRoot + "ldoublem/";
	/**
	 * Set to the received bytes after decoding, so saving writes them as received rather than
	 * re-encoding the bitmap.
	 */
	private byte[] downpic = null;
	private boolean isNet = false;
	private boolean ispicjiazai = false;
	/**
	 * Raw picture bytes from the "pic" extra; it stays null when the extra or the bundle is
	 * missing.
	 */
	byte[] pic = null;
	private ImageZoomView mZoomView;
	private ZoomState mZoomState;
	private SimpleZoomListener mZoomListener;
	private Bitmap image;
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
					// One click raises the zoom by 0.25, for example from 1.0 to 1.25.
					float z = mZoomState.getZoom() + 0.25f;
					mZoomState.setZoom(z);
					mZoomState.notifyObservers();
				} else {
					Toast.makeText(ShowPicFromcaogao.this, "图片正在加载请稍后。。。", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {

			// Zoom out
			@Override
			public void onClick(View v) {
				if (ispicjiazai) {
					// One click lowers the zoom by 0.25, for example from 1.0 to 0.75.
					float z = mZoomState.getZoom() - 0.25f;
					mZoomState.setZoom(z);
					mZoomState.notifyObservers();
				} else {
					Toast.makeText(ShowPicFromcaogao.this, "图片正在加载请稍后。。。",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// If there is no bundle, the exception is swallowed, so pic stays null and the else branch
		// below only hides the spinner.
		try {
			String picname = bundle.getString("picname");
			path = path + picname + ".jpeg";
			pic = bundle.getByteArray("pic");
		} catch (Exception e) {

		}
		ConnectivityManager cManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// The bytes are local, so they are decoded with or without a network. isNet only records
		// the network state.
		isNet = info != null && info.isAvailable();
		if (!(pic == null)) {
			new AsyncTask<byte[], Void, Bitmap>() {
				// Runs on the UI thread with the decoded bitmap. It sets image and mZoomState
				// before resetZoomState, which reads both.
				protected void onPostExecute(Bitmap img) {

					downpic = pic;
					image = img;
					ispicjiazai = true;
					mZoomView.setImage(img);
					mZoomState = new ZoomState();
					// The view and the touch listener share this ZoomState, so pinch gestures and
					// button clicks change the same zoom and pan.
					mZoomView.setZoomState(mZoomState);
					mZoomListener = new SimpleZoomListener();
					mZoomListener.setZoomState(mZoomState);
					mZoomView.setOnTouchListener(mZoomListener);
					lyshowpic.setBackgroundDrawable(null);
					showpic_progress.setVisibility(View.GONE);
					resetZoomState();

				};

				@Override
				protected Bitmap doInBackground(byte[]... params) {
					PictureGeShi zhuanh = new PictureGeShi();
					return zhuanh.Bytes2Bimap(params[0]);
				}
			}.execute(pic);
		} else {
			if (ivpic != null) {
				ivpic.setImageDrawable(null);
			}
			showpic_progress.setVisibility(View.GONE);
		}

	}

	/**
	 * Handles the back and save buttons by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lygoback:
				finish();
				break;
			case R.id.lydownload:
				// Unlike the URL viewer, saving does not check isNet, because the bytes are
				// already on the device.
				if (ispicjiazai) {
					PictureSD savepic = new PictureSD();
					try {
						System.out.println("ppppppppppp" + downpic);
						// Writes downpic to path inside filepath. On success a media-scan
						// broadcast makes the new file visible to gallery apps.
						if (savepic.saveFile(downpic, filepath, path)) {
							Uri fileUri = Uri.fromFile(new File(path));
							Intent scanIntent = new Intent(
									"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
									fileUri);
							sendBroadcast(scanIntent);
							Toast.makeText(ShowPicFromcaogao.this, "图片已下载到" + path,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShowPicFromcaogao.this, "图片下载失败....",
									Toast.LENGTH_SHORT).show();
						}
					} catch (IOException e) {
						Toast.makeText(ShowPicFromcaogao.this, "图片正在加载请稍后。。。",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(ShowPicFromcaogao.this, "无图片信息",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Puts the pan at the center (0.5, 0.5) and the zoom at 1.0, then notifies observers so the
	 * view redraws.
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
	 * Moves a view with the finger. The bounds allow each edge up to 100 pixels beyond the screen.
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
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;

				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;

				// Clamping one edge moves the other by the view's size. With screenHeight 1920 and
				// a 400-high view, a bottom of 2100 becomes 2020 and top becomes 1620.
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
			// Consuming the event keeps the MOVE events coming for the rest of the gesture.
			return true;
		}
	};

	/**
	 * The cast requires a BitmapDrawable; any other Drawable type throws ClassCastException.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// These ids, Menu.FIRST to Menu.FIRST + 2, are the values onOptionsItemSelected switches
		// on.
		menu.add(Menu.NONE, Menu.FIRST, 0, "放缩");
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, "拖拉");
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, "还原");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// mZoomListener and mZoomState are null until decoding finishes, so before that (or with no
		// picture) the items only show the wait toast, as the zoom buttons do.
		if (!ispicjiazai) {
			Toast.makeText(ShowPicFromcaogao.this, "图片正在加载请稍后。。。", Toast.LENGTH_SHORT).show();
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
