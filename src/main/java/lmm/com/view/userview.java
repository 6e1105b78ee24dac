/*
 * List row for one stored account that can switch to it or delete it. UpdateView shows the login
 * name and either a default photo or the stored icon, which getpic decodes and rounds on a worker
 * thread before handler5 rotates it and sets it on the UI thread. A tap saves the account's id,
 * token, token secret and login name into the "keys" preferences and opens LoginActivity; a long
 * press deletes the account's user record, posts and drafts through DataHelper and broadcasts
 * lmm.com.action.broadcast3.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lmm.com.adapter.AsyncImageLoader;
import lmm.com.data.DataHelper;
import lmm.com.data.PictureGeShi;
import lmm.com.data.UserInfo;
import lmm.com.myweibojihe.LoginActivity;
import lmm.com.myweibojihe.R;

public class userview extends LinearLayout {

	private Drawable drawable1;
	private LinearLayout lyiselect;
	private LinearLayout lyzhuanfawebo;
	private TextView username;
	private TextView weibotext;
	private TextView weibofrom;
	private TextView weibotime;
	private TextView zhuanfawbtext;
	private byte[] photo;
	private UserInfo userinfo = null;
	private ImageView pic;
	private ImageView userphone;
	private Drawable dable = null;
	private RelativeLayout lyselect = null;

	private Context mcontext;
	private AsyncImageLoader asyload;
	final Handler handler5 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 处理图片
			Bitmap mp = (Bitmap) msg.obj;
			// Rotating by -7.5 degrees with filtering tilts the icon; createBitmap returns a new
			// bitmap sized to the rotated bounds, so it comes out a little larger than its input.
			Matrix m = new Matrix();
			m.setRotate(-7.5f);
			mp = Bitmap.createBitmap(mp, 0, 0, mp.getWidth(), mp.getHeight(),
					m, true);
			pic.setImageBitmap(mp);
		}
	};

	public userview(Context context, AsyncImageLoader asyload) {
		super(context);
		this.mcontext = context;
		this.asyload = asyload;
		intialize();
	}

	private void intialize() {
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
				mcontext).inflate(R.layout.user, null);
		lyselect = relativeLayout;
		pic = (ImageView) relativeLayout.findViewById(R.id.usericon);
		username = (TextView) relativeLayout.findViewById(R.id.username);
		lyiselect = (LinearLayout) relativeLayout.findViewById(R.id.lyiselect);
		lyiselect.setOnClickListener(new ClikeList());
		lyiselect.setOnLongClickListener(listener);
		addView(relativeLayout);
	}

	/**
	 * number is only printed. A null uinfo is stored but changes no view, and a null login name
	 * keeps the previous label.
	 */
	public void UpdateView(UserInfo uinfo, int number) {

		this.userinfo = uinfo;
		System.out.println("aaaaa" + number);
		if (uinfo != null) {

			if (uinfo.getLoginName() != null) {
				username.setText((uinfo.getLoginName()));
			}
			if (uinfo.getUserIcon() != null) {
				getpic(uinfo.getUserIcon());
			} else {
				pic.setImageResource(R.drawable.photo);
			}
		}
	}

	private void getpic(final byte[] icon) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				PictureGeShi zhuan = new PictureGeShi();
				Bitmap mp = zhuan.Bytes2Bimap(icon);
				// Rounding runs here, off the UI thread; the rotation happens later in handler5.
				mp = zhuan.toRoundCorner(mp, 20);
				Message message = handler5.obtainMessage();
				message.obj = mp;
				handler5.sendMessage(message);
			}
		};
		thread.start();
	}

	class ClikeList implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			SharedPreferences sharedPreferences = mcontext
					.getSharedPreferences("keys", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("id", userinfo.getUserId());
			editor.putString("token", userinfo.getToken());
			editor.putString("tokensecret", userinfo.getTokenSecret());
			editor.putString("loginName", userinfo.getLoginName());
			// commit writes synchronously, so the values are stored before LoginActivity starts.
			editor.commit();
			intent.setClass(mcontext, LoginActivity.class);
			mcontext.startActivity(intent);
		}
	}

	private OnLongClickListener listener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Both listeners read userinfo, so UpdateView must have run first; the helper is
			// closed only after all three deletions.
			DataHelper dbh = new DataHelper(mcontext);
			dbh.DelUserInfo(userinfo.getUserId());
			dbh.DelWeiInfo(userinfo.getUserId());
			dbh.Delallcaogao(userinfo.getUserId());
			dbh.Close();
			Intent intent = new Intent();
			// The broadcast carries no extras; it only signals that an account was removed.
			intent.setAction("lmm.com.action.broadcast3");
			mcontext.sendBroadcast(intent);
			// Returning true consumes the long press, so no click follows when the finger lifts.
			return true;
		}

	};

}
